/*
 * Items a song-list screen displays: a header holding the count, optional profile, description and
 * tags, or a song wrapping a SongItem; each subclass passes its fixed type code to the base.
 */
package tw.net.galtedor.common.domain

import tw.net.galtedor.profile.domain.model.UserProfile
import tw.net.galtedor.v10.`object`.SongItem

/**
 * 展示的內容：標頭、歌曲
 */
sealed class SongListContent(val type: Int) {

    data class HeaderContent(
        val size: Int,
        val userProfile: UserProfile? = null,
        val description: String? = null,
        val tags: String? = null
    ) : SongListContent(HEADER)

    data class SongContent(
        val song: SongItem
    ) : SongListContent(SONG)

    companion object {
        const val HEADER = 0
        const val SONG = 1
    }
}
