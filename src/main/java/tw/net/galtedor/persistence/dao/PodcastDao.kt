/*
 * Room data access for podcast creators, channels, episodes, per-user play info, user lists and
 * pending downloads, all kept in SQLite tables. Lists are linked to episodes through a cross-ref
 * table whose rows carry an update time, and that time decides the order in which list episodes
 * are read back. Each user's download list and playlist is found by an id the companion builds
 * from the user id, and the user-level helpers only build that id and pass it to a generic list
 * query. The open @Transaction methods write a list with its episodes, or an episode with its play
 * info, channel and creator, as one unit.
 */
package tw.net.galtedor.persistence.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.PodcastListWithEpisodes
import tw.net.galtedor.persistence.entity.PodcastChannel
import tw.net.galtedor.persistence.entity.PodcastCreator
import tw.net.galtedor.persistence.entity.PodcastEpisode
import tw.net.galtedor.persistence.entity.PodcastList
import tw.net.galtedor.persistence.entity.PodcastListEpisodeCrossRef
import tw.net.galtedor.persistence.entity.PodcastPlayInfo
import tw.net.galtedor.persistence.entity.PodcastToBeDownload

@Dao
abstract class PodcastDao {
    /**
     * Like the other REPLACE inserts here, a row with a clashing key is deleted and the new one
     * written in its place. The returned Long is the new SQLite rowid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPodcaster(podcaster: PodcastCreator) : Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertChannel(channel: PodcastChannel) : Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertEpisode(episode: PodcastEpisode) : Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPlayInfo(info: PodcastPlayInfo) : Long

    @Transaction
    @Query(value = "SELECT * FROM podcast_list WHERE list_id = :listId")
    abstract fun queryListById(listId: String) : PodcastListWithEpisodes?

    @Query(value = "SELECT episode_id FROM podcast_list_ep_cross_ref WHERE list_id = :listId")
    abstract fun queryEpIdsByListId(listId: String): List<String>?

    @Query(value = "SELECT COUNT(*) FROM podcast_list_ep_cross_ref WHERE list_id = :listId")
    abstract fun queryEpCountByListId(listId: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertPodcastList(list: PodcastList) : Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertListEpisodeCrossRef(crossRef: PodcastListEpisodeCrossRef) : Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertToBeDownload(toBeDownload: PodcastToBeDownload) : Long

    /**
     * Pending downloads are kept per user, apart from the downloaded list.
     */
    @Query(value = "SELECT episode_id FROM podcast_to_be_download " +
            "WHERE user_id = :userId")
    abstract fun queryToBeDownloadEpIdsByUserId(userId: String) : List<String>?

    @Query(value = "DELETE FROM podcast_to_be_download " +
            "WHERE episode_id = :epId AND user_id = :userId")
    /**
     * Returns 0 when that episode and user pair is not queued.
     */
    abstract fun deleteToBeDownloadById(epId: String, userId: String) : Int

    /**
     * Only the link between the episode and the user's downloaded list is removed. The episode row
     * itself stays.
     */
    fun deleteDownloadedEp(userId: String, epId: String) : Int {
        return deleteListEps(downloadedListId(userId),
                arrayListOf(epId)).also {
            L.d(TAG, "delete rows = $it")
        }
    }

    fun deleteDownloadedEps(userId: String, epIdList: List<String>) : Int {
        return deleteListEps(downloadedListId(userId),
                epIdList).also {
            L.d(TAG, "delete rows = $it")
        }
    }

    // Delete list episodes based on listId and episodeId
    @Transaction
    @Query(value = "DELETE FROM podcast_list_ep_cross_ref " +
            "WHERE list_id = :listId AND episode_id IN (:epIdList)")
    /**
     * Returns how many cross-ref rows were removed. Episode rows and other lists are left as they
     * are.
     */
    abstract fun deleteListEps(listId: String, epIdList: List<String>) : Int

    // Delete user's downloaded list
    fun deleteUserDownloadedList(userId: String) {
        deleteCrossRefByListId(downloadedListId(userId))
    }

    // Delete user's play list
    fun deleteUserPlayList(userId: String) {
        deleteCrossRefByListId(playListId(userId))
    }

