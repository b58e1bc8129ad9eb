/*
 * State snapshot for the track selector: a loading flag plus the current selector list.
 */
package tw.net.galtedor.general.presentation.viewmodel

import tw.net.galtedor.general.domain.model.TrackSelector

data class UiState(
    val isLoading: Boolean = false,
    val list: List<TrackSelector> = emptyList(),
){
    override fun toString(): String {
        return "UiState(isLoading=$isLoading, list=$list)"
    }
}
