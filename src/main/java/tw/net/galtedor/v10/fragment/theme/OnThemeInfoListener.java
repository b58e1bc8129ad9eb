/*
 * Click listener that opens the song content screen for one song list, passing along the list id
 * and name it was built with. A click first has to pass a permission check against the host
 * activity before any navigation happens.
 */
package tw.net.galtedor.v10.fragment.theme;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.v10.login.define.Permission;
import tw.net.galtedor.v10.utils.FragmentUtil;

public class OnThemeInfoListener implements View.OnClickListener {
    public FragmentManager fragmentManager;
    public AppCompatActivity activity;
    public String songlistName;
    public String songlistId;

    public OnThemeInfoListener(Context context, String id, String name) {
        // The context must be an AppCompatActivity, otherwise this cast throws ClassCastException
        // when the listener is built.
        activity = (AppCompatActivity) context;
        fragmentManager = activity.getSupportFragmentManager();
        songlistId = id;
        songlistName = name;
    }

    @Override
    public void onClick(View view) {
        if (Permission.checkPermission(activity, "F0000"))
            toThemeInfoFragment();
    }

    public void toThemeInfoFragment() {
        Bundle bundle = new Bundle();
        // Both values are stored under the keys defined on ThemeSongContentFragment, the fragment
        // started below in R.id.container.
        bundle.putString(ThemeSongContentFragment.BUNDLE_THEME_SONG_CONTENT_LIST_ID, songlistId);
        bundle.putString(ThemeSongContentFragment.BUNDLE_THEME_SONG_CONTENT_LIST_NAME, songlistName);
        FragmentUtil.startFragment(fragmentManager, ThemeSongContentFragment.class, R.id.container, bundle, true);
    }

}
