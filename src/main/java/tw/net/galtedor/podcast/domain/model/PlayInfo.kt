package tw.net.galtedor.podcast.domain.model

/**
 * Episode 的播放資訊類別
 *  1.playDate: 最後播放日期的timestamp
 *  2.playTime: 停止播放時的進度時間
 *  3.finished: 是否已經完成播放
 */
data class PlayInfo(var playDate: Long = 0, var playTime: Long = 0, var finished: Boolean = false)
