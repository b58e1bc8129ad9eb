/*
 * Loads the current user's recently played episodes, either every listened episode or only
 * finished ones, and publishes them through episodeList. Before publishing, it syncs download and
 * collection info for the list.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastDownloadManager
import tw.net.galtedor.podcast.domain.PodcastRecentPlayedRepository
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.login.UserManager

class PodcastRecentPlayedViewModel(
    application: Application,
    val repository: PodcastRecentPlayedRepository
) : BaseViewModel(application) {

    private val _episodeList = MutableLiveData<List<Episode>>()
    val episodeList: LiveData<List<Episode>>
        get() = _episodeList

    fun queryEpisodeList(isPlayFinished: Boolean) {
        viewModelScope.launch {
            // A user with no ID falls back to an empty string, and the query still runs.
            val userId = UserManager.getUser().userID ?: ""
            val data = if (isPlayFinished) {
                repository.queryEpsListenFinishedWithinTimePeriodByUser(userId)
            } else {
                repository.queryEpsListenedWithinTimePeriodByUser(userId)
            }
            // Both sync calls finish before postValue, so observers are notified only after them.
            PodcastDownloadManager.syncEpisodeListDownloadInfo(context, data, userId, false)
            PodcastDataHelper.syncCollectEpisodeList(data)
            // postValue delivers on the main thread, and if several posts land before it runs,
            // only the last list is delivered.
            _episodeList.postValue(data)
        }
    }
}
