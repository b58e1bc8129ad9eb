/*
 * Coordinates song downloads by wrapping the static queue in DownloadService. It checks network
 * and queue limits, clones songs into the queue and database, starts downloads, and registers
 * itself as the service's listener so service events reach a single DownloadCallback. Notices for
 * the user go through a Handler that shows a toast built from a Bundle with "msg" and "duration"
 * keys. One shared instance is created lazily by getInstance with the first context it is given.
 * isDownloaded checks the downloaded-song database and then the files on disk for three quality
 * levels.
 */
package tw.net.galtedor.v10.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.garlavio.ezpeerplus.v4.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.dao.DownloadedSongDao;
import tw.net.galtedor.v10.db.manager.DownloadedSongManager;
import tw.net.galtedor.v10.db.manager.ToBeDownloadManager;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.utils.DownloadUtil;

public class DownloadManager implements DownloadService.DownloadListener {
    public final static String TAG = "DownloadManager";

    /**
     * Cap on queued songs. downloadSong refuses when queue size plus one exceeds it, for example
     * 999 queued plus 1 gives 1000 and is accepted, while 1000 queued is refused.
     * downloadMultipleSongs adds the whole list size, and it enforces the cap only when
     * isShowToast is true.
     */
    public static final int TO_BE_DOWNLOAD_NUM_LIMIT = 1000;
    /**
     * Sentinel meaning that no unable-download code is stored; resetLastUnableDownloadAuth puts it
     * back.
     */
    public static final int NON_UNABLE_DOWNLOAD_AUTH = -1;

    /**
     * Set by getInstance on its first call and never replaced, so contexts passed on later calls
     * are ignored.
     */
    @SuppressLint("StaticFieldLeak")
    public static DownloadManager instance;

    public final Context context;
    /**
     * Built with the Handler no-argument constructor, so it binds to the Looper of the thread that
     * constructs the manager; that thread must have one.
     */
    public final Handler messageHandler = new ToastHandler(this);
    /**
     * Single receiver of forwarded events; setDownloadCallback replaces it. While it is null,
     * events are dropped, except onUnableDownload, whose code is stored in lastUnableDownloadAuth.
     */
    public DownloadCallback callback;

    /**
     * Holds the last code from onUnableDownload that arrived with no callback set, so a screen
     * attached later can read it through getLastUnableDownloadAuth.
     */
    public int lastUnableDownloadAuth = NON_UNABLE_DOWNLOAD_AUTH;

    public void setDownloadCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /**
     * Shows the "msg" text of a posted message as a toast, using its "duration".
     */
    public static class ToastHandler extends Handler {
        /**
         * Weak so that queued messages do not keep the manager reachable; if it has been
         * collected, the message is ignored.
         */
        public final WeakReference<DownloadManager> managerRef;

        public ToastHandler(DownloadManager manager) {
            managerRef = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            DownloadManager manager = managerRef.get();

            // A missing bundle keeps LENGTH_LONG, but any stored duration other than LENGTH_LONG
            // becomes LENGTH_SHORT. A missing "duration" key reads as 0, which is LENGTH_SHORT.
            Bundle b = msg != null ? msg.getData() : null;
            String message = null;
            int duration = Toast.LENGTH_LONG;
            if (b != null) {
                message = b.getString("msg");
                if (Toast.LENGTH_LONG == b.getInt("duration"))
                    duration = Toast.LENGTH_LONG;
                else
                    duration = Toast.LENGTH_SHORT;
            }
            // Shows a toast only for a non-empty text while the manager is still reachable, so a
            // null message, such as a null item in a one-song list, produces nothing.
            if (message != null && !TextUtils.isEmpty(message) && manager != null && getContext(manager) != null)
                Toast.makeText(getContext(manager), message, duration).show();

        }
    }

    public interface DownloadCallback {
        public void onUpdateDownloadProgress();

        public void onDownloadComplete();

        public void onDownloadStatusChange(String songId);

        public void onGetNewSong(String songId, SongItem songItem);

        public void onAllDownloadStatusChange();

        public void onShowMessage(String msg);


        public void onUnableDownload(int resString);

        public void onSongAuthChange(String songId, int auth);
    }

