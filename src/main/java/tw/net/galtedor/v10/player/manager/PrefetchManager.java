/*
 * Keeps a size-limited on-disk cache of downloaded songs, plus an in-memory list of what the cache
 * holds. startPrefetch asks GetSongManager for song info, and on success SongDownloadManager runs
 * with this object as its listener. onSongDownloadSuccess skips songs already listed at that
 * quality; for the rest it frees space and runs CacheSongTask on a single-thread executor to
 * download, assemble and record the file. cachedSongs is kept oldest first by file modification
 * time, so index 0 is what gets evicted. The constructor fills the list by scanning the cache
 * directory.
 */
package tw.net.galtedor.v10.player.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.preferences.GarlavioPreferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tw.net.galtedor.core.storage.StorageManager;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.SongDownloadManager;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.utils.AssembleUtil;
import tw.net.galtedor.v10.utils.DownloadUtil;
import tw.net.galtedor.v10.utils.FileNameUtil;
import tw.net.galtedor.v10.utils.FileUtil;
import tw.net.galtedor.v10.utils.HttpUtil;

public class PrefetchManager implements GetSongManager.Callback, SongDownloadManager.Callback {
    public static final String TAG = PrefetchManager.class.getSimpleName();
    public static final String PREFETCH_DIR_NAME = "_prefetch";
    public static final String EXT_CACHE_SONG = "ggppjj";
    public static PrefetchManager instance;
    /**
     * A single thread, so CacheSongTask downloads run one after another in the order they were
     * submitted.
     */
    public static ExecutorService executor;
    public Context context;
    /**
     * Read from preferences only in refreshPrefetchedList, and only when the cache directory
     * exists; otherwise it keeps its previous value, which is 0 for a new manager.
     */
    public int maxSongCount;
    public ArrayList<CachedSong> cachedSongs;

    public PrefetchManager(Context context) {
        this.context = context.getApplicationContext();
        refreshPrefetchedList();
    }

