/*
 * Maps a podcast channel to a podcast_channel row, keyed by its string id.
 */
package tw.net.galtedor.persistence.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "podcast_channel")
data class PodcastChannel(
        @PrimaryKey
        @ColumnInfo(name = "id")
        val id: String,
        @ColumnInfo(name = "name")
        val name: String
)
