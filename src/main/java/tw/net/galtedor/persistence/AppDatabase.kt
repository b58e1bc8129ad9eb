/*
 * Declares the Room database that holds the podcast tables and the play, behavior, KPI and request
 * log tables, at schema version 2. Callers go through getInstance, which lazily builds one shared
 * instance guarded by a lock, and reach each table through the abstract DAO properties that Room
 * implements. The builder registers MIGRATION_1_2, so an existing version-1 file is upgraded in
 * place when it is first opened.
 */
package tw.net.galtedor.persistence

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import tw.net.galtedor.core.utils.L
import tw.net.galtedor.persistence.dao.BehaviorLogDao
import tw.net.galtedor.persistence.dao.KpiLogDao
import tw.net.galtedor.persistence.dao.PlayLogDao
import tw.net.galtedor.persistence.dao.PodcastDao
import tw.net.galtedor.persistence.dao.PodcastPlayLogDao
import tw.net.galtedor.persistence.dao.RequestLogDao
import tw.net.galtedor.persistence.entity.BehaviorLog
import tw.net.galtedor.persistence.entity.KpiLog
import tw.net.galtedor.persistence.entity.PlayLog
import tw.net.galtedor.persistence.entity.PodcastChannel
import tw.net.galtedor.persistence.entity.PodcastCreator
import tw.net.galtedor.persistence.entity.PodcastEpisode
import tw.net.galtedor.persistence.entity.PodcastList
import tw.net.galtedor.persistence.entity.PodcastListEpisodeCrossRef
import tw.net.galtedor.persistence.entity.PodcastPlayInfo
import tw.net.galtedor.persistence.entity.PodcastPlayLog
import tw.net.galtedor.persistence.entity.PodcastToBeDownload
import tw.net.galtedor.persistence.entity.RequestLog

/**
 * The version here must equal the end version of the registered migration; if Room finds an older
 * file with no migration path to this version, opening the database fails.
 */
@Database(
    entities = [
        PodcastList::class,
        PodcastEpisode::class,
        PodcastListEpisodeCrossRef::class,
        PodcastPlayInfo::class,
        PodcastChannel::class,
        PodcastCreator::class,
        PodcastPlayLog::class,
        PodcastToBeDownload::class,
        PlayLog::class,
        BehaviorLog::class,
        KpiLog::class,
        RequestLog::class,
    ], version = 2
)
abstract class AppDatabase : RoomDatabase() {
    abstract val podcastDao: PodcastDao
    abstract val podcastPlayLogDao: PodcastPlayLogDao
    abstract val playLogDao: PlayLogDao
    abstract val behaviorLogDao: BehaviorLogDao
    abstract val kpiLogDao: KpiLogDao
    abstract val requestLogDao: RequestLogDao

    companion object {
        /**
         * Volatile makes a value written inside the lock visible to the unlocked first null check
         * in other threads.
         */
        @Volatile
        private var instance: AppDatabase? = null

        // Adds podcast_episode.rating and rebuilds podcast_play_log through a backup table
        val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                L.i("AppDatabase", "Migration from 1 to 2")
                // SQLite only lets a NOT NULL column be added with a non-null default, so every
                // existing episode row gets rating '0'.
                db.execSQL("ALTER TABLE podcast_episode ADD COLUMN rating TEXT NOT NULL DEFAULT '0'")
                // The backup table has the same definition as the rebuilt table, so rows can be
                // copied across column for column.
                db.execSQL("CREATE TABLE IF NOT EXISTS podcast_play_log_backup (rowid INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL, user_name TEXT NOT NULL, order_prod_id TEXT NOT NULL, account_status TEXT NOT NULL, cmd TEXT NOT NULL, device_id TEXT, ep_id TEXT NOT NULL, audio_source TEXT NOT NULL, start_time INTEGER NOT NULL, end_time INTEGER NOT NULL, ep_start_play_sec INTEGER NOT NULL, ep_end_play_sec INTEGER NOT NULL, type TEXT NOT NULL, play_source TEXT NOT NULL)")
                // The explicit column list copies rowid as well, so existing ids are kept; each
                // listed column must exist in the version-1 table or the migration fails.
                db.execSQL("INSERT INTO podcast_play_log_backup SELECT rowid, user_id, user_name, order_prod_id, account_status, cmd, device_id, ep_id, audio_source, start_time, end_time, ep_start_play_sec, ep_end_play_sec, type, play_source FROM podcast_play_log")
                db.execSQL("DROP TABLE podcast_play_log")
                // The table is recreated with exactly this definition so that it matches the
                // schema Room checks after the migration runs.
                db.execSQL("CREATE TABLE IF NOT EXISTS podcast_play_log (rowid INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT NOT NULL, user_name TEXT NOT NULL, order_prod_id TEXT NOT NULL, account_status TEXT NOT NULL, cmd TEXT NOT NULL, device_id TEXT, ep_id TEXT NOT NULL, audio_source TEXT NOT NULL, start_time INTEGER NOT NULL, end_time INTEGER NOT NULL, ep_start_play_sec INTEGER NOT NULL, ep_end_play_sec INTEGER NOT NULL, type TEXT NOT NULL, play_source TEXT NOT NULL)")
                db.execSQL("INSERT INTO podcast_play_log SELECT rowid, user_id, user_name, order_prod_id, account_status, cmd, device_id, ep_id, audio_source, start_time, end_time, ep_start_play_sec, ep_end_play_sec, type, play_source FROM podcast_play_log_backup")
                // The backup is dropped only after its rows are back in podcast_play_log.
                db.execSQL("DROP TABLE podcast_play_log_backup")
            }
        }

        /**
         * JvmStatic lets Java code call AppDatabase.getInstance directly, without going through
         * Companion.
         */
        @JvmStatic
        fun getInstance(context: Context): AppDatabase {
            L.p()
            if (instance == null) {
                synchronized(AppDatabase::class.java) {
                    // This second check inside the lock stops two threads that both saw null from
                    // each building a database.
                    if (instance == null) {
                        // Using the application context keeps the shared instance from holding on
                        // to an Activity; every call opens the same file, MyMusic.db.
                        instance = Room.databaseBuilder(
                            context.applicationContext, AppDatabase::class.java, "MyMusic.db"
                        ).addMigrations(MIGRATION_1_2).build()
                    }
                }
            }
            // The non-null assertion holds because the block above has always assigned instance by
            // this point.
            return instance!!
        }
    }
}
