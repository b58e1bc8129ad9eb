/*
 * Builds the media-browser tree that a client walks: a root menu of seven browsable categories,
 * then playable children drawn either from local databases (downloaded, collected and favorite
 * songs, and the user's music lists) or from asynchronous network queries (theme lists and
 * recommended radios). Each child's media ID is a JSON string holding a string resource ID that
 * tags its category, plus either an index or a list id, so a later play request can be mapped back
 * to its source. The three song queries overwrite the shared songItems list, and a successful
 * radio query overwrites radioList. An index in a media ID therefore matches only the list from
 * the most recent query of that kind. When the user's login type is 5, queries switch to their
 * downloaded-only variants.
 */
package tw.net.galtedor.v10.player.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.widget.Toast;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.manager.CollectedManager;
import tw.net.galtedor.v10.db.manager.DownloadedSongManager;
import tw.net.galtedor.v10.db.manager.FavoriteManager;
import tw.net.galtedor.v10.db.manager.MusicListManager;
import tw.net.galtedor.v10.fragment.theme.manager.ThemeListContentManager;
import tw.net.galtedor.v10.login.UserManager;
import tw.net.galtedor.v10.object.MusicList;
import tw.net.galtedor.v10.object.Radio;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.object.theme.SubThemeSongListItem;
import tw.net.galtedor.v10.player.domain.model.MenuItem;
import tw.net.galtedor.v10.radio.data.RecommendRadiosManager;
import tw.net.galtedor.v10.utils.DownloadUtil;

public class MediaItemManager {
    public static volatile MediaItemManager instance = null;
    public final Context context;
    /**
     * Filled once by the constructor, with ids "1" to "7" that become the root media IDs; entries
     * are never removed.
     */
    public ArrayList<MenuItem> menuItems = new ArrayList<>();
    /**
     * Holds the songs from the most recent getCollectedSongs, getMyFavoriteSongs or
     * getDownloadedSongs call; the "index" values in those media IDs are positions in this list.
     */
    public ArrayList<SongItem> songItems = new ArrayList<>();
    /**
     * Holds the stations from the last successful getRecommendRadios query; getStation reads from
     * it by index.
     */
    public ArrayList<Radio> radioList = new ArrayList<>();

    /**
     * Result channel for the asynchronous queries: onSuccess receives the built items and onError
     * signals a failed fetch or offline mode.
     */
    public interface QueryResultCallback {
        void onSuccess(ArrayList<MediaBrowserCompat.MediaItem> mediaItems);

        void onError();
    }

    /**
     * Keys of the JSON object used as a media ID; the BUNDLE_KEY_MEDIA value is an int string
     * resource ID, not text.
     */
    public static final String BUNDLE_KEY_MEDIA = "media";
    public static final String BUNDLE_KEY_INDEX = "index";
    public static final String BUNDLE_KEY_LIST_ID = "list_id";
    public static final String BUNDLE_KEY_LIST_NAME = "list_name";
    public static final String BUNDLE_KEY_BOARD_TYPE = "board_type";
    public static final String BUNDLE_KEY_TAG_ID = "tag_id";

    public MediaItemManager(Context context) {
        L.d();
        // Keeping only the application context means the singleton does not hold on to the
        // Activity or Service that created it.
        this.context = context.getApplicationContext();
        // This is the only place the menu is filled; calling initMenuItems again would append a
        // second set of the same seven entries.
        initMenuItems();
    }

    public static MediaItemManager getInstance(Context context) {
        L.d();
        // Double-checked locking: the context is used only on the first call, and later calls
        // ignore their argument and return the same instance.
        if (instance == null) {
            synchronized (MediaItemManager.class) {
                if (instance == null) {
                    instance = new MediaItemManager(context);
                }
            }
        }

        return instance;
    }

