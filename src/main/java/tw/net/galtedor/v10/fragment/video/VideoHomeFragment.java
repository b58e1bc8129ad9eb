/*
 * Hosts a tabbed screen with one child page per video unit, using the unit list read from
 * SystemConfig when the fragment attaches. onAttach captures the MainActivity, the unit list and
 * an optional starting page index from the arguments. onViewCreated connects a NoScrollViewPager
 * to a TabLayout and then jumps to that starting page. The inner ViewPagerAdapter builds a
 * VideoTabFragment for each position and takes each tab title from the same unit list, so the
 * list's size and order set both the tab count and which unit each page shows. Tab selection and
 * resume report the current screen to FATracker as a fixed prefix plus the unit title.
 */
package tw.net.galtedor.v10.fragment.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.object.video.VideoUnit;
import tw.net.galtedor.v10.utils.ActionBarUtil;
import tw.net.galtedor.widget.NoScrollViewPager;

public class VideoHomeFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    public static final String TAG = "VideoHomeFragment";

    /**
     * Argument key for the zero-based page index to open first; onAttach reads it and the end of
     * onViewCreated applies it.
     */
    public static final String BUNDLE_KEY_SELECT_PAGE = "select_page";

    /**
     * Stays 0, the first tab, when no arguments are set or the key is absent, because
     * Bundle.getInt returns 0 in that case.
     */
    public int mSelectPage;
    public MainActivity mActivity;
    /**
     * Single source for tab count, tab titles and screen names; when it is null the adapter
     * reports zero pages.
     */
    public ArrayList<VideoUnit> mVideoUnits;
    /**
     * Assigned only in onViewCreated; onResume and getTabLayout read it, and VideoTabFragment
     * sizes its list padding from this view's height.
     */
    public TabLayout tabLayout;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, "");
        // Sets up the activity chrome for this screen: the cast controller is moved, the drawer is
        // locked, the tab bar is shown, and the action bar gets a back button and the video title.
        mActivity.moveUpCastController();
        mActivity.lockNavigationDrawer();
        mActivity.showTabBar();
        new ActionBarUtil.Builder(mActivity)
                .showBackButton()
                .setTitle(getString(R.string.video_home_title))
                .build();
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        L.i(TAG, "");
        mActivity = (MainActivity) context;
        mVideoUnits = SystemConfig.getInstance().getVideoUnits();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mSelectPage = bundle.getInt(BUNDLE_KEY_SELECT_PAGE);
            L.d(TAG, "mSelectPage = " + mSelectPage);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.p();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.i(TAG, "");
        return inflater.inflate(R.layout.fragment_video_home, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.i(TAG, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, "");
        // Skips reporting when there are no units; otherwise the selected tab's position indexes
        // the same list the adapter built its pages from.
        if (mVideoUnits != null && !mVideoUnits.isEmpty()) {
            FATracker.setCurrentScreen(
                    mActivity,
                    "影音快遞_子單元首頁_" + mVideoUnits.get(tabLayout.getSelectedTabPosition()).getTitle());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, "");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, "");
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        L.d(TAG, (String) tab.getText());
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        L.d(TAG, (String) tab.getText());
        // Uses the tab's own text, which getPageTitle set from the unit title, so the name matches
        // the one onResume builds.
        FATracker.setCurrentScreen(mActivity, "影音快遞_子單元首頁_" + tab.getText());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        L.d(TAG, (String) tab.getText());
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(TAG, "");
        NoScrollViewPager mViewPager = view.findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager()));
        // Keeps every page alive: with 5 units the limit is 5, so each VideoTabFragment keeps its
        // loaded templates when tabs change and does not refetch.
        mViewPager.setOffscreenPageLimit(mViewPager.getAdapter().getCount());
        mViewPager.setNoScroll(true);

        tabLayout = view.findViewById(R.id.tabLayout);
        // Creates one tab per adapter page and titles each tab from getPageTitle.
        tabLayout.setupWithViewPager(mViewPager);
        // Shrinks the tab strip to three quarters of its layout height using integer math, e.g. 48
        // px becomes 48*3/4 = 36; the tab pages pad their lists by this reduced value.
        tabLayout.getLayoutParams().height = tabLayout.getLayoutParams().height * 3 / 4;
        // more than four units do not fit as fixed tabs
        if (mVideoUnits != null && mVideoUnits.size() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        // The listener is added after setupWithViewPager and before setCurrentItem, so moving to
        // the starting page below can fire onTabSelected and its analytics report.
        tabLayout.addOnTabSelectedListener(this);
        mViewPager.setCurrentItem(mSelectPage);
    }

    public View getTabLayout() {
        return tabLayout;
    }

    /**
     * Non-static inner class, so it reads the enclosing fragment's mVideoUnits directly.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return mVideoUnits == null ? 0 : mVideoUnits.size();
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            // Passes only the index; the tab looks up its unit in SystemConfig on its own, so both
            // lists must agree in order.
            VideoTabFragment fragment = VideoTabFragment.newInstance(position);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mVideoUnits.get(position).getTitle();
        }
    }
}
