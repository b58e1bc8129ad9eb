/*
 * Click handler that opens SingerInfoFragment for one singer. The constructor takes the fragment
 * manager from the given context, which must be an AppCompatActivity, since the cast throws
 * otherwise. startStation and autoPlay set flags in chained style; the flags are read only when
 * the click happens, so they must be set before then. A click passes a permission check, then puts
 * the singer id and both flags into the fragment's arguments and starts it in R.id.container.
 */
package tw.net.galtedor.v10.singerinfo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.utils.FragmentUtil;

public class OnSingerInfoListener implements View.OnClickListener {

    public FragmentManager fragmentManager;
    public AppCompatActivity activity;
    public String singerId;
    public boolean startStationFlag = false;
    public boolean autoPlayEnabled = false;

    public OnSingerInfoListener(Context context, String singerId) {
        activity = (AppCompatActivity) context;
        fragmentManager = activity.getSupportFragmentManager();
        this.singerId = singerId;
    }

    @Override
    public void onClick(View v) {
        if (Permission.checkPermission(activity, "F0000")) {
            toSingerInfoFragment();
        }
    }

    public void toSingerInfoFragment() {
        Bundle bundle = new Bundle();
        bundle.putString(SingerInfoFragment.EXTRA_SINGER_ID, singerId);
        bundle.putBoolean(SingerInfoFragment.EXTRA_START_STATION, startStationFlag);
        bundle.putBoolean(SingerInfoFragment.EXTRA_AUTO_PLAY, autoPlayEnabled);

        FragmentUtil.startFragment(fragmentManager, new SingerInfoFragment(), R.id.container, bundle, true);
    }

    public OnSingerInfoListener startStation() {
        startStationFlag = true;
        return this;
    }

    public OnSingerInfoListener autoPlay(boolean autoPlay) {
        this.autoPlayEnabled = autoPlay;
        return this;
    }
}