    public final void initMenuItems() {
        L.p();
        menuItems.add(new MenuItem("1", context.getString(R.string.downloaded_songs), R.drawable.car_download));
        menuItems.add(new MenuItem("2", context.getString(R.string.collected_songs), R.drawable.car_collect));
        menuItems.add(new MenuItem("3", context.getString(R.string.favorite_songs), R.drawable.car_favor));
        menuItems.add(new MenuItem("4", context.getString(R.string.my_music_list), R.drawable.car_star));
        menuItems.add(new MenuItem("5", context.getString(R.string.boards), R.drawable.car_top));
        menuItems.add(new MenuItem("6", context.getString(R.string.title_theme), R.drawable.car_topic));
        menuItems.add(new MenuItem("7", context.getString(R.string.radio), R.drawable.car_station));
    }
    /**
     * Get media menu items.
     *
     * @return a list of menu items.
     */
    public ArrayList<MediaBrowserCompat.MediaItem> getMainMenu() {
        L.d();
        ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        // A single builder is reused for every menu entry; it works because each iteration sets
        // the id, title and icon again before build().
        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();

        for (MenuItem menuItem : menuItems) {
            builder.setMediaId(menuItem.getId());
            builder.setTitle(menuItem.getName());
            // The icon is decoded from resources each time the root menu is requested; nothing
            // caches the bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), menuItem.getIconResId());
            builder.setIconBitmap(bitmap);
            // FLAG_BROWSABLE makes the client request children for this id instead of trying to
            // play it.
            MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_BROWSABLE);
            mediaItems.add(mediaItem);

        }

