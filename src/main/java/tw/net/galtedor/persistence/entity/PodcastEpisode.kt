/*
 * Room entity for one row of table podcast_episode, keyed by episode_id, holding the title, image
 * URLs at three sizes, share link, publish date, duration, description and the owning podcaster
 * and channel IDs. size, auth and rating have defaults of 0, true and "0", so callers may leave
 * them out. The play record is kept outside the table and outside the data-class constructor.
 */
package tw.net.galtedor.persistence.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * 單集
 */
@Entity(tableName = "podcast_episode")
data class PodcastEpisode(
    /** 單集ID */
    @PrimaryKey @ColumnInfo(name = "episode_id") val id: String,
    @ColumnInfo(name = "title") val title: String,  // 單集標題
    @ColumnInfo(name = "pic_large") val picLarge: String,   // 單集圖片large
    @ColumnInfo(name = "pic_medium") val picMedium: String, // 單集圖片medium
    @ColumnInfo(name = "pic_small") val picSmall: String,   // 單集圖片small
    @ColumnInfo(name = "share_link") val shareLink: String, // 單集shareLink
    @ColumnInfo(name = "publish_date") val publishDate: Long,   // 單集發布日期
    @ColumnInfo(name = "duration") val duration: Long,  // 單集時長
    @ColumnInfo(name = "description") val description: String,
    @ColumnInfo(name = "size") val size: Long = 0L,   // 單集大小
    @ColumnInfo(name = "data_source") val dataSource: String,   // 資料來源
    @ColumnInfo(name = "auth") val auth: Boolean = true,
    @ColumnInfo(name = "podcaster_id") val podcasterId: String, // 單集所屬podcaster ID
    @ColumnInfo(name = "channel_id") val channelId: String, // 單集所屬channel ID
    @ColumnInfo(name = "rating") val rating: String = "0"  // 單集rating
) {
    /**
     * Not a column, so Room neither saves nor loads it. Since it sits outside the primary
     * constructor, equals, hashCode and copy skip it, and a copy starts with null.
     */
    @Ignore
    var playInfo: PodcastPlayInfo? = null   // 單集播放記錄
}
