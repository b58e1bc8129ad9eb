/*
 * Holds one slide banner's fields as nullable strings, with data-class value equality.
 */
package tw.net.galtedor.overview.domain.model

data class SlideBanner(
    val id: String?,
    val title: String?,
    val kindID: String?,
    val locationID: String?,
    val imgURL: String?,
    val ply: String?,
    val ot: String?,
    val lty: String?
)
