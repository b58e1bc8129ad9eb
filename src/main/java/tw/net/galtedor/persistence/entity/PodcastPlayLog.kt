/*
 * Describes one Room row in podcast_play_log that records a single listening span: who listened,
 * which episode, the clock start and end times, the episode positions in seconds at start and end,
 * and the command, type and source strings. @Parcelize generates the Parcelable code, so a row can
 * be put in a Bundle or Intent.
 */
package tw.net.galtedor.persistence.entity

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.parcelize.Parcelize

@Entity(tableName = "podcast_play_log")
@Parcelize
data class PodcastPlayLog(
    @ColumnInfo(name = "user_id")
    val userId: String,
    @ColumnInfo(name = "user_name")
    val userName: String,
    @ColumnInfo(name = "order_prod_id")
    val orderProdId: String,
    @ColumnInfo(name = "account_status")
    val accountStatus: String,
    @ColumnInfo(name = "cmd")
    val cmd: String,
    @ColumnInfo(name = "device_id")
    val deviceId: String?,
    @ColumnInfo(name = "ep_id")
    val epId: String,
    @ColumnInfo(name = "audio_source")
    val audioSource: String,
    @ColumnInfo(name = "start_time")
    val startTime: Long,
    @ColumnInfo(name = "end_time")
    val endTime: Long,
    @ColumnInfo(name = "ep_start_play_sec")
    val epStartPlaySecond: Long,
    @ColumnInfo(name = "ep_end_play_sec")
    val epEndPlaySecond: Long,
    @ColumnInfo(name = "type")
    val type: String,
    @ColumnInfo(name = "play_source")
    val playSource: String,
): Parcelable {
    /**
     * rowId is declared in the body, so data-class equals, hashCode, copy and the Parcelize output
     * all ignore it. It stays null until Room assigns the key on insert.
     */
    @ColumnInfo(name = "rowid")
    @PrimaryKey(autoGenerate = true)
    var rowId: Int? = null
}
