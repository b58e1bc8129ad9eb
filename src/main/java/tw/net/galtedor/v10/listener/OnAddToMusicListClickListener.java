/*
 * Handles a click that hands a list of songs to ChooseMusicListActivity so they can be added to a
 * music list, but only after a permission check passes. The constructors cast the given context to
 * an activity and prepare a titled alert dialog builder. When the list is null or empty, onClick
 * shows that builder with a message. Otherwise it starts the chooser and then notifies the
 * optional callback.
 */
package tw.net.galtedor.v10.listener;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.musiclist.presentation.ui.ChooseMusicListActivity;
import tw.net.galtedor.v10.object.SongItem;

public class OnAddToMusicListClickListener implements View.OnClickListener {

    public AppCompatActivity activity;
    public ArrayList<SongItem> songs;
    public String sourceName;
    public MaterialAlertDialogBuilder dialogBuilder;
    public OnActionCallback callback;


    /**
     * The context must be an AppCompatActivity or the cast throws ClassCastException; with this
     * constructor callback stays null.
     */
    public OnAddToMusicListClickListener(Context context, ArrayList<SongItem> song, String sourceName) {
        super();

        activity = (AppCompatActivity) context;
        songs = song;
        this.sourceName = sourceName;
        dialogBuilder = new MaterialAlertDialogBuilder(context, R.style.AlertDialogMaterialStyle)
                .setTitle(R.string.mymusic_alert_dialog_title);
    }

    public OnAddToMusicListClickListener(Context context, ArrayList<SongItem> song, String sourceName, OnActionCallback callback) {
        super();

        activity = (AppCompatActivity) context;
        songs = song;
        this.sourceName = sourceName;
        this.callback = callback;
        dialogBuilder = new MaterialAlertDialogBuilder(context, R.style.AlertDialogMaterialStyle)
                .setTitle(R.string.mymusic_alert_dialog_title);
    }

    @Override
    public void onClick(View view) {
        L.p();

        // If the "F1001" check fails, the click does nothing here.
        if (Permission.checkPermission(activity, "F1001")) {
            if (songs == null || songs.size() == 0) {
                dialogBuilder.setMessage(activity.getString(R.string.songlist_size_zero));
                dialogBuilder.setPositiveButton(R.string.confirm, null);
                dialogBuilder.show();
            } else {
                ChooseMusicListActivity.Companion.start(activity, songs, true, sourceName, true);
                // The callback runs as soon as the chooser start call returns, not after the user
                // picks a list.
                if (callback != null) {
                    callback.onFinish();
                }
            }
        }
    }

    public interface OnActionCallback {
        void onFinish();
    }
}
