/*
 * Stores app settings as typed values in one shared-preferences file through a lazily created
 * instance, and keeps up to ten recent search keywords under keys S_MY_SEARCH_HISTORY_0 to
 * S_MY_SEARCH_HISTORY_9, with slot 0 the newest. Each setter stages one value on the inherited
 * editor and commits it at once through save(). addMySearchHistory shifts older slots down through
 * shiftMySearchHistory before writing slot 0. removeKeywordFromMySearchHistory clears all slots
 * and replays the remaining keywords, oldest first, through addMySearchHistory, so the order is
 * kept.
 */
package com.garlavio.preferences;

import android.content.Intent;
import android.text.TextUtils;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.media.domain.QueueRule;

/**
 * Typed getters and setters over the shared GARLAVIO_CURRENCY file. Most accessors call load() first
 * when settings or editor is null; those without the check depend on the constructor's load()
 * having succeeded.
 */
public class GarlavioPreferences extends BasePreferences {
    public static final String OVERVIEW_CATEGORY_VISIBLE = "overview_category_visible";
    public static final String OVERVIEW_CATEGORY = "overview_category";

    public static final String NOTIFY_ID = "notify_id";
    public static GarlavioPreferences instance;

    /**
     * The first call builds the instance, and the constructor's load() must then find an app
     * context in SystemConfig, because no activity is passed here.
     */
    public static GarlavioPreferences getInstance() {
        if (instance == null) {
            instance = new GarlavioPreferences();
        }
        return instance;
    }

    /**
     * Moves the value in each slot from 0 to minPosition-1 one slot down and empties slot 0, so
     * the earlier value in slot minPosition is overwritten and lost; slots above minPosition are
     * untouched.
     */
    public final void shiftMySearchHistory(int minPosition) {
        if (this.editor == null) {
            this.load();
        }
        for (int i = minPosition - 1; i > -1; i--) {
            // Reads come from the committed values, not from edits pending on the editor, so each
            // source slot still holds its value from before this shift.
            String current = this.settings.getString("S_MY_SEARCH_HISTORY_" + i, "");
            if (!"".equals(current)) {
                this.editor.putString("S_MY_SEARCH_HISTORY_" + (i + 1), current);
            }
        }

        // Left empty here; addMySearchHistory writes the new keyword into this slot straight after
        // the shift.
        this.editor.putString("S_MY_SEARCH_HISTORY_0", "");
        this.save();
    }

    // 新增搜尋關鍵字
    public void addMySearchHistory(String newKeyword) {
        // Example with slots [a,b,c,d,e]: adding "d" finds index 3, shift(3) gives [_,a,b,c,e],
        // then slot 0 becomes "d", giving [d,a,b,c,e]; adding a new "x" shifts every slot instead.
        // A null or empty keyword is ignored.
        if (!TextUtils.isEmpty(newKeyword)) {
            ArrayList<String> currentKeywords = this.getMySearchHistory();

            boolean exist = false;
            int index = -1;
            for (int i = 0; i < currentKeywords.size(); i++) {
                if (currentKeywords.get(i).equals(newKeyword)) {
                    exist = true;
                    index = i;
                    break;
                }
            }

            if (!exist) {
                // A shift of 9 copies slots 0 to 8 into 1 to 9, so the oldest entry in slot 9 is
                // dropped when all ten are full.
                this.shiftMySearchHistory(10 - 1);
            } else {
                // Shifting only up to the duplicate's index overwrites the old copy, so the
                // keyword appears once and moves to the front.
                this.shiftMySearchHistory(index);
            }

            // shiftMySearchHistory has already committed the shift, so the new keyword is written
            // and committed in a second step.
            this.editor.putString("S_MY_SEARCH_HISTORY_" + 0, newKeyword);
            this.save();

        }
    }

    /**
     * Removes all ten slot keys and commits after each removal; editor is used without a load()
     * check.
     */
    public void cleanMySearchHistory() {
        for (int i = 0; i < 10; i++) {
            this.editor.remove("S_MY_SEARCH_HISTORY_" + i);
            this.editor.commit();
        }
    }

    public void disablePlayerAllCoach() {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_show_player_all_coach", false);
        this.save();
    }

    public void disablePlayerNormalCoach() {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_show_player_normal_coach", false);
        this.save();
    }

    public void disablePlayerStationCoach() {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_show_player_station_coach", false);
        this.save();
    }

