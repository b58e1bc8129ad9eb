/*
 * Lists the two orderings, newest first or oldest first, for sorting.
 */
package tw.net.galtedor.podcast.domain.model

enum class SortType {
    LATEST_ON_TOP,
    EARLIEST_ON_TOP
}
