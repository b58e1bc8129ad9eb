/*
 * Opens and versions the app's SQLite database and relays data-change notices to observers.
 * getInstance builds one shared helper and at once opens a writable database, which makes
 * SQLiteOpenHelper call onCreate for a new file or onUpgrade for an older version. onCreate writes
 * the full version-7 schema in one pass, while onUpgrade replays each version step from the stored
 * version. Observers register through registerObserver. notifyObserver posts the change type to a
 * Handler on the main looper, which passes it to every registered observer's onChange.
 */
package tw.net.galtedor.v10.db;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;

import tw.net.galtedor.core.utils.L;

/**
 * The Database Helper Class
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /** log tag **/
    public static final String logTag = "DatabaseHelper";
    /**
     * Shared helper, set once by getInstance and kept even when opening the database then fails.
     */
    public static DatabaseHelper instance;

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old and new numbers; a
     * matching case must be added there, and createTables must produce the same final schema.
     */
    private static final int DATABASE_VERSION = 7;
    private static final String DATABASE_NAME = "garlavio";

    /**
     * Bound to the main looper of the constructor's context, so observer callbacks run on the main
     * thread whichever thread calls notifyObserver.
     */
    public Handler handler;
    /**
     * A set, so registering the same observer twice keeps one entry, and that observer is notified
     * once per change.
     */
    public final HashSet<DataBaseChangeObserver> observers = new HashSet<>();

    /**
     * Create database and version manager of it.
     *
     * @param context : use Object
     * @return instance
     */
    public static DatabaseHelper getInstance(Context context) {
        L.p();
        if (null == instance) {
            // Activities and services are swapped for their application context so the long-lived
            // singleton does not hold on to them; any other context is used as passed.
            if (context instanceof Activity || context instanceof Service) {
                instance = new DatabaseHelper(context.getApplicationContext());
            } else {
                instance = new DatabaseHelper(context);
            }

            // Opening the writable database here runs creation or upgrade at once, and setLocale
            // sets the locale used for localized collation. Each failure below is only logged, and
            // the instance is returned anyway.
            try {
                instance.getWritableDatabase().setLocale(Locale.TAIWAN);
            } catch (SQLiteCantOpenDatabaseException e) {
                // It is used only to log where the file was expected.
                File databaseFile = context.getDatabasePath(DATABASE_NAME);
                // Warns when the expected path is missing or is not a regular file; the path is
                // logged in every case.
                if (!databaseFile.exists() || !databaseFile.isFile()) {
                    L.w("database not exist or not a file!");
                }
                L.i(logTag, "database path : " + databaseFile.getAbsolutePath());
            } catch (SQLiteException e) {
                L.i(logTag, "SQLiteException");
            } catch (IllegalStateException ise) {
                L.w(ise);
            }
        }

        return instance;
    }

    /**
     * Constructor
     *
     * @param context context
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Each message carries the change type in obj; a null message gives the observers a null
        // type.
        handler = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                L.p();
                String type = null;
                if (null != msg) {
                    type = (String) msg.obj;
                }
                // Every registered observer gets the same type, in the set's iteration order,
                // which HashSet leaves unspecified.
                for (DataBaseChangeObserver observer : observers) {
                    observer.onChange(type);
                }
            }
        };
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        L.i(logTag, "onCreate");
        // Runs only for a database file that does not exist yet; an existing file at an older
        // version goes through onUpgrade instead.
        createTables(db);
    }

    /**
     * create Tables.
     *
     * @param db SQLiteDatabase
     */
    public final void createTables(SQLiteDatabase db) {
        // Builds the full current schema directly, including the song_order and
        // is_check_lyric_migration columns and the collected table that onUpgrade adds in later
        // steps. IF NOT EXISTS lets a repeated call leave existing tables alone. In song_tag, a
        // second row with the same song_id and tag_id replaces the first, while in music_list_sub
        // a duplicate pair of music_list_id and song_id is rejected.
        L.p();

        // 歌曲基本資料
        db.execSQL("CREATE TABLE IF NOT EXISTS song_info ("
                + "_id INTEGER PRIMARY KEY,"
                + " song_id TEXT NOT NULL UNIQUE,"
                + " song_name TEXT NOT NULL,"
                + " singer_id TEXT NOT NULL,"
                + " singer_name TEXT NOT NULL,"
                + " singer_pic TEXT NOT NULL,"
                + " album_id TEXT NOT NULL,"
                + " album_name TEXT NOT NULL,"
                + " album_pic_large TEXT NOT NULL,"
                + " album_pic_small TEXT NOT NULL,"
                + " auth INTEGER NOT NULL DEFAULT 1,"
                + " update_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " );");

        // 歌曲風格、年代與語系等 Tag 資料
        db.execSQL("CREATE TABLE IF NOT EXISTS song_tag ("
                + " _id INTEGER PRIMARY KEY,"
                + " song_id TEXT NOT NULL,"
                + " tag_id TEXT NOT NULL,"
                + " tag_type TEXT NOT NULL,"
                + " tag_name TEXT NOT NULL "
                + ", UNIQUE ( song_id, tag_id ) ON CONFLICT REPLACE"
                + ");");

        // 個人歌單
        db.execSQL("CREATE TABLE IF NOT EXISTS music_list ("
                + " _id INTEGER PRIMARY KEY,"
                + " music_list_id TEXT NOT NULL UNIQUE,"
                + " music_list_name TEXT NOT NULL,"
                + " create_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " );");

        // 對應個人歌單內歌曲
        db.execSQL("CREATE TABLE IF NOT EXISTS music_list_sub ("
                + " _id INTEGER PRIMARY KEY,"
                + " music_list_id TEXT NOT NULL,"
                + " song_id TEXT NOT NULL "
                + ", song_order INTEGER NOT NULL DEFAULT 0"
                + ", create_time  DATETIME DEFAULT CURRENT_TIMESTAMP"
                + ", UNIQUE ( music_list_id, song_id )"
                + " );");

        // 聽歌紀錄
        db.execSQL("CREATE TABLE IF NOT EXISTS play_history ("
                + " _id INTEGER PRIMARY KEY "
                + ", song_id TEXT NOT NULL UNIQUE, listen_count INTEGER NOT NULL"
                + ", last_play_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " );");

        // 收藏
        db.execSQL("CREATE TABLE IF NOT EXISTS collected ("
                + " _id INTEGER PRIMARY KEY,"
                + " song_id TEXT NOT NULL UNIQUE,"
                + " song_order INTEGER NOT NULL DEFAULT 0,"
                + " create_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " );");

        // 最愛歌單
        db.execSQL("CREATE TABLE IF NOT EXISTS favorite ("
                + " _id INTEGER PRIMARY KEY,"
                + " song_id TEXT NOT NULL UNIQUE"
                + ", song_order INTEGER NOT NULL DEFAULT 0"
                + ", create_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " );");

        // 未下載歌曲
        db.execSQL("CREATE TABLE IF NOT EXISTS to_be_download ("
                + " _id INTEGER PRIMARY KEY,"
                + " song_id TEXT NOT NULL UNIQUE,"
                + " create_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                + " );");

        // 已下載歌曲
        db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_song ("
                + " _id INTEGER PRIMARY KEY,"
                + " song_id TEXT NOT NULL UNIQUE,"
                + " create_time DATETIME DEFAULT CURRENT_TIMESTAMP,"
                + " is_check_lyric_migration LONG NOT NULL DEFAULT 0"
                + " );");

        // 播放清單
        db.execSQL("CREATE TABLE IF NOT EXISTS play_list ("
                + " _id INTEGER PRIMARY KEY,"
                + " song_id TEXT NOT NULL UNIQUE"
                + " );");

         // These two indexes serve lookups by music_list_id and by song_id; upgrade step 5 creates
         // the same pair.
         db.execSQL("CREATE INDEX IF NOT EXISTS music_list_sub_index ON music_list_sub ( music_list_id );");
         db.execSQL("CREATE INDEX IF NOT EXISTS song_tag_index ON song_tag ( song_id );");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        L.i(logTag, "onUpgrade");
        L.d(logTag, "oldVersion = " + oldVersion + ", newVersion = " + newVersion);

        // Steps run one version at a time, from oldVersion plus one up to newVersion; for example,
        // 4 to 7 runs cases 5, 6 and 7 in that order, so each step can rely on the tables made by
        // the steps before it.
        int version = oldVersion;
        while (++version <= newVersion) {
            L.i(logTag, "upgrade to version " + version);
            switch (version) {
                // Steps 2 and 3 work on the older tables download_list, song_item,
                // favorites_song_list and tbl_user_song_history, none of which createTables makes.
                case 2:
                    db.execSQL("ALTER TABLE download_list ADD COLUMN "
                            + "album_cover_pic_path TEXT;");
                    break;
                case 3:
                    db.execSQL("CREATE TABLE IF NOT EXISTS favorites_song_list  ("
                            + " id INTEGER PRIMARY KEY,"
                            + " songId TEXT NOT NULL UNIQUE,"
                            + " songName TEXT NOT NULL,"
                            + " singerId TEXT NOT NULL,"
                            + " singerName TEXT NOT NULL,"
                            + " albumId TEXT NOT NULL,"
                            + " albumName TEXT NOT NULL,"
                            + " albumCoverPicPath TEXT NOT NULL,"
                            + " thumb_album_cover_pic_path TEXT NOT NULL,"
                            + " auth INTEGER NOT NULL"
                            + ");");
                    db.execSQL("CREATE TABLE IF NOT EXISTS tbl_user_song_history ("
                            + " user_name TEXT NOT NULL,"
                            + " song_id TEXT NOT NULL,"
                            + " song_name TEXT NOT NULL,"
                            + " singer_id TEXT NOT NULL,"
                            + " singer_name TEXT NOT NULL,"
                            + " album_id TEXT NOT NULL,"
                            + " album_name TEXT NOT NULL,"
                            + " albumCoverPicPath TEXT NOT NULL,"
                            + " thumbAlbumCoverPicPath TEXT NOT NULL,"
                            + " listenCount INTEGER NOT NULL,"
                            + " update_time TEXT NOT NULL,"
                            + " create_time TEXT NOT NULL,"
                            + " auth INTEGER NOT NULL,"
                            + " PRIMARY KEY (user_name, song_id)"
                            + " );");

                    // Both ALTERs share one try, so if the first throws, the second is skipped
                    // too; the song_item and download_list ALTERs after it run outside the try, so
                    // an exception there leaves onUpgrade.
                    try {
                        /* 因為之前的版本就有存在這個 column, 為了避免重複 create column 會跳 exception,
                         * 先放在 try 裡面 */
                        db.execSQL("ALTER TABLE favorites_song_list "
                                + "ADD COLUMN auth INTEGER NOT NULL DEFAULT 1;");
                        db.execSQL("ALTER TABLE tbl_user_song_history "
                                + "ADD COLUMN auth INTEGER NOT NULL DEFAULT 1;");
                    } catch (SQLiteException e) {
                        L.w(e);
                    }

                    db.execSQL("ALTER TABLE song_item "
                            + "ADD COLUMN auth INTEGER NOT NULL DEFAULT 1;");

                    db.execSQL("ALTER TABLE download_list "
                            + "ADD COLUMN auth INTEGER NOT NULL DEFAULT 1;");
                    break;
                case 4:
                    // Step 4 creates the newer tables in an earlier form: favorite and
                    // music_list_sub lack song_order, downloaded_song lacks
                    // is_check_lyric_migration, and there is no collected table. Steps 5 to 7 then
                    // bring them to the shape createTables makes.
                    db.execSQL("CREATE TABLE IF NOT EXISTS song_info ("
                            + "_id INTEGER PRIMARY KEY,"
                            + " song_id TEXT NOT NULL UNIQUE,"
                            + " song_name TEXT NOT NULL,"
                            + " singer_id TEXT NOT NULL,"
                            + " singer_name TEXT NOT NULL,"
                            + " singer_pic TEXT NOT NULL,"
                            + " album_id TEXT NOT NULL,"
                            + " album_name TEXT NOT NULL,"
                            + " album_pic_large TEXT NOT NULL,"
                            + " album_pic_small TEXT NOT NULL,"
                            + " auth INTEGER NOT NULL DEFAULT 1,"
                            + " update_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                            + " );");

                    db.execSQL("CREATE TABLE IF NOT EXISTS song_tag ("
                            + " _id INTEGER PRIMARY KEY,"
                            + " song_id TEXT NOT NULL,"
                            + " tag_id TEXT NOT NULL,"
                            + " tag_type TEXT NOT NULL,"
                            + " tag_name TEXT NOT NULL "
                            + ", UNIQUE ( song_id, tag_id ) ON CONFLICT REPLACE"
                            + ");");

                    db.execSQL("CREATE TABLE IF NOT EXISTS music_list ("
                            + " _id INTEGER PRIMARY KEY,"
                            + " music_list_id TEXT NOT NULL UNIQUE,"
                            + " music_list_name TEXT NOT NULL,"
                            + " create_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                            + " );");

                    db.execSQL("CREATE TABLE IF NOT EXISTS music_list_sub ("
                            + " _id INTEGER PRIMARY KEY,"
                            + " music_list_id TEXT NOT NULL,"
                            + " song_id TEXT NOT NULL "
                            + ", create_time  DATETIME DEFAULT CURRENT_TIMESTAMP"
                            + ", UNIQUE ( music_list_id, song_id )"
                            + " );");

                    db.execSQL("CREATE TABLE IF NOT EXISTS play_history ("
                            + " _id INTEGER PRIMARY KEY "
                            + ", song_id TEXT NOT NULL UNIQUE, listen_count INTEGER NOT NULL"
                            + ", last_play_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                            + " );");

                    db.execSQL("CREATE TABLE IF NOT EXISTS favorite ("
                            + " _id INTEGER PRIMARY KEY,"
                            + " song_id TEXT NOT NULL UNIQUE"
                            + ", create_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                            + " );");

                    db.execSQL("CREATE TABLE IF NOT EXISTS to_be_download ("
                            + " _id INTEGER PRIMARY KEY,"
                            + " song_id TEXT NOT NULL UNIQUE,"
                            + " create_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                            + " );");

                    db.execSQL("CREATE TABLE IF NOT EXISTS downloaded_song ("
                            + " _id INTEGER PRIMARY KEY,"
                            + " song_id TEXT NOT NULL UNIQUE,"
                            + " create_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                            + " );");

                    db.execSQL("CREATE TABLE IF NOT EXISTS play_list ("
                            + " _id INTEGER PRIMARY KEY,"
                            + " song_id TEXT NOT NULL UNIQUE"
                            + " );");
                    break;
                case 5:
                    // Existing favorite and music_list_sub rows get song_order 0 from the default,
                    // which SQLite requires when ALTER adds a NOT NULL column.
                    db.execSQL("ALTER TABLE favorite "
                            + "ADD COLUMN song_order INTEGER NOT NULL DEFAULT 0;");
                    db.execSQL("ALTER TABLE music_list_sub "
                            + "ADD COLUMN song_order INTEGER NOT NULL DEFAULT 0;");
                    db.execSQL("CREATE INDEX IF NOT EXISTS music_list_sub_index "
                            + "ON music_list_sub ( music_list_id );");
                    db.execSQL("CREATE INDEX IF NOT EXISTS song_tag_index "
                            + "ON song_tag ( song_id );");
                    break;
                case 6:
                    // Existing downloaded_song rows start with this flag at 0.
                    db.execSQL("ALTER TABLE downloaded_song "
                            + "ADD COLUMN is_check_lyric_migration LONG NOT NULL DEFAULT 0;");
                    break;
                case 7:
                    db.execSQL("CREATE TABLE IF NOT EXISTS collected ( _id INTEGER PRIMARY KEY,"
                            + " song_id TEXT NOT NULL UNIQUE,"
                            + " song_order INTEGER NOT NULL DEFAULT 0,"
                            + " create_time DATETIME DEFAULT CURRENT_TIMESTAMP"
                            + " );");
                    break;
                // A version with no step, such as 1 or any number above 7, is only logged, and the
                // loop moves on to the next number.
                default:
                    L.w("something wrong");
                    break;
            }
        }
    }

    /**
     * 註冊observer
     *
     * @param observer DataBaseChangeObserver
     */
    public void registerObserver(DataBaseChangeObserver observer) {
        // A null observer is ignored; result is false when the observer was already registered.
        if (null != observer) {
            boolean result = observers.add(observer);
            L.d(logTag, "register observer result = " + result);
        }
    }

    /**
     * 移除不需要的資料庫變動 Observer
     *
     * @param adapterObserver DataBaseChangeObserver
     */
    public void unregisterObserver(DataBaseChangeObserver adapterObserver) {
        // result is false when the observer was not registered; any exception from the set is
        // logged and not rethrown.
        try {
            boolean result = observers.remove(adapterObserver);
            L.d(logTag, "unregister observer result = " + result);
        } catch (Exception ex) {
            L.w(ex);
        }
    }

    /**
     * 告訴 UI 資料有異動
     *
     * @param type tag type
     */
    public void notifyObserver(String type) {
        try {
            // A null or empty type sends nothing. Otherwise a message with what 0 and the type as
            // obj is queued to handler, and the observers run later on the main thread, not inside
            // this call.
            if (!TextUtils.isEmpty(type)) {
                Message.obtain(handler, 0, type).sendToTarget();
            }
        } catch (Exception ex) {
            L.e(ex);
        }
    }
}
