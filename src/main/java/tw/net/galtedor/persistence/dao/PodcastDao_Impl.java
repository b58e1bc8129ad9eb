/*
 * Stores podcasters, channels, episodes, per-user play info, named episode lists with their
 * list-to-episode links, and a per-user download queue across seven tables, and reads them back as
 * entity objects. Single-entity writes go through adapters and shared statements built once in the
 * constructor and reused. Methods that take a list of ids compile a new statement on each call,
 * because the number of placeholders changes. queryListById and the three overridden bulk methods
 * each keep their whole read or write inside one transaction, and queryListById fills its episodes
 * through a private batched fetch that groups junction rows by list id.
 */
package tw.net.galtedor.persistence.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import tw.net.galtedor.persistence.PodcastListWithEpisodes;
import tw.net.galtedor.persistence.entity.PodcastChannel;
import tw.net.galtedor.persistence.entity.PodcastCreator;
import tw.net.galtedor.persistence.entity.PodcastEpisode;
import tw.net.galtedor.persistence.entity.PodcastList;
import tw.net.galtedor.persistence.entity.PodcastListEpisodeCrossRef;
import tw.net.galtedor.persistence.entity.PodcastPlayInfo;
import tw.net.galtedor.persistence.entity.PodcastToBeDownload;

/**
 * Room DAO for the podcast tables. Every method runs on the calling thread and blocks until the
 * database work is done; the @Transaction methods of PodcastDao run inside one transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PodcastDao_Impl extends PodcastDao {
  // Database shared by every adapter, shared statement and query below; set once in the
  // constructor.
  public final RoomDatabase __db;

  // This and the six insert adapters after it use INSERT OR REPLACE: writing an entity whose key
  // already exists deletes the stored row and writes the new one instead of failing.
  public final EntityInsertionAdapter<PodcastCreator> __insertionAdapterOfPodcastCreator;

  public final EntityInsertionAdapter<PodcastChannel> __insertionAdapterOfPodcastChannel;

  // Writes all fifteen episode columns, so a replace overwrites the whole stored episode, auth and
  // duration included.
  public final EntityInsertionAdapter<PodcastEpisode> __insertionAdapterOfPodcastEpisode;

  // Writes per-user play progress. With OR REPLACE, a row with the same key is overwritten instead
  // of rejected.
  public final EntityInsertionAdapter<PodcastPlayInfo> __insertionAdapterOfPodcastPlayInfo;

  // Writes the list row only; the episodes in a list are linked through the cross-ref adapter
  // below.
  public final EntityInsertionAdapter<PodcastList> __insertionAdapterOfPodcastList;

  // Links one episode to one list. Its update_time decides the episode's place when a list is read
  // sorted.
  public final EntityInsertionAdapter<PodcastListEpisodeCrossRef> __insertionAdapterOfPodcastListEpisodeCrossRef;

  // Writes one user's queue entry for one episode; entries are removed again through
  // deleteToBeDownloadById.
  public final EntityInsertionAdapter<PodcastToBeDownload> __insertionAdapterOfPodcastToBeDownload;

  // This and the three update adapters after it use UPDATE OR ABORT keyed on the entity's id
  // columns. They change only rows that already exist and report 0 when none matches; they never
  // insert.
  public final EntityDeletionOrUpdateAdapter<PodcastChannel> __updateAdapterOfPodcastChannel;

  public final EntityDeletionOrUpdateAdapter<PodcastEpisode> __updateAdapterOfPodcastEpisode;

  public final EntityDeletionOrUpdateAdapter<PodcastCreator> __updateAdapterOfPodcastCreator;

  public final EntityDeletionOrUpdateAdapter<PodcastPlayInfo> __updateAdapterOfPodcastPlayInfo;

  // This and the three shared statements after it hold fixed SQL. Each is compiled once, taken
  // with acquire, and must be handed back with release after use.
  public final SharedSQLiteStatement __preparedStmtOfDeleteToBeDownloadById;

  // Fixed SQL for clearing every episode link of one list.
  public final SharedSQLiteStatement __preparedStmtOfDeleteCrossRefByListId;

  // Fixed SQL for setting auth on one episode; the list overload builds its own statement on each
  // call.
  public final SharedSQLiteStatement __preparedStmtOfUpdateEpisodeAuth;

  // Fixed SQL that rewrites only the duration of one episode.
  public final SharedSQLiteStatement __preparedStmtOfUpdateEpisodeDuration;

  // Only builds the adapters and statement holders. Nothing touches the database until a method
  // runs.
  public PodcastDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPodcastCreator = new EntityInsertionAdapter<PodcastCreator>(__db) {
      @Override
      public String createQuery() {
        // The creator and channel tables have the same two-column shape: an id and a name.
        return "INSERT OR REPLACE INTO `podcast_creator` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastCreator value) {
        // A null getter is bound as SQL NULL, because a Java null cannot be bound as text; every
        // nullable column below follows this rule.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    // Same shape and binding as the creator adapter, written to the channel table.
    this.__insertionAdapterOfPodcastChannel = new EntityInsertionAdapter<PodcastChannel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `podcast_channel` (`id`,`name`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastChannel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
      }
    };
    this.__insertionAdapterOfPodcastEpisode = new EntityInsertionAdapter<PodcastEpisode>(__db) {
      @Override
      public String createQuery() {
        // Fifteen columns; their order must match bind indexes 1 to 15 below, or values land in
        // the wrong columns.
        return "INSERT OR REPLACE INTO `podcast_episode` (`episode_id`,`title`,`pic_large`,`pic_medium`,`pic_small`,`share_link`,`publish_date`,`duration`,`description`,`size`,`data_source`,`auth`,`podcaster_id`,`channel_id`,`rating`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEpisode value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPicLarge() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPicLarge());
        }
        if (value.getPicMedium() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPicMedium());
        }
        if (value.getPicSmall() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPicSmall());
        }
        if (value.getShareLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShareLink());
        }
        // publish_date, duration and size come from primitive getters, so they are always bound as
        // integers and are never NULL.
        stmt.bindLong(7, value.getPublishDate());
        stmt.bindLong(8, value.getDuration());
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        stmt.bindLong(10, value.getSize());
        if (value.getDataSource() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDataSource());
        }
        // SQLite has no boolean type, so auth is stored as 1 or 0; the readers below turn it back
        // with != 0.
        final int _tmp = value.getAuth() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getPodcasterId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPodcasterId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getChannelId());
        }
        if (value.getRating() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRating());
        }
      }
    };
    this.__insertionAdapterOfPodcastPlayInfo = new EntityInsertionAdapter<PodcastPlayInfo>(__db) {
      @Override
      public String createQuery() {
        // The update adapter for this table matches on episode_id and user_id together, so a
        // replace here affects only the row for that episode and that user.
        return "INSERT OR REPLACE INTO `podcast_play_info` (`episode_id`,`user_id`,`play_date`,`play_time`,`finished`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastPlayInfo value) {
        if (value.getEpisodeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEpisodeId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        stmt.bindLong(3, value.getPlayDate());
        stmt.bindLong(4, value.getPlayTime());
        // finished is stored as 1 or 0; the period queries below filter on finished = 1 or
        // finished = 0.
        final int _tmp = value.getFinished() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__insertionAdapterOfPodcastList = new EntityInsertionAdapter<PodcastList>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `podcast_list` (`list_id`,`name`,`user_id`,`update_time`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastList value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        // update_time comes from a primitive long, so it is always bound and a list row never gets
        // a NULL update time here.
        stmt.bindLong(4, value.getUpdateTime());
      }
    };
    this.__insertionAdapterOfPodcastListEpisodeCrossRef = new EntityInsertionAdapter<PodcastListEpisodeCrossRef>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `podcast_list_ep_cross_ref` (`list_id`,`episode_id`,`update_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastListEpisodeCrossRef value) {
        if (value.getListId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getListId());
        }
        if (value.getEpisodeId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getEpisodeId());
        }
        // queryListEpisodesByListId sorts by this update_time, so this value sets an episode's
        // position within its list.
        stmt.bindLong(3, value.getUpdateTime());
      }
    };
    this.__insertionAdapterOfPodcastToBeDownload = new EntityInsertionAdapter<PodcastToBeDownload>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `podcast_to_be_download` (`episode_id`,`user_id`,`update_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastToBeDownload value) {
        if (value.getEpisodeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEpisodeId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // The createTime property is written into the update_time column.
        stmt.bindLong(3, value.getCreateTime());
      }
    };
    this.__updateAdapterOfPodcastChannel = new EntityDeletionOrUpdateAdapter<PodcastChannel>(__db) {
      @Override
      public String createQuery() {
        // The WHERE binds the same id as the SET, so the key never changes, and a channel whose id
        // is not stored updates no row.
        return "UPDATE OR ABORT `podcast_channel` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastChannel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        // The third binding repeats the id for the WHERE clause.
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
      }
    };
    this.__updateAdapterOfPodcastEpisode = new EntityDeletionOrUpdateAdapter<PodcastEpisode>(__db) {
      @Override
      public String createQuery() {
        // Sixteen parameters: fifteen for the SET list and a last one for the WHERE, all taken
        // from the same episode.
        return "UPDATE OR ABORT `podcast_episode` SET `episode_id` = ?,`title` = ?,`pic_large` = ?,`pic_medium` = ?,`pic_small` = ?,`share_link` = ?,`publish_date` = ?,`duration` = ?,`description` = ?,`size` = ?,`data_source` = ?,`auth` = ?,`podcaster_id` = ?,`channel_id` = ?,`rating` = ? WHERE `episode_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastEpisode value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getPicLarge() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPicLarge());
        }
        if (value.getPicMedium() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPicMedium());
        }
        if (value.getPicSmall() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPicSmall());
        }
        if (value.getShareLink() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShareLink());
        }
        stmt.bindLong(7, value.getPublishDate());
        stmt.bindLong(8, value.getDuration());
        if (value.getDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDescription());
        }
        stmt.bindLong(10, value.getSize());
        if (value.getDataSource() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDataSource());
        }
        final int _tmp = value.getAuth() ? 1 : 0;
        stmt.bindLong(12, _tmp);
        if (value.getPodcasterId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getPodcasterId());
        }
        if (value.getChannelId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getChannelId());
        }
        if (value.getRating() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getRating());
        }
        // Index 16 is the WHERE key and reuses getId, so an update cannot move an episode to a
        // different id.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getId());
        }
      }
    };
    this.__updateAdapterOfPodcastCreator = new EntityDeletionOrUpdateAdapter<PodcastCreator>(__db) {
      @Override
      public String createQuery() {
        // Same key-preserving pattern as the channel update, applied to the creator table.
        return "UPDATE OR ABORT `podcast_creator` SET `id` = ?,`name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastCreator value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
      }
    };
    this.__updateAdapterOfPodcastPlayInfo = new EntityDeletionOrUpdateAdapter<PodcastPlayInfo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on both episode_id and user_id, so updating one user's play info never
        // touches another user's row for the same episode.
        return "UPDATE OR ABORT `podcast_play_info` SET `episode_id` = ?,`user_id` = ?,`play_date` = ?,`play_time` = ?,`finished` = ? WHERE `episode_id` = ? AND `user_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PodcastPlayInfo value) {
        if (value.getEpisodeId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getEpisodeId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        stmt.bindLong(3, value.getPlayDate());
        stmt.bindLong(4, value.getPlayTime());
        final int _tmp = value.getFinished() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // Indexes 6 and 7 repeat the two key values for the WHERE clause.
        if (value.getEpisodeId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getEpisodeId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUserId());
        }
      }
    };
    this.__preparedStmtOfDeleteToBeDownloadById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both ids must match, so only one user's queue entry for one episode is removed.
        final String _query = "DELETE FROM podcast_to_be_download WHERE episode_id = ? AND user_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteCrossRefByListId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every episode link of a list, but not the list row and not the episodes
        // themselves.
        final String _query = "DELETE FROM podcast_list_ep_cross_ref WHERE list_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEpisodeAuth = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Single-episode version of the auth update; auth is bound at 1 and the id at 2.
        final String _query = "UPDATE podcast_episode SET auth = ? WHERE episode_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateEpisodeDuration = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only duration changes; the rest of the episode row is kept.
        final String _query = "UPDATE podcast_episode SET duration = ? WHERE episode_id = ?";
        return _query;
      }
    };
  }

  // Returns the row id that SQLite reports for the insert, not the podcaster's string id. The
  // value comes from insertAndReturnId inside the transaction.
  @Override
  public long insertPodcaster(final PodcastCreator podcaster) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPodcastCreator.insertAndReturnId(podcaster);
      __db.setTransactionSuccessful();
      // The value is returned from inside try, but endTransaction in finally still runs first and
      // commits, because the transaction was already marked successful.
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertChannel(final PodcastChannel channel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPodcastChannel.insertAndReturnId(channel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Because of OR REPLACE, re-inserting a stored episode overwrites every column, including auth
  // and duration set earlier by the targeted updates.
  @Override
  public long insertEpisode(final PodcastEpisode episode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPodcastEpisode.insertAndReturnId(episode);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Writes in either case: a new row is inserted, or the row with the same episode and user is
  // replaced.
  @Override
  public long insertPlayInfo(final PodcastPlayInfo info) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPodcastPlayInfo.insertAndReturnId(info);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertPodcastList(final PodcastList list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPodcastList.insertAndReturnId(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // A link with the same key is replaced, which gives it the new update_time and so a new sort
  // position within the list.
  @Override
  public long insertListEpisodeCrossRef(final PodcastListEpisodeCrossRef crossRef) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPodcastListEpisodeCrossRef.insertAndReturnId(crossRef);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Queues an episode for a user; if a row with the same key exists, it is rewritten with the new
  // time.
  @Override
  public long insertToBeDownload(final PodcastToBeDownload toBeDownload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfPodcastToBeDownload.insertAndReturnId(toBeDownload);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of changed rows: 1 when the channel is stored and 0 when it is not. It
  // never inserts.
  @Override
  public int updateChannel(final PodcastChannel channel) {
    __db.assertNotSuspendingTransaction();
    // _total starts at 0 and receives handle's count. If handle throws, setTransactionSuccessful
    // is skipped and the update is rolled back.
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfPodcastChannel.handle(channel);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every column of a stored episode; an unknown id changes nothing and returns 0.
  @Override
  public int updateEpisode(final PodcastEpisode episode) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfPodcastEpisode.handle(episode);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Same as updateChannel, for a podcaster: 1 when the id is stored, otherwise 0.
  @Override
  public int updatePodcaster(final PodcastCreator podcaster) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfPodcastCreator.handle(podcaster);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Touches only an existing row for the same episode and user. With no such row it returns 0 and
  // stores nothing, unlike insertPlayInfo, which writes in either case.
  @Override
  public int updateEpPlayInfo(final PodcastPlayInfo playInfo) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total +=__updateAdapterOfPodcastPlayInfo.handle(playInfo);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs the inherited body inside one transaction, so its writes are kept together or not at all.
  @Override
  public void insertDownloadListData(final PodcastList list) {
    __db.beginTransaction();
    try {
      super.insertDownloadListData(list);
      // Marked successful only if the inherited body returned normally. If it throws, the flag
      // stays unset and endTransaction rolls back everything it wrote.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same wrapping as insertDownloadListData. If the inherited body calls other methods of this
  // DAO, their own transactions nest inside this one, and any of them ending unsuccessfully rolls
  // back the whole.
  @Override
  public void insertPlayListData(final PodcastList list) {
    __db.beginTransaction();
    try {
      super.insertPlayListData(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The episode, play info, channel and podcaster all reach the inherited body together, so their
  // writes share this one transaction.
  @Override
  public void insertOrUpdatePlayInfoData(final PodcastEpisode episode, final PodcastPlayInfo info, final PodcastChannel channel, final PodcastCreator podcaster) {
    __db.beginTransaction();
    try {
      super.insertOrUpdatePlayInfoData(episode, info, channel, podcaster);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteToBeDownloadById(final String epId, final String userId) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the compiled shared statement when it is free, and the finally block
    // releases it after endTransaction, so the next call can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteToBeDownloadById.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and NULL = NULL is not true in SQL, so no row is deleted and 0 is
    // returned.
    if (epId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, epId);
    }
    _argIndex = 2;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, 0 when nothing matched.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteToBeDownloadById.release(_stmt);
    }
  }

  // Deletes the links between one list and the given episodes, leaving other lists' links alone,
  // and returns the number removed.
  @Override
  public int deleteListEps(final String listId, final List<String> epIdList) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the number of placeholders equals epIdList.size(). For
    // example, three ids give IN (?,?,?), with the list id at index 1 and the ids at 2 to 4.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM podcast_list_ep_cross_ref WHERE list_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND episode_id IN (");
    // A null epIdList throws here. An empty one gives IN (), which SQLite accepts as matching
    // nothing, so 0 rows are deleted.
    final int _inputSize = epIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // compileStatement builds a new statement rather than a pooled one, since this SQL text
    // changes with the list size.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (listId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, listId);
    }
    _argIndex = 2;
    // Ids are bound in list order starting at index 2; a null element binds NULL and matches no
    // row.
    for (String _item : epIdList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Clears all of one list's episode links and returns how many were removed. A null or unknown
  // list id removes none.
  @Override
  public int deleteCrossRefByListId(final String listId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCrossRefByListId.acquire();
    int _argIndex = 1;
    if (listId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, listId);
    }
    // The delete runs in its own transaction, so a throw leaves every link in place.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCrossRefByListId.release(_stmt);
    }
  }

  // Sets auth on every listed episode with one UPDATE. The returned count of changed rows can be
  // smaller than the list when some ids are not stored.
  @Override
  public int updateEpisodeAuth(final List<String> epIdList, final boolean auth) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE podcast_episode SET auth = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" WHERE episode_id IN (");
    final int _inputSize = epIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    // auth is bound first at index 1 as 1 or 0, and the episode ids follow from index 2; for
    // example, two ids use indexes 2 and 3.
    final int _tmp = auth ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    for (String _item : epIdList) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Overload for one episode through the shared statement; returns 1 when the episode is stored
  // and 0 otherwise.
  @Override
  public int updateEpisodeAuth(final String id, final boolean auth) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEpisodeAuth.acquire();
    int _argIndex = 1;
    final int _tmp = auth ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEpisodeAuth.release(_stmt);
    }
  }

  // Overwrites only the duration column of one episode; returns 0 when the id is not stored.
  @Override
  public int updateEpisodeDuration(final String id, final long duration) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateEpisodeDuration.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, duration);
    _argIndex = 2;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // Released in finally after endTransaction, so the shared statement is returned even when the
    // update throws.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateEpisodeDuration.release(_stmt);
    }
  }

  // Reads a list and the episodes linked to it. Both reads happen inside one transaction, so they
  // see the same state of the database.
  @Override
  public PodcastListWithEpisodes queryListById(final String listId) {
    final String _sql = "SELECT * FROM podcast_list WHERE list_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listId);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // true lets DBUtil copy the rows into memory when they do not fit one cursor window, because
      // this cursor is walked twice.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "list_id");
        final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
        final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
        final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
        final ArrayMap<String, ArrayList<PodcastEpisode>> _collectionEps = new ArrayMap<String, ArrayList<PodcastEpisode>>();
        // First pass: each non-null list_id becomes a map key with an empty episode list, and rows
        // that share a list_id share one entry.
        while (_cursor.moveToNext()) {
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey = _cursor.getString(_cursorIndexOfId);
            ArrayList<PodcastEpisode> _tmpEpsCollection = _collectionEps.get(_tmpKey);
            if (_tmpEpsCollection == null) {
              _tmpEpsCollection = new ArrayList<PodcastEpisode>();
              _collectionEps.put(_tmpKey, _tmpEpsCollection);
            }
          }
        }
        // Rewinds the cursor after the first pass; the second pass then moves to the first row
        // again.
        _cursor.moveToPosition(-1);
        // Fills each collected list with its episodes through the junction table. With no keys it
        // returns at once, and the lists stay empty.
        __fetchRelationshippodcastEpisodeAstwNetGaltedorPersistenceEntityPodcastEpisode(_collectionEps);
        final PodcastListWithEpisodes _result;
        // Only the first row becomes the result; when no row matches, the method returns null.
        if(_cursor.moveToFirst()) {
          final PodcastList _tmpList;
          // The list object is null only when all four list columns are NULL; otherwise it is
          // built even if some of them are NULL.
          if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfUserId) && _cursor.isNull(_cursorIndexOfUpdateTime))) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            // update_time is not a constructor argument, so it is set on the list after it is
            // built.
            _tmpList = new PodcastList(_tmpId,_tmpName,_tmpUserId);
            final long _tmpUpdateTime;
            _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
            _tmpList.setUpdateTime(_tmpUpdateTime);
          }  else  {
            _tmpList = null;
          }
          ArrayList<PodcastEpisode> _tmpEpsCollection_1 = null;
          if (!_cursor.isNull(_cursorIndexOfId)) {
            final String _tmpKey_1 = _cursor.getString(_cursorIndexOfId);
            _tmpEpsCollection_1 = _collectionEps.get(_tmpKey_1);
          }
          // A row with a NULL list id gets an empty episode list, so the result's episode list is
          // never null.
          if (_tmpEpsCollection_1 == null) {
            _tmpEpsCollection_1 = new ArrayList<PodcastEpisode>();
          }
          _result = new PodcastListWithEpisodes(_tmpList,_tmpEpsCollection_1);
        } else {
          _result = null;
        }
        // Marked successful after the result is built, so endTransaction commits. This transaction
        // only reads.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> queryEpIdsByListId(final String listId) {
    // Returns the episode ids linked to one list, in no defined order; an unknown or null list id
    // gives an empty list.
    final String _sql = "SELECT episode_id FROM podcast_list_ep_cross_ref WHERE list_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int queryEpCountByListId(final String listId) {
    // COUNT(*) yields exactly one row, so in practice the zero fallback below is not reached, and
    // an unknown list id returns 0 from the count itself.
    final String _sql = "SELECT COUNT(*) FROM podcast_list_ep_cross_ref WHERE list_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (listId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> queryToBeDownloadEpIdsByUserId(final String userId) {
    // Episode ids a user has queued. A null user id matches nothing and returns an empty list.
    final String _sql = "SELECT episode_id FROM podcast_to_be_download WHERE user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Fetches a user's play info for several episodes in one query. Episodes without play info are
  // left out, so the result can be shorter than epIdList.
  @Override
  public List<PodcastPlayInfo> queryEpisodePlayInfoList(final String userId, final List<String> epIdList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM podcast_play_info WHERE user_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND episode_id IN (");
    final int _inputSize = epIdList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for the user id plus one per episode id; for example, 3 ids give 4 arguments,
    // the user at 1 and the ids at 2 to 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // An empty epIdList leaves IN (), so the query matches nothing and an empty list is returned.
    for (String _item : epIdList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfPlayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "play_date");
      final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
      final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
      final List<PodcastPlayInfo> _result = new ArrayList<PodcastPlayInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PodcastPlayInfo _item;
        final String _tmpEpisodeId;
        if (_cursor.isNull(_cursorIndexOfEpisodeId)) {
          _tmpEpisodeId = null;
        } else {
          _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final long _tmpPlayDate;
        _tmpPlayDate = _cursor.getLong(_cursorIndexOfPlayDate);
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
        final boolean _tmpFinished;
        final int _tmp;
        // finished is read as an integer, and any non-zero value counts as true.
        _tmp = _cursor.getInt(_cursorIndexOfFinished);
        _tmpFinished = _tmp != 0;
        _item = new PodcastPlayInfo(_tmpEpisodeId,_tmpUserId,_tmpPlayDate,_tmpPlayTime,_tmpFinished);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when no creator has this id, and also for a null id, since NULL matches no row.
  @Override
  public PodcastCreator queryPodcasterById(final String podcasterId) {
    final String _sql = "SELECT * FROM podcast_creator WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (podcasterId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, podcasterId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final PodcastCreator _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result = new PodcastCreator(_tmpId,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean isPodcasterExist(final String id) {
    // EXISTS yields a single row of 0 or 1, which becomes the boolean; a null id gives false.
    final String _sql = "SELECT EXISTS(SELECT * FROM podcast_creator WHERE id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same as queryPodcasterById, for the channel table: null when no channel has this id.
  @Override
  public PodcastChannel queryChannelById(final String channelId) {
    final String _sql = "SELECT * FROM podcast_channel WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (channelId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, channelId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final PodcastChannel _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result = new PodcastChannel(_tmpId,_tmpName);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // EXISTS check on the channel table; false for an unknown or null id.
  @Override
  public boolean isChannelExist(final String id) {
    final String _sql = "SELECT EXISTS(SELECT * FROM podcast_channel WHERE id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // EXISTS check on episode_id alone; it does not look at auth or at list membership.
  @Override
  public boolean isEpisodeExist(final String id) {
    final String _sql = "SELECT EXISTS(SELECT * FROM podcast_episode WHERE episode_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // True only if this exact list-to-episode link is stored; the same episode in another list does
  // not count.
  @Override
  public boolean isListEpisodeExist(final String listId, final String epId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM podcast_list_ep_cross_ref WHERE list_id = ? AND episode_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (listId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listId);
    }
    _argIndex = 2;
    if (epId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, epId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // True only when play info exists for this episode and this user together.
  @Override
  public boolean isPlayInfoExist(final String epId, final String userId) {
    final String _sql = "SELECT EXISTS(SELECT * FROM podcast_play_info WHERE episode_id = ? AND user_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (epId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, epId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns false both when the episode has auth 0 and when no episode has this id, so false does
  // not prove the episode is stored.
  @Override
  public boolean isEpisodeHasAuth(final String id) {
    final String _sql = "SELECT auth FROM podcast_episode WHERE episode_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null when this user has no play info for the episode.
  @Override
  public PodcastPlayInfo queryEpisodePlayInfoById(final String epId, final String userId) {
    final String _sql = "SELECT * FROM podcast_play_info WHERE episode_id = ? AND user_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (epId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, epId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfPlayDate = CursorUtil.getColumnIndexOrThrow(_cursor, "play_date");
      final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "play_time");
      final int _cursorIndexOfFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
      final PodcastPlayInfo _result;
      if(_cursor.moveToFirst()) {
        final String _tmpEpisodeId;
        if (_cursor.isNull(_cursorIndexOfEpisodeId)) {
          _tmpEpisodeId = null;
        } else {
          _tmpEpisodeId = _cursor.getString(_cursorIndexOfEpisodeId);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final long _tmpPlayDate;
        _tmpPlayDate = _cursor.getLong(_cursorIndexOfPlayDate);
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
        final boolean _tmpFinished;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFinished);
        _tmpFinished = _tmp != 0;
        _result = new PodcastPlayInfo(_tmpEpisodeId,_tmpUserId,_tmpPlayDate,_tmpPlayTime,_tmpFinished);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Maps the one matching episode row into a PodcastEpisode, or returns null when none exists.
  @Override
  public PodcastEpisode queryEpisodeById(final String id) {
    final String _sql = "SELECT * FROM podcast_episode WHERE episode_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_large");
      final int _cursorIndexOfPicMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_medium");
      final int _cursorIndexOfPicSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_small");
      final int _cursorIndexOfShareLink = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfPodcasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcaster_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final PodcastEpisode _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPicLarge;
        if (_cursor.isNull(_cursorIndexOfPicLarge)) {
          _tmpPicLarge = null;
        } else {
          _tmpPicLarge = _cursor.getString(_cursorIndexOfPicLarge);
        }
        final String _tmpPicMedium;
        if (_cursor.isNull(_cursorIndexOfPicMedium)) {
          _tmpPicMedium = null;
        } else {
          _tmpPicMedium = _cursor.getString(_cursorIndexOfPicMedium);
        }
        final String _tmpPicSmall;
        if (_cursor.isNull(_cursorIndexOfPicSmall)) {
          _tmpPicSmall = null;
        } else {
          _tmpPicSmall = _cursor.getString(_cursorIndexOfPicSmall);
        }
        final String _tmpShareLink;
        if (_cursor.isNull(_cursorIndexOfShareLink)) {
          _tmpShareLink = null;
        } else {
          _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
        }
        final long _tmpPublishDate;
        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final boolean _tmpAuth;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        _tmpAuth = _tmp != 0;
        final String _tmpPodcasterId;
        if (_cursor.isNull(_cursorIndexOfPodcasterId)) {
          _tmpPodcasterId = null;
        } else {
          _tmpPodcasterId = _cursor.getString(_cursorIndexOfPodcasterId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final String _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getString(_cursorIndexOfRating);
        }
        // Every column goes into the constructor, in the same order as the insert adapter's
        // bindings.
        _result = new PodcastEpisode(_tmpId,_tmpTitle,_tmpPicLarge,_tmpPicMedium,_tmpPicSmall,_tmpShareLink,_tmpPublishDate,_tmpDuration,_tmpDescription,_tmpSize,_tmpDataSource,_tmpAuth,_tmpPodcasterId,_tmpChannelId,_tmpRating);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns null both when the episode is missing and when its duration is NULL, which keeps an
  // unknown duration apart from a stored 0.
  @Override
  public Long queryEpisodeDurationById(final String epId) {
    final String _sql = "SELECT duration FROM podcast_episode WHERE episode_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (epId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, epId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final Long _result;
      if(_cursor.moveToFirst()) {
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getLong(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> queryDownloadedEpisodeId() {
    // Joins each link to its list and keeps only lists whose name equals the fixed literal in the
    // query. DISTINCT returns an episode once even if several such lists link to it.
    final String _sql = "SELECT DISTINCT r.episode_id FROM podcast_list_ep_cross_ref AS r , podcast_list AS l WHERE r.list_id = l.list_id AND l.name = '下載列表'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PodcastEpisode> queryEpsListenFinishedWithinTimePeriodByUser(final String userId, final long startDate, final long endDate) {
    // One row per play info of this user with play_date in [startDate, endDate], finished = 1 and
    // episode auth = 1, newest play first. BETWEEN includes both ends, so with startDate 100 and
    // endDate 200, plays dated exactly 100 and 200 are returned.
    final String _sql = "SELECT e.* FROM podcast_episode AS e, podcast_play_info AS p WHERE e.episode_id = p.episode_id AND p.user_id = ? AND p.play_date BETWEEN ? AND ? AND p.finished = 1 AND e.auth = 1 ORDER BY p.play_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    // The two dates are bound as integers at indexes 2 and 3. If startDate is greater than
    // endDate, BETWEEN matches nothing and the list is empty.
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_large");
      final int _cursorIndexOfPicMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_medium");
      final int _cursorIndexOfPicSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_small");
      final int _cursorIndexOfShareLink = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfPodcasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcaster_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final List<PodcastEpisode> _result = new ArrayList<PodcastEpisode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PodcastEpisode _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPicLarge;
        if (_cursor.isNull(_cursorIndexOfPicLarge)) {
          _tmpPicLarge = null;
        } else {
          _tmpPicLarge = _cursor.getString(_cursorIndexOfPicLarge);
        }
        final String _tmpPicMedium;
        if (_cursor.isNull(_cursorIndexOfPicMedium)) {
          _tmpPicMedium = null;
        } else {
          _tmpPicMedium = _cursor.getString(_cursorIndexOfPicMedium);
        }
        final String _tmpPicSmall;
        if (_cursor.isNull(_cursorIndexOfPicSmall)) {
          _tmpPicSmall = null;
        } else {
          _tmpPicSmall = _cursor.getString(_cursorIndexOfPicSmall);
        }
        final String _tmpShareLink;
        if (_cursor.isNull(_cursorIndexOfShareLink)) {
          _tmpShareLink = null;
        } else {
          _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
        }
        final long _tmpPublishDate;
        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final boolean _tmpAuth;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        _tmpAuth = _tmp != 0;
        final String _tmpPodcasterId;
        if (_cursor.isNull(_cursorIndexOfPodcasterId)) {
          _tmpPodcasterId = null;
        } else {
          _tmpPodcasterId = _cursor.getString(_cursorIndexOfPodcasterId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final String _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getString(_cursorIndexOfRating);
        }
        _item = new PodcastEpisode(_tmpId,_tmpTitle,_tmpPicLarge,_tmpPicMedium,_tmpPicSmall,_tmpShareLink,_tmpPublishDate,_tmpDuration,_tmpDescription,_tmpSize,_tmpDataSource,_tmpAuth,_tmpPodcasterId,_tmpChannelId,_tmpRating);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Same join as the finished query but with finished = 0, so it returns episodes played but not
  // finished within the period, newest play first.
  @Override
  public List<PodcastEpisode> queryEpsListenedWithinTimePeriodByUser(final String userId, final long startDate, final long endDate) {
    final String _sql = "SELECT e.* FROM podcast_episode AS e, podcast_play_info AS p WHERE e.episode_id = p.episode_id AND p.user_id = ? AND p.play_date BETWEEN ? AND ? AND p.finished = 0 AND e.auth = 1 ORDER BY p.play_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_large");
      final int _cursorIndexOfPicMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_medium");
      final int _cursorIndexOfPicSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_small");
      final int _cursorIndexOfShareLink = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfPodcasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcaster_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final List<PodcastEpisode> _result = new ArrayList<PodcastEpisode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PodcastEpisode _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPicLarge;
        if (_cursor.isNull(_cursorIndexOfPicLarge)) {
          _tmpPicLarge = null;
        } else {
          _tmpPicLarge = _cursor.getString(_cursorIndexOfPicLarge);
        }
        final String _tmpPicMedium;
        if (_cursor.isNull(_cursorIndexOfPicMedium)) {
          _tmpPicMedium = null;
        } else {
          _tmpPicMedium = _cursor.getString(_cursorIndexOfPicMedium);
        }
        final String _tmpPicSmall;
        if (_cursor.isNull(_cursorIndexOfPicSmall)) {
          _tmpPicSmall = null;
        } else {
          _tmpPicSmall = _cursor.getString(_cursorIndexOfPicSmall);
        }
        final String _tmpShareLink;
        if (_cursor.isNull(_cursorIndexOfShareLink)) {
          _tmpShareLink = null;
        } else {
          _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
        }
        final long _tmpPublishDate;
        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final boolean _tmpAuth;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        _tmpAuth = _tmp != 0;
        final String _tmpPodcasterId;
        if (_cursor.isNull(_cursorIndexOfPodcasterId)) {
          _tmpPodcasterId = null;
        } else {
          _tmpPodcasterId = _cursor.getString(_cursorIndexOfPodcasterId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final String _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getString(_cursorIndexOfRating);
        }
        _item = new PodcastEpisode(_tmpId,_tmpTitle,_tmpPicLarge,_tmpPicMedium,_tmpPicSmall,_tmpShareLink,_tmpPublishDate,_tmpDuration,_tmpDescription,_tmpSize,_tmpDataSource,_tmpAuth,_tmpPodcasterId,_tmpChannelId,_tmpRating);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Drops the finished filter, so it returns the episodes of both the finished and the unfinished
  // query for the same period, ordered by play date with the newest first.
  @Override
  public List<PodcastEpisode> queryEpisodeWithinTimePeriodByUser(final String userId, final long startDate, final long endDate) {
    final String _sql = "SELECT e.* FROM podcast_episode AS e, podcast_play_info AS p WHERE e.episode_id = p.episode_id AND p.user_id = ? AND p.play_date BETWEEN ? AND ? AND e.auth = 1 ORDER BY p.play_date DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, startDate);
    _argIndex = 3;
    _statement.bindLong(_argIndex, endDate);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_large");
      final int _cursorIndexOfPicMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_medium");
      final int _cursorIndexOfPicSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_small");
      final int _cursorIndexOfShareLink = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfPodcasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcaster_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final List<PodcastEpisode> _result = new ArrayList<PodcastEpisode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PodcastEpisode _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPicLarge;
        if (_cursor.isNull(_cursorIndexOfPicLarge)) {
          _tmpPicLarge = null;
        } else {
          _tmpPicLarge = _cursor.getString(_cursorIndexOfPicLarge);
        }
        final String _tmpPicMedium;
        if (_cursor.isNull(_cursorIndexOfPicMedium)) {
          _tmpPicMedium = null;
        } else {
          _tmpPicMedium = _cursor.getString(_cursorIndexOfPicMedium);
        }
        final String _tmpPicSmall;
        if (_cursor.isNull(_cursorIndexOfPicSmall)) {
          _tmpPicSmall = null;
        } else {
          _tmpPicSmall = _cursor.getString(_cursorIndexOfPicSmall);
        }
        final String _tmpShareLink;
        if (_cursor.isNull(_cursorIndexOfShareLink)) {
          _tmpShareLink = null;
        } else {
          _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
        }
        final long _tmpPublishDate;
        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final boolean _tmpAuth;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        _tmpAuth = _tmp != 0;
        final String _tmpPodcasterId;
        if (_cursor.isNull(_cursorIndexOfPodcasterId)) {
          _tmpPodcasterId = null;
        } else {
          _tmpPodcasterId = _cursor.getString(_cursorIndexOfPodcasterId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final String _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getString(_cursorIndexOfRating);
        }
        _item = new PodcastEpisode(_tmpId,_tmpTitle,_tmpPicLarge,_tmpPicMedium,_tmpPicSmall,_tmpShareLink,_tmpPublishDate,_tmpDuration,_tmpDescription,_tmpSize,_tmpDataSource,_tmpAuth,_tmpPodcasterId,_tmpChannelId,_tmpRating);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PodcastEpisode queryListEpisodeById(final String listId, final String epId) {
    // Returns the episode only if it is linked to the given list; an episode that is stored but
    // not in the list gives null.
    final String _sql = "SELECT e.* FROM podcast_episode AS e , podcast_list_ep_cross_ref AS r WHERE r.list_id = ? AND e.episode_id = ? AND e.episode_id = r.episode_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (listId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listId);
    }
    _argIndex = 2;
    if (epId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, epId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_large");
      final int _cursorIndexOfPicMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_medium");
      final int _cursorIndexOfPicSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_small");
      final int _cursorIndexOfShareLink = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfPodcasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcaster_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final PodcastEpisode _result;
      if(_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPicLarge;
        if (_cursor.isNull(_cursorIndexOfPicLarge)) {
          _tmpPicLarge = null;
        } else {
          _tmpPicLarge = _cursor.getString(_cursorIndexOfPicLarge);
        }
        final String _tmpPicMedium;
        if (_cursor.isNull(_cursorIndexOfPicMedium)) {
          _tmpPicMedium = null;
        } else {
          _tmpPicMedium = _cursor.getString(_cursorIndexOfPicMedium);
        }
        final String _tmpPicSmall;
        if (_cursor.isNull(_cursorIndexOfPicSmall)) {
          _tmpPicSmall = null;
        } else {
          _tmpPicSmall = _cursor.getString(_cursorIndexOfPicSmall);
        }
        final String _tmpShareLink;
        if (_cursor.isNull(_cursorIndexOfShareLink)) {
          _tmpShareLink = null;
        } else {
          _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
        }
        final long _tmpPublishDate;
        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final boolean _tmpAuth;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAuth);
        _tmpAuth = _tmp != 0;
        final String _tmpPodcasterId;
        if (_cursor.isNull(_cursorIndexOfPodcasterId)) {
          _tmpPodcasterId = null;
        } else {
          _tmpPodcasterId = _cursor.getString(_cursorIndexOfPodcasterId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final String _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getString(_cursorIndexOfRating);
        }
        _result = new PodcastEpisode(_tmpId,_tmpTitle,_tmpPicLarge,_tmpPicMedium,_tmpPicSmall,_tmpShareLink,_tmpPublishDate,_tmpDuration,_tmpDescription,_tmpSize,_tmpDataSource,_tmpAuth,_tmpPodcasterId,_tmpChannelId,_tmpRating);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PodcastEpisode> queryListEpisodesByListId(final String listId, final boolean isAsc) {
    // The two CASE terms choose the direction. With isAsc true, the first term yields update_time
    // and sorts ascending while the second is NULL for every row; with isAsc false it is the other
    // way round. For example, links with update times 5, 9 and 7 come out as 5, 7, 9 ascending or
    // 9, 7, 5 descending.
    final String _sql = "SELECT e.* FROM podcast_episode AS e , podcast_list_ep_cross_ref AS r WHERE r.list_id = ? AND e.episode_id = r.episode_id ORDER BY CASE WHEN ? = 1 THEN r.update_time END ASC, CASE WHEN ? = 0 THEN r.update_time END DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (listId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, listId);
    }
    _argIndex = 2;
    // isAsc is bound twice, at indexes 2 and 3, because each CASE has its own placeholder.
    final int _tmp = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    _argIndex = 3;
    final int _tmp_1 = isAsc ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp_1);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPicLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_large");
      final int _cursorIndexOfPicMedium = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_medium");
      final int _cursorIndexOfPicSmall = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_small");
      final int _cursorIndexOfShareLink = CursorUtil.getColumnIndexOrThrow(_cursor, "share_link");
      final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publish_date");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDataSource = CursorUtil.getColumnIndexOrThrow(_cursor, "data_source");
      final int _cursorIndexOfAuth = CursorUtil.getColumnIndexOrThrow(_cursor, "auth");
      final int _cursorIndexOfPodcasterId = CursorUtil.getColumnIndexOrThrow(_cursor, "podcaster_id");
      final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_id");
      final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
      final List<PodcastEpisode> _result = new ArrayList<PodcastEpisode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PodcastEpisode _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPicLarge;
        if (_cursor.isNull(_cursorIndexOfPicLarge)) {
          _tmpPicLarge = null;
        } else {
          _tmpPicLarge = _cursor.getString(_cursorIndexOfPicLarge);
        }
        final String _tmpPicMedium;
        if (_cursor.isNull(_cursorIndexOfPicMedium)) {
          _tmpPicMedium = null;
        } else {
          _tmpPicMedium = _cursor.getString(_cursorIndexOfPicMedium);
        }
        final String _tmpPicSmall;
        if (_cursor.isNull(_cursorIndexOfPicSmall)) {
          _tmpPicSmall = null;
        } else {
          _tmpPicSmall = _cursor.getString(_cursorIndexOfPicSmall);
        }
        final String _tmpShareLink;
        if (_cursor.isNull(_cursorIndexOfShareLink)) {
          _tmpShareLink = null;
        } else {
          _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
        }
        final long _tmpPublishDate;
        _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final long _tmpSize;
        _tmpSize = _cursor.getLong(_cursorIndexOfSize);
        final String _tmpDataSource;
        if (_cursor.isNull(_cursorIndexOfDataSource)) {
          _tmpDataSource = null;
        } else {
          _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
        }
        final boolean _tmpAuth;
        final int _tmp_2;
        // _tmp_2 is named so because _tmp and _tmp_1 already hold the two bound sort flags in this
        // method.
        _tmp_2 = _cursor.getInt(_cursorIndexOfAuth);
        _tmpAuth = _tmp_2 != 0;
        final String _tmpPodcasterId;
        if (_cursor.isNull(_cursorIndexOfPodcasterId)) {
          _tmpPodcasterId = null;
        } else {
          _tmpPodcasterId = _cursor.getString(_cursorIndexOfPodcasterId);
        }
        final String _tmpChannelId;
        if (_cursor.isNull(_cursorIndexOfChannelId)) {
          _tmpChannelId = null;
        } else {
          _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
        }
        final String _tmpRating;
        if (_cursor.isNull(_cursorIndexOfRating)) {
          _tmpRating = null;
        } else {
          _tmpRating = _cursor.getString(_cursorIndexOfRating);
        }
        _item = new PodcastEpisode(_tmpId,_tmpTitle,_tmpPicLarge,_tmpPicMedium,_tmpPicSmall,_tmpShareLink,_tmpPublishDate,_tmpDuration,_tmpDescription,_tmpSize,_tmpDataSource,_tmpAuth,_tmpPodcasterId,_tmpChannelId,_tmpRating);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The list is empty because every column maps straight to a String, long or boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Fills the given map from list id to episode list with the episodes joined through the
  // cross-ref table. It adds to the lists already in the map and returns nothing.
  private void __fetchRelationshippodcastEpisodeAstwNetGaltedorPersistenceEntityPodcastEpisode(
      final ArrayMap<String, ArrayList<PodcastEpisode>> _map) {
    final Set<String> __mapKeySet = _map.keySet();
    // With no keys there is no IN list to build, so nothing is queried.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // check if the size is too big, if so divide;
    if(_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Maps larger than the bind parameter limit are split into batches no bigger than the limit,
      // and the method recurses on each one; with 999 as the limit, 2,100 keys run as batches of
      // 999, 999 and 102.
      ArrayMap<String, ArrayList<PodcastEpisode>> _tmpInnerMap = new ArrayMap<String, ArrayList<PodcastEpisode>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while(_mapIndex < _limit) {
        // Each batch holds the same list objects as _map, so episodes added during a batch land in
        // the caller's map.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if(_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshippodcastEpisodeAstwNetGaltedorPersistenceEntityPodcastEpisode(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<PodcastEpisode>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Sends the last partial batch. When the key count is an exact multiple of the limit,
      // _tmpIndex is 0 here and nothing is left to send.
      if(_tmpIndex > 0) {
        __fetchRelationshippodcastEpisodeAstwNetGaltedorPersistenceEntityPodcastEpisode(_tmpInnerMap);
      }
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects every episode column plus the junction's list_id, so each row tells which list it
    // belongs to; an episode linked to two of the requested lists appears twice.
    _stringBuilder.append("SELECT `podcast_episode`.`episode_id` AS `episode_id`,`podcast_episode`.`title` AS `title`,`podcast_episode`.`pic_large` AS `pic_large`,`podcast_episode`.`pic_medium` AS `pic_medium`,`podcast_episode`.`pic_small` AS `pic_small`,`podcast_episode`.`share_link` AS `share_link`,`podcast_episode`.`publish_date` AS `publish_date`,`podcast_episode`.`duration` AS `duration`,`podcast_episode`.`description` AS `description`,`podcast_episode`.`size` AS `size`,`podcast_episode`.`data_source` AS `data_source`,`podcast_episode`.`auth` AS `auth`,`podcast_episode`.`podcaster_id` AS `podcaster_id`,`podcast_episode`.`channel_id` AS `channel_id`,`podcast_episode`.`rating` AS `rating`,_junction.`list_id` FROM `podcast_list_ep_cross_ref` AS _junction INNER JOIN `podcast_episode` ON (_junction.`episode_id` = `podcast_episode`.`episode_id`) WHERE _junction.`list_id` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per map key; the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Runs without a transaction of its own; queryListById calls it from inside its transaction.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // list_id is the sixteenth selected column, so its zero-based index is 15. The episode
      // columns take indexes 0 to 14 in SELECT order.
      final int _itemKeyIndex = 15; // _junction.list_id;
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = 0;
      final int _cursorIndexOfTitle = 1;
      final int _cursorIndexOfPicLarge = 2;
      final int _cursorIndexOfPicMedium = 3;
      final int _cursorIndexOfPicSmall = 4;
      final int _cursorIndexOfShareLink = 5;
      final int _cursorIndexOfPublishDate = 6;
      final int _cursorIndexOfDuration = 7;
      final int _cursorIndexOfDescription = 8;
      final int _cursorIndexOfSize = 9;
      final int _cursorIndexOfDataSource = 10;
      final int _cursorIndexOfAuth = 11;
      final int _cursorIndexOfPodcasterId = 12;
      final int _cursorIndexOfChannelId = 13;
      final int _cursorIndexOfRating = 14;
      while(_cursor.moveToNext()) {
        // Rows whose list id is NULL, or not in the map, are skipped. Each other row appends its
        // episode to that list in cursor order, since the query has no ORDER BY.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final String _tmpKey = _cursor.getString(_itemKeyIndex);
          ArrayList<PodcastEpisode> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final PodcastEpisode _item_1;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpTitle;
            if (_cursor.isNull(_cursorIndexOfTitle)) {
              _tmpTitle = null;
            } else {
              _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            }
            final String _tmpPicLarge;
            if (_cursor.isNull(_cursorIndexOfPicLarge)) {
              _tmpPicLarge = null;
            } else {
              _tmpPicLarge = _cursor.getString(_cursorIndexOfPicLarge);
            }
            final String _tmpPicMedium;
            if (_cursor.isNull(_cursorIndexOfPicMedium)) {
              _tmpPicMedium = null;
            } else {
              _tmpPicMedium = _cursor.getString(_cursorIndexOfPicMedium);
            }
            final String _tmpPicSmall;
            if (_cursor.isNull(_cursorIndexOfPicSmall)) {
              _tmpPicSmall = null;
            } else {
              _tmpPicSmall = _cursor.getString(_cursorIndexOfPicSmall);
            }
            final String _tmpShareLink;
            if (_cursor.isNull(_cursorIndexOfShareLink)) {
              _tmpShareLink = null;
            } else {
              _tmpShareLink = _cursor.getString(_cursorIndexOfShareLink);
            }
            final long _tmpPublishDate;
            _tmpPublishDate = _cursor.getLong(_cursorIndexOfPublishDate);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final String _tmpDescription;
            if (_cursor.isNull(_cursorIndexOfDescription)) {
              _tmpDescription = null;
            } else {
              _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            }
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpDataSource;
            if (_cursor.isNull(_cursorIndexOfDataSource)) {
              _tmpDataSource = null;
            } else {
              _tmpDataSource = _cursor.getString(_cursorIndexOfDataSource);
            }
            final boolean _tmpAuth;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfAuth);
            _tmpAuth = _tmp != 0;
            final String _tmpPodcasterId;
            if (_cursor.isNull(_cursorIndexOfPodcasterId)) {
              _tmpPodcasterId = null;
            } else {
              _tmpPodcasterId = _cursor.getString(_cursorIndexOfPodcasterId);
            }
            final String _tmpChannelId;
            if (_cursor.isNull(_cursorIndexOfChannelId)) {
              _tmpChannelId = null;
            } else {
              _tmpChannelId = _cursor.getString(_cursorIndexOfChannelId);
            }
            final String _tmpRating;
            if (_cursor.isNull(_cursorIndexOfRating)) {
              _tmpRating = null;
            } else {
              _tmpRating = _cursor.getString(_cursorIndexOfRating);
            }
            _item_1 = new PodcastEpisode(_tmpId,_tmpTitle,_tmpPicLarge,_tmpPicMedium,_tmpPicSmall,_tmpShareLink,_tmpPublishDate,_tmpDuration,_tmpDescription,_tmpSize,_tmpDataSource,_tmpAuth,_tmpPodcasterId,_tmpChannelId,_tmpRating);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Only the cursor is closed here; the statement from acquire is not released in this method.
      _cursor.close();
    }
  }
}
