/*
 * Converts one song-list detail element from the user song list response into a
 * ThemeSongContentItem, copying the list metadata and mapping each song into a SongItem.
 */
package tw.net.galtedor.v10.fragment.expert

import tw.net.galtedor.v10.my.shared.data.model.UserSongListDetailResponse
import tw.net.galtedor.v10.`object`.SongItem
import tw.net.galtedor.v10.`object`.theme.ThemeSongContentItem

class ExpertSongContentItemFactory {

    companion object {

        @JvmStatic
        fun getThemeSongContentItem(elements: UserSongListDetailResponse.Elements): ThemeSongContentItem {
            val item = ThemeSongContentItem()
            item.songListId = elements.listid
            // The single listpic value fills all three icon sizes.
            item.songListIconXl = elements.listpic
            item.songListIconL = elements.listpic
            item.songListIconM = elements.listpic
            // A null song list becomes empty, so themeSongContentList then holds an empty list
            // instead of null.
            var list = elements.songs ?: listOf()
            var songItems = list.map {
                val songItem = SongItem()
                songItem.songId = it.songId
                songItem.songName = it.songname
                songItem.singerId = it.singerid
                songItem.singerName = it.singername
                songItem.singerPicPath = it.singerpic
                songItem.albumId = it.cdid
                songItem.albumName = it.cdname
                // cdpic_l fills both the full and the thumbnail cover paths.
                songItem.albumCoverPicPath = it.cdpic_l
                songItem.thumbAlbumCoverPicPath = it.cdpic_l
                return@map songItem
            }
            item.themeSongContentList = songItems as ArrayList<SongItem>?
            item.songListName = elements.listname
            item.songListDesc = elements.description
            // list_songcount is stored in its string form.
            item.songsNum = elements.list_songcount.toString()
            item.songTagsList = elements.list_tags
            item.userId = elements.userid
            return item
        }
    }
}
