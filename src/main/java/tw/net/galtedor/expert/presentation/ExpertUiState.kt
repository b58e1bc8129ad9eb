/*
 * Holds the expert list name shown alongside the shared song-list state.
 */
package tw.net.galtedor.expert.presentation

data class ExpertUiState(
    val listName: String = ""
)
