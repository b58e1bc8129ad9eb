/*
 * Base for URI results; it is not related to MediaInfoEvent, though both have the same shape.
 */
package tw.net.galtedor.media.event

abstract class MediaUriEvent( open val code: Int, open val message: String?)
