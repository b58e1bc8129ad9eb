package tw.net.galtedor.podcast.data

import com.garlavio.ezpeerplus.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer
import tw.net.galtedor.v10.api.manager.ApiServiceManager

/**
 * A channel page through the app's PodcastApiService against the stub server, which pages and
 * orders the channel's episodes from episodes.tsv.
 */
@RunWith(AppTestRunner::class)
class PodcastEpisodeRepositoryImplTest {

    @Test
    fun channelDetailListsItsEpisodesNewestFirst() {
        StubServer.shared()
        val repository = PodcastEpisodeRepositoryImpl(ApiServiceManager.getPodcastService())

        val channel = repository.getChannelDetail("ch1").blockingGet()

        assertEquals("00", channel.result?.code)
        val elements = channel.elements!!
        assertEquals("Mia Chen", elements.podcasterName)
        assertEquals("3", elements.episodeCount)
        assertEquals(listOf("Lost tapes", "Vinyl comes back", "The first record"), elements.episodeList!!.map { it.epName })
    }
}
