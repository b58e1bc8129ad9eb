/*
 * Shows a vertical, scrolling list of the VideoItem entries handed to newInstance. newInstance
 * packs the list and a tab title into the fragment arguments. onAttach reads the list back and
 * keeps the host activity. onViewCreated then binds both to a RecyclerView through
 * VideoListAdapter. onAttach must run first, and the host must be an AppCompatActivity, because
 * onViewCreated dereferences activity.
 */
package tw.net.galtedor.v10.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.video.adapter.VideoListAdapter;

public class AllVideoFragment extends Fragment {
    /**
     * Tag for the lifecycle logging below; it is an instance field, so each fragment computes its
     * own copy.
     */
    public final String LOG_TAG = AllVideoFragment.class.getSimpleName();

    /**
     * Bundle key shared by newInstance, which writes the list, and onAttach, which reads it.
     */
    public static final String BUNDLE_KEY_VIDEO_LIST = "list";

    /**
     * Null until onAttach runs, and still null if there are no arguments or no list stored under
     * the key.
     */
    public ArrayList<VideoItem> videoList;

    /**
     * Set only when the host is an AppCompatActivity; otherwise it stays null.
     */
    public AppCompatActivity activity;

    public AllVideoFragment() {
        // Required empty public constructor
    }

    /**
     * The list travels in the arguments rather than through the constructor because the framework
     * recreates fragments with the empty constructor and restores their arguments.
     */
    public static AllVideoFragment newInstance(ArrayList<VideoItem> videoList) {
        AllVideoFragment fragment = new AllVideoFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(BUNDLE_KEY_VIDEO_LIST, videoList);
        // Read back with getString by VideoListFragment.VideoPagerAdapter.getPageTitle to label
        // this page's tab.
        args.putString("tabTitle", "全部影片");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        L.i(LOG_TAG, "");

        if (context instanceof AppCompatActivity){
            this.activity = (AppCompatActivity) context;
        }
        // The list is read here, before any view exists, so onViewCreated can hand it straight to
        // the adapter.
        if (getArguments() != null){
            videoList = getArguments().getParcelableArrayList(BUNDLE_KEY_VIDEO_LIST);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(LOG_TAG, "");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(LOG_TAG, "");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.i(LOG_TAG, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(LOG_TAG, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(LOG_TAG, "");
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(LOG_TAG, "");
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // A LinearLayoutManager with no orientation argument lays items out vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        VideoListAdapter adapter = new VideoListAdapter(activity, videoList);
        recyclerView.setAdapter(adapter);
        TypedValue tv = new TypedValue();
        // resolveAttribute returns false when the theme defines no actionBarSize, and then no
        // padding is added.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
        {
            // Converts the theme dimension to pixels for this screen; for example, 56dp at density
            // 2.0 gives 112 px.
            int actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
            // Bottom padding only, so the last item can scroll up by one action-bar height.
            recyclerView.setPadding(0,0,0,actionBarHeight);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_video, container, false);
    }
}
