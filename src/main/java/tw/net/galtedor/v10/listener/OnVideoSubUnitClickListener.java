/*
 * Opens a VideoListFragment for one video sub-unit on click, requiring network access and a
 * permission check first. The chained setters fill in the unit id, sub-unit id, video type and
 * title, and onClick copies these into the fragment's argument bundle under fixed keys. They
 * should be set before the click, since unset ints stay 0 and unset strings stay null.
 */
package tw.net.galtedor.v10.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.core.network.NetworkUtil;
import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.utils.FragmentUtil;
import tw.net.galtedor.v10.video.fragment.VideoListFragment;

public class OnVideoSubUnitClickListener implements View.OnClickListener {

    public static final String TAG = "OnVideoSubUnitClickListener";

    public AppCompatActivity activity;
    public FragmentManager fragmentManager;

    public int subUnitId;
    public String subUnitTitle;
    public int unitId;
    public String videoType;

    public OnVideoSubUnitClickListener(Context context) {
        this.activity = (AppCompatActivity) context;
        // The fragment manager is captured once here, so the listener stays tied to the activity
        // passed in.
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public void onClick(View view) {
        L.i(TAG, "onClick");

        if (!NetworkUtil.INSTANCE.isNetworkAvailable(activity.getApplicationContext())) {
            Toast.makeText(activity, activity.getString(R.string.networkNotAvailable), Toast.LENGTH_SHORT).show();
            return;
        }

        if (Permission.checkPermission(activity, "F0000")) {
            Bundle bundle = new Bundle();
            bundle.putInt("unit_id", unitId);
            bundle.putInt("subunit_id", subUnitId);
            bundle.putString("video_type", videoType);
            bundle.putString("title", subUnitTitle);
            // The new fragment goes into the container view R.id.container with the bundle as its
            // arguments; true and 0 are passed to FragmentUtil as given.
            FragmentUtil.startFragment(fragmentManager, new VideoListFragment(), R.id.container,
                    bundle, true, 0);
        }
    }

    /**
     * Each setter returns this so calls can be chained, for example setUnitId(2).setSubUnitId(5).
     */
    public OnVideoSubUnitClickListener setSubUnitId(int id) {
        this.subUnitId = id;

        return this;
    }

    public OnVideoSubUnitClickListener setSubUnitTitle(String title) {
        this.subUnitTitle = title;

        return this;
    }

    public OnVideoSubUnitClickListener setUnitId(int id) {
        this.unitId = id;

        return this;
    }

    public OnVideoSubUnitClickListener setVideoType(String type) {
        this.videoType = type;

        return this;
    }
}
