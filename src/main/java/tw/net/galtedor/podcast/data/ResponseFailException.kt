/*
 * An exception that carries a nullable Int code and no message.
 */
package tw.net.galtedor.podcast.data

class ResponseFailException(val code: Int?) : Exception()
