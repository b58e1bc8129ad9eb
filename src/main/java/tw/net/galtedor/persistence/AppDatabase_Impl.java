/*
 * Defines the SQLite schema behind the app's database and opens, checks and hands out access to it
 * through the Room library. The open helper's delegate creates twelve tables on a fresh file,
 * drops them on a destructive migration, and on open compares each live table against the expected
 * column, key and index layout. The invalidation tracker watches the same twelve table names so
 * that query observers learn of writes. clearAllTables empties every table in one transaction and
 * then compacts the file. Six DAO getters each build their implementation lazily, at most once per
 * database instance, under a lock on the database object.
 */
package tw.net.galtedor.persistence;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import tw.net.galtedor.persistence.dao.BehaviorLogDao;
import tw.net.galtedor.persistence.dao.BehaviorLogDao_Impl;
import tw.net.galtedor.persistence.dao.KpiLogDao;
import tw.net.galtedor.persistence.dao.KpiLogDao_Impl;
import tw.net.galtedor.persistence.dao.PlayLogDao;
import tw.net.galtedor.persistence.dao.PlayLogDao_Impl;
import tw.net.galtedor.persistence.dao.PodcastDao;
import tw.net.galtedor.persistence.dao.PodcastDao_Impl;
import tw.net.galtedor.persistence.dao.PodcastPlayLogDao;
import tw.net.galtedor.persistence.dao.PodcastPlayLogDao_Impl;
import tw.net.galtedor.persistence.dao.RequestLogDao;
import tw.net.galtedor.persistence.dao.RequestLogDao_Impl;