        return mediaItems;
    }

    public final boolean isGuest(){
        // Login type 3 counts as guest here; getDownloadedSongs uses this check to refuse
        // playback.
        return UserManager.getUser().loginType == 3;
    }

    public static boolean isOffline() {
        // Login type 5 selects the downloaded-only query paths in the song and list methods and
        // blocks the radio query.
        return UserManager.getUser().loginType == 5;
    }

    public ArrayList<MediaBrowserCompat.MediaItem> getMusicLists() {
        L.d();
        ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        ArrayList<MusicList> musicLists;
        // Offline mode uses the query that pairs each list with its downloaded song ids, so lists
        // with nothing downloaded end up empty and are skipped below.
        if (isOffline())
            musicLists = MusicListManager.getInstance(context).queryAllMusicListAndDownloadedSongIdList();
        else
            musicLists = MusicListManager.getInstance(context).queryAllMusicListAndSongIdList();

        for (MusicList musicList : musicLists) {
            ArrayList<String> songIdList = musicList.getSongIdList();
            // Lists whose song id list is null or empty are left out of the result entirely.
            if (songIdList != null && !songIdList.isEmpty()) {
                MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
                JSONObject extra = new JSONObject();

                try {
                    extra.put(BUNDLE_KEY_MEDIA, R.string.my_music_list);
                    extra.put(BUNDLE_KEY_LIST_ID, musicList.getId());
                    extra.put(BUNDLE_KEY_LIST_NAME, musicList.getName());
                } catch (JSONException exception) {
                    L.e(exception);
                }

                // Example media ID: {"media":<my_music_list id>,"list_id":...,"list_name":...}. A
                // JSONException is only logged, so a partly filled object can still be used as the
                // id.
                builder.setMediaId(extra.toString());
                builder.setTitle(musicList.getName());

                // Marked playable rather than browsable, so choosing a list starts playback of the
                // whole list instead of opening its songs.
                MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                mediaItems.add(mediaItem);
            }
        }

        return mediaItems;
    }

    public ArrayList<MediaBrowserCompat.MediaItem> getCollectedSongs() {
        L.d();
        ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
        CollectedManager manager = CollectedManager.getInstance(context);
        ArrayList<SongItem> allSongs;
        if (isOffline())
            allSongs = manager.queryAllDownloadedSongs();
        else
            allSongs = manager.queryAllSongs();

        for (SongItem songItem : allSongs) {
            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
            JSONObject extra = new JSONObject();

            try {
                extra.put(BUNDLE_KEY_MEDIA, R.string.collected_songs);
                // indexOf scans the list once per item and returns the first equal element, so
                // equal entries would share one index.
                extra.put(BUNDLE_KEY_INDEX, allSongs.indexOf(songItem));
            } catch (JSONException exception) {
                L.e(exception);
            }

            builder.setMediaId(extra.toString());
            builder.setTitle(songItem.getSongName());
            builder.setSubtitle(songItem.getSingerName());
            // The icon URI comes from the song's thumbnail path, and the bitmap comes from the
            // local thumbnail file; decodeFile returns null when that file cannot be decoded, so
            // the item then has no bitmap.
            builder.setIconUri(Uri.parse(songItem.getThumbAlbumCoverPicPath()));
            builder.setIconBitmap(BitmapFactory.decodeFile(DownloadUtil.getThumbAlbumCoverPicPath(context, songItem.getSongId())));
            MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
            mediaItems.add(mediaItem);
        }

        // The shared list is replaced only after all items are built, so indexes in the returned
        // ids line up with songItems.
        songItems.clear();
        songItems.addAll(allSongs);

        return mediaItems;
    }

    public ArrayList<MediaBrowserCompat.MediaItem> getMyFavoriteSongs() {
        L.d();
        ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        ArrayList<SongItem> allSongs;
        if (isOffline())
            allSongs = FavoriteManager.getInstance(context).queryAllDownloadedSongs();
        else
            allSongs = FavoriteManager.getInstance(context).queryAllSongs();

        for (SongItem songItem : allSongs) {
            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
            JSONObject extra = new JSONObject();

            try {
                // Favorites are tagged with R.string.my_favorite, which is not the favorite_songs
                // resource used for the root menu entry.
                extra.put(BUNDLE_KEY_MEDIA, R.string.my_favorite);
                extra.put(BUNDLE_KEY_INDEX, allSongs.indexOf(songItem));
            } catch (JSONException exception) {
                L.e(exception);
            }

            builder.setMediaId(extra.toString());
            builder.setTitle(songItem.getSongName());
            builder.setSubtitle(songItem.getSingerName());
            builder.setIconUri(Uri.parse(songItem.getThumbAlbumCoverPicPath()));
            builder.setIconBitmap(BitmapFactory.decodeFile(DownloadUtil.getThumbAlbumCoverPicPath(context, songItem.getSongId())));
            MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
            mediaItems.add(mediaItem);
        }

        songItems.clear();
        songItems.addAll(allSongs);

        return mediaItems;
    }

    public ArrayList<MediaBrowserCompat.MediaItem> getDownloadedSongs() {
        L.d();
        ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();

        // Guests get a toast and an empty list; songItems keeps whatever the previous query
        // stored.
        if (isGuest()) {
            String msg = "您目前為訪客身分，無法播放已下載歌曲";
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            return mediaItems;
        }

        // Unlike the other song sources, this query does not depend on the offline flag.
        ArrayList<SongItem> allSongs = DownloadedSongManager.getInstance(context).queryAllSongs();
        for (SongItem songItem : allSongs) {
            MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
            JSONObject extra = new JSONObject();

            try {
                extra.put(BUNDLE_KEY_MEDIA, R.string.downloaded_songs);
                extra.put(BUNDLE_KEY_INDEX, allSongs.indexOf(songItem));
            } catch (JSONException exception) {
                L.e(exception);
            }

            builder.setMediaId(extra.toString());
            builder.setTitle(songItem.getSongName());
            builder.setSubtitle(songItem.getSingerName());
            builder.setIconUri(Uri.parse(songItem.getThumbAlbumCoverPicPath()));
            builder.setIconBitmap(BitmapFactory.decodeFile(DownloadUtil.getThumbAlbumCoverPicPath(context, songItem.getSongId())));
            MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
            mediaItems.add(mediaItem);
        }

        songItems.clear();
        songItems.addAll(allSongs);

        return mediaItems;
    }

    /**
     * Returns at once; results arrive later through the callback. The type, "0", true and 50
     * arguments are passed unchanged to ThemeListContentManager.execute. songItems is not touched.
     */
    public void getThemeList(String type, QueryResultCallback callback) {
        L.d();
        ThemeListContentManager manager = ThemeListContentManager.getInstance(context);
            manager.execute(new ThemeListContentManager.Callback() {
                @Override
                public void getContentSuccess() {
                    ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
                    // Reads the list the manager holds after its fetch succeeds; each theme list
                    // becomes one playable item identified by list_id.
                    for (SubThemeSongListItem item : manager.getSubThemeSongList()) {
                        MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
                        JSONObject extra = new JSONObject();
                        try {
                            extra.put(BUNDLE_KEY_MEDIA, R.string.title_theme);
                            extra.put(BUNDLE_KEY_LIST_ID, item.getlistId());
                        } catch (JSONException exception) {
                            L.e(exception);
                        }

                        builder.setMediaId(extra.toString());

                        builder.setTitle(item.getlistName());
                        builder.setIconUri(Uri.parse(item.getlistIconM()));
                        MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                        mediaItems.add(mediaItem);
                    }
                    // A null callback is allowed; the result is then simply dropped.
                    if (callback != null) {
                        callback.onSuccess(mediaItems);
                    }
                }

                @Override
                public void getContentFailure(String message) {
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }, type, "0", true, 50);
    }

    public ArrayList<SongItem> getSongItems() {
        L.d();
        return songItems;
    }

    public void getRecommendRadios(QueryResultCallback callback) {
        L.d();
        // In offline mode no request is made: the user sees a toast and the callback gets onError.
        if (isOffline()) {
            Toast.makeText(context, "請登入以瀏覽", Toast.LENGTH_LONG).show();
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        RecommendRadiosManager recommendRadiosManager = RecommendRadiosManager.getInstance(context);
        // The number 999 is passed as is to the radio manager.
        recommendRadiosManager.execute(999, new RecommendRadiosManager.Callback() {
            @Override
            public void getRadioSuccess() {
                ArrayList<MediaBrowserCompat.MediaItem> mediaItems = new ArrayList<>();
                ArrayList<Radio> radioList = recommendRadiosManager.getStationList();

                for (Radio radio : radioList) {
                    MediaDescriptionCompat.Builder builder = new MediaDescriptionCompat.Builder();
                    JSONObject extra = new JSONObject();

                    try {
                        extra.put(BUNDLE_KEY_MEDIA, R.string.radio);
                        // The index is the station's position in the fetched list, which is copied
                        // into radioList below, so getStation(index) finds the same station.
                        extra.put(BUNDLE_KEY_INDEX, radioList.indexOf(radio));
                    } catch (JSONException exception) {
                        L.e(exception);
                    }

                    builder.setMediaId(extra.toString());

                    builder.setTitle(radio.getName());
                    // The subtitle is the localized text of the station's type, looked up through
                    // the resource id the Radio provides.
                    builder.setSubtitle(context.getString(radio.getResIdOfTypeStringLong()));
                    builder.setIconUri(Uri.parse(radio.getPicSmallUrl()));
                    MediaBrowserCompat.MediaItem mediaItem = new MediaBrowserCompat.MediaItem(builder.build(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                    mediaItems.add(mediaItem);
                }

                // MediaItemManager.this is required because the local radioList shadows the field.
                MediaItemManager.this.radioList.clear();
                MediaItemManager.this.radioList.addAll(radioList);

                if (callback != null) {
                    callback.onSuccess(mediaItems);
                }
            }

            @Override
            public void getRadioFailure() {
                if (callback != null) {
                    callback.onError();
                }
            }
        });
    }

    public Radio getStation(int index) {
        // ArrayList.get throws IndexOutOfBoundsException when index is out of range, including
        // before any radio query has succeeded.
        return radioList.get(index);
    }
}
