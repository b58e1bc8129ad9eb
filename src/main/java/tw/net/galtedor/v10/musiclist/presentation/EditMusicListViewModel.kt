/*
 * Coordinates deleting and reordering customized music lists for an edit screen, running each
 * repository call in a viewModelScope coroutine and publishing the results through LiveData. Each
 * operation raises the loading flag, calls the repository, reports a failed result or a thrown
 * exception as a localized toast, and lowers the flag in finally. A successful delete reloads the
 * lists from the repository into list. A sort update emits the finish event whatever its outcome,
 * and observers receive it through finish().
 */
package tw.net.galtedor.v10.musiclist.presentation

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlavio.ezpeerplus.v4.R
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.v10.aac.SingleLiveEvent
import tw.net.galtedor.v10.musiclist.domain.MusicListRepository
import tw.net.galtedor.v10.`object`.MusicList

class EditMusicListViewModel(
        application: Application,
        private val repository: MusicListRepository
) : ViewModel() {

    /**
     * Holds the application context, not an activity context, so keeping it in the ViewModel does
     * not hold on to a screen; it is used only to look up strings.
     */
    @SuppressLint("StaticFieldLeak")
    private val appContext: Context = application.applicationContext

    private val loading: SingleLiveEvent<Boolean> = SingleLiveEvent()
    private val toastMessage: SingleLiveEvent<String> = SingleLiveEvent()
    private val musicLists = MutableLiveData<List<MusicList>>()
    private val finishEvent = SingleLiveEvent<Any>()

    val list: LiveData<List<MusicList>>
        get() = musicLists

    val toast: LiveData<String>
        get() = toastMessage

    val isLoading: LiveData<Boolean>
        get() = loading

    fun deleteMusicLists(deleteList: List<MusicList>) {
        L.p()
        viewModelScope.launch {
            try {
                loading.value = true
                val success = repository.deleteCustomizedMusicLists(deleteList)
                // Comparing with true means any result other than true is treated as a failed
                // delete.
                if (success != true) {
                    toastMessage.value = appContext.getString(R.string.deleteFail)
                } else {
                    // Reloads the full set from the repository instead of removing items locally,
                    // so the shown lists match what is stored.
                    musicLists.value = repository.loadCustomizedMusicLists()
                }
            } catch (e: Exception) {
                L.e(TAG, e)
                toastMessage.value = appContext.getString(R.string.deleteFail)
            } finally {
                // Set in finally so the loading flag is cleared after success, a failed result or
                // an exception alike.
                loading.value = false
            }
        }
    }

    fun updateMusicListSort(list: List<MusicList>) {
        L.p()
        viewModelScope.launch {
            try {
                loading.value = true
                val success = repository.updateCustomizedMusicListSort(list)
                if (success != true) {
                    toastMessage.value = appContext.getString(R.string.sort_music_list_fail)
                }
            } catch (e: Exception) {
                L.e(TAG, e)
                toastMessage.value = appContext.getString(R.string.sort_music_list_fail)
            } finally {
                loading.value = false
                // Also in finally, so the screen is told to finish even when the sort update
                // failed; the failure toast is set before this event.
                finishEvent.value = Any()
            }
        }
    }

    fun finish(): LiveData<Any> {
        return finishEvent
    }

    companion object {
        private val TAG = EditMusicListViewModel::class.java.simpleName
    }
}
