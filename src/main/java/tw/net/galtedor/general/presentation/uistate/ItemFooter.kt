package tw.net.galtedor.general.presentation.uistate

/**
 * 頁尾項目
 */
object ItemFooter : SongItem
