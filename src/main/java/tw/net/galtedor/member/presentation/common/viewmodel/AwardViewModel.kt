/*
 * Exposes a repository's award list, loading flag, message and error as LiveData for a list
 * screen, and disposes the repository when the view model is cleared. The list only emits after
 * refreshContent has set the trigger.
 */
package tw.net.galtedor.member.presentation.common.viewmodel

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.data.AwardRepository
import tw.net.galtedor.member.domain.model.AwardItem

@StabilityInferred(parameters = 0)
abstract class AwardViewModel(
    protected val repository: AwardRepository
) : ViewModel() {

    protected val contentLiveData: LiveData<List<AwardItem>>

    private val refreshTrigger = MutableLiveData<Boolean>()

    init {
        // Each trigger value re-reads repository.content and switches to whatever LiveData it
        // returns. Nothing is emitted until refreshContent has run once.
        contentLiveData = refreshTrigger.switchMap {
            repository.content
        }
    }

    val exception : MutableLiveData<Throwable>
        get() = repository.exception

    val message : LiveData<String>
        get() = repository.message

    val content : LiveData<List<AwardItem>>
        get() = contentLiveData

    fun isLoading() : LiveData<Boolean> {
        return repository.isLoading
    }

    override fun onCleared() {
        super.onCleared()
        L.p()
        repository.dispose()
    }

    fun refreshContent() {
        L.p()
        // Setting true again still dispatches, so every call re-runs the switchMap. As with any
        // LiveData setValue, this must be called on the main thread.
        refreshTrigger.value = true
    }
}
