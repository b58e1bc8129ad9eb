/*
 * Builds a new ThemeChannelDataSource whenever the Paging library asks for one and posts it to
 * source, so observers can reach the current source's state LiveData and its retryAllFailed.
 */
package tw.net.galtedor.podcast.data

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.v10.api.service.PodcastApiService
import java.util.concurrent.Executor

class ThemeChannelFactory(val apiService: PodcastApiService,
                          val topicId: String,
                          private val retryExecutor: Executor
                          ) : DataSource.Factory<Int, Channel>() {

    val source = MutableLiveData<ThemeChannelDataSource>()

    override fun create(): DataSource<Int, Channel> {
        val dataSource = ThemeChannelDataSource(apiService, topicId, retryExecutor)
        // Posted rather than set, so create may run off the main thread.
        source.postValue(dataSource)
        return dataSource
    }
}
