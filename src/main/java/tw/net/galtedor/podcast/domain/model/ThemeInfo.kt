/*
 * Immutable record of one theme's id, title, picture, song count and duration.
 */
package tw.net.galtedor.podcast.domain.model

data class ThemeInfo (
    val themeId: String,
    val themeTitle: String,
    val themePic: String,
    val songCount: String,
    val duration: Long
)
