/*
 * Holds the song-list title shown on the theme screen.
 */
package tw.net.galtedor.theme.presentation

data class ThemeSongContentUiState(
    val listName: String = ""
)