    /**
     * Activity and Application contexts are swapped for the application context, so the long-lived
     * singleton holds no Activity; any other context type is kept as given.
     */
    public DownloadManager(Context context) {
        if (context instanceof Application || context instanceof Activity)
            this.context = context.getApplicationContext();
        else
            this.context = context;
    }

    public static DownloadManager getInstance(Context context) {
        if (instance == null) instance = new DownloadManager(context);
        return instance;
    }


    /**
     * The database is checked first, so a song recorded as downloaded reports DOWNLOADED whatever
     * the service queue holds for it.
     */
    public String getDownloadStatus(String songId) {
        if (DownloadedSongManager.getInstance(context).isDownloaded(songId))
            return SongItem.DOWNLOADED;
        return DownloadService.getDownloadStatus(songId);
    }

    public int getCurrentDownloadSize() {
        L.p();
        return DownloadService.getDownloadQueueSize();
    }

    /**
     * Order matters: network check, then an "added" toast, then the limit check, then clone,
     * insert into queue and database, notify, start the download and register the listener. With
     * no network it shows a long toast and returns before anything is queued.
     */
    public void downloadSong(SongItem songItem) {
        L.i(TAG, "downloadSong");
        Bundle bundle = new Bundle();
        Message msg = new Message();
        if (!NetworkUtil.INSTANCE.isNetworkAvailable(context)) {
            bundle.putString("msg",
                    context.getString(R.string.networkNotAvailable));
            bundle.putInt("duration", Toast.LENGTH_LONG);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
            return;
        }
        // "size < limit" is the same test as "size + 1 <= limit" below, so the "added" toast
        // appears exactly when the song will be queued. A null item gets no toast and is only
        // logged.
        if (songItem != null && DownloadService.getDownloadQueueSize() < TO_BE_DOWNLOAD_NUM_LIMIT) {
            bundle.putString(
                    "msg",
                    String.format(
                            context.getString(R.string.addToDownloadList),
                            songItem.getSongName()));
            bundle.putInt("duration", Toast.LENGTH_SHORT);
            msg.setData(bundle);
            messageHandler.sendMessage(msg);
        }
        int currentDownloadSize = DownloadService.getDownloadQueueSize();
        L.d(TAG, "currentDownloadSize = " + currentDownloadSize);
        // For example, 1000 queued gives 1001 > 1000, so the limit text goes to
        // callback.onShowMessage instead of a toast; with no callback set, nothing is shown.
        boolean isOverToBeDownloadNum = currentDownloadSize + 1 > TO_BE_DOWNLOAD_NUM_LIMIT;
        if (isOverToBeDownloadNum) {
            String message = String.format(context.getString(R.string.OverToBeDownloadNumLimit), TO_BE_DOWNLOAD_NUM_LIMIT);
            if (this.callback != null)
                this.callback.onShowMessage(message);
        } else {
            if (songItem != null) {
                L.d(TAG, "song name [" + songItem.getSongName() + "], song auth [" + songItem.getAuth() + "]");
                try {
                    // The queue gets its own copy, so later edits by the caller do not reach it.
                    // If cloning fails, the original object is queued.
                    songItem = songItem.clone();
                } catch (CloneNotSupportedException e) {
                    L.w(e);
                }
                DownloadService.addQueueItemAndInsertToDB(context, songItem);
                if (this.callback != null)
                    this.callback.onDownloadStatusChange(songItem.getSongId());
                ArrayList<String> ids = new ArrayList<String>();
                ids.add(songItem.getSongId());
                DownloadService.downloadSongs(context, ids);
                // Re-registers this manager as the service's listener on every request, so
                // progress events keep coming back here.
                DownloadService.setListener(this);
            } else L.d(TAG, "song item is null");
        }
    }

