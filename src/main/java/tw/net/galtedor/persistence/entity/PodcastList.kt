/*
 * Room entity for a user's custom play list in table podcast_list, keyed by list_id.
 */
package tw.net.galtedor.persistence.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 自訂播放清單
 */
@Entity(tableName = "podcast_list")
data class PodcastList(
    /** 播放清單ID */
    @PrimaryKey @ColumnInfo(name = "list_id") val id: String,
    @ColumnInfo(name = "name") val name: String, // 播放清單名稱
    @ColumnInfo(name = "user_id") val userId: String   // 使用者ID
) {
    /**
     * This column sits outside the constructor: it starts at 0 until set, and equals ignores it.
     */
    @ColumnInfo(name = "update_time")
    var updateTime: Long = 0L // 最後更新時間

    /**
     * Room ignores this, so each instance starts with an empty list.
     */
    @Ignore
    val epList = ArrayList<PodcastEpisode>()    // 播放清單中的單集列表
}
