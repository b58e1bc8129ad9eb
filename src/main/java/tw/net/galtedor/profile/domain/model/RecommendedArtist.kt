/*
 * Holds a recommended artist's fixed id, an optional name and picture, and a follow flag that can
 * change.
 */
package tw.net.galtedor.profile.domain.model

data class RecommendedArtist(
    val id: String,
    var name: String?,
    var picture: String?,
    var isFollow: Boolean,
)
