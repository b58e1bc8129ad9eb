/*
 * String constants grouped by prefix: bundle keys for volume and speed, event keys, and action
 * keys. Any sender and receiver must agree on the string values, not on the constant names.
 */
package tw.net.galtedor.media.extensions

const val BUNDLE_KEY_VOLUME = "bundle.key.volume"
const val BUNDLE_KEY_SPEED = "bundle.key.speed"

const val EVENT_KEY_ON_DEVICE_VOLUME_CHANGED = "event.key.on_device_volume_changed"
const val EVENT_KEY_MEDIA_MESSAGE = "event.key.media_message"

const val ACTION_KEY_REWIND = "action.key.rewind"
const val ACTION_KEY_FAST_FORWARD = "action.key.fast_forward"
const val ACTION_KEY_SET_QUEUE_RULE = "action.key.set_queue_rule"
const val ACTION_KEY_ADD_MUSIC = "action.key.add_music"
const val ACTION_KEY_COLLECT_PODCAST = "action.key.collect_podcast"
const val ACTION_KEY_UNCOLLECTED_PODCAST = "action.key.uncollected_podcast"
const val ACTION_KEY_STOP_CASTING = "action.key.stop_casting"
const val ACTION_KEY_SET_VOLUME = "action.key.set_volume"
const val ACTION_KEY_SET_SPEED = "action.key.set_speed"