    /**
     * With isShowToast false, the network check, the toast, the list reversal and the limit check
     * are all skipped, so every non-null song is queued regardless of the limit.
     */
    public void downloadMultipleSongs(List<SongItem> songList, boolean isShowToast) {
        L.i(TAG, "downloadMultipleSongs");
        Bundle bundle = new Bundle();
        Message msg = new Message();
        if (songList != null) {
            if (isShowToast) {
                if (!NetworkUtil.INSTANCE.isNetworkAvailable(context)) {
                    bundle.putString("msg",
                            context.getString(R.string.networkNotAvailable));
                    bundle.putInt("duration", Toast.LENGTH_LONG);
                    msg.setData(bundle);
                    messageHandler.sendMessage(msg);
                    return;
                }
                int size = songList.size();
                L.d(TAG, "song list size = " + size);
                String message;
                // A one-song list names the song in the toast; a larger list uses a generic text.
                // An empty list also takes the generic branch, and then nothing is queued.
                if (size == 1) {
                    String addToDownloadList_format = context.getString(R.string.addToDownloadList);
                    SongItem songItem = songList.get(0);
                    message = songItem != null ? String.format(addToDownloadList_format, songItem.getSongName()) : null;
                } else {
                    message = context.getString(R.string.hasAddSongToDownloadList);
                }
                bundle.putString("msg", message);
                bundle.putInt("duration", Toast.LENGTH_SHORT);
                msg.setData(bundle);
                // The toast is sent only when the whole list fits: 990 queued plus 10 gives 1000
                // and is sent, plus 11 is not, and the limit message follows below.
                if (DownloadService.getDownloadQueueSize() + size <= TO_BE_DOWNLOAD_NUM_LIMIT)
                    messageHandler.sendMessage(msg);
                // Reverses the caller's list in place before queueing, so songs enter the queue in
                // the opposite of the given order. The list must support set.
                Collections.reverse(songList);
            }

            int currentDownloadSize = DownloadService.getDownloadQueueSize();
            L.d(TAG, "currentDownloadSize = " + currentDownloadSize);
            // The count includes null entries, even though they are skipped when queueing.
            boolean isOverToBeDownloadNum = (currentDownloadSize + songList.size()) > TO_BE_DOWNLOAD_NUM_LIMIT;
            if (isShowToast && isOverToBeDownloadNum) {
                String message = String.format(context.getString(R.string.OverToBeDownloadNumLimit), TO_BE_DOWNLOAD_NUM_LIMIT);
                if (this.callback != null)
                    this.callback.onShowMessage(message);
            } else {
                ArrayList<String> ids = new ArrayList<String>();
                for (SongItem songItem : songList) {
                    if (songItem != null) {
                        String songName = songItem.getSongName();
                        int auth = songItem.getAuth();
                        L.d(TAG, "song name [" + songName + "], song auth [" + auth + "]");
                        try {
                            songItem = songItem.clone();
                        } catch (CloneNotSupportedException e) {
                            L.w(e);
                        }
                        // The id is taken from the clone, which is the object actually inserted
                        // into the queue.
                        ids.add(songItem.getSongId());
                        DownloadService.addQueueItemAndInsertToDB(context, songItem);
                    } else L.d(TAG, "song item is null");
                }
                // Sends a single bulk status change for the batch instead of one per song.
                if (callback != null)
                    callback.onAllDownloadStatusChange();
                DownloadService.downloadSongs(context, ids);
                DownloadService.setListener(this);
            }
        } else {
            L.d(TAG, "songList is null");
        }
    }

    /**
     * Returns a fresh list built from a copy of the queue, in the map's iteration order and
     * without null values. Changing the returned items' list does not change the queue.
     */
    public ArrayList<SongItem> getDownloadSongList() {
        L.p();
        ArrayList<SongItem> songList = new ArrayList<SongItem>();
        LinkedHashMap<String, SongItem> map = DownloadService
                .getCopyDownloadQueue();
        if (map != null) {
            if (map.size() > 0) {
                for (String index : map.keySet()) {
                    SongItem songItem = map.get(index);
                    if (songItem != null) {
                        songList.add(songItem);
                    }
                }
            }
        }
        return songList;
    }

