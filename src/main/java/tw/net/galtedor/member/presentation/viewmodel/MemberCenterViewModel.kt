/*
 * Connects MemberCenterRepository to the UI and runs per-bonus refresh timers. Home content loads
 * only after refreshHomeContent pushes into refreshTrigger. Loading, message, bonus and kick-out
 * streams pass straight through. The bonus list held in repository.refreshActivity is the state
 * that timer restarts, button updates and the cancel in onCleared all read.
 */
package tw.net.galtedor.member.presentation.viewmodel

import android.app.Application
import android.os.Parcelable
import android.util.SparseArray
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.member.domain.MemberCenterRepository
import tw.net.galtedor.member.domain.model.Bonus
import tw.net.galtedor.member.domain.model.HomeContent
import tw.net.galtedor.member.presentation.helper.MemberActivityRefreshHelper
import tw.net.galtedor.v10.aac.SingleLiveEvent

class MemberCenterViewModel(
    application: Application,
    private val repository: MemberCenterRepository
) : AndroidViewModel(application) {
    var scrollStates: SparseArray<Parcelable>? = null

    private val refreshTrigger = MutableLiveData<Boolean>()
    /**
     * switchMap calls getHomeContent once per trigger value and drops the previous source, so
     * repeated refreshes leave no stale source attached.
     */
    val homeContent: LiveData<HomeContent> = refreshTrigger.switchMap { repository.getHomeContent() }

    val isLoading: LiveData<Boolean>
        get() = repository.isLoading
    val message: LiveData<String>
        get() = repository.message
    val refreshActivity: LiveData<List<Bonus>>
        get() = repository.refreshActivity

    fun kickedOut(): LiveData<Any> = repository.kickedOut()

    val isActivityUpdating: LiveData<Boolean>
        get() = activityUpdating
    private val activityUpdating = SingleLiveEvent<Boolean>()

    override fun onCleared() {
        super.onCleared()
        L.logPath()
        // viewModelScope is already cancelled when onCleared runs, so a standalone IO scope is
        // used to let the timer cancellation still run.
        CoroutineScope(Dispatchers.IO).launch { cancelRefreshTimers() }
    }

    fun refreshHomeContent() {
        refreshTrigger.value = true
    }

    fun resetActivityRefreshTimer() {
        L.logPath()
        viewModelScope.launch {
            cancelRefreshTimers()
            // Both steps run in order in one coroutine, so the old timers are cancelled before new
            // ones start from each bonus's current remainingTime.
            startRefreshTimers()
        }
    }

    fun updateActivity(memberSn: Int) {
        L.logPath()
        viewModelScope.launch {
            activityUpdating.value = true
            updateButtonStatuses(memberSn)
            // withContext suspends until every button is updated, so false is set only after the
            // whole list is done, and both values are set on the main thread.
            activityUpdating.value = false
        }
    }

    private suspend fun startRefreshTimers() = withContext(Dispatchers.IO) {
        L.logPath()
        // Reads the list as it is at call time; if the repository holds null, no timer starts.
        repository.refreshActivity.value?.let {
            for (bonus in it) {
                MemberActivityRefreshHelper.start(
                    getApplication<Application>(),
                    bonus.id,
                    bonus.remainingTime,
                    1
                )
            }
        }
    }

    private suspend fun cancelRefreshTimers() = withContext(Dispatchers.IO) {
        L.logPath()
        repository.refreshActivity.value?.let {
            for (bonus in it) {
                L.logPath()
                // Passes the same arguments that start receives for this bonus.
                MemberActivityRefreshHelper.cancel(
                    getApplication<Application>(),
                    bonus.id,
                    bonus.remainingTime,
                    1
                )
            }
        }
    }

    private suspend fun updateButtonStatuses(memberSn: Int) = withContext(Dispatchers.IO) {
        L.logPath()
        repository.refreshActivity.value?.let {
            for (bonus in it) {
                L.logPath()
                // Changes each Bonus in place on an IO thread; this method sets no new value on
                // refreshActivity.
                bonus.updateButtonStatus(memberSn)
            }
        }
    }
}
