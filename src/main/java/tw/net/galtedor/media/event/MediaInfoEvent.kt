/*
 * Base for info results: a numeric code and a nullable message, both overridable.
 */
package tw.net.galtedor.media.event

abstract class MediaInfoEvent(open val code: Int, open val message: String?)
