/*
 * Decides where downloaded songs and their lyric and cover files live, builds per-song file paths
 * there, deletes or checks those files, and moves downloads out of older directory layouts. The
 * storage choice comes from GarlavioPreferences. The external root is resolved into the static
 * externalSongPath, preferring a stored path, then in some cases the legacy folder, then the app's
 * external files directory. The internal root is cached in internalSongPath on first use.
 * getOfflineSongsPath selects one of the two roots and creates it if missing, and the file helpers
 * append a song name plus a suffix to it. The move methods also update the cached external root
 * and the stored path.
 */
package tw.net.galtedor.v10.utils;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.preferences.GarlavioPreferences;

import java.io.File;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.manager.DownloadedSongManager;

public class DownloadUtil {
    public static final String TAG = "DownloadUtil";
    public static final String SONG_DIRECTORY_NAME = "song";
    /**
     * Computed once at class load from the external storage root. The layout is
     * <root>/garlavio_v4/favorites/.
     */
    public final static String oldExternalPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "garlavio_v4/favorites/";
    /**
     * Cached external song root, ending in a separator. It is null until first resolved, and set
     * back to null when no external files directory is available.
     */
    public static String externalSongPath = null;
    /**
     * Internal song root, built from the first context passed to getInternalSongPath and reused
     * afterwards.
     */
    public static String internalSongPath = null;
    public static final GarlavioPreferences preferences = GarlavioPreferences.getInstance();

    /**
     * Re-resolves when nothing is cached or the cache still holds the legacy folder, so a legacy
     * path, whether kept on purpose or set as a fallback while storage was unmounted, is checked
     * again on every call. It uses the application context from SystemConfig, not a caller
     * context.
     */
    public static String getCachedExternalSongPath() {
        if (externalSongPath == null || externalSongPath.equals(oldExternalPath)) {
            setupExternalSongPath(SystemConfig.getInstance().getAppContext());
        }
        return externalSongPath;
    }

