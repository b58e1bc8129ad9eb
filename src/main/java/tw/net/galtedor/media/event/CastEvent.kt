/*
 * Base for cast events; subclasses override the open code and nullable message.
 */
package tw.net.galtedor.media.event

abstract class CastEvent(open val code: Int, open val showMessage: String?)