    @Query("DELETE FROM podcast_list_ep_cross_ref " +
            "WHERE list_id = :listId")
    /**
     * Clears every episode link of one list. The podcast_list row and the episode rows remain.
     */
    abstract fun deleteCrossRefByListId(listId: String) : Int

    @Update()
    abstract fun updateChannel(channel: PodcastChannel) : Int

    @Update()
    abstract fun updateEpisode(episode: PodcastEpisode) : Int

    @Update()
    abstract fun updatePodcaster(podcaster: PodcastCreator) : Int

    /**
     * Sets the auth flag on every listed episode in one statement and returns the number of rows
     * changed.
     */
    @Query("UPDATE podcast_episode SET auth = :auth " +
            "WHERE episode_id IN (:epIdList)")
    abstract fun updateEpisodeAuth(epIdList: List<String>, auth: Boolean) : Int

    @Query("UPDATE podcast_episode SET auth = :auth " +
            "WHERE episode_id = :id")
    abstract fun updateEpisodeAuth(id: String, auth: Boolean) : Int

    @Query("UPDATE podcast_episode SET duration = :duration " +
            "WHERE episode_id = :id")
    abstract fun updateEpisodeDuration(id: String, duration: Long) : Int

    @Update
    abstract fun updateEpPlayInfo(playInfo: PodcastPlayInfo) : Int

    @Query(value = "SELECT * FROM podcast_play_info " +
            "WHERE user_id = :userId AND episode_id IN (:epIdList)")
    abstract fun queryEpisodePlayInfoList(userId: String,
                                  epIdList: List<String>) : List<PodcastPlayInfo>?

    @Query("SELECT * FROM podcast_creator WHERE id = :podcasterId")
    abstract fun queryPodcasterById(podcasterId: String) : PodcastCreator?

    @Query("SELECT EXISTS(SELECT * FROM podcast_creator WHERE id = :id)")
    abstract fun isPodcasterExist(id: String): Boolean

    @Query("SELECT * FROM podcast_channel WHERE id = :channelId")
    abstract fun queryChannelById(channelId: String) : PodcastChannel?

    @Query("SELECT EXISTS(SELECT * FROM podcast_channel WHERE id = :id)")
    abstract fun isChannelExist(id: String): Boolean

    @Query("SELECT EXISTS(SELECT * FROM podcast_episode WHERE episode_id = :id)")
    abstract fun isEpisodeExist(id: String): Boolean

    @Query("SELECT EXISTS(SELECT * FROM podcast_list_ep_cross_ref " +
            "WHERE list_id = :listId AND episode_id = :epId)")
    abstract fun isListEpisodeExist(listId: String, epId: String): Boolean

    @Query("SELECT EXISTS(SELECT * FROM podcast_play_info " +
            "WHERE episode_id = :epId AND user_id = :userId)")
    abstract fun isPlayInfoExist(epId: String, userId: String): Boolean

    /**
     * Reads the stored auth column of one episode.
     */
    @Query("SELECT auth FROM podcast_episode WHERE episode_id = :id")
    abstract fun isEpisodeHasAuth(id: String): Boolean

    @Query(value = "SELECT * FROM podcast_play_info " +
            "WHERE episode_id = :epId AND user_id = :userId")
    abstract fun queryEpisodePlayInfoById(epId: String,
                                          userId: String) : PodcastPlayInfo?

    @Query("SELECT * FROM podcast_episode WHERE episode_id = :id")
    abstract fun queryEpisodeById(id: String): PodcastEpisode?

    @Query("SELECT duration FROM podcast_episode WHERE episode_id = :epId")
    abstract fun queryEpisodeDurationById(epId: String): Long?

    @Query("SELECT DISTINCT r.episode_id FROM podcast_list_ep_cross_ref AS r " +
            ", podcast_list AS l " +
            "WHERE r.list_id = l.list_id AND l.name = '下載列表'")
    /**
     * The match is on the list name, not the list id. The name is the one getDownloadedListByUser
     * gives every user, so this returns downloaded episodes across all users, and DISTINCT
     * collapses an episode that sits in several lists.
     */
    abstract fun queryDownloadedEpisodeId(): List<String>?

