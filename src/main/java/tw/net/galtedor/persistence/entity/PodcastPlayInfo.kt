package tw.net.galtedor.persistence.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 單集播放記錄
 */
@Entity(tableName = "podcast_play_info", primaryKeys = ["episode_id", "user_id"])
data class PodcastPlayInfo(
    /** 單集ID */
    @ColumnInfo(name = "episode_id") val episodeId: String,
    /** 使用者ID */
    @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "play_date") var playDate: Long = 0L,  // 播放日期
    @ColumnInfo(name = "play_time") var playTime: Long = 0L,  // 播放時間點
    @ColumnInfo(name = "finished") var finished: Boolean = false // 是否播放完成
)
