/*
 * Shows a repository's events for one id: the switchMap replaces content with
 * repository.getContent's LiveData whenever eventId changes. The other streams pass straight from
 * the repository, which is disposed when the ViewModel is cleared.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import tw.net.galtedor.podcast.domain.EventRepository
import tw.net.galtedor.podcast.domain.model.Event

class EventListViewModel(private val repository: EventRepository) : ViewModel() {

    private val eventId = MutableLiveData<String>()
    val content: LiveData<List<Event>> = Transformations.switchMap(eventId) { repository.getContent(it) }

    override fun onCleared() {
        super.onCleared()
        repository.dispose()
    }

    fun setEventId(id: String) {
        // postValue delivers on the main thread later, so content changes after this returns, and
        // quick successive calls may keep only the last id.
        eventId.postValue(id)
    }

    fun getException(): LiveData<Throwable> = repository.exception

    fun getMessage(): LiveData<String> = repository.message

    fun getTitle(): LiveData<String> = repository.getTitle()

    fun isLoading(): LiveData<Boolean> = repository.isLoading
}