    @Query(value = "SELECT e.* FROM podcast_episode AS e, podcast_play_info AS p " +
            "WHERE e.episode_id = p.episode_id AND p.user_id = :userId " +
            "AND p.play_date BETWEEN :startDate AND :endDate " +
            "AND p.finished = 1 AND e.auth = 1 " +
            "ORDER BY p.play_date DESC")
    /**
     * BETWEEN includes both startDate and endDate. Only finished plays of episodes with auth = 1
     * are returned, with the latest play first.
     */
    abstract fun queryEpsListenFinishedWithinTimePeriodByUser(userId: String, startDate: Long, endDate: Long)
            : List<PodcastEpisode>

    @Query(value = "SELECT e.* FROM podcast_episode AS e, podcast_play_info AS p " +
            "WHERE e.episode_id = p.episode_id AND p.user_id = :userId " +
            "AND p.play_date BETWEEN :startDate AND :endDate " +
            "AND p.finished = 0 " +
            "AND e.auth = 1 " +
            "ORDER BY p.play_date DESC")
    /**
     * Same window and auth filter as the query above, but only plays still marked unfinished.
     */
    abstract fun queryEpsListenedWithinTimePeriodByUser(userId: String, startDate: Long, endDate: Long)
            : List<PodcastEpisode>

    @Query(value = "SELECT e.* FROM podcast_episode AS e, podcast_play_info AS p " +
            "WHERE e.episode_id = p.episode_id AND p.user_id = :userId " +
            "AND p.play_date BETWEEN :startDate AND :endDate " +
            "AND e.auth = 1 " +
            "ORDER BY p.play_date DESC")
    /**
     * Finished and unfinished plays together, still limited to auth = 1.
     */
    abstract fun queryEpisodeWithinTimePeriodByUser(userId: String, startDate: Long, endDate: Long)
            : List<PodcastEpisode>

    @Query(value = "SELECT e.* FROM podcast_episode AS e " +
            ", podcast_list_ep_cross_ref AS r " +
            "WHERE r.list_id = :listId " +
            "AND e.episode_id = :epId " +
            "AND e.episode_id = r.episode_id")
    /**
     * Returns null unless the episode exists and is linked to that list.
     */
    abstract fun queryListEpisodeById(listId: String, epId: String): PodcastEpisode?

    @Query(value = "SELECT e.* FROM podcast_episode AS e " +
            ", podcast_list_ep_cross_ref AS r " +
            "WHERE r.list_id = :listId " +
            "AND e.episode_id = r.episode_id " +
            "ORDER BY " +
            "CASE WHEN :isAsc = 1 THEN r.update_time END ASC, " +
            "CASE WHEN :isAsc = 0 THEN r.update_time END DESC")
    /**
     * With isAsc true, the first CASE yields update_time and the second yields NULL for every row,
     * so the rows sort ascending. With isAsc false the roles swap and the rows sort descending.
     */
    abstract fun queryListEpisodesByListId(listId: String, isAsc: Boolean): List<PodcastEpisode>?

    @Transaction
    open fun insertDownloadListData(list: PodcastList) {
        L.p()
        val startTime = System.currentTimeMillis()
        // The list row carries the time of this write.
        list.updateTime = System.currentTimeMillis()

        /* Insert download list */
        insertPodcastList(list)

        L.d(TAG, "list = $list")

        /* Start to process each epList */
        L.d(TAG, "epList.size = ${list.epList.size}")
        // No links are cleared first, so episodes already in the list stay and the given ones are
        // added or refreshed. The REPLACE insert overwrites stored episode fields such as auth and
        // duration with the values in ep.
        list.epList.forEach { ep ->
            L.d(TAG, "ep = $ep")
            /* Insert new ep */
            insertEpisode(ep)
            // The link time set here is what queryListEpisodesByListId sorts on.
            var id = insertListEpisodeCrossRef(PodcastListEpisodeCrossRef(list.id, ep.id
                    , System.currentTimeMillis()))
            L.d(TAG, "ListEpisodeCrossRef Id = $id")
        }

        val endTime = System.currentTimeMillis()
        L.d(TAG, "process time = ${endTime - startTime}")
    }

