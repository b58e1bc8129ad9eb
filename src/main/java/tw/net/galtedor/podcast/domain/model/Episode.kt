/*
 * Holds one podcast episode, whose constructor fields decide equality while body properties carry
 * podcaster, channel, collection, play and download state that can change without affecting it.
 */
package tw.net.galtedor.podcast.domain.model

data class Episode(
    val id: String,
    var title: String,
    var picLarge: String ,
    var picMedium: String ,
    var picSmall: String,
    var publishDate: Long,
    var duration: Long,
    var dataSource: String,
    var rating: String = "0"

) {

    var podcasterId: String = ""
    var podcasterName: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var description: String? = null
    var isAuthorized: Boolean = true
    var size: Long = 0L
    var isCollected: Boolean = false
        set(value) {
            field = value
        }

    var shareLink: String? = null

    val playInfo = PlayInfo(0L, 0L, false)
    /**
     * Each episode gets its own download record, starting as UN_DOWNLOAD with an empty URL and
     * zero progress; the reference is fixed but its fields are vars.
     */
    val downloadInfo = DownloadInfo(DownloadStatus.UN_DOWNLOAD, "", 0F)

    /**
     * Compares only the nine constructor properties, so episodes differing just in channel,
     * collection or download state count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Episode) return false

        if (id != other.id) return false
        if (title != other.title) return false
        if (picLarge != other.picLarge) return false
        if (picMedium != other.picMedium) return false
        if (picSmall != other.picSmall) return false
        if (publishDate != other.publishDate) return false
        if (duration != other.duration) return false
        if (dataSource != other.dataSource) return false
        if (rating != other.rating) return false

        return true
    }

    /**
     * Hashes the same nine properties as equals with the multiply-by-31 pattern, so equal episodes
     * always share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + picLarge.hashCode()
        result = 31 * result + picMedium.hashCode()
        result = 31 * result + picSmall.hashCode()
        result = 31 * result + publishDate.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + dataSource.hashCode()
        result = 31 * result + rating.hashCode()
        return result
    }
}
