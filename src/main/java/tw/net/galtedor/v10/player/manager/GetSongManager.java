/*
 * Runs song lookups through GetSongApi and relays the results to a single stored caller. execute
 * stores the caller and starts a fresh GetSongApi with this object as its listener. A new-song
 * result first goes through SongInfoMergeTask, and only a successful merge reaches the caller's
 * onGetNewSong. Info success and info error are passed straight on.
 */
package tw.net.galtedor.v10.player.manager;

import android.content.Context;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.api.GetSongApi;
import tw.net.galtedor.v10.object.SongItem;
import tw.net.galtedor.v10.player.task.SongInfoMergeTask;

public class GetSongManager implements GetSongApi.Callback, SongInfoMergeTask.Callback {
    public static final String TAG = GetSongManager.class.getSimpleName();
    public GetSongApi songApi;
    public Context context;
    public static GetSongManager instance;
    public Callback callback;

    public GetSongManager(Context context) {
        this.context = context;
    }

    /**
     * Keeps the context from the first call, so later calls with another context still get the
     * first instance.
     */
    public static synchronized GetSongManager getInstance(Context context) {
        if (instance == null) {
            instance = new GetSongManager(context);
        }
        return instance;
    }

    /**
     * Cancels only the most recent request, because execute overwrites songApi.
     */
    public void cancel() {
        if (songApi != null) {
            songApi.cancel();
        }
    }

    /**
     * Overwrites callback, so results from an earlier request that is still running go to the
     * newest caller. Callbacks arriving before the first execute would find callback null.
     */
    public void execute(Callback callback, SongItem item) {
        L.i(TAG, "execute");
        this.callback = callback;
        this.songApi = new GetSongApi(context);
        songApi.execute(item, this);
    }

    @Override
    public void onGetNewSong(SongItem songItem, String path) {
        L.i(TAG, "onGetNewSong");
        SongInfoMergeTask task = new SongInfoMergeTask(this, context, songItem, path);
        task.execute();
    }

    @Override
    public void onGetSongInfoError(SongItem songItem) {
        L.i(TAG, "onGetSongInfoError");
        callback.onGetSongInfoError(songItem);
    }

    @Override
    public void onGetSongInfoSuccess(SongItem songItem) {
        L.i(TAG, "onGetSongInfoSuccess");
        callback.onGetSongInfoSuccess(songItem);
    }

    @Override
    public void onSongInfoMergeSuccess(SongItem songItem, String path) {
        L.i(TAG, "onSongInfoMergeSuccess");
        callback.onGetNewSong(songItem, path);
    }

    @Override
    public void onSongInfoMergeFailure() {
        L.i(TAG, "onSongInfoMergeFailure");
    }

    public interface Callback {
        void onGetNewSong(SongItem songItem, String path);

        void onGetSongInfoError(SongItem songItem);

        void onGetSongInfoSuccess(SongItem songItem);
    }
}
