/*
 * Defines a Room row marking that a user has an episode queued for download.
 */
package tw.net.galtedor.persistence.entity

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * The composite key allows one row per episode and user pair. The constructor stores its creation
 * time in milliseconds into update_time.
 */
@Entity(
    tableName = "podcast_to_be_download",
    primaryKeys = ["episode_id", "user_id"]
)
class PodcastToBeDownload(
    @ColumnInfo(name = "episode_id")
    val episodeId: String,
    @ColumnInfo(name = "user_id")
    val userId: String,
    @ColumnInfo(name = "update_time")
    val createTime: Long = System.currentTimeMillis()
)
