/*
 * Autocomplete screen state; the defaults describe an idle screen with no suggestions.
 */
package tw.net.galtedor.search.presentation

import tw.net.galtedor.search.domain.model.Suggestion

data class UiState(
    val isLoading: Boolean = false,
    val list: List<Suggestion> = emptyList()
)
