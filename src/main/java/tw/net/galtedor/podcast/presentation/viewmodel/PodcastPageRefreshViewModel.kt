/*
 * Refreshes per-episode state for a podcast page off the main thread and publishes it to the UI
 * through four LiveData streams. Each update method launches an IO coroutine in viewModelScope and
 * gets play progress, collection, download or duration data from the repository or a helper
 * object. It then posts the resulting list, and the matching getter returns that stream for
 * observing. Because postValue is used, observers may see only the latest of several rapid posts.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastDownloadManager
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.domain.model.Episode
import tw.net.galtedor.podcast.domain.model.EpisodeDurationObj
import tw.net.galtedor.v10.aac.BaseViewModel
import tw.net.galtedor.v10.login.UserManager

class PodcastPageRefreshViewModel(
    application: Application,
    val repository: PodcastPageRefreshRepository
) : BaseViewModel(application) {
    private val playInfoLiveData = MutableLiveData<List<Episode>>()
    private val collectionsLiveData = MutableLiveData<List<Episode>>()
    private val downloadStatusLiveData = MutableLiveData<List<Episode>>()
    private val episodeDurationLiveData = MutableLiveData<List<EpisodeDurationObj>>()


    /**
     * Splits the time into whole hours, minutes and seconds. For example, 3,660,000 ms is 1 h 1
     * min and gives the hours-and-minutes text, 3,600,000 ms gives the hours-only text, 30,000 ms
     * gives the under-one-minute text, and 0 ms falls to the else branch as 0 minutes.
     */
    fun formatRemaining(milliseconds: Long): String {
        val duration = milliseconds.toDuration(DurationUnit.MILLISECONDS)
        return duration.toComponents { hours, minutes, seconds, _ ->
            when {
                hours > 0 -> {
                    if (minutes == 0) "剩餘${hours}小時"
                    else "剩餘${hours}小時${minutes}分鐘"
                }
                hours == 0L && minutes == 0 && seconds > 0 -> "剩餘不足1分鐘"
                else -> "剩餘${minutes}分鐘"
            }
        }
    }

    fun queryEpisodeDuration(epIdList: List<String>) {
        viewModelScope.launch(Dispatchers.IO) {
            val list = mutableListOf<EpisodeDurationObj>()
            // Lookups run one after another on the IO dispatcher.
            epIdList.forEach { id ->
                val duration = repository.getEpisodeDuration(id)
                L.d("id: $id ,duration:$duration")
                // Durations of zero or less are dropped, so the posted list can be shorter than
                // epIdList or empty, and is posted either way.
                if (duration > 0) {
                    list.add(EpisodeDurationObj(id, duration))
                }
            }
            episodeDurationLiveData.postValue(list)
        }
    }

    fun updatePlayInfo(episodeList: List<Episode>) {
        // The copy holds the same Episode objects, so the playInfo fields set below also change
        // the caller's episodes; only the list itself is shielded from later changes by the
        // caller.
        val copyList = mutableListOf<Episode>().apply {
            addAll(episodeList)
        }
        viewModelScope.launch(Dispatchers.IO) {
            copyList.forEach { episode ->
                val playInfo = repository.getPlayInfo(episode.id)
                episode.playInfo.apply {
                    L.d("playDate:${playInfo.playDate}, playTime:${formatRemaining(playInfo.playTime)}, finished:${playInfo.finished}")
                    this.playDate = playInfo.playDate
                    this.playTime = playInfo.playTime
                    this.finished = playInfo.finished
                }
            }
            playInfoLiveData.postValue(copyList)
        }
    }

    fun synPlayInfo(): LiveData<List<Episode>> {
        return playInfoLiveData
    }

    fun synCollections(): LiveData<List<Episode>> {
        return collectionsLiveData
    }

    fun updateCollections(episodeList: List<Episode>) {
        viewModelScope.launch(Dispatchers.IO) {
            //同步收藏的集數
            PodcastDataHelper.syncCollectEpisodeList(episodeList)
            // Posts the same list that was passed in, once the sync call returns.
            collectionsLiveData.postValue(episodeList)
        }
    }

    fun synDownloadStatus(): LiveData<List<Episode>> {
        return downloadStatusLiveData
    }

    fun updateDownloadStatus(episodeList: List<Episode>) {
        viewModelScope.launch(Dispatchers.IO) {
            // The user ID is read when the coroutine runs, not when this method is called.
            val uid = UserManager.getUser().userID
            PodcastDownloadManager.syncEpisodeListDownloadInfo(context, episodeList, uid, false)
            downloadStatusLiveData.postValue(episodeList)
        }
    }

    fun getEpisodeDuration(): LiveData<List<EpisodeDurationObj>> {
        return episodeDurationLiveData
    }

}
