/*
 * Concrete media event whose only content is a text message.
 */
package tw.net.galtedor.media.event

class InnerMediaEvent(val message: String): MediaEvent()
