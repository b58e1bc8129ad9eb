/*
 * Runs queued song downloads in the background and tracks them in the static downloadQueue map,
 * keyed by song id. addQueueItemAndInsertToDB puts a SongItem in the map and the pending table,
 * and downloadSongs then hands a list of ids to onHandleWork on the worker thread. For each id,
 * onHandleWork refreshes the song's metadata with fetchSongInfo and gets a download URL and
 * quality with fetchDownloadUrl. It then moves a prefetched file or downloads, checks and
 * assembles a new one, fetches lyrics and covers, records the song as downloaded and drops it from
 * the queue. Callers and the worker share the SongItem objects in the map, and each reports
 * progress through the single static listener.
 */
package tw.net.galtedor.v10.download;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.FixedJobIntentService;
import androidx.core.app.JobIntentService;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import tw.net.galtedor.core.storage.StorageManager;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.log.kpi.KpiLogManager;
import tw.net.galtedor.log.play.music.MusicPlayLogService;
import tw.net.galtedor.v10.api.GetSongApi;
import tw.net.galtedor.v10.api.SongDownloadManager;
import tw.net.galtedor.v10.db.manager.DownloadedSongManager;
import tw.net.galtedor.v10.db.manager.SongInfoManager;
import tw.net.galtedor.v10.db.manager.SongInfoMergeManager;
import tw.net.galtedor.v10.db.manager.ToBeDownloadManager;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;
import tw.net.galtedor.v10.lyric.manager.LyricManager;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.player.manager.PrefetchManager;
import tw.net.galtedor.v10.utils.AssembleUtil;
import tw.net.galtedor.v10.utils.DownloadUtil;
import tw.net.galtedor.v10.utils.HttpUtil;
import tw.net.galtedor.v10.utils.StorageUtil;

public class DownloadService extends FixedJobIntentService {

    public static final String TAG = DownloadService.class.getSimpleName();
    /**
     * Insertion-ordered and keyed by song id, and every access locks on the map itself. Callers
     * and the worker share the SongItem values, so a status that the UI sets on an item (for
     * example DOWNLOAD_PAUSE) is seen by downloadSongFile's read loop between chunks.
     */
    public static final LinkedHashMap<String, SongItem> downloadQueue = new LinkedHashMap<>();
    /**
     * A single static slot: setListener replaces any earlier listener and onDestroy clears it,
     * which is why every callback site checks for null first.
     */
    public static DownloadListener listener;

    /**
     * Every callback here is invoked from onHandleWork or the helpers it calls, so it runs on the
     * service's background worker thread, not the main thread.
     */
    public interface DownloadListener {
        void onDownloadComplete();

        void onUnableDownload(int auth);

        void onUpdateDownloadProgress();

        void onDownloadStatusChange(String songId);

        void onSongAuthChange(String songId, int auth);

        void onGetNewSong(String oldSongId, SongItem newSong);

        void onAllDownloadStatusChange();

        void onShowMessage(String message);
    }

    /**
     * Returns a shallow copy built under the lock, so callers can iterate without holding it. The
     * SongItem objects inside are still the ones the worker mutates.
     */
    public static LinkedHashMap<String, SongItem> getDownloadQueue() {
        L.p();
        synchronized (downloadQueue) {
            return new LinkedHashMap<>(downloadQueue);
        }
    }

    /**
     * Builds exactly the same shallow copy as getDownloadQueue.
     */
    public static LinkedHashMap<String, SongItem> getCopyDownloadQueue() {
        L.p();
        synchronized (downloadQueue) {
            return new LinkedHashMap<>(downloadQueue);
        }
    }

    public static void setListener(DownloadListener listenerParam) {
        L.p();
        listener = listenerParam;
    }

    public static int getDownloadQueueSize() {
        L.p();
        synchronized (downloadQueue) {
            return downloadQueue.size();
        }
    }

    /**
     * A song that isn't in the queue reports UN_DOWNLOAD, including one that finished and was
     * removed. The lock is held only for the map lookup, not while reading the status.
     */
    public static String getDownloadStatus(String songId) {
        SongItem songItem;
        String downloadStatus = SongItem.UN_DOWNLOAD;

        synchronized (downloadQueue) {
            songItem = downloadQueue.get(songId);
        }

        if (songItem != null) {
            downloadStatus = songItem.getDownloadStatus();
        }

        return downloadStatus;
    }

