/*
 * Constants for the launch domain: a key, a close-action code and activity types.
 */
package tw.net.galtedor.launch.domain

const val SECRET_KEY = "YOUR_SECRET_KEY"

const val CLOSE_ACTION_CLOSE = "0"

const val TYPE_VIDEO = "video"
const val TYPE_WEB = "web"
