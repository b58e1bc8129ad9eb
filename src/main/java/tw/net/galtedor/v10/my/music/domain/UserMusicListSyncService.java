/*
 * Reconciles the signed-in user's music lists, favorite songs and collected songs between the
 * local database and the server, as a background job. start enqueues the work, and onHandleWork
 * runs syncMusicList and catches any exception it throws. syncMusicList skips login types 5 and 3.
 * Otherwise it asks UserMusicListSyncManager whether local data exists, fetches the server data,
 * and then uploads local data, inserts server data locally, or changes nothing, depending on which
 * side has data. Every path past the login check that ends normally records the outcome through
 * GarlavioPreferences.setAutoSyncMusicListComplete, false on API limiting or failure.
 */
package tw.net.galtedor.v10.my.music.domain;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.FixedJobIntentService;
import androidx.core.app.JobIntentService;

import com.garlavio.preferences.GarlavioPreferences;

import java.util.List;
import java.util.Map;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.login.define.User;

public class UserMusicListSyncService extends FixedJobIntentService {
    public final static String logTag = UserMusicListSyncService.class
            .getSimpleName();

    /**
     * Uses job id 1002 with an empty Intent; onHandleWork ignores the intent, so every enqueue
     * triggers the same full sync.
     */
    public static void start(Context context) {
        JobIntentService.enqueueWork(context, UserMusicListSyncService.class, 1002, new Intent());
    }

    /**
     * Any exception from syncMusicList is caught here and handed to L.w instead of leaving the
     * job.
     */
    @Override
    public void onHandleWork(@NonNull Intent intent) {
        L.p();
        try {
            syncMusicList();
        } catch (Exception ex) {
            L.w(ex);
        }
    }

