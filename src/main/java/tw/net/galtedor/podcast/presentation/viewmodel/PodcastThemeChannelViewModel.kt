/*
 * Exposes a topic's paged channel list with its loading, failure, initial-state and title streams.
 * getChannelTopic sets topicId, which makes listing ask the repository for a new Listing. Each
 * public LiveData switchMaps to the matching field of the current Listing, so all of them follow
 * the latest topic. retry forwards to that Listing's retry callback.
 */
package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.paging.PagedList
import tw.net.galtedor.core.utils.AppLog
import tw.net.galtedor.podcast.domain.Listing
import tw.net.galtedor.podcast.domain.TopicChannelRepository
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.NetworkStates
import tw.net.galtedor.v10.aac.BaseViewModel

class PodcastThemeChannelViewModel(
    application: Application,
    private val repository: TopicChannelRepository
) : BaseViewModel(application) {

    private val topicId = MutableLiveData<String>()

    // 使用map進行資料轉換，topicId改變時自動響應，發生網絡請求
    private val listing: LiveData<Listing<Channel>> =
        Transformations.map(topicId) { repository.loadTopicChannelList(it) }

    fun getChannelTopic(topicId: String) {
        AppLog.logPath()
        // Re-sending the current id is ignored, so no duplicate request starts. Setting value must
        // happen on the main thread.
        if (this.topicId.value != topicId){
            this.topicId.value = topicId
        }
    }

    fun retry() {
        // Does nothing while listing has no value, for example before any topic is set or before
        // listing is observed.
        listing.value?.retry?.invoke()
    }

    val channelTopicList: LiveData<PagedList<Channel>>
        get() = Transformations.switchMap(listing) { it.pagedList }
    val networkFailed: LiveData<NetworkStates>
        get() = Transformations.switchMap(listing) { it.pageFailed }
    val networkInitial: LiveData<NetworkStates>
        get() = Transformations.switchMap(listing) { it.initial }
    val networkLoading: LiveData<Boolean>
        get() = Transformations.switchMap(listing) { it.loading }
    val topicName: LiveData<String>
        get() = Transformations.switchMap(listing) { it.title }
}
