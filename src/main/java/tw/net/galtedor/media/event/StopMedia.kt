/*
 * External media event with no fields, so only its type carries meaning.
 */
package tw.net.galtedor.media.event

class StopMedia: ExternalMediaEvent()