    @Override
    public void onCreate() {
        L.i(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        L.i(TAG, "onDestroy");
        super.onDestroy();
        // After this, callbacks from any later work are dropped until setListener is called again.
        listener = null;
    }

    /**
     * Clears only the in-memory map, so pending rows in the to-be-downloaded table survive. A
     * running batch then finds no item for its ids, skips them and ends any transfer in progress
     * at its next chunk.
     */
    public static void clearQueue() {
        L.p();
        synchronized (downloadQueue) {
            downloadQueue.clear();
        }
    }

    /**
     * Clears both the in-memory queue and the persisted pending table, so nothing is left to
     * resume.
     */
    public static void clearQueueAndDeleteAll(Context context) {
        L.p();
        synchronized (downloadQueue) {
            downloadQueue.clear();
        }

        ToBeDownloadManager.getInstance(context).clearData();
    }

    /**
     * Only the first add for a song id takes effect. A duplicate leaves the queued item and its
     * status untouched and skips the table insert. The put happens under the lock, but the status
     * change and the insert happen after the lock is released.
     */
    public static void addQueueItemAndInsertToDB(Context context, SongItem songItem) {
        L.p();
        String songId = songItem.getSongId();
        boolean inQueue;

        synchronized (downloadQueue) {
            inQueue = downloadQueue.containsKey(songId);

            if (!inQueue) {
                downloadQueue.put(songId, songItem);
            }
        }

        if (!inQueue) {
            songItem.setDownloadStatus(SongItem.TO_BE_DOWNLOAD);
            boolean result = ToBeDownloadManager.getInstance(context).insert(songItem);

            L.d(TAG, "add to queue : " + songId);
            L.d(TAG, "insert to to be download table = " + result);
        } else {
            L.d(TAG, "song [" + songItem.getSongName() + "] already in download queue");
        }
    }

    /**
     * Only passes ids to the worker, and each id's SongItem must already be in downloadQueue or
     * onHandleWork skips it. Every call uses the same job id for this service class.
     */
    public static void downloadSongs(Context context, ArrayList<String> songIdList) {
        L.p();
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_SONG_ID_LIST", songIdList);
        JobIntentService.enqueueWork(context, DownloadService.class, 1000, intent);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        // Counts consecutive failures. It is reset to 0 only after a successful download, and
        // reaching 10 aborts the rest of the list.
        int downloadFailCount = 0;
        L.i(TAG, "onHandleWork");

        try {
            ArrayList<String> songIdList = intent.getStringArrayListExtra("BUNDLE_SONG_ID_LIST");
            // A missing or empty id list ends the job without calling any listener.
            if (songIdList == null || songIdList.size() <= 0) {
                return;
            }

            for (int i = 0; i < songIdList.size(); i++) {

                L.d(TAG, "download fail count = " + downloadFailCount);
                // Example: if the first ten songs each fail to fetch, then on the iteration with i
                // = 10 this song and every later queued id are marked DOWNLOAD_FAILED and the job
                // returns.
                if (downloadFailCount >= 10) {
                    L.w("download failed continuously");
                    handleDownloadFail(songIdList, i, null);
                    return;
                }

                // The storage checks repeat before every song because the offline folder can
                // vanish, lose write permission or fill up during a long batch. Each failure marks
                // this song and all later ones as failed and ends the job.
                if (!DownloadUtil.checkOfflineSongsPathExist(this)) {
                    L.w("offline songs path not exist");
                    handleDownloadFail(songIdList, i, getString(R.string.SDCardNotAvailable));
                    return;
                }

                if (!DownloadUtil.hasOfflineSongsPathWritePermission(this)) {
                    L.w("offline songs path has no write permission");
                    handleDownloadFail(songIdList, i, getString(R.string.SDCardNoWritePermission));
                    return;
                }

                String downloadSpacePath = DownloadUtil.getOfflineSongsPath(this);
                L.i(TAG, "offline songs path : " + downloadSpacePath);
                if (!StorageManager.Companion.isAvailableSizeOver150MB(downloadSpacePath)) {
                    L.w("offline songs path size is not enough");
                    handleDownloadFail(songIdList, i, getString(R.string.notEnoughSpaceMove));
                    return;
                }

                String songId = songIdList.get(i);
                L.d(TAG, "songId = " + songId);
                // An id whose item has left the queue since it was enqueued, for example through
                // clearQueue, is skipped without any callback.
                SongItem songItem = getQueueItem(songId);

                if (songItem == null) {
                    continue;
                }

                String songName = songItem.getSongName();
                boolean hasDownloaded =
                        DownloadedSongManager.getInstance(this).isDownloaded(songId);

                // An already downloaded song only gets its status corrected and is dropped from
                // both the queue and the pending table, with no network call.
                if (hasDownloaded) {
                    L.i(TAG, "song [" + songName + "] has downloaded");
                    songItem.setDownloadStatus(SongItem.DOWNLOADED);
                    if (listener != null) {
                        listener.onDownloadStatusChange(songId);
                    }
                    removeFromQueue(songId);
                } else {
                    L.i(TAG, "start download song [" + songName + "]");

                    // A paused song stays in the queue with its status unchanged and is not
                    // retried later in this batch.
                    if (SongItem.DOWNLOAD_PAUSE.equals(songItem.getDownloadStatus())) {
                        continue;
                    }

                    // The status must be DOWNLOADING before the transfer starts, because
                    // downloadSongFile's read loop stops as soon as the item's status is anything
                    // else.
                    songItem.setDownloadStatus(SongItem.DOWNLOADING);
                    if (listener != null) {
                        listener.onDownloadStatusChange(songId);
                    }

                    // fetchSongInfo returns -1 on error, 0 when the song is unchanged, and 1 when
                    // the server substituted a new song and already rewrote the item's id.
                    int fetchSongResult = fetchSongInfo(songItem);
                    if (-1 != fetchSongResult) {
                        if (1 == fetchSongResult) {
                            L.i(TAG, "Get New Song !");
                            // The old id leaves the queue and the pending table, and the same item
                            // is re-added under its new id. Re-adding resets the status to
                            // TO_BE_DOWNLOAD, so DOWNLOADING is set again right after. songId is
                            // reassigned last, so merge and onGetNewSong still receive the old id.
                            removeFromQueue(songId); //remove old song id
                            addQueueItemAndInsertToDB(this, songItem);
                            songItem.setDownloadStatus(SongItem.DOWNLOADING);

                            //更新資料庫
                            SongInfoMergeManager
                                    .getInstance(getApplicationContext()).merge(songItem, songId);

                            if (listener != null) {
                                listener.onGetNewSong(songId, songItem);
                            }
                            songId = songItem.getSongId();
                        }

                        // Here auth is the song_auth from fetchSongInfo, or the item's earlier
                        // value if that field was empty. Zero sends the song to handleUnauthorized
                        // and moves on without counting a failure.
                        int auth = songItem.getAuth();
                        L.i(TAG, "get song info > auth = " + auth);
                        if (auth == 0) {
                            handleUnauthorized(songItem);
                            continue;
                        }

                        // fetchDownloadUrl must run first because it sets the quality that both
                        // usePrefetchFile and the offline file path depend on.
                        if (fetchDownloadUrl(songItem)) {

                            // Short-circuit: the network download runs only when no prefetched
                            // file could be moved.
                            if (usePrefetchFile(songItem) ||
                                    downloadSongFile(songItem)) {
                                L.i(TAG, "download song success !");
                                downloadCovers(songItem);

                                songItem.setDownloadStatus(SongItem.DOWNLOADED);

                                // Built from the possibly replaced songId and the quality chosen
                                // in fetchDownloadUrl, the same two inputs downloadSongFile uses
                                // for its destination path.
                                String offlineSongPlayUrl = DownloadUtil.getOfflineSongFilePath(getApplicationContext(), songId, songItem.getQuality());
                                L.d(TAG, "play url = " + offlineSongPlayUrl);
                                songItem.setPlayUrl(offlineSongPlayUrl);

                                notifySongAuthChange(songId);

                                DownloadedSongManager downloadManager = DownloadedSongManager.getInstance(this);
                                boolean result = downloadManager.insert(songItem);
                                L.i(TAG, "insert to downloaded song table = " + result);

                                if (listener != null) {
                                    listener.onUpdateDownloadProgress();
                                }

                                removeFromQueue(songId);

                                // Seconds since the epoch, sent as both the start and the end time
                                // of the log entry.
                                long timestamp = Calendar.getInstance().getTimeInMillis() / 1000;
                                User user = UserManager.getUser();
                                MusicPlayLogService.start(getApplicationContext(), user.username,
                                        user.accountStatus, user.orderProdId, SystemConfig.getInstance().getCMD(),
                                        songId, Long.toString(timestamp), Long.toString(timestamp),
                                        "0", Integer.toString(4), null);

                                // Only a completed download resets the consecutive-failure count.
                                // Unauthorized songs and already downloaded songs leave it
                                // unchanged.
                                downloadFailCount = 0;

                            } else {
                                // A transfer stopped by a pause is not counted as a failure, and
                                // the item keeps its DOWNLOAD_PAUSE status.
                                if (!SongItem.DOWNLOAD_PAUSE.equals(songItem.getDownloadStatus())) {
                                    songItem.setDownloadStatus(SongItem.DOWNLOAD_FAILED);
                                    downloadFailCount++;
                                    L.i(TAG, "download song fail(pause)... song name = " + songItem.getSongName() + ", song id = " + songId);
                                }
                            }
                        } else {
                            // When fetchDownloadUrl got a non-1 auth, that value is now on the
                            // item. After an empty response or an exception, the item keeps the
                            // auth from fetchSongInfo and normally falls to the last branch. Three
                            // values drop only this song, one aborts the batch with a message,
                            // four more pause the rest, and any other value counts as an ordinary
                            // failure.
                            int auth2 = songItem.getAuth();
                            if (5 == auth2
                                    || 7 == auth2
                                    || 8 == auth2) {
                                handleUnauthorized(songItem);
                                continue;
                            } else {
                                if (6 == auth2) {
                                    handleDownloadFail(songIdList, i,
                                            getString(R.string.no_download_permission));
                                    return;
                                } else if (3 == auth2
                                        || 4 == auth2
                                        || 10 == auth2
                                        || 11 == auth2) {
                                    handleUnableDownload(songIdList, i, auth2);
                                    return;
                                } else {
                                    songItem.setDownloadStatus("DOWNLOAD_FAILED");
                                    downloadFailCount++;

                                    L.i(TAG, "download song fail... song name = "
                                            + songItem.getSongName()
                                            + ", song id = "
                                            + songId);
                                }
                            }
                        }
                    } else {
                        // fetchSongInfo returned -1, meaning an empty response, an auth other than
                        // 1, or an exception. This counts toward the ten-failure limit.
                        songItem.setDownloadStatus(SongItem.DOWNLOAD_FAILED);
                        downloadFailCount++;

                        L.i(TAG, "download song fail... song name = "
                                + songItem.getSongName()
                                + ", song id = "
                                + songId);
                    }

                    // One status-change callback for each song that reaches the end of its
                    // processing, whatever the outcome.
                    if (listener != null) {
                        listener.onDownloadStatusChange(songId);
                    }
                }

                // Fires after every iteration that reaches this point, so once per song, not once
                // per batch. The continue paths skip it.
                if (listener != null) {
                    listener.onDownloadComplete();
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Lyrics are requested every time with two type arguments. The cover images are fetched only
     * when their local file is missing and the URL is non-empty, so a repeated download of the
     * same song reuses the existing covers.
     */
    public final void downloadCovers(SongItem songItem) {
        String songId = songItem.getSongId();

        LyricManager.downloadLyric(songId, 0, this);
        LyricManager.downloadLyric(songId, 1, this);

        //download album cover
        File albumCover = new File(DownloadUtil.getAlbumCoverPicPath(this, songId));
        String albumCoverUrl = songItem.getAlbumCoverPicPath();

        if (!albumCover.exists() && !TextUtils.isEmpty(albumCoverUrl)) {
            L.d(TAG, "download album cover file path = " + albumCover.getAbsolutePath()
                    + ", album cover pic path = " + albumCoverUrl);
            HttpUtil.downloadFileWithDefaultRetry(albumCover, albumCoverUrl);
        }

        //download thumb album cover
        File thumbAlbumCover = new File(DownloadUtil.getThumbAlbumCoverPicPath(this, songId));
        String thumbAlbumCoverUrl = songItem.getThumbAlbumCoverPicPath();

        if (!thumbAlbumCover.exists() && !TextUtils.isEmpty(thumbAlbumCoverUrl)) {
            L.d(TAG, "download thumb album cover file path = " + thumbAlbumCover.getAbsolutePath() + ", thumb album cover pic path = " + thumbAlbumCoverUrl);
            HttpUtil.downloadFileWithDefaultRetry(thumbAlbumCover, thumbAlbumCoverUrl);
        }
    }

    /**
     * Marks the song at index and every later id still in the queue as DOWNLOAD_FAILED, but leaves
     * them in the queue and the pending table. message is null in the consecutive-failure case and
     * is passed to onShowMessage unchanged.
     */
    public final void handleDownloadFail(ArrayList<String> songIdList, int index, String message) {
        L.i(TAG, "handleDownloadFail");

        if (listener != null) {
            listener.onShowMessage(message);
        }

        for (int i = index; i < songIdList.size(); i++) {
            String inQueueSongId = songIdList.get(i);
            SongItem inQueueSongItem = getQueueItem(inQueueSongId);
            if (inQueueSongItem != null) {
                inQueueSongItem.setDownloadStatus(SongItem.DOWNLOAD_FAILED);
            }
        }

        if (listener != null) {
            listener.onAllDownloadStatusChange();
            listener.onDownloadComplete();
        }
    }

    /**
     * Sets the song at index and all later queued songs to DOWNLOAD_PAUSE, so later batches skip
     * them until their status changes. Unlike handleDownloadFail, it does not call
     * onDownloadComplete.
     */
    public final void handleUnableDownload(ArrayList<String> songIdList, int index, int auth) {
        L.i(TAG, "handleUnableDownload");
        for (int i = index; i < songIdList.size(); i++) {
            String songId = songIdList.get(i);
            SongItem songItem = getQueueItem(songId);
            if (songItem != null) {
                songItem.setDownloadStatus(SongItem.DOWNLOAD_PAUSE);
            }
        }

        if (listener != null) {
            listener.onAllDownloadStatusChange();
            listener.onUnableDownload(auth);
        }
    }

    /**
     * Stores auth 8 in the song info table whatever value triggered the call, shows a fixed
     * message and drops the song from the queue and the pending table. The item's own auth field
     * is not changed here.
     */
    public final void handleUnauthorized(SongItem songItem) {
        ArrayList<SongItem> songItemList = new ArrayList<>();
        songItemList.add(songItem);

        SongInfoManager.getInstance(getApplicationContext()).updateSongsAuth(songItemList, 8);

        String songId = songItem.getSongId();

        if (listener != null) {
            listener.onShowMessage("\u5f88\u62b1\u6b49\uff0c\u672a\u6388\u6b0a\u4e0b\u8f09\u4f7f\u7528");
            listener.onSongAuthChange(songId, 8);
        }

        removeFromQueue(songId);

        L.i(TAG, "download song fail(unauthorized)... song name = " + songItem.getSongName() + ", song id = " + songId);

        if (listener != null) {
            listener.onDownloadStatusChange(songId);
        }
    }

    /**
     * Returns true only when the response's iapi.auth is 1. An empty response returns false and
     * leaves the item's auth unchanged. A parse error or missing field lands in the catch block,
     * which logs a KPI failure and returns false.
     */
    public final boolean fetchDownloadUrl(SongItem songItem) {
        L.p();
        boolean isFetchSuccess = false;

        try {
            SongDownloadManager downloadManager = SongDownloadManager.getInstance(getApplicationContext());
            String requestUrl = downloadManager.getRequestUrl(songItem, 1);

            String result = HttpUtil.doGetWithKpiLog(getApplicationContext(), requestUrl, 1, 2, 2, songItem.getSongId(), TAG);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject("iapi");
                int auth = jsonObject.getInt("auth");
                L.i(TAG, "song download v2 > auth = " + auth);
                if (auth == 1) {
                    songItem.setAuth(auth);

                    // The drm_url with quality 1 is the fallback, and the user's audio quality can
                    // upgrade it. Example: with audio quality 16, an empty drm_url_flac and a
                    // present drm_url_320, the result is the 320 URL with quality 4. With audio
                    // quality 4 and drm_url_320 set to the text null, drm_url and quality 1 stay.
                    JSONObject data = jsonObject.optJSONObject("download");

                    songItem.setDownloadUrl(data.optString("drm_url"));
                    songItem.setQuality(1);

                    int audioQuality = UserManager.getAudioQuality();

                    String downloadUrl320 = data.optString("drm_url_320");
                    if (16 == audioQuality) {
                        String downloadUrlFlac = data.optString("drm_url_flac");

                        // Both an empty string and the literal text null count as absent, because
                        // optString can return either for a missing or JSON-null value.
                        if (!TextUtils.isEmpty(downloadUrlFlac)
                                && !"null".equals(downloadUrlFlac)) {
                            songItem.setDownloadUrl(downloadUrlFlac);
                            songItem.setQuality(16);
                        } else if (!TextUtils.isEmpty(downloadUrl320)
                                && !"null".equals(downloadUrl320)) {
                            songItem.setDownloadUrl(downloadUrl320);
                            songItem.setQuality(4);
                        }
                    } else if (4 == audioQuality
                            && !TextUtils.isEmpty(downloadUrl320)
                            && !"null".equals(downloadUrl320)) {

                        songItem.setDownloadUrl(downloadUrl320);
                        songItem.setQuality(4);
                    }

                    L.i(TAG, "download audio quality = " + songItem.getQuality());
                    isFetchSuccess = true;
                } else {
                    // The refused auth is stored on the item so that onHandleWork's branch can
                    // read it. A KPI entry is written only for auth values that
                    // checkSongDownloadAuth accepts.
                    isFetchSuccess = false;
                    songItem.setAuth(auth);

                    KpiLogManager kpiLogManager = KpiLogManager.getInstance();
                    if (kpiLogManager.checkSongDownloadAuth(auth)) {
                        String httpCode = "200";
                        String iapiCode = Integer.toString(auth);
                        kpiLogManager.saveGetSongFailLog(getApplicationContext(), 2,
                                2, songItem.getSongId(),
                                httpCode, iapiCode, TAG);
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
            KpiLogManager.getInstance().saveGetSongFailLog(getApplicationContext(), 2,
                    2, songItem.getSongId(),
                    "200", null, e.toString(), TAG);
        }

        return isFetchSuccess;
    }

    /**
     * @return 0 = no new song. 1 = get new song. -1 = error
     */
    public final int fetchSongInfo(SongItem songItem) {
        L.p();
        // Starts at -1, so an empty response, an auth other than 1 or any exception all report an
        // error. The value becomes 0 or 1 only after every field has been copied.
        int isGetNewSong = -1;

        try {
            GetSongApi getSongApi = new GetSongApi(getApplicationContext());
            String requestUrl = getSongApi.getRequestUrl(songItem);

            String result = HttpUtil.doGetWithKpiLog(getApplicationContext(), requestUrl,
                    1, 2,
                    1, songItem.getSongId(), TAG);

            if (!TextUtils.isEmpty(result)) {
                JSONObject jsonObject = new JSONObject(result);
                jsonObject = jsonObject.getJSONObject("iapi");
                int auth = jsonObject.getInt("auth");

                L.i(TAG, "get song = " + auth);

                if (auth == 1) {
                    int newSongResult;
                    JSONObject data = jsonObject.optJSONObject("song");
                    JSONObject newSong = jsonObject.optJSONObject("new_song");
                    // new_song counts only when its song_id differs from the item's. In that case
                    // the item's id is rewritten in place and all metadata below comes from
                    // new_song instead of song.
                    if (newSong != null
                            && !TextUtils.equals(songItem.getSongId(), newSong.optString("song_id"))) {
                        newSongResult = 1;

                        songItem.setSongId(newSong.optString("song_id"));
                        data = newSong;

                    } else {
                        newSongResult = 0;
                    }

                    songItem.setSingerId(data.optString("singer_id"));
                    songItem.setAlbumId(data.optString("album_id"));
                    songItem.setSongName(data.optString("song_name"));
                    songItem.setSingerName(data.optString("singer_name"));
                    songItem.setAlbumName(data.optString("album_name"));
                    songItem.setThumbAlbumCoverPicPath(data.optString("thumb_album_cover_pic"));
                    // The cover size follows the smallest screen width: below 640 uses
                    // album_cover_pic, 640 to 1599 uses the xl variant, and 1600 or more uses xxl.
                    // Example: a width of 1080 picks album_cover_pic_xl.
                    if (SystemConfig.getInstance().getScreenMinWide() < 640) {
                        songItem.setAlbumCoverPicPath(data.optString("album_cover_pic"));
                    } else if (SystemConfig.getInstance().getScreenMinWide() < 1600) {
                        songItem.setAlbumCoverPicPath(data.optString("album_cover_pic_xl"));
                    } else {
                        songItem.setAlbumCoverPicPath(data.optString("album_cover_pic_xxl"));
                    }
                    songItem.setSingerPicPath(data.optString("singer_pic"));

                    // An empty song_auth keeps the item's previous auth. A non-numeric value
                    // throws into the catch block and returns -1, but the metadata above has
                    // already been overwritten.
                    int preAuth = songItem.getAuth();
                    String curAuth = data.optString("song_auth");
                    auth = !TextUtils.isEmpty(curAuth) ? Integer.parseInt(curAuth) : preAuth;
                    songItem.setAuth(auth);

                    isGetNewSong = newSongResult;
                } else {
                    KpiLogManager kpiLogManager = KpiLogManager.getInstance();
                    String httpCode = "200";
                    String iapiCode = Integer.toString(auth);
                    kpiLogManager.saveGetSongFailLog(getApplicationContext(), 2,
                            1, songItem.getSongId(),
                            httpCode, iapiCode, TAG);
                }
            }
        } catch (Exception e) {
            L.e(e);
            KpiLogManager.getInstance().saveGetSongFailLog(getApplicationContext(), 2,
                    1, songItem.getSongId(),
                    "200", null, e.toString(), TAG);
        }

        return isGetNewSong;
    }

    /**
     * The lock covers only the lookup, so the returned item may be removed from the queue right
     * afterwards.
     */
    public final SongItem getQueueItem(String songId) {
        SongItem songItem;
        synchronized (downloadQueue) {
            songItem = downloadQueue.get(songId);
        }

        return songItem;
    }

    /**
     * Removes the song from both memory and the pending table. Success, unauthorized and already
     * downloaded songs go through here, while failed and paused items stay queued.
     */
    public final void removeFromQueue(String songId) {
        L.p();

        synchronized (downloadQueue) {
            downloadQueue.remove(songId);
        }

        ToBeDownloadManager.getInstance(this).deleteBySongId(songId);
        L.d(TAG, "remove from queue : " + songId);
    }

    /**
     * Streams into songId_tmp in the app cache directory, deleting any leftover copy first. The
     * finally block always deletes the temp file, so only the assembled destination file remains.
     * The method returns true only when the byte count matches the content length and assembly
     * succeeds.
     */
    public final boolean downloadSongFile(SongItem songItem) {
        L.p();
        boolean isDownloadSongFileSuccess = false;
        File tempFile = null;

        try {
            Context context = getApplicationContext();
            File internalStorage = context.getCacheDir();
            long cacheDirSize = StorageUtil.getAvailableSize(internalStorage.getPath());
            L.i(TAG, "cache dir size : " + StorageUtil.formatSize(cacheDirSize));
            tempFile = new File(internalStorage, songItem.getSongId() + "_tmp");

            if (tempFile.exists()) {
                boolean deleteResult = tempFile.delete();
                L.d(TAG, "delete result = " + deleteResult);
            }

            String downloadUrl = songItem.getDownloadUrl();
            L.d(TAG, "getOnce download url = " + downloadUrl);
            String songId = songItem.getSongId();
            if (!TextUtils.isEmpty(downloadUrl)) {
                L.d(TAG, "start download song file");

                long tStart = System.currentTimeMillis();

                URL url;
                int responseCode = -1;
                HttpURLConnection connection = null;
                InputStream is = null;
                FileOutputStream os = null;
                try {
                    url = new URL(downloadUrl);
                    // The connection is wrapped for network performance tracing before any request
                    // is made.
                    connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                    // follow redirects until a non-redirect response arrives
                    while (true) {
                        responseCode = connection.getResponseCode();
                        L.d(TAG, "connection.responseCode = " + responseCode);
                        // For each redirect the method reads the Location header and disconnects
                        // the current connection before opening the next one.
                        if (!HttpUtil.needToRedirect(responseCode)) {
                            break;
                        }
                        final String REDIRECT_LINK = "Location";
                        String redirectLink = connection.getHeaderField(REDIRECT_LINK);
                        L.i(TAG, "redirect to " + redirectLink);
                        connection.disconnect();
                        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(redirectLink).openConnection());
                    }

                    // The content length serves both as the progress denominator and for the final
                    // completeness check.
                    int totalFileLength = connection.getContentLength();
                    is = connection.getInputStream();

                    os = new FileOutputStream(tempFile);
                    byte[] buf = new byte[8 * 1024];
                    int len;
                    int totalLen = 0;
                    long progress;
                    long lastReportedProgress = 0;
                    while ((len = is.read(buf)) > 0) {
                        os.write(buf, 0, len);
                        totalLen += len;
                        // Integer percentage: with a total of 4,000,000 bytes, progress is 25
                        // after 1,000,000 bytes have been read.
                        progress = totalLen * 100L / totalFileLength;

                        SongItem queueItem = getQueueItem(songId);

                        // The item is updated and the listener called only when progress has risen
                        // by at least 5 points since the last report, for example at 5, 10, 15 and
                        // so on, which limits callback traffic.
                        if (queueItem != null && progress >= (lastReportedProgress + 5)) {
                            queueItem.setDownloadProgress(progress);
                            if (listener != null) {
                                listener.onUpdateDownloadProgress();
                            }
                            lastReportedProgress = progress;
                        }

                        // Stops early when the item has left the queue or is no longer
                        // DOWNLOADING, for example when it was paused.
                        if (queueItem == null
                                || !SongItem.DOWNLOADING.equals(queueItem.getDownloadStatus())) {
                            break;
                        }

                    }

                    // The item is looked up again to find out why the loop ended. A removed or
                    // paused item leaves the result false, and a pause is logged without further
                    // changes.
                    SongItem queueItem = getQueueItem(songId);
                    if (queueItem == null) {
                        L.w("item is null");
                    } else if (SongItem.DOWNLOAD_PAUSE.equals(queueItem.getDownloadStatus())) {
                        L.i(TAG, "download pause");
                    } else {
                        queueItem.setDownloadProgress(100);

                        if (listener != null) {
                            listener.onUpdateDownloadProgress();
                        }

                        // Flushes before the length comparison so that every written byte is
                        // counted in tempFile.length().
                        os.flush();

                        L.d(TAG, "totalFileLength = " + totalFileLength + ", tempFile.length = " + tempFile.length());
                        long tEnd = System.currentTimeMillis();
                        L.d(TAG, "download getOnce takes " + (tEnd - tStart) + " ms !");

                        // A loop that broke early or a truncated stream gives a shorter file, so
                        // the song stays unassembled and the method reports failure.
                        if (totalFileLength == tempFile.length()) {
                            String destPath = DownloadUtil.getOfflineSongFilePath(context, songId, songItem.getQuality());
                            L.i(TAG, "destPath = " + destPath);

                            isDownloadSongFileSuccess = assembleSongFile(tempFile, new File(destPath));
                        }
                    }
                } catch (SocketTimeoutException e) {
                    L.w(e);
                    KpiLogManager.getInstance().saveGetOnceFailLog(getApplicationContext(), 2, songItem.getSongId(), "01", null, e.toString(), TAG, songItem.isShortTrial(), songItem.getQuality());
                } catch (Exception e) {
                    L.w(e);

                    // responseCode is still -1 when the failure came before any response code was
                    // read, so a fixed code is logged instead.
                    if (responseCode == -1) {
                        L.i(TAG, "http code = " + "99");
                        KpiLogManager.getInstance().saveGetOnceFailLog(getApplicationContext(), 2, songItem.getSongId(), "99", null, e.toString(), TAG, songItem.isShortTrial(), songItem.getQuality());
                    } else {
                        L.i(TAG, "http code = " + responseCode);
                        KpiLogManager.getInstance().saveGetOnceFailLog(getApplicationContext(), 2, songItem.getSongId(), Integer.toString(responseCode), null, e.toString(), TAG, songItem.isShortTrial(), songItem.getQuality());
                    }
                } finally {
                    // The output stream, the input stream and the connection are released whether
                    // the transfer succeeded or not.
                    try {
                        L.i(TAG, "response code = " + responseCode);
                        if (os != null) {
                            os.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                        if (connection != null) {
                            connection.disconnect();
                        }
                    } catch (IOException e) {
                        L.d(e.toString());
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
        } finally {

            // The temp file is deleted on every outcome, including an exception thrown before the
            // transfer started.
            if (tempFile != null && tempFile.exists()) {
                boolean deleteResult = tempFile.delete();
                L.d(TAG, "delete result = " + deleteResult);
            }
        }

        return isDownloadSongFileSuccess;
    }

    /**
     * Any existing destination is deleted first so that a file left from an earlier attempt can't
     * remain. On failure, the partially written destination is deleted so that nothing half-made
     * sits at the offline play path.
     */
    public final boolean assembleSongFile(File tempFile, File destFile) {
        L.p();
        if (destFile.exists()) {
            boolean deleteResult = destFile.delete();
            L.d(TAG, "delete result = " + deleteResult);
        }

        boolean isSuccess = AssembleUtil.assembleFile(tempFile.getAbsolutePath(), destFile.getAbsolutePath());
        L.i(TAG, "encode result = " + isSuccess);
        if (!isSuccess) {
            if (destFile.exists()) {
                boolean deleteResult = destFile.delete();
                L.d(TAG, "delete result = " + deleteResult);
            }
        }

        return isSuccess;
    }

    /**
     * Moves the prefetched file only when PrefetchManager reports the song as prefetched, using
     * the quality already chosen by fetchDownloadUrl. Any exception returns false, which makes
     * onHandleWork fall back to a network download.
     */
    public final boolean usePrefetchFile(SongItem songItem) {
        L.p();
        boolean isUsePreFetchFileSuccess = false;

        try {
            PrefetchManager prefetchManager = PrefetchManager.getInstance(getApplicationContext());
            if (prefetchManager.isPrefetched(songItem)) {
                L.i(TAG, "song [" + songItem.getSongName() + "] has prefetch file");
                isUsePreFetchFileSuccess = prefetchManager.movePrefetchFileToOfflineFolder(songItem.getSongId(), songItem.getQuality());
            } else {
                L.i(TAG, "song [" + songItem.getSongName() + "] has no prefetch file");
                isUsePreFetchFileSuccess = false;
            }
        } catch (Exception e) {
            L.e(e);
        }

        return isUsePreFetchFileSuccess;
    }

    /**
     * Reads the stored auth from the song info table and, if it isn't 1, tells the listener that
     * the song now has auth 1. The table itself is not updated here.
     */
    public final void notifySongAuthChange(String songId) {
        int songAuth = SongInfoManager.getInstance(getApplicationContext()).getAuth(songId);

        if (songAuth != 1
                && listener != null) {
            listener.onSongAuthChange(songId, 1);
        }
    }

}
