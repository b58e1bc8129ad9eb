/*
 * Supplies a hashtag's channels to Paging one page at a time. Each load requests one page number
 * and wraps every returned channel in a HashTagChannel that carries the response's shared channel
 * count. The result is a Page with its neighbouring keys. Any failure is logged and returned as
 * LoadResult.Error instead of thrown. This covers a bad HTTP status, a null body, an unsuccessful
 * result and network errors.
 */
package tw.net.galtedor.podcast.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.data.model.HashTagChannelResponse
import tw.net.galtedor.podcast.domain.model.Channel
import tw.net.galtedor.podcast.domain.model.HashTagChannel
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

class HashTagChannelDataSource(
    val service: PodcastApiService,
    val channelId: String
): PagingSource<Int, HashTagChannel>() {

    companion object {
        val TAG: String? = HashTagChannelDataSource::class.simpleName
    }

    /**
     * Missing picture URLs become empty strings, and every channel on a page gets the same count
     * string.
     */
    private fun toHashTagChannel(
        responseCh: HashTagChannelResponse.Channel,
        count: String
    ): HashTagChannel =
        HashTagChannel(
            count,
            Channel(
                id = responseCh.channelId,
                name = responseCh.channelName
            ).also { ch: Channel ->
                ch.picLarge = responseCh.channelPicL ?: ""
                ch.picMedium = responseCh.channelPicM ?: ""
                ch.picSmall = responseCh.channelPicS ?: ""
                ch.updateFrequency = responseCh.channelCycle
            }
        )

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, HashTagChannel> {
        return try {
            // A null key marks the first load, which starts at page 1.
            val pageIndex = params.key ?: 1

            // This local params shadows the load parameters. It is the common query map with the
            // page number added.
            val params = RetrofitHelper.getCommonMap()
            params["page"] = pageIndex.toString()
            val response = service.getHashTagChannel(channelId = channelId, param = params)
            val data = response.body()

            // A non-2xx status throws ResponseFailException with that status. A 2xx status still
            // needs a non-null body that reports success.
            if (response.isSuccessful) {
                when {
                    data == null -> {
                        L.d(TAG, "getHashTagChannel api response body is null")
                        throw BodyNullException()
                    }

                    data.isSuccess() -> {
                        val channelCount = data.element.channelCount

                        val channels = data.element.channels
                        val hashTagChannels: MutableList<HashTagChannel> =
                            ArrayList(channels.size)

                        channels.forEach { responseCh ->
                            hashTagChannels.add(this.toHashTagChannel(responseCh, channelCount))
                        }

                        // Page 1 has no prevKey, and an empty page has no nextKey, which ends
                        // paging. Page 3 with 20 channels gives keys 2 and 4.
                        LoadResult.Page(
                            hashTagChannels,
                            prevKey = when {
                                pageIndex > 1 -> pageIndex - 1
                                else -> null
                            },
                            nextKey = when {
                                channels.isNotEmpty() -> pageIndex + 1
                                else -> null
                            }
                        )
                    }
                    else -> {
                        L.d(TAG, "result code = " + data.result?.code)
                        throw BodyFailRestfulException(
                            code = data.result?.code?.toIntOrNull(),
                            showMessage = data.result?.showMessage
                        )
                    }
                }
            } else {
                L.d(TAG, "伺服器異常， http status code = " + response.code())
                throw ResponseFailException(response.code())
            }

        } catch (e: Exception) {
            // Only the log message differs by exception type; every case returns the same
            // LoadResult.Error.
            when(e) {
                is UnknownHostException, is ConnectException -> L.d(TAG, "網路連線異常")
                is SocketTimeoutException -> L.d(TAG, "連線逾時")
                else -> L.d(TAG, "其他資料異常")
            }
            LoadResult.Error(e)
        }
    }

    /**
     * Returns the key of the page nearest the anchor, computed as its prevKey + 1, else its
     * nextKey − 1. A page with keys null and 2 gives 1. No anchor or page gives null, so load
     * restarts at page 1.
     */
    override fun getRefreshKey(state: PagingState<Int, HashTagChannel>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { anchorPage ->
                anchorPage.prevKey?.plus(1) ?: anchorPage.nextKey?.minus(1)
            }
        }
    }
}
