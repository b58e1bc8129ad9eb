/*
 * Declares two suspending fetches, one for a dynamic song list by content type and time period and
 * one for a mood song list by time period and mood, each wrapped in Result.
 */
package tw.net.galtedor.recommend.domain

import tw.net.galtedor.common.Result
import tw.net.galtedor.recommend.domain.model.DynamicSong
import tw.net.galtedor.recommend.domain.model.MoodSong

interface DynamicSongRepository {

    suspend fun fetchDynamicSong(contentType: String, timePeriod: String) : Result<DynamicSong>

    suspend fun fetchMoodSong(timePeriod: String, mood: String) : Result<MoodSong>
}
