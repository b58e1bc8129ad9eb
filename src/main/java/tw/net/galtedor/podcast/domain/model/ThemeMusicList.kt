/*
 * Value whose id, name and icon may each be null.
 */
package tw.net.galtedor.podcast.domain.model

data class ThemeMusicList(
    val id: String?,
    val name: String?,
    val icon: String?
)