    /**
     * Decision table: local and online both present gives complete=true; local only uploads if
     * permitted; online only inserts the server data locally; neither present gives complete=true.
     * An API-limited response in either the fetch or the upload always gives complete=false.
     */
    public final void syncMusicList() {
        L.p();
        GarlavioPreferences preferences = GarlavioPreferences.getInstance();

        User user = UserManager.getUser();
        L.i(logTag, "user login type = " + user.loginType);

        // login types 5 and 3 are not synced
        if ((5 == user.loginType || 3 == user.loginType)) {
            return;
        }

        // Timing starts after the login check, so skipped login types never reach the elapsed-time
        // message.
        long start = System.currentTimeMillis();

        // check local data
        Context applicationContext = getApplicationContext();
        UserMusicListSyncManager manager = UserMusicListSyncManager.getInstance(applicationContext);
        // Local presence is sampled once, before the server fetch, and this snapshot drives the
        // branch choice below.
        boolean hasLocalMusicList = manager.hasLocalMusicList();

        // check online data
        Map<String, Object> json = manager.getUserMusicListFromServer(applicationContext, false);

        // The manager returns its result as a map of flags and lists under
        // UserMusicListSyncManager keys; API limiting is checked before IS_SUCCESS and overrides
        // it.
        boolean isApiLimiting = (boolean) json.get(UserMusicListSyncManager.IS_API_LIMITING);
        if (isApiLimiting) {
            preferences.setAutoSyncMusicListComplete(false);
            L.i("api is limiting");
        } else {
            boolean isGetOnlineDataSuccess = (boolean) json.get(UserMusicListSyncManager.IS_SUCCESS);
            if (isGetOnlineDataSuccess) {
                List musicList = (List) json.get(UserMusicListSyncManager.MUSIC_LIST);
                List favoriteSongList = (List) json.get(UserMusicListSyncManager.FAVORITE_SONG_LIST);
                List collectedSongList = (List) json.get(UserMusicListSyncManager.COLLECTED_SONG_LIST);

                // Online data counts as present if any one of the three lists is non-null and
                // non-empty (&& binds tighter than ||). Example: empty music list, null collected
                // list and 2 favorites gives true.
                boolean hasOnlineMusicList = musicList != null && !musicList.isEmpty() || favoriteSongList != null && !favoriteSongList.isEmpty() || collectedSongList != null && !collectedSongList.isEmpty();

                L.i(logTag, "has local user music list [" + hasLocalMusicList + "], has online user music list [" + hasOnlineMusicList + "]");

                if (hasLocalMusicList) {

                    if (hasOnlineMusicList) {
                        // local db, online server 都有資料
                        preferences.setAutoSyncMusicListComplete(true);
                    } else {
                        // local db 有資料, online server無資料
                        // 也要判斷 user 要不要 upload
                        boolean hasAutoUploadMySongsPermission = manager.checkUploadMySongs(applicationContext);
                        L.i(logTag, "has auto upload my songs permission = " + hasAutoUploadMySongsPermission);

                        // Without upload permission the local data is left as it is and the sync
                        // is marked incomplete.
                        if (hasAutoUploadMySongsPermission) {
                            // 進行upload作業
                            Map<String, Object> jsonResult = manager.uploadUserMusicListToServer(applicationContext, false);
                            // The upload result uses the same keys as the fetch result, and
                            // limiting again takes precedence over IS_SUCCESS.
                            boolean isUploadApiLimiting = (boolean) jsonResult.get(UserMusicListSyncManager.IS_API_LIMITING);
                            if (isUploadApiLimiting) {
                                L.i(logTag, "api is limiting");
                                preferences.setAutoSyncMusicListComplete(false);
                            } else {
                                boolean isUploadSuccess = (boolean) jsonResult.get(UserMusicListSyncManager.IS_SUCCESS);
                                if (isUploadSuccess) {
                                    preferences.setAutoSyncMusicListComplete(true);
                                    L.i(logTag, "auto upload user music list success !");
                                } else {
                                    preferences.setAutoSyncMusicListComplete(false);
                                    String uploadReturnMsg = (String) jsonResult.get(UserMusicListSyncManager.RETURN_MESSAGE);
                                    L.i(logTag, "auto upload user music list fail, return message = " + uploadReturnMsg);
                                }
                            }
                        } else {
                            preferences.setAutoSyncMusicListComplete(false);
                        }
                    }

                } else {
                    // 無本機資料 -> 同步資料到地端
                    if (hasOnlineMusicList) {
                        // online server有資料, 同步資料到local db
                        boolean isSyncSuccess;

                        // sync music list
                        if (musicList != null && musicList.size() > 0) {
                            // Each kind of data is inserted with its own tag list from the same
                            // server response: TAG_LIST here, FAVORITE_TAG_LIST and
                            // COLLECTED_TAG_LIST below.
                            List musicListTagList = (List) json.get(UserMusicListSyncManager.TAG_LIST);
                            isSyncSuccess = manager.insertMusicListData(musicList, musicListTagList);
                            L.i(logTag, "save music list data success = " + isSyncSuccess);
                        } else {
                            L.i(logTag, "there is no music list on server");
                            // No music lists on the server counts as success, so the favorite and
                            // collected steps still run.
                            isSyncSuccess = true;
                        }

                        // sync favorite song
                        if (isSyncSuccess) {
                            // The three inserts are chained: after a failed insert the later ones
                            // are skipped, and a step whose list is empty leaves isSyncSuccess
                            // unchanged.
                            if (favoriteSongList != null && favoriteSongList.size() > 0) {
                                List favoriteSongTagList = (List) json.get(UserMusicListSyncManager.FAVORITE_TAG_LIST);
                                isSyncSuccess = manager.insertFavoriteSongData(favoriteSongList, favoriteSongTagList);
                                L.i(logTag, "save favorite song data success = " + isSyncSuccess);
                            } else {
                                L.i(logTag, "there is no favorite songs on server");
                            }
                        }

                        // sync collected song
                        if (isSyncSuccess) {
                            if (collectedSongList != null && collectedSongList.size() > 0) {
                                List collectedSongTagList = (List) json.get(UserMusicListSyncManager.COLLECTED_TAG_LIST);
                                isSyncSuccess = manager.insertCollectedSongData(collectedSongList, collectedSongTagList);
                                L.i(logTag, "save collected song data success = " + isSyncSuccess);
                            } else {
                                L.i(logTag, "there is no collected songs on server");
                            }
                        }

                        // Example: music lists saved, favorites insert fails, so collected songs
                        // are skipped and false is stored; this method does not undo the music
                        // lists already inserted.
                        preferences.setAutoSyncMusicListComplete(isSyncSuccess);

                    } else {
                        // local db 無資料, online server無資料
                        // 直接標示為同步過資料
                        preferences.setAutoSyncMusicListComplete(true);
                    }
                }
            } else {
                // Fetch failure; RETURN_MESSAGE is read as a plain Object, so it is printed
                // whatever its type, including null.
                preferences.setAutoSyncMusicListComplete(false);
                L.w("get user music list from server fail");
                Object returnMessage = json.get(UserMusicListSyncManager.RETURN_MESSAGE);
                L.d(logTag, "error message : " + returnMessage);
            }
        }

        // Elapsed time covers the local check, the fetch and any upload or inserts.
        L.d(logTag, "syncMusicList takes " + (System.currentTimeMillis() - start) + " ms !");
    }
}
