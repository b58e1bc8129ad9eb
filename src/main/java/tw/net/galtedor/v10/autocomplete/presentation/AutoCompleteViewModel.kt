/*
 * Debounces typed text and turns each settled query into a LiveData of result cursors from the
 * repository. setQuery restarts a timer. Only text left unchanged for QUERY_DELAY reaches
 * queryLiveData, and switchMap then follows only the newest repository LiveData.
 */
package tw.net.galtedor.v10.autocomplete.presentation

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.autocomplete.domain.AutoCompleteRepository

class AutoCompleteViewModel(val repository: AutoCompleteRepository) : ViewModel() {

    companion object {
        private val TAG = AutoCompleteViewModel::class.java.simpleName
        // Delay query delay 0.5 sec when user type some words
        const val QUERY_DELAY = 500L
    }

    private val queryLiveData = MutableLiveData<String>()
    val suggestions: LiveData<Cursor> = queryLiveData.switchMap {
        L.d(TAG, "query = $it")
        // An empty query maps to a LiveData with no value, so the repository is not queried.
        if (it.isNullOrEmpty()) MutableLiveData() else repository.query(it)
    }
    private var queryJob: Job? = null

    override fun onCleared() {
        super.onCleared()
        L.i(TAG, "")
    }

    fun setQuery(query: String) {
        L.d(TAG, "query = $query")
        // Job will be canceled if the job is started already
        queryJob?.cancel()
        queryJob = viewModelScope.launch(Dispatchers.Default) {
            delay(QUERY_DELAY)
            // postValue is used because the coroutine runs off the main thread.
            queryLiveData.postValue(query)
        }
    }
}