    public static synchronized PrefetchManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefetchManager(context);
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return instance;
    }

    public static PrefetchManager getInstance() {
        return instance;
    }

    /**
     * Reached after GetSongManager merges a new song result; it restarts the prefetch for the
     * returned item, which cancels the current lookup.
     */
    @Override
    public void onGetNewSong(SongItem songItem, String path) {
        L.d(TAG, "onGetNewSong");
        startPrefetch(songItem);
    }

    @Override
    public void onGetSongInfoError(SongItem songItem) {
        L.w("onGetSongInfoError");
    }

    /**
     * First cancels any download started under the TAG source key, then downloads the song with
     * type 2 and this object as the listener.
     */
    @Override
    public void onGetSongInfoSuccess(SongItem songItem) {
        L.i(TAG, "onGetSongInfoSuccess, song name = " + songItem.getSongName());
        String source = TAG;
        SongDownloadManager.getInstance(context).cancel(source);
        SongDownloadManager.getInstance(context).execute(this, songItem, 2, source);
    }

    /**
     * Example with maxSongCount 3 and three songs listed: if free space is below 150 MB,
     * ensureStorageSpace evicts one and the size check then evicts nothing; with enough space, the
     * size check evicts one instead. The new entry is appended only when CacheSongTask finishes.
     * isPrefetched also sets the song's play URL when it returns true.
     */
    @Override
    public void onSongDownloadSuccess(SongItem songItem, String path) {
        //已存在就什麼都不做
        boolean prefetched = isPrefetched(songItem);
        if (!prefetched) {
            L.d(TAG, "未曾快取過");
            ensureStorageSpace();
            //快取已經到上限了
            if (cachedSongs.size() >= maxSongCount) {
                removeOldestSong();
            }

            CacheSongTask cacheSongTask = new CacheSongTask(songItem);
            cacheSongTask.executeOnExecutor(executor);
        }
    }

    @Override
    public void onSongDownloadError(int downloadType, SongItem playSong) {
        L.w("onSongDownloadError");
    }

    /**
     * Evicts at most one song per call, however far below the threshold the free space is.
     */
    public void ensureStorageSpace() {
        if (!StorageManager.Companion.isAvailableSizeOver150MB(getPrefetchDirFullPath())) {
            removeOldestSong();
        }
    }

    public static String getInternalPath() {
        return SystemConfig.getInstance().getAppContext().getFilesDir().getAbsolutePath() +
                File.separator +
                PREFETCH_DIR_NAME +
                File.separator;
    }

    public static String getExternalPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return path + File.separator + PREFETCH_DIR_NAME + File.separator;
        }
    }

    /**
     * Uses the external folder when preferences say so and give a non-empty path, and the internal
     * folder otherwise. If that choice is null, or can neither be found nor created, it falls back
     * to a folder under the app cache dir. The folder is created as a side effect of every lookup.
     */
    public static String getPrefetchDirFullPath() {
        File prefetchDir = null;

        boolean isStorageExternal = GarlavioPreferences.getInstance().isStorageExternal();
        if (isStorageExternal) {
            String externalStoragePath = GarlavioPreferences.getInstance().getExternalStoragePath();
            if (!TextUtils.isEmpty(externalStoragePath)) {
                prefetchDir = new File(externalStoragePath, PREFETCH_DIR_NAME);
            }
        } else {
            prefetchDir = new File(getInternalPath());
        }

        if (prefetchDir != null && (prefetchDir.exists() || prefetchDir.mkdirs())) {
            L.d(TAG, "快取路徑 = " + prefetchDir.getAbsolutePath());
            return prefetchDir.getAbsolutePath();
        }

        File cacheDir = SystemConfig.getInstance().getAppContext().getCacheDir();
        prefetchDir = new File(cacheDir.getAbsolutePath() +
                File.separator +
                PREFETCH_DIR_NAME);
        if (!prefetchDir.exists()) {
            prefetchDir.mkdirs();
        }
        L.d(TAG, "快取路徑 = " + prefetchDir.getAbsolutePath());

        return prefetchDir.getAbsolutePath();
    }

    /**
     * Example: songId 123 with quality 4 gives <dir>/123.ggppja.
     */
    public static String generateSongPath(String songId, int quality) {
        return getPrefetchDirFullPath() + File.separator + buildFileName(songId, quality);
    }

    /**
     * The inverse of buildFileName. Any name not ending in the two checked extensions gives 1, and
     * that includes EXT_CACHE_SONG.
     */
    public static int qualityFromName(String fileName) {
        if (FileNameUtil.isExtension(fileName, "ggppjf")) {
            return 16;
        } else if (FileNameUtil.isExtension(fileName, "ggppja")) {
            return 4;
        } else {
            return 1;
        }
    }

    /**
     * Any quality other than 4 or 16 maps to EXT_CACHE_SONG, so qualities 1 and 2 name the same
     * file.
     */
    public static String buildFileName(String songId, int quality) {
        if (quality == 4) {
            return songId + ".ggppja";
        } else if (quality == 16) {
            return songId + ".ggppjf";
        } else {
            return songId + "." + EXT_CACHE_SONG;
        }
    }

    /**
     * Unlike buildFileName, only qualities 16, 4 and 1 yield a File, and any other value gives
     * null. The returned File is not checked for existence.
     */
    public static File findSongFile(String songId, int quality) {
        switch (quality) {
            case 16:
                return new File(generateSongPath(songId, 16));
            case 4:
                return new File(generateSongPath(songId, 4));
            case 1:
                return new File(generateSongPath(songId, 1));
            default:
                return null;
        }
    }

    public static String getPrefetchedSongFilePath(String songId, int quality) {
        File file = findSongFile(songId, quality);
        return file != null ? file.getAbsolutePath() : null;
    }

    /**
     * Empties the in-memory list first, then clears the cache directory if it exists. An
     * IOException is only printed, so the list can end up empty while files remain on disk.
     */
    public void clearAll() {
        cachedSongs.clear();
        File prefetchDirectory = new File(getPrefetchDirFullPath());
        if (prefetchDirectory.exists() && prefetchDirectory.isDirectory()) {
            try {
                // keeps the IOException catch valid for the compiler
                if (false) {
                    throw (IOException) null;
                }
                FileUtil.cleanDirectory(prefetchDirectory);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除最舊的歌曲快取
     */
    public void removeOldestSong() {
        // Relies on cachedSongs being oldest first. It deletes the file and then drops the entry,
        // and does nothing when the list is empty.
        L.d(TAG, "removeSong");
        if (!cachedSongs.isEmpty()) {
            deleteCachedSong(cachedSongs.get(0));
            cachedSongs.remove(0);
        }
    }

    /**
     * 刪除快取歌曲檔案
     *
     * @param cachedSong 已快取歌曲資訊
     */
    public void deleteCachedSong(CachedSong cachedSong) {
        // Rebuilds the file from song id and quality instead of using the stored path, and ignores
        // whether the delete succeeded.
        findSongFile(cachedSong.getSongId(), cachedSong.getQuality()).delete();
    }

    /**
     * A match needs both the same song id and the same quality. On a match, the cached file path
     * is written into the item's play URL.
     */
    public boolean isPrefetched(SongItem songItem) {
        L.d(TAG, "isPrefetched");

        for (CachedSong cachedSong : cachedSongs) {
            if (cachedSong.getSongId().equals(songItem.getSongId()) &&
                    cachedSong.getQuality() == songItem.getQuality()) {
                songItem.setPlayUrl(cachedSong.getPath());
                return true;
            }
        }
        return false;
    }

    /**
     * 需要開始快取歌曲
     *
     * @param songItem 要快取的歌曲
     */
    public void startPrefetch(SongItem songItem) {
        L.i(TAG, "startPrefetch");
        // Cancels the shared GetSongManager's current lookup first, because that singleton keeps
        // only one caller.
        GetSongManager.getInstance(context).cancel();
        GetSongManager.getInstance(context).execute(this, songItem);
    }

    /**
     * 快取歌曲任務
     */
    public class CacheSongTask extends AsyncTask<Void, Void, Boolean> {
        public SongItem song;
        public File cacheFile;

        public CacheSongTask(SongItem song) {
            this.song = song;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(Void... voids) {
            // cacheFile is set here on the worker thread and read back in onPostExecute on the
            // main thread.
            cacheFile = findSongFile(song.getSongId(), song.getQuality());
            return downloadAndAssemble(cacheFile, song.getPlayUrl());
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // The entry is appended with the file's fresh modification time, so the oldest-first
            // order holds. A failed task records nothing.
            if (success) {
                cachedSongs.add(new CachedSong(song.getSongId(), song.getQuality(), new Date(cacheFile.lastModified()), cacheFile.getAbsolutePath()));
            }
        }
    }

    /**
     * Downloads into a temp file in the app cache dir named after the output file, for example
     * 123.ggppja.tmp, and then assembles it into out. The temp file is deleted beforehand, so
     * leftover data is not reused, and deleted again afterwards whatever the result. Returns false
     * without assembling when the download fails.
     */
    public boolean downloadAndAssemble(File out, String url) {
        File tempFile = new File(context.getCacheDir(), out.getName() + ".tmp");
        FileUtil.deleteQuietly(tempFile);

        boolean success = false;
        if (HttpUtil.downloadFile(tempFile, url)) {
            success = AssembleUtil.assembleFile(tempFile.getAbsolutePath(), out.getAbsolutePath());
        }
        FileUtil.deleteQuietly(tempFile);
        return success;
    }

    /**
     * 掃描快取目錄
     */
    public void refreshPrefetchedList() {
        // If the directory is missing, the list and the limit stay as they were, but listeners are
        // still notified.
        L.d(TAG, "scanPrefetchFolder");
        File prefetchDir = new File(getPrefetchDirFullPath());
        if (prefetchDir.exists()) {
            this.maxSongCount = GarlavioPreferences.getInstance().getPrefetchSongSize();
            cachedSongs = new ArrayList<>();
            File[] files = prefetchDir.listFiles();
            if (files != null) {
                String baseName;
                int quality;
                for (File file : files) {
                    String fileName = file.getName();
                    // Only files with one of the three cache extensions are listed, and each
                    // file's base name is taken as its song id.
                    if (FileNameUtil.isExtension(fileName, EXT_CACHE_SONG,
                            "ggppja",
                            "ggppjf")) {
                        baseName = FileNameUtil.getBaseName(fileName);
                        quality = qualityFromName(fileName);
                        cachedSongs.add(new CachedSong(baseName, quality, new Date(file.lastModified()), file.getAbsolutePath()));
                    }
                }
            }

            //數量超過上限要做移除處理
            Collections.sort(cachedSongs);
            ArrayList<CachedSong> deleteSongs = new ArrayList<>();
            // Example: with maxSongCount 2 and files from days 1, 2 and 3, days 2 and 3 stay
            // listed and the day 1 file is deleted.
            while (cachedSongs.size() > maxSongCount) {
                CachedSong deleteSong = cachedSongs.get(0);
                deleteSongs.add(deleteSong);
                cachedSongs.remove(0);
            }
            for (CachedSong deleteSong : deleteSongs) {
                deleteCachedSong(deleteSong);
            }

            //從新排序
            Collections.sort(cachedSongs);
            //列表資料改變後，回報UI更新
        }

        notifyListChanged(cachedSongs);
    }

    /**
     * 通知 用以更新選單UI用的
     */
    public void notifyListChanged(ArrayList<CachedSong> cachedSongs) {
    }

    /**
     * 暫存已下載完成的資訊
     */
    public class CachedSong implements Comparable<CachedSong> {
        public String songId;
        public int quality;
        public Date lastModified;
        public String path;

        public CachedSong(String songId, int quality, Date lastModified, String path) {
            this.songId = songId;
            this.quality = quality;
            this.lastModified = lastModified;
            this.path = path;
        }

        public String getPath() {
            return path;
        }

        public String getSongId() {
            return songId;
        }

        public int getQuality() {
            return quality;
        }

        /**
         * Orders entries by lastModified ascending, so sorting puts the oldest first.
         */
        @Override
        public int compareTo(@NonNull PrefetchManager.CachedSong o) {
            return this.lastModified.compareTo(o.lastModified);
        }
    }

    /**
     * Moves the cached file to the offline path from DownloadUtil, then rebuilds the list without
     * any entry for that song id, whatever its quality, and drops null entries too. The list is
     * replaced and listeners are notified only when the list was non-null and non-empty. An
     * IOException returns false and leaves the list unchanged.
     */
    public boolean movePrefetchFileToOfflineFolder(String songId, int quality) {
        L.p();
        try {
            File songPath = findSongFile(songId, quality);
            File destFile = new File(DownloadUtil.getOfflineSongFilePath(context, songId, quality));
            FileUtil.moveFile(songPath, destFile);
            //重設PrefetchManager 資訊
            ArrayList<CachedSong> songs = new ArrayList<>();
            if (cachedSongs != null && cachedSongs.size() > 0) {
                for (int cnt = 0; cnt < cachedSongs.size(); cnt++) {
                    CachedSong song = cachedSongs.get(cnt);
                    if (song != null) {
                        if (!songId.equals(song.getSongId())) {
                            songs.add(song); //欲移動到離線區的歌曲不放回list中
                        }
                    }
                }
                cachedSongs = songs; //重設已緩存列表
                notifyListChanged(cachedSongs);
            }
        } catch (IOException e) {
            L.e(e);
            return false;
        }
        return true;
    }
}
