/*
 * Opens the video player for the configured VideoItem on click, requiring first network access and
 * then a permission check. The fluent setters return this, so the item and the auto-play flag can
 * be set in a chain after construction.
 */
package tw.net.galtedor.v10.listener;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.utils.IntentUtil;

public class OnVideoItemClickListener implements View.OnClickListener {

    public static final String TAG = "OnVideoItemClickListener";

    public AppCompatActivity activity;
    /**
     * Defaults to false, so playback does not auto-start unless autoPlay(true) is called.
     */
    public boolean autoPlayEnabled = false;
    public VideoItem videoItem;

    public OnVideoItemClickListener(Context context) {
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onClick(View view) {
        L.i(TAG, "onClick");

        // Without a network, only a toast is shown and the permission check is skipped entirely.
        if (!NetworkUtil.INSTANCE.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity, activity.getString(R.string.networkNotAvailable), Toast.LENGTH_SHORT).show();
            return;
        }

        if (Permission.checkPermission(activity, "F0000")) {
            IntentUtil.toVideoPlayerActivity(activity, videoItem, autoPlayEnabled);
        }
    }

    public OnVideoItemClickListener autoPlay(boolean autoPlay) {
        this.autoPlayEnabled = autoPlay;

        return this;
    }

    public OnVideoItemClickListener setVideoItem(VideoItem item) {
        this.videoItem = item;

        return this;
    }
}
