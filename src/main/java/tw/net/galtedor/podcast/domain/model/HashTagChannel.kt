/*
 * Pairs a channel with a count that is kept as a string.
 */
package tw.net.galtedor.podcast.domain.model

data class HashTagChannel(val count: String, val channel: Channel)
