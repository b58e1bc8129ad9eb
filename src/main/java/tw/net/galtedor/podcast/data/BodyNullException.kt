/*
 * Signals a successful HTTP response whose parsed body was null.
 */
package tw.net.galtedor.podcast.data

class BodyNullException : Exception()
