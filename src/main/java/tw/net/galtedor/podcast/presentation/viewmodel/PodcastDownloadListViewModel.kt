/*
 * Queries the current user's episodes from the repository on an IO coroutine, merges download
 * information into them, and publishes the list through LiveData. The shared loading flag is
 * posted true before the work and false after it. syncPlayInfo then reads the list that loadData
 * posted, so it does nothing until a non-empty list has arrived. It changes play data on the
 * existing Episode objects rather than posting a new list, so it fires the separate refresh event
 * to tell observers to redraw.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.PodcastDownloadListRepository
import tw.net.galtedor.podcast.domain.PodcastDownloadManager
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.login.UserManager

class PodcastDownloadListViewModel(application: Application,
                                   private val repository: PodcastDownloadListRepository): BaseViewModel(application) {

    companion object {
        private val TAG = PodcastDownloadListViewModel::class.java.simpleName
    }

    private val downloadListData = MutableLiveData<List<Episode>>()

    /**
     * Each signal is a new Any instance, so observers treat every refresh as a fresh value.
     */
    private val refreshData = MutableLiveData<Any>()

    val downloadList: LiveData<List<Episode>>
        get() = downloadListData

    val refresh: LiveData<Any>
        get() = refreshData

    fun loadData() {
        L.p()

        // This block runs off the main thread, so every LiveData write inside it uses postValue.
        viewModelScope.launch(Dispatchers.IO) {
            loading.postValue(true)

            val userId = UserManager.getUser().userID
            val list = repository.queryDownloadEpisodes(userId)

            // Download info is merged before the list is posted, so observers never see the list
            // without it.
            PodcastDownloadManager.syncEpisodeListDownloadInfo(context, list, userId, true)

            downloadListData.postValue(list)

            loading.postValue(false)
        }
    }

    fun syncPlayInfo() {
        L.p()
        // The value is read on the caller's thread, so a list posted by loadData but not yet
        // delivered is not seen here.
        val list = downloadListData.value

        if (list.isNullOrEmpty()) {
            L.d(TAG, "list is null or empty")
            return
        }

        val userId = UserManager.getUser().userID

        // No dispatcher is given, so this runs on viewModelScope's main dispatcher, which allows
        // the direct value assignment below.
        viewModelScope.launch {
            for(episode in list) {
                // A null result leaves that episode's play info unchanged.
                repository.getPlayInfo(userId, episode.id)?.let {
                    episode.playInfo.playDate = it.playDate
                    episode.playInfo.playTime = it.playTime
                    episode.playInfo.finished = it.finished
                }
            }

            refreshData.value = Any()
        }
    }
}