/**
 * The concrete database class: it supplies the open helper, invalidation tracker, table clearing
 * and DAO instances that the abstract AppDatabase declares.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field is volatile so the unlocked null check in its getter sees a fully constructed
  // instance published by another thread; all six fields follow the same pattern.
  public volatile PodcastDao _podcastDao;

  public volatile PlayLogDao _playLogDao;

  public volatile BehaviorLogDao _behaviorLogDao;

  public volatile KpiLogDao _kpiLogDao;

  public volatile RequestLogDao _requestLogDao;

  public volatile PodcastPlayLogDao _podcastPlayLogDao;

  // Builds the open helper that the base class later uses for every database access; no connection
  // is opened here, because the file is opened on the first readable or writable request.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper gets the schema version (2) and two hash strings; it compares the stored
    // value in room_master_table with the first hash to decide whether validation is needed, so
    // the first hash must stay identical to the one written in createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs only when the file has no schema yet; IF NOT EXISTS keeps a partly built file from
      // failing on tables that already exist. Table order does not matter here because none of
      // these tables declares foreign keys.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcast_list` (`list_id` TEXT NOT NULL, `name` TEXT NOT NULL, `user_id` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`list_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcast_episode` (`episode_id` TEXT NOT NULL, `title` TEXT NOT NULL, `pic_large` TEXT NOT NULL, `pic_medium` TEXT NOT NULL, `pic_small` TEXT NOT NULL, `share_link` TEXT NOT NULL, `publish_date` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `description` TEXT NOT NULL, `size` INTEGER NOT NULL, `data_source` TEXT NOT NULL, `auth` INTEGER NOT NULL, `podcaster_id` TEXT NOT NULL, `channel_id` TEXT NOT NULL, `rating` TEXT NOT NULL, PRIMARY KEY(`episode_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcast_list_ep_cross_ref` (`list_id` TEXT NOT NULL, `episode_id` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`list_id`, `episode_id`))");
        // The cross-ref primary key leads with list_id, so lookups by episode_id alone would scan
        // without this index; onValidateSchema expects this exact index name, column and ASC
        // order.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_podcast_list_ep_cross_ref_episode_id` ON `podcast_list_ep_cross_ref` (`episode_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcast_play_info` (`episode_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `play_date` INTEGER NOT NULL, `play_time` INTEGER NOT NULL, `finished` INTEGER NOT NULL, PRIMARY KEY(`episode_id`, `user_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcast_channel` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcast_creator` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // rowid is the only column here that may be null on insert; INTEGER PRIMARY KEY with
        // AUTOINCREMENT makes SQLite assign a fresh id that is never reused, even after rows are
        // deleted. device_id is the other nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcast_play_log` (`user_id` TEXT NOT NULL, `user_name` TEXT NOT NULL, `order_prod_id` TEXT NOT NULL, `account_status` TEXT NOT NULL, `cmd` TEXT NOT NULL, `device_id` TEXT, `ep_id` TEXT NOT NULL, `audio_source` TEXT NOT NULL, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL, `ep_start_play_sec` INTEGER NOT NULL, `ep_end_play_sec` INTEGER NOT NULL, `type` TEXT NOT NULL, `play_source` TEXT NOT NULL, `rowid` INTEGER PRIMARY KEY AUTOINCREMENT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `podcast_to_be_download` (`episode_id` TEXT NOT NULL, `user_id` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`episode_id`, `user_id`))");
        // start_time, end_time and song_length are TEXT in this table, unlike the INTEGER times in
        // podcast_play_log, so callers store string values here.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `play_log` (`user_name` TEXT NOT NULL, `account_status` TEXT, `order_prod_id` TEXT, `device_type` TEXT, `song_id` TEXT NOT NULL, `start_time` TEXT, `end_time` TEXT, `song_length` TEXT, `type` TEXT, `reference_id` TEXT, `row_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `behavior_log` (`cmd` TEXT NOT NULL, `user_name` TEXT, `behavior_code` TEXT NOT NULL, `gid` TEXT, `event_date` INTEGER NOT NULL, `os_version` TEXT, `device_model` TEXT, `app_version` TEXT, `user_id` TEXT, `account_status` TEXT, `source` TEXT, `content_id` TEXT, `field1` TEXT, `field2` TEXT, `row_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // Every column of kpi_log is nullable, so a row can be inserted with any subset of fields
        // filled.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `kpi_log` (`user_name` TEXT, `event_time` INTEGER, `rssi` INTEGER, `network_type` TEXT, `kpi_mode` INTEGER, `kpi_type` INTEGER, `api_name` INTEGER, `key` TEXT, `http_code` TEXT, `business_code` TEXT, `business_error_message` TEXT, `software_version` TEXT, `client_ip` TEXT, `dns_ip` TEXT, `indicator` TEXT, `operator` TEXT, `airplane_mode` TEXT, `row_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // The last four columns before row_id are NOT NULL INTEGERs with no default, so every
        // insert must supply them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `request_log` (`cmd` TEXT, `device_name` TEXT, `os_version` TEXT, `app_version` TEXT, `user_id` TEXT, `user_name` TEXT, `event_id` TEXT, `api_id` TEXT, `api_version` TEXT, `http_method` TEXT, `event_time` TEXT, `http_code` TEXT, `network_status` INTEGER NOT NULL, `timeout` INTEGER NOT NULL, `call_times` INTEGER NOT NULL, `result` INTEGER NOT NULL, `row_id` INTEGER PRIMARY KEY AUTOINCREMENT)");
        // room_master_table holds one row, id 42, whose identity_hash the helper reads on later
        // opens; INSERT OR REPLACE keeps it at exactly one row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '12a060a77091322013eff030db04bafc')");
      }

      // Called for a destructive migration: it removes all twelve app tables and then tells every
      // registered callback, so listeners learn about the data loss only after the drops are done.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `podcast_list`");
        _db.execSQL("DROP TABLE IF EXISTS `podcast_episode`");
        _db.execSQL("DROP TABLE IF EXISTS `podcast_list_ep_cross_ref`");
        _db.execSQL("DROP TABLE IF EXISTS `podcast_play_info`");
        _db.execSQL("DROP TABLE IF EXISTS `podcast_channel`");
        _db.execSQL("DROP TABLE IF EXISTS `podcast_creator`");
        _db.execSQL("DROP TABLE IF EXISTS `podcast_play_log`");
        _db.execSQL("DROP TABLE IF EXISTS `podcast_to_be_download`");
        _db.execSQL("DROP TABLE IF EXISTS `play_log`");
        _db.execSQL("DROP TABLE IF EXISTS `behavior_log`");
        _db.execSQL("DROP TABLE IF EXISTS `kpi_log`");
        _db.execSQL("DROP TABLE IF EXISTS `request_log`");
        // mCallbacks may be null when no callbacks were registered, so each callback loop guards
        // against it; indexing by position avoids creating an iterator.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so callbacks see the finished schema.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // mDatabase must be set before the invalidation tracker is initialised, because the
      // tracker's setup runs against this connection; user callbacks come last so they can already
      // rely on change tracking.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any full-text-search content-sync triggers before migrations alter tables; the
      // schema declares no FTS tables, so there is normally nothing to drop.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because no FTS triggers were removed that would need recreating after a
      // migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Checks the live schema table by table: it builds the expected TableInfo, reads the actual
      // one, and returns a failure on the first mismatch, so later tables are not checked. The
      // message names the table and its entity class and prints both layouts. Success is returned
      // only when all twelve tables match.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column takes name, type affinity, notNull, primary-key position and default value;
        // position 0 means not part of the key and 1 the only or first key column. The map's
        // initial capacity equals the column count (4).
        final HashMap<String, TableInfo.Column> _columnsPodcastList = new HashMap<String, TableInfo.Column>(4);
        _columnsPodcastList.put("list_id", new TableInfo.Column("list_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastList.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastList.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastList.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty foreign-key and index sets are part of the expectation: a live table with an extra
        // foreign key or index also fails the equals check.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastList = new TableInfo("podcast_list", _columnsPodcastList, _foreignKeysPodcastList, _indicesPodcastList);
        final TableInfo _existingPodcastList = TableInfo.read(_db, "podcast_list");
        // TableInfo equality covers name, columns, foreign keys and, when both sides report them,
        // indices; a column whose affinity changes (for example TEXT to INTEGER) causes a
        // mismatch.
        if (!_infoPodcastList.equals(_existingPodcastList)) {
          return new RoomOpenHelper.ValidationResult(false, "podcast_list(tw.net.galtedor.persistence.entity.PodcastList).\n"
                  + " Expected:\n" + _infoPodcastList + "\n"
                  + " Found:\n" + _existingPodcastList);
        }
        // Fifteen columns, all NOT NULL, with episode_id as the single primary key.
        final HashMap<String, TableInfo.Column> _columnsPodcastEpisode = new HashMap<String, TableInfo.Column>(15);
        _columnsPodcastEpisode.put("episode_id", new TableInfo.Column("episode_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("pic_large", new TableInfo.Column("pic_large", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("pic_medium", new TableInfo.Column("pic_medium", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("pic_small", new TableInfo.Column("pic_small", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("share_link", new TableInfo.Column("share_link", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("publish_date", new TableInfo.Column("publish_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("data_source", new TableInfo.Column("data_source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("auth", new TableInfo.Column("auth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("podcaster_id", new TableInfo.Column("podcaster_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("channel_id", new TableInfo.Column("channel_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastEpisode.put("rating", new TableInfo.Column("rating", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastEpisode = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastEpisode = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastEpisode = new TableInfo("podcast_episode", _columnsPodcastEpisode, _foreignKeysPodcastEpisode, _indicesPodcastEpisode);
        final TableInfo _existingPodcastEpisode = TableInfo.read(_db, "podcast_episode");
        if (!_infoPodcastEpisode.equals(_existingPodcastEpisode)) {
          return new RoomOpenHelper.ValidationResult(false, "podcast_episode(tw.net.galtedor.persistence.entity.PodcastEpisode).\n"
                  + " Expected:\n" + _infoPodcastEpisode + "\n"
                  + " Found:\n" + _existingPodcastEpisode);
        }
        // Composite key: list_id has position 1 and episode_id position 2, matching PRIMARY
        // KEY(`list_id`, `episode_id`). Swapping the two positions would fail validation even
        // though the column set is unchanged.
        final HashMap<String, TableInfo.Column> _columnsPodcastListEpCrossRef = new HashMap<String, TableInfo.Column>(3);
        _columnsPodcastListEpCrossRef.put("list_id", new TableInfo.Column("list_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastListEpCrossRef.put("episode_id", new TableInfo.Column("episode_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastListEpCrossRef.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastListEpCrossRef = new HashSet<TableInfo.ForeignKey>(0);
        // The one expected index: non-unique, on episode_id ascending, named as created in
        // createAllTables.
        final HashSet<TableInfo.Index> _indicesPodcastListEpCrossRef = new HashSet<TableInfo.Index>(1);
        _indicesPodcastListEpCrossRef.add(new TableInfo.Index("index_podcast_list_ep_cross_ref_episode_id", false, Arrays.asList("episode_id"), Arrays.asList("ASC")));
        final TableInfo _infoPodcastListEpCrossRef = new TableInfo("podcast_list_ep_cross_ref", _columnsPodcastListEpCrossRef, _foreignKeysPodcastListEpCrossRef, _indicesPodcastListEpCrossRef);
        final TableInfo _existingPodcastListEpCrossRef = TableInfo.read(_db, "podcast_list_ep_cross_ref");
        if (!_infoPodcastListEpCrossRef.equals(_existingPodcastListEpCrossRef)) {
          return new RoomOpenHelper.ValidationResult(false, "podcast_list_ep_cross_ref(tw.net.galtedor.persistence.entity.PodcastListEpisodeCrossRef).\n"
                  + " Expected:\n" + _infoPodcastListEpCrossRef + "\n"
                  + " Found:\n" + _existingPodcastListEpCrossRef);
        }
        // Composite key of episode_id then user_id, so one play-info row exists per episode for
        // each user.
        final HashMap<String, TableInfo.Column> _columnsPodcastPlayInfo = new HashMap<String, TableInfo.Column>(5);
        _columnsPodcastPlayInfo.put("episode_id", new TableInfo.Column("episode_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayInfo.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayInfo.put("play_date", new TableInfo.Column("play_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayInfo.put("play_time", new TableInfo.Column("play_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayInfo.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastPlayInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastPlayInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastPlayInfo = new TableInfo("podcast_play_info", _columnsPodcastPlayInfo, _foreignKeysPodcastPlayInfo, _indicesPodcastPlayInfo);
        final TableInfo _existingPodcastPlayInfo = TableInfo.read(_db, "podcast_play_info");
        if (!_infoPodcastPlayInfo.equals(_existingPodcastPlayInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "podcast_play_info(tw.net.galtedor.persistence.entity.PodcastPlayInfo).\n"
                  + " Expected:\n" + _infoPodcastPlayInfo + "\n"
                  + " Found:\n" + _existingPodcastPlayInfo);
        }
        // podcast_channel and podcast_creator have the same two-column shape, each keyed by a TEXT
        // id.
        final HashMap<String, TableInfo.Column> _columnsPodcastChannel = new HashMap<String, TableInfo.Column>(2);
        _columnsPodcastChannel.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastChannel.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastChannel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastChannel = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastChannel = new TableInfo("podcast_channel", _columnsPodcastChannel, _foreignKeysPodcastChannel, _indicesPodcastChannel);
        final TableInfo _existingPodcastChannel = TableInfo.read(_db, "podcast_channel");
        if (!_infoPodcastChannel.equals(_existingPodcastChannel)) {
          return new RoomOpenHelper.ValidationResult(false, "podcast_channel(tw.net.galtedor.persistence.entity.PodcastChannel).\n"
                  + " Expected:\n" + _infoPodcastChannel + "\n"
                  + " Found:\n" + _existingPodcastChannel);
        }
        final HashMap<String, TableInfo.Column> _columnsPodcastCreator = new HashMap<String, TableInfo.Column>(2);
        _columnsPodcastCreator.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastCreator.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastCreator = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastCreator = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastCreator = new TableInfo("podcast_creator", _columnsPodcastCreator, _foreignKeysPodcastCreator, _indicesPodcastCreator);
        final TableInfo _existingPodcastCreator = TableInfo.read(_db, "podcast_creator");
        if (!_infoPodcastCreator.equals(_existingPodcastCreator)) {
          return new RoomOpenHelper.ValidationResult(false, "podcast_creator(tw.net.galtedor.persistence.entity.PodcastCreator).\n"
                  + " Expected:\n" + _infoPodcastCreator + "\n"
                  + " Found:\n" + _existingPodcastCreator);
        }
        // Fifteen columns; the key column is rowid rather than row_id as in the other log tables.
        final HashMap<String, TableInfo.Column> _columnsPodcastPlayLog = new HashMap<String, TableInfo.Column>(15);
        _columnsPodcastPlayLog.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("order_prod_id", new TableInfo.Column("order_prod_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("account_status", new TableInfo.Column("account_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("cmd", new TableInfo.Column("cmd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // device_id is the only content column in this table expected to be nullable (notNull
        // false).
        _columnsPodcastPlayLog.put("device_id", new TableInfo.Column("device_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("ep_id", new TableInfo.Column("ep_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("audio_source", new TableInfo.Column("audio_source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("ep_start_play_sec", new TableInfo.Column("ep_start_play_sec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("ep_end_play_sec", new TableInfo.Column("ep_end_play_sec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastPlayLog.put("play_source", new TableInfo.Column("play_source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false for the key because INTEGER PRIMARY KEY is declared without NOT NULL,
        // letting a null on insert become an assigned id.
        _columnsPodcastPlayLog.put("rowid", new TableInfo.Column("rowid", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastPlayLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastPlayLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastPlayLog = new TableInfo("podcast_play_log", _columnsPodcastPlayLog, _foreignKeysPodcastPlayLog, _indicesPodcastPlayLog);
        final TableInfo _existingPodcastPlayLog = TableInfo.read(_db, "podcast_play_log");
        if (!_infoPodcastPlayLog.equals(_existingPodcastPlayLog)) {
          return new RoomOpenHelper.ValidationResult(false, "podcast_play_log(tw.net.galtedor.persistence.entity.PodcastPlayLog).\n"
                  + " Expected:\n" + _infoPodcastPlayLog + "\n"
                  + " Found:\n" + _existingPodcastPlayLog);
        }
        // Keyed by episode_id then user_id, like podcast_play_info, so an episode is queued at
        // most once per user.
        final HashMap<String, TableInfo.Column> _columnsPodcastToBeDownload = new HashMap<String, TableInfo.Column>(3);
        _columnsPodcastToBeDownload.put("episode_id", new TableInfo.Column("episode_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastToBeDownload.put("user_id", new TableInfo.Column("user_id", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPodcastToBeDownload.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPodcastToBeDownload = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPodcastToBeDownload = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPodcastToBeDownload = new TableInfo("podcast_to_be_download", _columnsPodcastToBeDownload, _foreignKeysPodcastToBeDownload, _indicesPodcastToBeDownload);
        final TableInfo _existingPodcastToBeDownload = TableInfo.read(_db, "podcast_to_be_download");
        if (!_infoPodcastToBeDownload.equals(_existingPodcastToBeDownload)) {
          return new RoomOpenHelper.ValidationResult(false, "podcast_to_be_download(tw.net.galtedor.persistence.entity.PodcastToBeDownload).\n"
                  + " Expected:\n" + _infoPodcastToBeDownload + "\n"
                  + " Found:\n" + _existingPodcastToBeDownload);
        }
        // Only user_name and song_id are NOT NULL here; the other nine content columns are
        // expected to be nullable.
        final HashMap<String, TableInfo.Column> _columnsPlayLog = new HashMap<String, TableInfo.Column>(11);
        _columnsPlayLog.put("user_name", new TableInfo.Column("user_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("account_status", new TableInfo.Column("account_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("order_prod_id", new TableInfo.Column("order_prod_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("device_type", new TableInfo.Column("device_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("song_id", new TableInfo.Column("song_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("start_time", new TableInfo.Column("start_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("end_time", new TableInfo.Column("end_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("song_length", new TableInfo.Column("song_length", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("reference_id", new TableInfo.Column("reference_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPlayLog.put("row_id", new TableInfo.Column("row_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlayLog = new TableInfo("play_log", _columnsPlayLog, _foreignKeysPlayLog, _indicesPlayLog);
        final TableInfo _existingPlayLog = TableInfo.read(_db, "play_log");
        if (!_infoPlayLog.equals(_existingPlayLog)) {
          return new RoomOpenHelper.ValidationResult(false, "play_log(tw.net.galtedor.persistence.entity.PlayLog).\n"
                  + " Expected:\n" + _infoPlayLog + "\n"
                  + " Found:\n" + _existingPlayLog);
        }
        // cmd, behavior_code and event_date are the NOT NULL columns; event_date is INTEGER while
        // the rest of the content columns are TEXT.
        final HashMap<String, TableInfo.Column> _columnsBehaviorLog = new HashMap<String, TableInfo.Column>(15);
        _columnsBehaviorLog.put("cmd", new TableInfo.Column("cmd", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("behavior_code", new TableInfo.Column("behavior_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("gid", new TableInfo.Column("gid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("event_date", new TableInfo.Column("event_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("os_version", new TableInfo.Column("os_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("device_model", new TableInfo.Column("device_model", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("account_status", new TableInfo.Column("account_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("source", new TableInfo.Column("source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("content_id", new TableInfo.Column("content_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("field1", new TableInfo.Column("field1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("field2", new TableInfo.Column("field2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBehaviorLog.put("row_id", new TableInfo.Column("row_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBehaviorLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBehaviorLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBehaviorLog = new TableInfo("behavior_log", _columnsBehaviorLog, _foreignKeysBehaviorLog, _indicesBehaviorLog);
        final TableInfo _existingBehaviorLog = TableInfo.read(_db, "behavior_log");
        if (!_infoBehaviorLog.equals(_existingBehaviorLog)) {
          return new RoomOpenHelper.ValidationResult(false, "behavior_log(tw.net.galtedor.persistence.entity.BehaviorLog).\n"
                  + " Expected:\n" + _infoBehaviorLog + "\n"
                  + " Found:\n" + _existingBehaviorLog);
        }
        // All eighteen columns are expected to be nullable, including the INTEGER event_time,
        // rssi, kpi_mode, kpi_type and api_name.
        final HashMap<String, TableInfo.Column> _columnsKpiLog = new HashMap<String, TableInfo.Column>(18);
        _columnsKpiLog.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("event_time", new TableInfo.Column("event_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("rssi", new TableInfo.Column("rssi", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("network_type", new TableInfo.Column("network_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("kpi_mode", new TableInfo.Column("kpi_mode", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("kpi_type", new TableInfo.Column("kpi_type", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("api_name", new TableInfo.Column("api_name", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("http_code", new TableInfo.Column("http_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("business_code", new TableInfo.Column("business_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("business_error_message", new TableInfo.Column("business_error_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("software_version", new TableInfo.Column("software_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("client_ip", new TableInfo.Column("client_ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("dns_ip", new TableInfo.Column("dns_ip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("indicator", new TableInfo.Column("indicator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("operator", new TableInfo.Column("operator", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("airplane_mode", new TableInfo.Column("airplane_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsKpiLog.put("row_id", new TableInfo.Column("row_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysKpiLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesKpiLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoKpiLog = new TableInfo("kpi_log", _columnsKpiLog, _foreignKeysKpiLog, _indicesKpiLog);
        final TableInfo _existingKpiLog = TableInfo.read(_db, "kpi_log");
        if (!_infoKpiLog.equals(_existingKpiLog)) {
          return new RoomOpenHelper.ValidationResult(false, "kpi_log(tw.net.galtedor.persistence.entity.KpiLog).\n"
                  + " Expected:\n" + _infoKpiLog + "\n"
                  + " Found:\n" + _existingKpiLog);
        }
        final HashMap<String, TableInfo.Column> _columnsRequestLog = new HashMap<String, TableInfo.Column>(17);
        _columnsRequestLog.put("cmd", new TableInfo.Column("cmd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("device_name", new TableInfo.Column("device_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("os_version", new TableInfo.Column("os_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("app_version", new TableInfo.Column("app_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("event_id", new TableInfo.Column("event_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("api_id", new TableInfo.Column("api_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("api_version", new TableInfo.Column("api_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("http_method", new TableInfo.Column("http_method", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("event_time", new TableInfo.Column("event_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("http_code", new TableInfo.Column("http_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // network_status, timeout, call_times and result are the only NOT NULL columns in
        // request_log.
        _columnsRequestLog.put("network_status", new TableInfo.Column("network_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("timeout", new TableInfo.Column("timeout", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("call_times", new TableInfo.Column("call_times", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("result", new TableInfo.Column("result", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRequestLog.put("row_id", new TableInfo.Column("row_id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRequestLog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRequestLog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRequestLog = new TableInfo("request_log", _columnsRequestLog, _foreignKeysRequestLog, _indicesRequestLog);
        final TableInfo _existingRequestLog = TableInfo.read(_db, "request_log");
        if (!_infoRequestLog.equals(_existingRequestLog)) {
          return new RoomOpenHelper.ValidationResult(false, "request_log(tw.net.galtedor.persistence.entity.RequestLog).\n"
                  + " Expected:\n" + _infoRequestLog + "\n"
                  + " Found:\n" + _existingRequestLog);
        }
        // Reached only after all twelve comparisons pass; the message is null because there is
        // nothing to report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "12a060a77091322013eff030db04bafc", "698f96bb7790d8b082a7b9724380d8e0");
    // The helper configuration takes the context and file name from the Room configuration and
    // routes every lifecycle event through the RoomOpenHelper built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the database builder, so the actual SQLite binding is chosen there
    // rather than here.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // No shadow tables or views exist, so both maps are empty; the twelve names listed must match
  // the created tables, because a table left out would not notify observers of writes.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "podcast_list","podcast_episode","podcast_list_ep_cross_ref","podcast_play_info","podcast_channel","podcast_creator","podcast_play_log","podcast_to_be_download","play_log","behavior_log","kpi_log","request_log");
  }

  // Must not be called on the main thread. All twelve deletes run in one transaction, so either
  // every table is emptied or none is. DELETE does not reset the AUTOINCREMENT counters, so a log
  // table whose last row_id was 500 continues at 501 after clearing.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Opened through the base class so its own bookkeeping, including the invalidation tracker's
      // sync, takes part in the transaction.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `podcast_list`");
      _db.execSQL("DELETE FROM `podcast_episode`");
      _db.execSQL("DELETE FROM `podcast_list_ep_cross_ref`");
      _db.execSQL("DELETE FROM `podcast_play_info`");
      _db.execSQL("DELETE FROM `podcast_channel`");
      _db.execSQL("DELETE FROM `podcast_creator`");
      _db.execSQL("DELETE FROM `podcast_play_log`");
      _db.execSQL("DELETE FROM `podcast_to_be_download`");
      _db.execSQL("DELETE FROM `play_log`");
      _db.execSQL("DELETE FROM `behavior_log`");
      _db.execSQL("DELETE FROM `kpi_log`");
      _db.execSQL("DELETE FROM `request_log`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws; without setTransactionSuccessful the transaction rolls
      // back and the tables keep their rows.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when the caller still holds an outer
      // transaction on this connection; otherwise it rebuilds the file to give freed pages back.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation reports, so the base class
  // can check that every needed converter was supplied when the database was built.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PodcastDao.class, PodcastDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PlayLogDao.class, PlayLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BehaviorLogDao.class, BehaviorLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(KpiLogDao.class, KpiLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(RequestLogDao.class, RequestLogDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PodcastPlayLogDao.class, PodcastPlayLogDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Empty: no auto-migration specs are required.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns an empty list, so no version step is covered by an auto migration from this class.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Double-checked locking: the unlocked read serves later calls cheaply, and the second null
  // check inside the lock stops two threads that both saw null from creating two instances. The
  // lock is the database object, shared with the other five getters.
  @Override
  public PodcastDao getPodcastDao() {
    if (_podcastDao != null) {
      return _podcastDao;
    } else {
      synchronized(this) {
        if(_podcastDao == null) {
          _podcastDao = new PodcastDao_Impl(this);
        }
        return _podcastDao;
      }
    }
  }

  // Same pattern as getPodcastDao: one PlayLogDao_Impl per database, created on first use.
  @Override
  public PlayLogDao getPlayLogDao() {
    if (_playLogDao != null) {
      return _playLogDao;
    } else {
      synchronized(this) {
        if(_playLogDao == null) {
          _playLogDao = new PlayLogDao_Impl(this);
        }
        return _playLogDao;
      }
    }
  }

  // Same lazy, locked creation; the DAO is bound to this database instance.
  @Override
  public BehaviorLogDao getBehaviorLogDao() {
    if (_behaviorLogDao != null) {
      return _behaviorLogDao;
    } else {
      synchronized(this) {
        if(_behaviorLogDao == null) {
          _behaviorLogDao = new BehaviorLogDao_Impl(this);
        }
        return _behaviorLogDao;
      }
    }
  }

  // Same lazy, locked creation for the KPI log DAO.
  @Override
  public KpiLogDao getKpiLogDao() {
    if (_kpiLogDao != null) {
      return _kpiLogDao;
    } else {
      synchronized(this) {
        if(_kpiLogDao == null) {
          _kpiLogDao = new KpiLogDao_Impl(this);
        }
        return _kpiLogDao;
      }
    }
  }

  // Same lazy, locked creation for the request log DAO.
  @Override
  public RequestLogDao getRequestLogDao() {
    if (_requestLogDao != null) {
      return _requestLogDao;
    } else {
      synchronized(this) {
        if(_requestLogDao == null) {
          _requestLogDao = new RequestLogDao_Impl(this);
        }
        return _requestLogDao;
      }
    }
  }

  // Same lazy, locked creation; the podcast play log DAO is separate from the podcast DAO although
  // both touch podcast tables.
  @Override
  public PodcastPlayLogDao getPodcastPlayLogDao() {
    if (_podcastPlayLogDao != null) {
      return _podcastPlayLogDao;
    } else {
      synchronized(this) {
        if(_podcastPlayLogDao == null) {
          _podcastPlayLogDao = new PodcastPlayLogDao_Impl(this);
        }
        return _podcastPlayLogDao;
      }
    }
  }
}
