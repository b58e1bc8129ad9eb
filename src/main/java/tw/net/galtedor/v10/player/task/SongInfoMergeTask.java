/*
 * Runs a song-info merge off the main thread and reports the result back on it. doInBackground
 * hands the SongItem and merge string to the shared SongInfoMergeManager and turns any thrown
 * exception into a false result. onPostExecute then picks the success or failure callback from
 * that Boolean. The callback has to be non-null, since onPostExecute calls it without a check.
 */
package tw.net.galtedor.v10.player.task;

import android.content.Context;
import android.os.AsyncTask;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.manager.SongInfoMergeManager;
import tw.net.galtedor.v10.object.SongItem;

public class SongInfoMergeTask extends AsyncTask<Void, Void, Boolean> {
    public static final String TAG = "SongInfoMergeTask";
    public Context context;
    public Callback callback;
    public String mergeInfo;
    public SongItem songItem;

    public interface Callback {
        void onSongInfoMergeSuccess(SongItem songItem, String mergeStatus);

        void onSongInfoMergeFailure();
    }

    public SongInfoMergeTask(Callback callback, Context context, SongItem songItem, String mergeInfo) {
        this.context = context;
        this.callback = callback;
        this.songItem = songItem;
        this.mergeInfo = mergeInfo;
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        L.d(TAG, "");

        // Stays false unless merge returns without throwing, so a failure at any point inside the
        // manager reports as failure.
        boolean isSuccess = false;
        try {
            SongInfoMergeManager songInfoMergeManager = SongInfoMergeManager.getInstance(context);
            songInfoMergeManager.merge(songItem, mergeInfo);
            isSuccess = true;
        } catch (Exception ex) {
            L.e(ex);
        }

        return isSuccess;
    }

    @Override
    public void onPostExecute(Boolean isSuccess) {
        super.onPostExecute(isSuccess);

        if (isSuccess) {
            // The merge string given to the constructor is passed back as the status argument.
            callback.onSongInfoMergeSuccess(songItem, mergeInfo);
        } else {
            callback.onSongInfoMergeFailure();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }
}
