package tw.net.galtedor.persistence.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * 自訂播放清單與單集對應表
 */
@Entity(tableName = "podcast_list_ep_cross_ref", primaryKeys = ["list_id", "episode_id"])
data class PodcastListEpisodeCrossRef(
    /** 播放清單ID */
    @ColumnInfo(name = "list_id") val listId: String,
    /** 單集ID */
    @ColumnInfo(index = true, name = "episode_id") val episodeId: String,
    @ColumnInfo(name = "update_time") var updateTime: Long   // 最後更新時間
)
