/*
 * Banner record where every field is nullable, so any may be absent; compared by value.
 */
package tw.net.galtedor.podcast.domain.model

data class Banner(
    val id: String?,
    val title: String?,
    val kindID: String?,
    val locationID: String?,
    val imgURL: String?,
    val ply: String?,
    val ot: String?,
    val lty: String?
)
