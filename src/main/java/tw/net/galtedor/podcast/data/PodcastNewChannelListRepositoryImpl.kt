/*
 * Fetches the new-channel block from the podcast API and turns it into a domain NewChannelInfo
 * wrapped in Result. getNewChannelInfo checks the HTTP status, then a null body, then the body's
 * own success flag, and each failure returns its own Result.Error. Only when all three checks pass
 * does toChannelInfo copy the block title and channels. Exceptions thrown along the way are handed
 * to handleException.
 */
package tw.net.galtedor.podcast.data

import tw.net.galtedor.common.BodyFailRestful
import tw.net.galtedor.common.BodyNull
import tw.net.galtedor.common.ResponseFail
import tw.net.galtedor.common.Result
import tw.net.galtedor.common.handleException
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.podcast.data.model.NewChannelResponse
import tw.net.galtedor.podcast.domain.PodcastNewChannelListRepository
import tw.net.galtedor.podcast.domain.model.NewChannelInfo
import tw.net.galtedor.v10.api.RetrofitHelper
import tw.net.galtedor.v10.api.service.PodcastApiService

class PodcastNewChannelListRepositoryImpl(
    private val podcastApiService: PodcastApiService
) : PodcastNewChannelListRepository {
    companion object {
        private val TAG = PodcastNewChannelListRepositoryImpl::class.java.simpleName
    }

    /**
     * Copies each channel field by field into a new list and keeps the server's order. An empty
     * channels list yields a NewChannelInfo with no channels.
     */
    private fun NewChannelResponse.toChannelInfo(): NewChannelInfo {
        val channelList = mutableListOf<NewChannelInfo.Channel>()
        this.element.channels.forEach {
            val channel = NewChannelInfo.Channel(
                channelId = it.channelId,
                channelName = it.channelName,
                channelPicM = it.channelPicM,
                sourceFrom = it.sourceFrom,
                channelCycle = it.channelCycle
            )
            channelList.add(channel)
        }
        return NewChannelInfo(
            blockTitle = this.element.blockTitle,
            channels = channelList
        )
    }

    override suspend fun getNewChannelInfo(): Result<NewChannelInfo> {
        return try {
            val response = podcastApiService.getNewChannels(requestBody = RetrofitHelper.getCommonMap())
            val body = response.body()

            // Status is checked before the body, so a failing HTTP code always reports
            // ResponseFail carrying the code as text, for example 500 becomes "500", even if a
            // body was parsed.
            if (!response.isSuccessful) {
                L.d(TAG, "伺服器異常， http status code = ${response.code()}")
                return Result.Error(ResponseFail(response.code().toString()))
            }
            if (body == null) {
                L.d(TAG, "getNewChannel api response body is null")
                return Result.Error(BodyNull)
            }
            // A 2xx response with a parsed body can still report failure in its result field, and
            // that value is passed on in BodyFailRestful.
            if (!body.isSuccess()) {
                L.d(TAG, "result code = ${body.result}")
                return Result.Error(BodyFailRestful(body.result))
            }
            // success
            Result.Success(body.toChannelInfo())
        } catch (e: Exception) {
            // Any exception from the call or the mapping becomes whatever Result handleException
            // builds for this tag.
            handleException(TAG, e)
        }
    }
}
