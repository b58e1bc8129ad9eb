/*
 * Loads the videos of one sub-unit through VideoApi and shows them in a tabbed pager. onAttach
 * reads the ids, video type and title from the arguments and casts the host to MainActivity.
 * onViewCreated wires the tabs to an empty VideoPagerAdapter and shows the progress bar. Every
 * onResume calls refreshVideos and then requestVideos. Its callback, onVideosLoaded, builds the
 * VideoItem list, retitles the action bar, replaces the pager pages with one AllVideoFragment and
 * hides the progress bar.
 */
package tw.net.galtedor.v10.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.VolleyError;
import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.utils.ActionBarUtil;
import tw.net.galtedor.v10.video.VideoApi;
import tw.net.galtedor.widget.NoScrollViewPager;

public class VideoListFragment extends Fragment {

    /**
     * Tag for the tab-selection logs.
     */
    public static final String TAG = "VideoListFragment";
    /**
     * These argument keys are all read in onAttach; an absent int key yields 0.
     */
    public static final String BUNDLE_KEY_VIDEO_UNIT_ID = "unit_id";
    public static final String BUNDLE_KEY_VIDEO_SUB_UNIT_ID = "subunit_id";
    public static final String BUNDLE_KEY_VIDEO_TYPE = "video_type";
    public static final String BUNDLE_KEY_VIDEO_LIST_TITLE = "title";

    /**
     * Assigned by a plain cast in onAttach, so a host that is not a MainActivity throws
     * ClassCastException there.
     */
    public MainActivity mainActivity;

    public ProgressBar progressBar;

    public TabLayout tabLayout;

    /**
     * A unitId of 0 means none was given, and onVideosLoaded may then fill it from the response.
     */
    public int unitId, subUnitId;
    public String videoType, title;

    /**
     * Created empty in onViewCreated, and its page list is replaced in onVideosLoaded.
     */
    public VideoPagerAdapter pagerAdapter;

    public VideoListFragment() {
        // Required empty public constructor
    }

    public final void requestVideos() {
        L.d("mVideoType = " + videoType);
        // Only the YouTube type triggers a request; for any other type no request is made.
        if (VideoItem.VIDEO_TYPE_YOUTUBE.equals(videoType)) {
            VideoApi.getSubUnitVideos(mainActivity, String.valueOf(subUnitId), VideoListFragment.this::onVideosLoaded);
        }
    }

    /**
     * status is dereferenced, so it must not be null. Both branches end by hiding the progress
     * bar.
     */
    public final void onVideosLoaded(JSONObject response, String status, String message, VolleyError error) {
        if (status.equals("00")) {
            ArrayList<VideoItem> videoItems = new ArrayList<>();

            // optString yields an empty string when the response has no title, and that empty
            // string then becomes the action-bar title.
            title = response.optString("title");

            JSONObject breadCrumbs = response.optJSONObject("breadcrumbs");
            // Fills unitId only when it is still 0. For example, arguments without unit_id and
            // breadcrumbs with tagid 12 tag every item with unit 12.
            if (breadCrumbs != null && unitId == 0) {
                unitId = breadCrumbs.optInt("tagid");
            }

            JSONArray videosList = response.optJSONArray("allvideos");
            // 把全部影片部分塞進 list
            if (videosList != null) {
                for (int i = 0; i < videosList.length(); i++) {
                    // optJSONObject returns null for an entry that is not a JSON object, and that
                    // null is what parserVideoItem receives.
                    VideoItem videoItem = VideoApi.parserVideoItem(videosList.optJSONObject(i));

                    videoItem.setSource(VideoItem.SOURE_FROM_LEVEL);
                    videoItem.setUnitId(unitId);
                    videoItem.setSubUnitId(subUnitId);
                    videoItems.add(videoItem);
                }
            }

            // Rebuilds the action bar with the title taken from the response.
            new ActionBarUtil.Builder(mainActivity).showBackButton().setTitle(title).build();

            AllVideoFragment allFragment = AllVideoFragment.newInstance(videoItems);

            ArrayList<Fragment> fragments = new ArrayList<>();

            fragments.add(allFragment);

            // Replaces the whole page list with a single new page, and the adapter notifies the
            // pager of the change.
            VideoPagerAdapter.updateFragments(pagerAdapter, fragments);
        } else {
            // On failure only logging happens; the existing pages and title are kept.
            if (!TextUtils.isEmpty(message)) {
                L.i(message);
            }

            if (error != null) {
                L.w(error.toString());
            }
        }
        dismissLoading();
    }