    /**
     * Looks only at the last item of the queue copy. Any status other than downloaded, failed or
     * paused counts as still downloading; an empty queue returns false.
     */
    public boolean isDownloading() {
        L.p();
        ArrayList<SongItem> songList = getDownloadSongList();
        if (songList.size() > 0) {
            SongItem songItem = songList.get(songList.size() - 1);
            String status = songItem.getDownloadStatus();
            L.d(TAG, "song name =" + songItem.getSongName()
                    + ", download status = " + status);
            switch (status) {
                case SongItem.DOWNLOADED:
                case SongItem.DOWNLOAD_FAILED:
                case SongItem.DOWNLOAD_PAUSE:
                    return false;
            }
            return true;
        }
        return false;
    }

    public boolean isDownloaded(SongItem songItem) {
        L.p();
        if (DownloadedSongManager.getInstance(context).isDownloaded(
                songItem.getSongId())) {
            boolean isExist = false;
            File musicLowQualityFile = new File(
                    DownloadUtil.getOfflineSongFilePath(context,
                            songItem.getSongId(), 1));
            if (musicLowQualityFile.exists()) {
                isExist = true;
                songItem.setPlayUrl(musicLowQualityFile.getAbsolutePath());
                songItem.setQuality(1);
                songItem.setDownloadStatus(SongItem.DOWNLOADED);
            }
            File musicStandardQualityFile = new File(
                    DownloadUtil.getOfflineSongFilePath(context,
                            songItem.getSongId(), 4));
            if (musicStandardQualityFile.exists()) {
                isExist = true;
                songItem.setPlayUrl(musicStandardQualityFile.getAbsolutePath());
                songItem.setQuality(4);
                songItem.setDownloadStatus(SongItem.DOWNLOADED);
            }
            File musicHighQualityFile = new File(
                    DownloadUtil.getOfflineSongFilePath(context,
                            songItem.getSongId(), 16));
            if (musicHighQualityFile.exists()) {
                isExist = true;
                songItem.setPlayUrl(musicHighQualityFile.getAbsolutePath());
                songItem.setQuality(16);
                songItem.setDownloadStatus(SongItem.DOWNLOADED);
            }
            L.i(TAG, "music file exist = " + isExist);
            if (isExist) {
                String thumbPath = DownloadUtil.getThumbAlbumCoverPicPath(context,
                        songItem.getSongId());
                File thumbFile = new File(thumbPath);
                if (thumbFile.exists()) {
                    songItem.setThumbAlbumCoverPicPath("file:///"
                            + thumbPath);
                }
                String albumPath = DownloadUtil.getAlbumCoverPicPath(context,
                        songItem.getSongId());
                File albumFile = new File(albumPath);
                if (albumFile.exists()) {
                    songItem.setAlbumCoverPicPath("file:///"
                            + albumPath);
                }
            }
            return isExist;
        }
        L.i(TAG, "song doesn't download yet");
        return false;
    }

    /**
     * Deletes every downloaded-song row, then the plain files in the offline folder; subfolders
     * are left alone. Any exception is logged and swallowed, so a failure after deleteAll can
     * leave the rows gone while files remain. The download queue is not touched.
     */
    public void clearDownloadData() {
        L.p();
        try {
            DownloadedSongDao dao = new DownloadedSongDao(context);
            dao.deleteAll();
            String path = DownloadUtil.getOfflineSongsPath(context);
            L.i(TAG, "offline songs path = " + path);
            if (path != null) {
                File dir = new File(path);
                File[] files = dir.listFiles();
                if (files != null) {
                    L.d(TAG, "file num : " + files.length);
                    for (File file : files) {
                        if (file.isFile()) {
                            L.d(TAG, "delete file name = " + file.getName());
                            L.d(TAG, "delete result = " + file.delete());
                        } else {
                            L.d(TAG,
                                    "file path ["
                                            + file.getAbsolutePath()
                                            + "] is directory");
                        }
                    }
                }
            }
        } catch (Exception e) {
            L.e(e);
        }
    }

    public void clearDownloadQueue() {
        L.p();
        DownloadService.clearQueue();
    }

    /**
     * Called by DownloadService after setListener; each of these methods forwards to the callback
     * when one is set.
     */
    @Override
    public void onUpdateDownloadProgress() {
        if (callback != null) callback.onUpdateDownloadProgress();
    }

    @Override
    public void onDownloadStatusChange(
            String songId) {
        L.p();
        if (callback != null) callback.onDownloadStatusChange(songId);
    }

