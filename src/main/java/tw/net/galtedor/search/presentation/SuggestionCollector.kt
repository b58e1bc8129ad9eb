/*
 * Turns network results for a query into UI state on the view model. On success, each item becomes
 * a Suggest or an Auto based on its type field, and that list replaces the state. A failure resets
 * the state to an empty list. Loading only writes a log line.
 */
package tw.net.galtedor.search.presentation

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.foundation.network.NetworkResult
import tw.net.galtedor.search.data.model.SuggestSearch
import tw.net.galtedor.search.domain.model.Suggestion

class SuggestionCollector(
    private val viewModel: AutoCompleteViewModel
) : FlowCollector<NetworkResult<List<SuggestSearch>>> {

    override suspend fun emit(value: NetworkResult<List<SuggestSearch>>) {
        when (value) {
            is NetworkResult.Success -> {
                val list: List<Suggestion> = value.data.map {
                    // Any type other than Suggestion.SUGGEST, including unknown values, becomes
                    // Auto.
                    if (it.type == Suggestion.SUGGEST) {
                        Suggestion.Suggest(it.key)
                    } else {
                        Suggestion.Auto(it.key)
                    }
                }
                viewModel.mutableUiState.update {
                    // A fresh UiState replaces the old one instead of copying it, so isLoading
                    // takes its default of false.
                    UiState(list = list)
                }
            }

            is NetworkResult.Failure -> {
                viewModel.mutableUiState.update { UiState() }
            }

            is NetworkResult.Loading -> {
                L.d(AutoCompleteViewModel.TAG, "loading")
            }
        }
    }

}