    /**
     * Locks the navigation drawer. It also shows the back button with the argument title until a
     * response supplies another one.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.p();

        MainActivity mainActivity = this.mainActivity;
        if (mainActivity != null) {
            mainActivity.lockNavigationDrawer();

            new ActionBarUtil.Builder(mainActivity).showBackButton().setTitle(title).build();
        }
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        L.p();

        mainActivity = (MainActivity) context;

        Bundle bundle = getArguments();
        if (bundle != null) {
            unitId = bundle.getInt(BUNDLE_KEY_VIDEO_UNIT_ID);
            subUnitId = bundle.getInt(BUNDLE_KEY_VIDEO_SUB_UNIT_ID);
            // With no type argument, the type defaults to YouTube, so requestVideos does fire.
            videoType = bundle.getString(BUNDLE_KEY_VIDEO_TYPE, VideoItem.VIDEO_TYPE_YOUTUBE);
            title = bundle.getString(BUNDLE_KEY_VIDEO_LIST_TITLE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.p();
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        L.p();

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.p();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.p();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.p();
    }

    @Override
    public void onPause() {
        super.onPause();
        L.p();
    }

    @Override
    public void onResume() {
        super.onResume();
        L.p();

        // A new request is made on every resume, so returning to this screen reloads and rebuilds
        // its pages.
        refreshVideos();
    }

    @Override
    public void onStart() {
        super.onStart();
        L.p();
    }

    @Override
    public void onStop() {
        super.onStop();
        L.p();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.p();

        progressBar = view.findViewById(R.id.progressBar);

        NoScrollViewPager viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);

        // Tabs take their labels from the adapter's getPageTitle, so there are none until
        // onVideosLoaded supplies pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                L.d(TAG, (String) tab.getText());

                // Reports the screen name to analytics: a fixed prefix, then the tab text, then
                // the list title, joined by underscores.
                FATracker.setCurrentScreen(mainActivity,"影音快遞_影片列表頁_"+tab.getText() + "_" + title);

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                L.d(TAG, (String) tab.getText());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                L.d(TAG, (String) tab.getText());
            }
        });

        ArrayList<Fragment> fragments = new ArrayList<>();
        // Starts with an empty list, so getCount is 0 until the first response arrives.
        pagerAdapter = new VideoPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setNoScroll(true);

        // Shown before the first request and hidden at the end of onVideosLoaded.
        showLoading();
    }

    public void dismissLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public final void refreshVideos() {
        requestVideos();
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the other
     * pages stop at STARTED.
     */
    public static class VideoPagerAdapter extends FragmentPagerAdapter {
        public ArrayList<Fragment> fragments;

        public VideoPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragments = fragments;
        }

        /**
         * notifyDataSetChanged makes the pager and the tabs query getCount and getPageTitle again.
         */
        public final void setFragments(ArrayList<Fragment> fragments) {
            this.fragments = fragments;
            notifyDataSetChanged();
        }

        @Override
        @NotNull
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public static void updateFragments(VideoPagerAdapter pagerAdapter, ArrayList<Fragment> fragments) {
            pagerAdapter.setFragments(fragments);
        }

        /**
         * Returns an empty string when the page has no arguments, and null when the arguments hold
         * no string under "tabTitle".
         */
        @Override
        public CharSequence getPageTitle(int position) {
            Fragment fragment = fragments.get(position);
            if (fragment != null) {
                Bundle bundle = fragment.getArguments();
                if (bundle != null) {
                    return bundle.getString("tabTitle");
                }
            }
            return "";
        }
    }

}
