/*
 * Carries a single tab index as an immutable event value.
 */
package tw.net.galtedor.podcast.domain.model

data class PodcastTabSelectEvent(val index: Int)
