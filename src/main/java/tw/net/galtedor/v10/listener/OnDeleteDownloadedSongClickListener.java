/*
 * Deletes one downloaded song when a view is clicked, once a permission check passes and a song is
 * set. The deletion runs off the main thread in DeleteSongTask, using the DownloadedSongManager
 * instance fetched in the constructor. Its boolean result decides whether a failure toast is
 * shown, and the optional listener is then told the attempt has ended.
 */
package tw.net.galtedor.v10.listener;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.db.manager.DownloadedSongManager;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.object.SongItem;

public class OnDeleteDownloadedSongClickListener implements View.OnClickListener {

    public AppCompatActivity activity;
    public SongItem song;
    public DownloadedSongManager songManager;
    public OnDeleteListener deleteListener;

    public OnDeleteDownloadedSongClickListener(Context context, SongItem song, OnDeleteListener listener) {
        L.p();

        this.activity = (AppCompatActivity) context;
        this.song = song;
        this.deleteListener = listener;
        songManager = DownloadedSongManager.getInstance(activity);
    }

    @Override
    public void onClick(View view) {
        L.p();

        // A null song makes the click a no-op, so the task can read song without its own null
        // check.
        if (Permission.checkPermission(activity, "F0004") && song != null) {
            new DeleteSongTask().execute();
        }
    }

    public class DeleteSongTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        public Boolean doInBackground(Void... voids) {

            return songManager.deleteSong(song.getSongId());
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            if (!success) {
                Toast.makeText(activity, activity.getString(R.string.deleteFail), Toast.LENGTH_SHORT).show();
            }

            // The listener is called after both success and failure, so it cannot assume the song
            // was removed.
            if (deleteListener != null) {
                deleteListener.onDeleteFinish();
            }
        }
    }

    public interface OnDeleteListener {
        void onDeleteFinish();
    }
}
