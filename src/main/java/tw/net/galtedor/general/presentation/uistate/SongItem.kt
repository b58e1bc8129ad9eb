package tw.net.galtedor.general.presentation.uistate

/**
 * 歌曲列表項目：歌曲或頁尾
 */
sealed interface SongItem
