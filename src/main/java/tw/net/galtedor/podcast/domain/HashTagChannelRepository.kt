/*
 * Contract for obtaining a HashTagChannelDataSource for a given hashtag id.
 */
package tw.net.galtedor.podcast.domain

import tw.net.galtedor.podcast.data.HashTagChannelDataSource

interface HashTagChannelRepository {

    /**
     * 回傳 [HashTagChannelDataSource]
     */
    fun getHashTagChannel(hashTagId: String): HashTagChannelDataSource
}
