/*
 * Debounces search queries and publishes the matching suggestions as UI state. Each setQuery call
 * waits QUERY_DELAY ms on the default dispatcher. It then collects the repository's flow into a
 * SuggestionCollector, which writes mutableUiState; observers read uiStateFlow.
 */
package tw.net.galtedor.search.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.search.domain.AutoCompleteRepository

class AutoCompleteViewModel(
    val repository: AutoCompleteRepository
) : ViewModel() {

    val mutableUiState = MutableStateFlow(UiState())
    val uiStateFlow: StateFlow<UiState> = mutableUiState.asStateFlow()
    private var queryJob: Job? = null
    fun setQuery(query: String) {
        L.d(TAG, "query = $query")
        // Cancelling drops a query still waiting out its delay, or still being collected, so
        // typing faster than 500 ms per key sends only the last query.
        queryJob?.cancel()
        queryJob = viewModelScope.launch(Dispatchers.Default) {
            delay(QUERY_DELAY)
            val flow = repository.query(query)
            flow.collect(SuggestionCollector(this@AutoCompleteViewModel))
        }
    }

    companion object {
        const val QUERY_DELAY = 500L
        val TAG: String = AutoCompleteViewModel::class.java.simpleName
    }
}
