/*
 * Builds a paged, observable list of one topic's channels, fetched in pages of 200 on a pool
 * shared by every repository instance. Each call makes its own ThemeChannelFactory and turns that
 * factory's current source into separate streams for errors, loading state, title and count. Retry
 * acts on whichever source is current when it is called.
 */
package tw.net.galtedor.podcast.data

import androidx.lifecycle.Transformations
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import tw.net.galtedor.podcast.domain.Listing
import tw.net.galtedor.podcast.domain.TopicChannelRepository
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.v10.api.service.PodcastApiService

class TopicChannelRepositoryImpl(val apiService: PodcastApiService) : TopicChannelRepository {
    override fun loadTopicChannelList(topicId: String): Listing<Channel> {
        val sourceFactory = ThemeChannelFactory(apiService, topicId, NETWORK_IO_EXECUTORS)

        // With placeholders off and the initial hint equal to the page size, the first request
        // asks for 200 items, the same as each later page.
        val config = PagedList.Config.Builder().setEnablePlaceholders(false)
                .setInitialLoadSizeHint(200)
                .setPageSize(200)
                .build()

        val pagedList = LivePagedListBuilder(sourceFactory, config)
                .setFetchExecutor(NETWORK_IO_EXECUTORS)
                .build()

        // switchMap follows each new source the factory publishes, so the streams do not stay tied
        // to a source that has been replaced.
        val errors = Transformations.switchMap(sourceFactory.source) { it.pageFailed }
        val initialLoad = Transformations.switchMap(sourceFactory.source) { it.initial }
        val loading = Transformations.switchMap(sourceFactory.source) { it.loading }
        // Does nothing while no source exists yet. Unit is returned so the lambda has type () ->
        // Unit.
        val refresh = {
            sourceFactory.source.value?.retryAllFailed()
            Unit
        }
        val name = Transformations.switchMap(sourceFactory.source) { it.topicName }
        val countMetadata = Transformations.switchMap(sourceFactory.source) { it.count }

        return Listing(
                pagedList = pagedList,
                pageFailed = errors,
                initial = initialLoad,
                loading = loading,
                retry = refresh,
                title = name,
                count = countMetadata
        )
    }

    companion object {
        /**
         * Also passed to the factory, so list fetches and network work share five threads.
         */
        private val NETWORK_IO_EXECUTORS: ExecutorService = Executors.newFixedThreadPool(5)
    }
}
