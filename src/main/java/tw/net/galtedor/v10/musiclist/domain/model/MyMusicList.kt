package tw.net.galtedor.v10.musiclist.domain.model

/**
 * 【個人歌單】的歌單型態
 */
sealed class MyMusicList {
    /**
     * 【團體歌單】共享歌單
     */
    data class SharedMusicList(val name: String) : MyMusicList()

    /**
     * 【收藏歌單】
     */
    data class CollectedMusicList(val name: String, var isChosen: Boolean = false) : MyMusicList()

    /**
     * 【重點曲目】
     */
    data class FavoriteMusicList(val name: String, var isChosen: Boolean = false) : MyMusicList()

    /**
     * 【自訂歌單】
     */
    data class CustomizedMusicList(val id: String, val name: String, var isChosen: Boolean = false) : MyMusicList()
}
