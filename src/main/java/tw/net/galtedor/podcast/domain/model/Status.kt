/*
 * Two-valued outcome marker: either SUCCESS or FAILED.
 */
package tw.net.galtedor.podcast.domain.model

enum class Status {
    SUCCESS,
    FAILED
}