    @Transaction
    open fun insertPlayListData(list: PodcastList) {
        L.p()
        val startTime = System.currentTimeMillis()
        list.updateTime = System.currentTimeMillis()

        /* Insert play list */
        insertPodcastList(list)

        L.d(TAG, "list = $list")
        /* Delete current cross ref */
        deleteCrossRefByListId(list.id)

        /* Start to process each epList */
        L.d(TAG, "epList.size = ${list.epList.size}")
        list.epList.forEach { ep ->
            L.d(TAG, "ep = $ep")
            /* Insert new ep */
            insertEpisode(ep)
            val id = insertListEpisodeCrossRef(PodcastListEpisodeCrossRef(
                    list.id, ep.id, System.currentTimeMillis()))
            L.d(TAG, "ListEpisodeCrossRef Id = $id")

            // Play info is written only when the episode carries one.
            ep.playInfo?.let { insertPlayInfo(it) }
        }

        val endTime = System.currentTimeMillis()
        L.d(TAG, "process time = ${endTime - startTime}")
    }

    @Transaction
    open fun insertOrUpdatePlayInfoData(episode: PodcastEpisode,
                                        info: PodcastPlayInfo,
                                        channel: PodcastChannel,
                                        podcaster: PodcastCreator) {

        // Each entity is checked first and updated in place when it already exists. This keeps the
        // existing row rather than letting REPLACE delete it and insert a new one.
        if (isEpisodeExist(episode.id)) {
            updateEpisode(episode)
        } else {
            insertEpisode(episode)
        }

        if (isPlayInfoExist(info.episodeId, info.userId)) {
            updateEpPlayInfo(info)
        } else {
            insertPlayInfo(info)
        }

        if (isChannelExist(channel.id)) {
            updateChannel(channel)
        } else {
            insertChannel(channel)
        }

        if (isPodcasterExist(podcaster.id)) {
            updatePodcaster(podcaster)
        } else {
            insertPodcaster(podcaster)
        }
    }

    fun isEpDownloaded(userId: String, epId: String) : Boolean {
        return isListEpisodeExist(downloadedListId(userId), epId)
    }

    fun queryDownloadedEpIdsByUser(userId: String): List<String>? {
        return queryEpIdsByListId(downloadedListId(userId))
    }

    fun queryUserDownloadedCount(userId: String): Int {
        return queryEpCountByListId(downloadedListId(userId))
    }

    fun queryUserDownloadedEpisodeById(userId: String, epId: String): PodcastEpisode? {
        return queryListEpisodeById(downloadedListId(userId), epId)
    }

    /**
     * The downloaded list is read newest link first.
     */
    fun queryUserDownloadedList(userId: String): List<PodcastEpisode>? {
        return queryListEpisodesByListId(downloadedListId(userId), false)
    }

    fun queryUserPlaylist(userId: String): List<PodcastEpisode>? {
        // The playlist is read oldest link first, which matches the order in which
        // insertPlayListData wrote it.
        return queryListEpisodesByListId(playListId(userId), true)
    }

    companion object {
        private val TAG = PodcastDao::class.java.simpleName

        // Return a downloaded list for a user
        fun getDownloadedListByUser(userId: String) : PodcastList {
            // For user "u1" this gives id "u1_2". The name must stay the exact string that
            // queryDownloadedEpisodeId matches on.
            return PodcastList("${userId}_2", "下載列表", userId)
        }

        // Return a playlist for a user
        fun getPlayListByUser(userId: String) : PodcastList {
            return PodcastList("${userId}_1", "播放列表", userId)
        }

        // Id of the user's downloaded list
        fun downloadedListId(userId: String) : String {
            // This must stay in step with the id built in getDownloadedListByUser, or the list
            // helpers will find no rows.
            return "${userId}_2"
        }

        // Id of the user's playlist
        fun playListId(userId: String) : String {
            // This must stay in step with the id built in getPlayListByUser.
            return "${userId}_1"
        }
    }
}