    public static void setupExternalSongPath(Context context) {
        L.p();

        // A stored path wins outright. For example, a stored "/x/files" gives "/x/files/song/" and
        // nothing below runs.
        if (!TextUtils.isEmpty(preferences.getExternalStoragePath())) {
            externalSongPath = getExternalSongPath(preferences.getExternalStoragePath());
            L.i(TAG, "external path: " + externalSongPath);
            return;
        }

        try {
            // The legacy folder is the provisional result. It remains if storage is not mounted or
            // the legacy folder is kept below; an exception further down leaves whatever value was
            // last assigned.
            externalSongPath = oldExternalPath;
            boolean mounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            L.i(TAG, "external storage mounted[" + mounted + "]");
            if (!mounted) {
                return;
            }

            boolean isStorageExternal = preferences.isStorageExternal();
            L.i(TAG, "isStorageExternal [" + isStorageExternal + "]");
            boolean needSetPath = true;

            // The legacy folder is kept only when all of these hold: external storage is selected,
            // the download database reports at least one song, and the folder exists as a
            // directory that either lists at least one entry or cannot be listed at all. Example:
            // five files there keep the legacy path, while an empty folder switches to the app
            // directory.
            if (isStorageExternal && DownloadedSongManager.getInstance(context).hasAnyDownloadedSongs()) {
                //check old path
                File oldExternalSongDir = new File(oldExternalPath);
                L.i(TAG, "old external path exists [" + oldExternalSongDir.exists() + "],  is directory [" + oldExternalSongDir.isDirectory() + "]");
                if (oldExternalSongDir.exists() && oldExternalSongDir.isDirectory()) {
                    String[] songFiles = oldExternalSongDir.list();
                    if (songFiles != null) {
                        L.i(TAG, "old external path file number [" + songFiles.length + "]");
                        if (songFiles.length != 0) {
                            needSetPath = false;
                        }
                    } else {
                        needSetPath = false;
                    }
                }
            }
            if (needSetPath) {
                File primaryExternalStorageDir = context.getExternalFilesDir(null);
                if (primaryExternalStorageDir != null) {
                    String parentDir = primaryExternalStorageDir.getAbsolutePath();
                    // Storing the new root makes later calls take the stored-path branch at the
                    // top instead of repeating this check.
                    preferences.setExternalStoragePath(parentDir);
                    externalSongPath = getExternalSongPath(parentDir);
                } else {
                    L.w("primary external filesystem  directory is null");
                    // Clearing the cache to null makes getCachedExternalSongPath try again on its
                    // next call.
                    externalSongPath = null;
                }
            }
            L.i(TAG, "external path: " + externalSongPath);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Resolves the active root through getOfflineSongsPath, which also tries to create it, so
     * false means resolution failed or the directory could not be created.
     */
    public static boolean checkOfflineSongsPathExist(Context context) {
        String path = getOfflineSongsPath(context);
        return path != null && (new File(path)).exists();
    }

    /**
     * Same resolution as above. Returns false when no root could be resolved or the directory is
     * not writable.
     */
    public static boolean hasOfflineSongsPathWritePermission(Context context) {
        String path = getOfflineSongsPath(context);
        return path != null && (new File(path)).canWrite();
    }

    /**
     * Joins root and file name by plain concatenation, relying on the root ending in a separator;
     * null only for a null song name. Example: root "/d/song/", name "123" and quality 16 give
     * "/d/song/123.flac".
     */
    public static String getOfflineSongFilePath(Context context, String songName, int audioQuality) {
        if (songName != null) {
            String songPath = getOfflineSongsPath(context);
            String fileName = getSongFileName(songName, audioQuality);
            return songPath + fileName;
        }
        return null;
    }

    // 4: 320K file (.mma), 16: lossless file (.flac), others: no extension
    public static String getSongFileName(String songName, int audioQuality) {
        // Quality 1 and every other unlisted value fall to the default, so "123" with quality 1
        // stays "123".
        switch (audioQuality) {
            case 4:
                return songName + ".mma";
            case 16:
                return songName + ".flac";
            default:
                return songName;
        }
    }

    /**
     * Removes each file a download may leave for a song: the quality 1, 4 and 16 audio files, the
     * static and dynamic lyrics, and the full and thumbnail covers, each only if present. Results
     * of delete() are not checked. An exception stops the remaining deletions and is logged as a
     * warning. Activity and Service contexts are swapped for the application context first.
     */
    public static void deleteDownloadedData(Context context, String songId) {
        try {
            if (context instanceof Activity || context instanceof Service) {
                context = context.getApplicationContext();
            }
            // Because getOfflineSongsPath creates a missing root, this early return happens only
            // when resolution or directory creation failed.
            if (!DownloadUtil.checkOfflineSongsPathExist(context)) {
                L.w("offline songs path not exist");
                return;
            }
            String path = DownloadUtil.getOfflineSongFilePath(context, songId, 1);
            L.d(TAG, "128K audio file path = " + path);
            File song = new File(path);
            if (song.exists()) {
                L.d(TAG, "128K audio file exist");
                song.delete();
            } else {
                L.d(TAG, "128K audio file not exist");
            }

            path = DownloadUtil.getOfflineSongFilePath(context, songId, 4);
            L.d(TAG, "320K audio file path = " + path);
            song = new File(path);
            if (song.exists()) {
                L.d(TAG, "320K audio file exist");
                song.delete();
            } else {
                L.d(TAG, "320K audio file not exist");
            }

            path = DownloadUtil.getOfflineSongFilePath(context, songId, 16);
            L.d(TAG, "loss less audio file path = " + path);
            song = new File(path);
            if (song.exists()) {
                L.d(TAG, "loss less audio file exist");
                song.delete();
            } else {
                L.d(TAG, "loss less audio file not exist");
            }

            path = DownloadUtil.getLyricPath(context, songId, 0);
            L.d(TAG, "static lyric file path = " + path);
            song = new File(path);
            if (song.exists()) {
                L.d(TAG, "static lyric file exist");
                song.delete();
            } else {
                L.d(TAG, "static lyric file not exist");
            }

            path = DownloadUtil.getLyricPath(context, songId, 1);
            L.d(TAG, "dynamic lyric file path = " + path);
            song = new File(path);
            if (song.exists()) {
                L.d(TAG, "dynamic lyric file exist");
                song.delete();
            } else {
                L.d(TAG, "dynamic lyric file not exist");
            }

            path = DownloadUtil.getAlbumCoverPicPath(context, songId);
            L.d(TAG, "album cover file path = " + path);
            song = new File(path);
            if (song.exists()) {
                L.d(TAG, "album cover file exist");
                song.delete();
            } else {
                L.d(TAG, "album cover file not exist");
            }

            path = DownloadUtil.getThumbAlbumCoverPicPath(context, songId);
            L.d(TAG, "thumb album cover file path = " + path);
            song = new File(path);
            if (song.exists()) {
                L.d(TAG, "thumb album cover file exist");
                song.delete();
            } else {
                L.d(TAG, "thumb album cover file not exist");
            }

        } catch (Exception e) {
            L.w(e);
        }
    }

    /**
     * True when at least one of the three audio variants (quality 1, 4 or 16) exists with a
     * non-zero length, so an empty file counts as missing. A single flag collects all three
     * checks.
     */
    public static boolean checkSongFileExist(Context context, String songId) {
        boolean is128KFileExist = false;

        String path128k = DownloadUtil.getOfflineSongFilePath(context, songId, 1);
        File file128k = new File(path128k);
        if (file128k.exists() && file128k.length() > 0) {
            is128KFileExist = true;
        }

        String path320k = DownloadUtil.getOfflineSongFilePath(context, songId, 4);
        File file320k = new File(path320k);
        if (file320k.exists() && file320k.length() > 0) {
            is128KFileExist = true;
        }

        String pathLossLess = DownloadUtil.getOfflineSongFilePath(context, songId, 16);
        File fileLossLess = new File(pathLossLess);
        if (fileLossLess.exists() && fileLossLess.length() > 0) {
            is128KFileExist = true;
        }

        return is128KFileExist;
    }

    /**
     * True when the quality 4 or quality 16 file exists. Unlike checkSongFileExist, the length is
     * not checked, so an empty file counts.
     */
    public static boolean isHighQualitySongFileExist(Context context, String songId) {

        boolean is320KFileExist = false;

        String path320k = DownloadUtil.getOfflineSongFilePath(context, songId, 4);
        File file320k = new File(path320k);
        if (file320k.exists()) {
            is320KFileExist = true;
        }

        String pathLossLess = DownloadUtil.getOfflineSongFilePath(context, songId, 16);
        File fileLossLess = new File(pathLossLess);
        if (fileLossLess.exists())
            is320KFileExist = true;

        return is320KFileExist;
    }

    /**
     * The full-size cover sits beside the audio files in the song root, named after the song with
     * a ".gpj" suffix.
     */
    public static String getAlbumCoverPicPath(Context context, String songName) {
        String songsPath = getOfflineSongsPath(context);
        return new File(songsPath, songName + ".gpj").getAbsolutePath();
    }

    /**
     * The thumbnail cover uses the same root with a ".thumb" suffix.
     */
    public static String getThumbAlbumCoverPicPath(Context context, String songName) {
        String songsPath = getOfflineSongsPath(context);
        return new File(songsPath, songName + ".thumb").getAbsolutePath();
    }

    // type 0: static lyric, 1: dynamic lyric
    public static String getLyricPath(Context context, String songName, int type) {
        File file = null;
        String songsPath = getOfflineSongsPath(context);
        switch (type) {
            case 0:
                String path = songsPath + songName + "_static.lrc";
                file = new File(path);
                break;
            case 1:
                path = songsPath + songName + "_dynamic.lrc";
                file = new File(path);
                break;
        }
        // Any type other than 0 or 1 leaves file null and yields an empty string. Example: root
        // "/d/song/", name "123" and type 1 give "/d/song/123_dynamic.lrc".
        if (file != null) {
            return file.getAbsolutePath();
        }
        return "";
    }

    /**
     * Uses the cached external root when the preference selects external storage, otherwise the
     * internal root. If the directory is missing it is created; a failed mkdirs is only logged and
     * the path is still returned. A null external root passes through as null, and any exception
     * returns null.
     */
    public static String getOfflineSongsPath(Context context) {
        String path = null;
        try {
            if (preferences.isStorageExternal()) {
                String rootPath = getCachedExternalSongPath();
                path = rootPath;
            } else {
                path = getInternalSongPath(context);
            }
            if (path != null) {
                File file = new File(path);
                if (!file.exists()) {
                    L.d(TAG, "file not exist");
                    boolean success = file.mkdirs();
                    if (!success) {
                        L.e("mkdirs: " + path + " is error");
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
            return null;
        }
        return path;
    }

    /**
     * The first caller's context fixes the value and later calls ignore their argument. The result
     * has the form "<filesDir>/song/".
     */
    public static String getInternalSongPath(Context context) {
        if (internalSongPath == null) {
            internalSongPath = context.getFilesDir().getAbsolutePath() + File.separator + SONG_DIRECTORY_NAME + File.separator;
        }
        return internalSongPath;
    }

    /**
     * An empty or null parent gives null. Otherwise the song folder name and a trailing separator
     * are appended, which the concatenating path helpers depend on.
     */
    public static String getExternalSongPath(String parentDir) {
        L.p();
        if (TextUtils.isEmpty(parentDir)) return null;
        return parentDir + File.separator + SONG_DIRECTORY_NAME + File.separator;
    }

    /**
     * Moves legacy external downloads into "<app external files dir>/song/". It stops at once when
     * a path is already stored or external storage is not mounted.
     */
    public static void moveOldExternalPathDownloadedFile(Context context) {
        L.p();
        try {
            String externalPath = preferences.getExternalStoragePath();
            if (!TextUtils.isEmpty(externalPath)) {
                L.i(TAG, "external storage path " + externalPath);
                return;
            }
            String extStorageState = Environment.getExternalStorageState();
            if (!Environment.MEDIA_MOUNTED.equals(extStorageState)) {
                L.w("external storage not mounted!!");
                return;
            }

            File primaryExternalStorageDir = context.getExternalFilesDir(null);
            if (primaryExternalStorageDir != null) {
                String parentDir = primaryExternalStorageDir.getAbsolutePath();

                // The cache points at the new root from here on, even when an early return below
                // moves nothing; on those returns the preference is not stored.
                externalSongPath = getExternalSongPath(parentDir);

                File fromFile = new File(oldExternalPath);
                if (!fromFile.exists()) {
                    L.i(TAG, "old external path [" + fromFile.getAbsolutePath() + "] not exists");
                    return;
                }

                File toFile = new File(externalSongPath);
                if (toFile.exists()) {
                    L.i(TAG, "new external path [" + toFile.getAbsolutePath() + "] exists");
                    return;
                }

                L.d(TAG, "move external data start!!");
                // Tries a rename first and falls back to FileUtil.moveDirectory. If the fallback
                // throws, the method returns without deleting legacy data or storing the path, so
                // a later call can try again.
                if (fromFile.renameTo(toFile)) {
                    L.i(TAG, "rename " + fromFile.getAbsolutePath() + " to " + toFile.getAbsolutePath());
                } else {
                    L.i(TAG, "move " + fromFile.getAbsolutePath() + " to " + toFile.getAbsolutePath());
                    try {
                        FileUtil.moveDirectory(fromFile, toFile);
                    } catch (Exception e) {
                        L.w(e);
                        return;
                    }
                }
                // After a successful move, the whole legacy root, the parent of the favorites
                // folder, is deleted. Only then is the new parent path stored, which makes later
                // calls return at the stored-path check.
                FileUtil.deleteDirectory(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "garlavio_v4/"));
                preferences.setExternalStoragePath(parentDir);
                L.d(TAG, "move external data end!!");
            } else {
                L.w("primary external filesystem directory is null");
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Moves the legacy "<app data dir>/favorites/" folder to the internal song root
     * "<filesDir>/song/", only when the legacy folder exists and the target does not. It uses the
     * same rename-then-move order as the external method, and on a failed move it returns without
     * deleting the source. No preference is involved, so a repeat call after a successful move
     * stops at one of the existence checks.
     */
    public static void moveOldInternalPathDownloadedFile(Context context) {
        L.p();
        try {
            String oldPath = context.getFilesDir().getParentFile().getAbsolutePath() + "/favorites/";
            File fromFile = new File(oldPath);
            if (!fromFile.exists()) {
                L.i(TAG, "old internal path [" + oldPath + "] not exists");
                return;
            }

            // The local variable shadows the static field, but getInternalSongPath fills that
            // static cache as a side effect.
            String internalSongPath = getInternalSongPath(context);
            File toFile = new File(internalSongPath);
            if (toFile.exists()) {
                L.i(TAG, "new internal path [" + internalSongPath + "] exists");
                return;
            }

            L.d(TAG, "move internal data start!!");
            if (fromFile.renameTo(toFile)) {
                L.i(TAG, "rename " + fromFile.getAbsolutePath() + " to " + toFile.getAbsolutePath());

            } else {
                L.i(TAG, "move " + fromFile.getAbsolutePath() + " to " + toFile.getAbsolutePath());
                try {
                    FileUtil.moveDirectory(fromFile, toFile);
                } catch (Exception e) {
                    L.w(e);
                    return;
                }
            }

            FileUtil.deleteDirectory(fromFile);

            L.d(TAG, "move internal data end!!");

        } catch (Exception e) {
            L.e(e);
        }
    }


}
