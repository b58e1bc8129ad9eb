/*
 * Holds an album's fixed id plus editable name, picture and songs.
 */
package tw.net.galtedor.v10.my.music.domain.model

import tw.net.galtedor.v10.`object`.SongItem

data class AlbumObject(
    val id:String,
    var name:String?,
    var picPath:String?,
    var songList:MutableList<SongItem>?
)
