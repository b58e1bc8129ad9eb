/*
 * Reacts to removable-media broadcasts when downloaded songs are stored externally. onReceive
 * reads the offline path from preferences and returns early unless external storage is selected
 * and a path is set. On a mount it starts a thread running removeLostSongs. That method cleans up
 * only when the path is exactly a removable storage's directory: it deletes database rows for
 * songs whose files are gone and posts a warning toast. On an eject whose path is a prefix of the
 * offline path, it posts an access-error toast.
 */
package tw.net.galtedor.v10.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.garlavio.preferences.GarlavioPreferences;

import java.util.ArrayList;
import java.util.List;

import tw.net.galtedor.core.storage.Storage;
import tw.net.galtedor.core.storage.StorageManager;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.manager.DownloadedSongManager;
import tw.net.galtedor.v10.utils.DownloadUtil;

public class SDCardReceiver extends BroadcastReceiver {
    public static final String TAG = "SDCardReceiver";

    public static void showPartialDownloadWarning(Context context) {
        Toast.makeText(context, "部分已下載內容不存在SD卡請重新下載!", Toast.LENGTH_LONG).show();
    }

    /**
     * Runs on a worker thread. Any exception is logged and swallowed, so deletions made before the
     * exception stay in effect and the rest are skipped.
     */
    public static void removeLostSongs(Context context, String offlinePath) {
        try {
            DownloadedSongManager downloadedSongManager = DownloadedSongManager.getInstance(context);

            boolean haveMissingSong = false;

            // 先確認 offline path 是否為 SD card ，如果不是就不用執行後續程序了
            List<Storage> storageList = StorageManager.Companion.getAvailableStorageList(context);
            for (Storage storage : storageList) {

                boolean isRemovable = storage.getRemovable();
                String storageDirPath = storage.getDirectoryPath();

                L.d(TAG, "storage removable = " + isRemovable + ", storage directory path = " + storageDirPath);
                // This is an exact string match. For example, an offline path of
                // "/storage/card/Music" does not equal a storage directory of "/storage/card", so
                // no cleanup happens.
                if (isRemovable && offlinePath.equals(storageDirPath)) {
                    L.d(TAG, "the offline path is SD card path");

                    ArrayList<String> downloadedSongIdList = downloadedSongManager.queryAllSongIds();

                    // 依據資料庫紀錄，刪除不存在於 offline path 中的歌曲
                    if (downloadedSongIdList != null) {
                        for (String songId : downloadedSongIdList) {
                            // Each recorded song id is checked against the file system one by one.
                            // Only songs whose file is missing are deleted from the database.
                            if (!DownloadUtil.checkSongFileExist(context, songId)) {
                                downloadedSongManager.deleteSong(songId);

                                haveMissingSong = true;
                            }
                        }

                        // 處理部分下載檔案不存在於 SD card 的狀況，顯示提示訊息
                        if (haveMissingSong) {
                            L.w("lost some downloaded data in sd card");
                            // Toasts are shown from the main looper, so the warning is posted
                            // there instead of being shown on this worker thread.
                            Handler uiHandler = new Handler(Looper.getMainLooper());
                            uiHandler.post(() -> showPartialDownloadWarning(context));
                        }
                    }
                    // Stops after the first matching storage, whether or not anything was deleted.
                    return;
                }
            }
        } catch (Exception ex) {
            L.e(ex);
        }
    }

    public static void showOfflineDirError(Context context) {
        L.w("can not access offline song dir !");
        Toast.makeText(context, "無法存取已下載內容儲存位置!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        L.i(TAG, "action = " + action);

        GarlavioPreferences garlavioPreferences = GarlavioPreferences.getInstance();
        String offlinePath = garlavioPreferences.getExternalStoragePath();

        L.i(TAG, "current path : " + offlinePath);

        // 儲存位置若不為外部儲存裝置，則不需要隨著 SD card 移除與重新掛載做狀態調整
        if ((!garlavioPreferences.isStorageExternal()) || (offlinePath == null)) {
            return;
        }

        // 將已下載但已毀損的歌曲資料從資料庫中刪除，並告知使用者 SD card 已重新掛載，須重新下載資料
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            // The database and file checks run on a new thread so that onReceive returns quickly
            // on the main thread.
            new Thread(() -> removeLostSongs(context, offlinePath)).start();

        } else if (Intent.ACTION_MEDIA_EJECT.equals(action)) {
            // If the intent carries no data, path stays empty and the isEmpty check below skips
            // the message.
            String path = "";
            Uri data = intent.getData();
            if (data != null) {
                path = intent.getData().getPath();
            }

            L.i(TAG, "path : " + path);
            // This is a prefix test. Ejecting "/storage/card" matches an offline path of
            // "/storage/card/Music", so any offline folder under the ejected mount triggers the
            // message.
            if (!TextUtils.isEmpty(path) && offlinePath.startsWith(path)) {
                Handler uiHandler = new Handler(Looper.getMainLooper());
                uiHandler.post(() -> showOfflineDirError(context));
            }
        }
    }
}
