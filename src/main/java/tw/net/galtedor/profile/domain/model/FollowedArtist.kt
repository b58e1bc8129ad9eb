/*
 * Holds a followed artist's id with an optional name and picture, all of which can be changed.
 */
package tw.net.galtedor.profile.domain.model

data class FollowedArtist(
    var id: String,
    var name: String?,
    var picture: String?,
)
