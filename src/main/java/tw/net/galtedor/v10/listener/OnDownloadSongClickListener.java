/*
 * Starts downloading a list of songs when a view is clicked, once a permission check passes. The
 * constructors cast the context to an activity, fetch the shared DownloadManager and choose a
 * Material or plain alert dialog builder by the activity's theme name. For a null or empty list,
 * onClick shows an informational dialog. Otherwise it either asks for confirmation first or goes
 * straight to DownloadSongTask, which passes the whole list to downloadMultipleSongs on a
 * background thread.
 */
package tw.net.galtedor.v10.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import tw.net.galtedor.core.ExtensionKt;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.download.DownloadManager;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.object.SongItem;

public class OnDownloadSongClickListener implements View.OnClickListener {

    public ArrayList<SongItem> songs;
    /**
     * When true, onClick asks for confirmation before downloading; when false, the download starts
     * on the click itself.
     */
    public boolean showConfirm;
    public DownloadManager downloadManager;
    public AppCompatActivity activity;
    public AlertDialog.Builder dialogBuilder;
    public OnActionCallback callback;

    public OnDownloadSongClickListener(Context context, boolean showConfirmDialog, ArrayList<SongItem> songs) {
        L.p();

        this.activity = (AppCompatActivity) context;
        this.downloadManager = DownloadManager.getInstance(context);
        this.showConfirm = showConfirmDialog;
        this.songs = songs;

        // Only the exact name "AppBaseTheme" gets the Material builder; any other name, including
        // null, falls back to the AppCompat builder.
        String themeName = ExtensionKt.getThemeName(activity);
        if ("AppBaseTheme".equals(themeName)) {
            dialogBuilder = new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.mymusic_alert_dialog_title);
        } else {
            dialogBuilder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.mymusic_alert_dialog_title);
        }
    }

    /**
     * Same as the three-argument constructor, but it also stores a callback for the confirmation
     * path.
     */
    public OnDownloadSongClickListener(Context context, boolean showConfirmDialog, ArrayList<SongItem> songs, OnActionCallback callback) {
        L.p();

        this.activity = (AppCompatActivity) context;
        this.downloadManager = DownloadManager.getInstance(context);
        this.showConfirm = showConfirmDialog;
        this.songs = songs;
        this.callback = callback;

        String themeName = ExtensionKt.getThemeName(activity);
        if ("AppBaseTheme".equals(themeName)) {
            dialogBuilder = new MaterialAlertDialogBuilder(activity)
                    .setTitle(R.string.mymusic_alert_dialog_title);
        } else {
            dialogBuilder = new AlertDialog.Builder(activity)
                    .setTitle(R.string.mymusic_alert_dialog_title);
        }
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void onClick(View view) {
        L.p();

        if (Permission.checkPermission(activity, "F0004")) {
            if (songs == null || songs.size() == 0) {
                dialogBuilder.setMessage(activity.getString(R.string.noSongSelected));
                dialogBuilder.setPositiveButton(R.string.confirm, null);
                dialogBuilder.show();
            } else {
                if (showConfirm) {
                    // The format receives the song count, so three selected songs put 3 into the
                    // confirm message.
                    String message = String.format(activity.getString(R.string.download_song_confirm), songs.size());
                    dialogBuilder.setMessage(message);
                    dialogBuilder.setPositiveButton(R.string.confirm, (dialog, which) -> confirmDownload(dialog, which));
                    dialogBuilder.setNegativeButton(R.string.cancel, null);
                    // Not cancelable, so the dialog can be closed only through its confirm or
                    // cancel button.
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();
                } else {
                    // Without confirmation the download starts at once and callback is not invoked
                    // on this path.
                    new DownloadSongTask().execute();
                }
            }
        }
    }

    /**
     * Runs from the positive button. The task is started before the callback, and the callback
     * does not wait for the download to finish.
     */
    private void confirmDownload(DialogInterface dialog, int which) {
        new DownloadSongTask().execute();
        if (callback != null) {
            callback.onFinish();
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadSongTask extends AsyncTask<Void, Void, Void> {

        @Override
        public Void doInBackground(Void... voids) {
            // Runs on a background thread; the task returns nothing, so onPostExecute has no
            // result to report.
            downloadManager.downloadMultipleSongs(songs, true);

            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    public interface OnActionCallback {
        void onFinish();
    }
}
