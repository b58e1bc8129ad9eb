package tw.net.galtedor.v10.musiclist.domain.model

/**
 * 簡化過的共享歌單（只有 4 個單純欄位）
 */
data class SimpleSharedMusicList(val id: String, val name: String?,
                                 val songCount: Int, var isChosen: Boolean = false)