    public void disableShowPodcastHomeCoach() {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_show_podcast_coach", false);
        this.save();
    }

    public Integer getAlertMsgId() {
        if (this.settings == null) {
            this.load();
        }
        // Returns -1 when no id was ever stored.
        return this.settings.getInt("alert_msgid", -1);
    }

    public long getAskTime() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getLong("askTime", 0);
    }

    public long getCheckPodcastAuthDate() {
        if (this.settings == null) {
            this.load();
        }
        // Returns 0 when no check time was ever stored.
        return this.settings.getLong("check_podcast_auth_date", 0);
    }

    public long getCheckSongAuthAllDate() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getLong("check_song_auth_all_date", 0);
    }

    public String getFullScreenAdBannerId() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getString("full_screen_ad_banner_id", "");
    }

    public boolean getIsShowCoachMarkAlbum() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("show_coach_mark_album", true);
    }

    public boolean getIsShowCoachMarkBoard() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("is_show_coach_mark_board", true);
    }

    public boolean getIsShowCoachMarkOverview() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("is_show_coach_mark_overview", true);
    }

    public boolean getIsShowCoachMarkPlayer() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("is_show_coach_mark_player", true);
    }

    public boolean getIsShowCoachMarkSideMenu() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("show_coach_mark_side_menu", true);
    }

    public boolean getIsShowCoachMarkSinger() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("show_coach_mark_singer", true);
    }

    public boolean getIsShowCoachMarkSongList() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("is_show_coach_mark_song_list", true);
    }

    public ArrayList<String> getMySearchHistory() {
        ArrayList<String> history = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Empty slots are skipped, so the list is compacted, and a list index matches its slot
            // number only while no earlier slot is empty.
            String current = this.settings.getString("S_MY_SEARCH_HISTORY_" + i, "");
            if (!TextUtils.isEmpty(current)) {
                history.add(current);
            }
        }
        return history;
    }

    public int getOverviewCategory() {
        if (this.settings == null) {
            this.load();
        }
        // Returns 999 when no category was stored.
        return this.settings.getInt(OVERVIEW_CATEGORY, 999);
    }

    public int getTimingStopSeconds() {
        if (this.settings == null) {
            this.load();
        }
        // The default is 60 * 30 * 3 = 5400 seconds.
        return this.settings.getInt("timing_stop_seconds", 60 * 30 * 3);
    }

    public boolean isAutoRecomm() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("is_auto_recomm", false);
    }

    public boolean isFirstTimeAutoRecomm() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("is_first_time_auto_recomm", true);
    }

    public boolean isFullScreenAdLink2ActionClicked() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("full_screen_ad_link2action_clicked", false);
    }

    public boolean isGuideRecommendSinger() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("is_auto_recommend_singer", false);
    }

    public boolean isLossLessAlertSkip() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("skip_loss_less_alert", false);
    }

    public boolean isOverviewCategoryVisible() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean(OVERVIEW_CATEGORY_VISIBLE, true);
    }

    public boolean isShowPodcastHomeCoach() {
        if (this.settings == null) {
            this.load();
        }
        return this.settings.getBoolean("is_show_podcast_coach", true);
    }

    /**
     * Example: history [a,b,c] with "b" removed becomes [a,c], is reversed to [c,a], and is
     * re-added so that "a" ends up in slot 0, giving [a,c] again.
     */
    public void removeKeywordFromMySearchHistory(String removeKeyword) {
        if (!TextUtils.isEmpty(removeKeyword)) {
            ArrayList<String> currentKeywords = this.getMySearchHistory();

            if (currentKeywords.contains(removeKeyword)) {
                currentKeywords.remove(removeKeyword);
                // addMySearchHistory puts each keyword at the front, so replaying from the oldest
                // is what restores the original order.
                Collections.reverse(currentKeywords);
                this.cleanMySearchHistory();
                // Each re-add commits on its own, and a keyword that is already present is moved
                // to the front rather than duplicated.
                for (String s : currentKeywords) {
                    this.addMySearchHistory(s);
                }
            }
        }
    }

    /**
     * Returns null when no URI is stored or when Intent.parseUri rejects it; the stored string is
     * parsed with flags 0.
     */
    public Intent restoreVoiceSearchIntent() {
        if (this.settings == null) {
            this.load();
        }
        String uri = this.settings.getString("voice_search_intent_uri", "");
        if (!TextUtils.isEmpty(uri)) {
            try {
                return Intent.parseUri(uri, 0);
            } catch (URISyntaxException e) {
                L.e(e);
            }
        }
        return null;
    }

    /**
     * Stores the URI string as given; restoreVoiceSearchIntent parses it back into an Intent.
     */
    public void saveVoiceSearchIntent(String intentUri) {
        if (this.editor == null)
            this.load();
        this.editor.putString("voice_search_intent_uri", intentUri);
        this.save();
    }

    /**
     * putInt unboxes the argument, so a null alertMsgId throws NullPointerException.
     */
    public void setAlertMsgId(Integer alertMsgId) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putInt("alert_msgid", alertMsgId);
        this.save();
    }

    public void setAskTime(long time) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putLong("askTime", time);
        this.save();
    }

    public void setAudioQuality(int aq) {
        this.editor.putInt("audioQuality", aq);
        this.save();
    }

    public void setAutoRedownload(boolean autoRedownload) {
        this.editor.putBoolean("autoRedownload", autoRedownload);
        this.save();
    }

    public void setAutoResumePlayPosition(int pos) {
        this.editor.putInt("AUTO_RESUME_PLAY_POSITION", pos);
        this.save();
    }

    public void setAutoSyncMusicList(boolean flag) {
        this.editor.putBoolean("auto_sync_music_list", flag);
        this.save();
    }

    public void setAutoSyncMusicListComplete(boolean flag) {
        this.editor.putBoolean("auto_sync_music_list_complete", flag);
        this.save();
    }

    public void setCheckPodcastAuthDate(long time) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putLong("check_podcast_auth_date", time);
        this.save();
    }

    public void setCheckSongAuthAllDate(long time) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putLong("check_song_auth_all_date", time);
        this.save();
    }

    /**
     * A null or empty path removes the key, so getExternalStoragePath then returns its null
     * default.
     */
    public void setExternalStoragePath(final String path) {
        if (TextUtils.isEmpty(path)) {
            this.editor.remove("EXTERNAL_STORAGE_PATH");
        } else {
            this.editor.putString("EXTERNAL_STORAGE_PATH", path);
        }
        this.save();
    }

    public void setFullScreenAdBannerId(String bannerId) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putString("full_screen_ad_banner_id", bannerId);
        this.save();
    }

    public void setFullScreenAdLink2ActionClicked(boolean clicked) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("full_screen_ad_link2action_clicked", clicked);
        this.save();
    }

    public void setGuideRecommendSinger(boolean autoSubscribe) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_auto_recommend_singer", autoSubscribe);
        this.save();
    }

    /**
     * Stored under the key ISMIGRATED, which hasInitDownloadedSongPath reads back.
     */
    public void setInitDownloadedSongPath(boolean b) {
        this.editor.putBoolean("ISMIGRATED", b);
        this.save();
    }

    public void setIsAutoRecomm(boolean isAutoRecomm) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_auto_recomm", isAutoRecomm);
        this.save();
    }

    public void setIsFirstTimeAutoRecomm(boolean isFirst) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_first_time_auto_recomm", isFirst);
        this.save();
    }

    public void setIsShowCoachMarkAlbum(boolean show) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("show_coach_mark_album", show);
        this.save();
    }

    public void setIsShowCoachMarkBoard(boolean show) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_show_coach_mark_board", show);
        this.save();
    }

    public void setIsShowCoachMarkOverview(boolean show) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_show_coach_mark_overview", show);
        this.save();
    }

    public void setIsShowCoachMarkPlayer(boolean show) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_show_coach_mark_player", show);
        this.save();
    }

    public void setIsShowCoachMarkSideMenu(boolean show) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("show_coach_mark_side_menu", show);
        this.save();
    }

    public void setIsShowCoachMarkSinger(boolean show) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("show_coach_mark_singer", show);
        this.save();
    }

    public void setIsShowCoachMarkSongList(boolean show) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("is_show_coach_mark_song_list", show);
        this.save();
    }

    public void setMediaUseCase(int useCase) {
        this.editor.putInt("media_use_case", useCase);
        this.save();
    }

    public void setOverviewCategory(int category) {
        // This literal is the same key as OVERVIEW_CATEGORY, so getOverviewCategory reads back
        // what is written here.
        this.editor.putInt("overview_category", category);
        this.save();
    }

    public void setOverviewCategoryVisible(boolean visible) {
        this.editor.putBoolean(OVERVIEW_CATEGORY_VISIBLE, visible);
        this.save();
    }

    /**
     * getPlaybackSpeed returns 1.0f until a speed is stored here.
     */
    public void setPlaybackSpeed(float speed) {
        this.editor.putFloat("playback_speed", speed);
        this.save();
    }

    public void setPodcastQueueIndexData(String jsonObjectData) {
        this.editor.putString("podcast_queue_index_data", jsonObjectData);
        this.save();
    }

    public void setPrefetchSongSize(int mb) {
        this.editor.putInt("savedSongStorageSize", mb);
        this.save();
    }

    /**
     * Stores the constant's name, so rule must be non-null; getQueueRule turns the name back with
     * valueOf.
     */
    public void setQueueRule(QueueRule rule) {
        this.editor.putString("media_queue_rule", rule.name());
        this.save();
    }

    public void setStorageExternal(boolean flag) {
        this.editor.putBoolean("STORAGE", flag);
        this.save();
    }

    public void setTimingStopSeconds(int seconds) {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putInt("timing_stop_seconds", seconds);
        this.save();
    }

    public void setUploadMusicListManually(boolean uploadMusicListManually) {
        this.editor.putBoolean("upload_music_list_manually", uploadMusicListManually);
        this.save();
    }

    public void setUploadMusicListTime(long time) {
        this.editor.putLong("upload_music_list_time", time);
        this.save();
    }

    public void setWalkthroughTimestamp(String timestamp) {
        this.editor.putString("walkthrough_timestamp", timestamp);
        this.save();
    }

    public void skipLossLessAlert() {
        if (this.editor == null) {
            this.load();
        }
        this.editor.putBoolean("skip_loss_less_alert", true);
        this.save();
    }

    public int getAudioQuality() {
        // Returns 1 when no quality was stored.
        return this.settings.getInt("audioQuality", 1);
    }

    public int getAutoResumePlayPosition() {
        return this.settings.getInt("AUTO_RESUME_PLAY_POSITION", 0);
    }

    public String getExternalStoragePath() {
        return this.settings.getString("EXTERNAL_STORAGE_PATH", null);
    }

    public int getMediaUseCase() {
        return this.settings.getInt("media_use_case", 0);
    }

    public float getPlaybackSpeed() {
        return this.settings.getFloat("playback_speed", 1.0f);
    }

    public String getPodcastQueueIndexData() {
        // When nothing is stored, the default is the text of an empty JSONObject, "{}", so callers
        // always get parsable JSON on a fresh install.
        return this.settings.getString("podcast_queue_index_data", new JSONObject().toString());
    }

    public int getPrefetchSongSize() {
        // The value is in megabytes and is 50 when unset.
        return this.settings.getInt("savedSongStorageSize", 50);
    }

    public QueueRule getQueueRule() {
        // REPEAT_ALL is the default; a stored name that matches no QueueRule constant makes
        // valueOf throw IllegalArgumentException.
        return QueueRule.valueOf(this.settings.getString("media_queue_rule", QueueRule.REPEAT_ALL.name()));
    }

    public long getUploadMusicListTime() {
        return this.settings.getLong("upload_music_list_time", 0L);
    }

    public String getWalkthroughTimestamp() {
        return this.settings.getString("walkthrough_timestamp", "");
    }

    public boolean hasAutoSyncMusicList() {
        return this.settings.getBoolean("auto_sync_music_list", false);
    }

    public boolean hasAutoSyncMusicListComplete() {
        return this.settings.getBoolean("auto_sync_music_list_complete", false);
    }

    public boolean hasInitDownloadedSongPath() {
        return this.settings.getBoolean("ISMIGRATED", false);
    }

    public boolean isAutoRedownload() {
        // Defaults to true, unlike the sync flags, which default to false.
        return this.settings.getBoolean("autoRedownload", true);
    }

    public boolean isStorageExternal() {
        // The STORAGE key defaults to true, so external storage is assumed until
        // setStorageExternal(false) is saved.
        return this.settings.getBoolean("STORAGE", true);
    }

    public boolean isUploadMusicListManually() {
        return this.settings.getBoolean("upload_music_list_manually", false);
    }

}
