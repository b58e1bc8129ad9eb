/*
 * Plain holder for one list's full detail, including its tags and songs, without Parcelable
 * support.
 */
package tw.net.galtedor.v10.my.shared.domain

class SharedMusicListDetail(
    val listID:String,
    val listSongCount:Int,
    val listName:String,
    val listPic:String,
    val listDesc:String,
    val list_Tag:List<SharedMusicListTags>,
    val listUrlw:String,
    val listUrlm:String,
    val songList:List<SharedMusicSong>
) {

}