    @Override
    public void onAllDownloadStatusChange() {
        L.p();
        if (callback != null) callback.onAllDownloadStatusChange();
    }

    @Override
    public void onDownloadComplete() {
        L.p();
        if (callback != null) callback.onDownloadComplete();
    }

    @Override
    public void onGetNewSong(String songId,
                             SongItem songItem) {
        L.p();
        if (callback != null) callback.onGetNewSong(songId, songItem);
    }

    /**
     * Unlike the limit message, which goes to callback.onShowMessage, service messages become a
     * long toast here.
     */
    @Override
    public void onShowMessage(String msg) {
        L.p();
        Bundle bundle = new Bundle();
        Message message = new Message();
        bundle.putString("msg", msg);
        bundle.putInt("duration", Toast.LENGTH_LONG);
        message.setData(bundle);
        messageHandler.sendMessage(message);
    }

    /**
     * The code is stored only when no callback is set; when one is set, it is passed on and
     * nothing is kept.
     */
    @Override
    public void onUnableDownload(int requestCode) {
        L.p();
        if (callback != null)
            callback.onUnableDownload(requestCode);
        else
            lastUnableDownloadAuth = requestCode;
    }

    @Override
    public void onSongAuthChange(String songId, int auth) {
        L.p();
        if (callback != null)
            callback.onSongAuthChange(songId, auth);
    }

    /**
     * Works on the live queue, not a copy, and only sets each item's status to paused and
     * notifies. It makes no DownloadService call here.
     */
    public void pauseAllDownloadSongs() {
        L.i(TAG, "pauseAllDownloadSongs");
        LinkedHashMap<String, SongItem> queue = DownloadService
                .getDownloadQueue();
        for (String key : queue.keySet()) {
            SongItem songItem = queue.get(key);
            if (songItem != null) {
                songItem.setDownloadStatus(SongItem.DOWNLOAD_PAUSE);
            }
        }
        if (callback != null)
            callback.onAllDownloadStatusChange();
    }

    /**
     * Marks every queued item TO_BE_DOWNLOAD and restarts them by their queue keys; null entries
     * are skipped. The listener is registered again, as in the other download paths.
     */
    public void resumeAllDownloadSongs() {
        L.i(TAG, "resumeAllDownloadSongs");
        ArrayList<String> ids = new ArrayList<String>();
        LinkedHashMap<String, SongItem> queue = DownloadService
                .getDownloadQueue();
        for (String key : queue.keySet()) {
            SongItem songItem = queue.get(key);
            if (songItem != null) {
                songItem.setDownloadStatus(SongItem.TO_BE_DOWNLOAD);
                ids.add(key);
            }
        }
        if (callback != null)
            callback.onAllDownloadStatusChange();
        DownloadService.downloadSongs(context, ids);
        DownloadService.setListener(this);
    }

    /**
     * Passes false, so songs saved in the to-be-downloaded table are requeued with no network
     * check, no toast, no reversal and no limit check.
     */
    public void resumeDownloadSongsFromDatabase() {
        L.i(TAG, "resumeDownloadSongsFromDatabase");
        List<SongItem> songList = ToBeDownloadManager
                .getInstance(context).queryAllSongs();
        if (songList != null && songList.size() > 0) {
            downloadMultipleSongs(songList, false);
        }
    }

    /**
     * Clears the queue through DownloadService; this manager does not notify the callback itself.
     */
    public void deleteAllDownloadSongs() {
        L.i(TAG, "deleteAllDownloadSongs");
        DownloadService.clearQueueAndDeleteAll(context);
    }

    /**
     * Still holds NON_UNABLE_DOWNLOAD_AUTH if no code arrived while the callback was unset.
     */
    public int getLastUnableDownloadAuth() {
        return lastUnableDownloadAuth;
    }

    public void resetLastUnableDownloadAuth() {
        lastUnableDownloadAuth = NON_UNABLE_DOWNLOAD_AUTH;
    }

    /**
     * Lets the static ToastHandler reach the manager's context; the manager must be non-null.
     */
    public static Context getContext(DownloadManager manager) {
        return manager.context;
    }
}
