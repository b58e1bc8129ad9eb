package tw.net.galtedor.podcast.presentation.viewmodel

import android.app.Application
import android.os.Bundle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.domain.PodcastDataHelper
import tw.net.galtedor.podcast.domain.PodcastHomePageRepository
import tw.net.galtedor.podcast.domain.PodcastPageRefreshRepository
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.Podcaster
import tw.net.galtedor.v10.aac.bind

/**
 * Shared by the podcast search result pages: fills the user's follow and collection lists that
 * the results are marked from, and keeps the chosen sub tab and the episode list's saved state
 * while the user moves between the pages.
 */
class MyPodcastSearchViewModel(
    application: Application,
    private val podcastHomePageRepository: PodcastHomePageRepository,
    podcastRepository: PodcastPageRefreshRepository
) : PodcastCollectionViewModel(application, podcastHomePageRepository, podcastRepository) {

    val searchSaveData = SearchSaveData()

    class SearchSaveData {
        /** 0 channels, 1 episodes, 2 podcasters, as the search tabs set it. */
        var podcastSubTab: Int = 0
        var savedEpisodeState: Bundle = Bundle()
    }

    /**
     * Replaces PodcastDataHelper's followed channels and podcasters with the server's lists. A
     * failed call leaves them as they were.
     */
    fun getFollowList() {
        podcastHomePageRepository.getFollowList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.isSuccess()) {
                    val elements = response.elements
                    PodcastDataHelper.followChannelList.clear()
                    elements?.followChannels?.data?.forEach {
                        PodcastDataHelper.followChannelList.add(Channel(it.channelId ?: "", it.channelName ?: "").apply {
                            picLarge = it.channelPicLarge ?: ""
                            picMedium = it.channelPicMedium ?: ""
                            picSmall = it.channelPicSmall ?: ""
                            updateFrequency = it.channelCycle ?: ""
                            isFollow = true
                        })
                    }
                    PodcastDataHelper.followPodcasterList.clear()
                    elements?.followPodcaster?.data?.forEach {
                        PodcastDataHelper.followPodcasterList.add(Podcaster(it.podcasterId ?: "", it.podcasterName ?: "").apply {
                            picLarge = it.podcasterPicLarge ?: ""
                            picMedium = it.podcasterPicMedium ?: ""
                            picSmall = it.podcasterPicSmall ?: ""
                            isFollow = true
                        })
                    }
                }
            }, { L.e(it) }).bind(this)
    }
}
