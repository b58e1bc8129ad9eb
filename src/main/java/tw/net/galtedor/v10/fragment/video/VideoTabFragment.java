/*
 * Shows one video unit's content as a vertical list of templates on a page of VideoHomeFragment.
 * The unit is picked by the position argument set in newInstance and looked up in SystemConfig's
 * unit list. onResume fetches that unit's templates with GetVideoHomeApi only while the local list
 * is empty, and shows a progress bar with the list hidden while the fetch runs. The result comes
 * back through getContentSuccess or getContentFailure, which hide the progress bar and reveal the
 * list. The adapter shares the templates instance, so refilling that list in place is what updates
 * the screen.
 */
package tw.net.galtedor.v10.fragment.video;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.commondata.SystemConfig;
import com.garlavio.ezpeerplus.v4.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.fragment.video.adapter.VideoTemplateAdapter;
import tw.net.galtedor.v10.fragment.video.adapter.decoration.VideoTemplateItemDecoration;
import tw.net.galtedor.v10.fragment.video.api.GetVideoHomeApi;
import tw.net.galtedor.v10.object.video.VideoTemplate;
import tw.net.galtedor.v10.object.video.VideoUnit;

public class VideoTabFragment extends Fragment implements GetVideoHomeApi.Callback {

    public static final String TAG = "VideoTabFragment";

    /**
     * Zero-based index into videoUnits; onCreate restores it from the arguments.
     */
    public int position;
    public VideoHomeFragment homeFragment;
    public MainActivity activity;
    public VideoTemplateAdapter adapter;
    public ArrayList<VideoUnit> videoUnits;
    /**
     * Created once and never reassigned: the adapter holds this same instance, so
     * getContentSuccess refills it with clear and addAll instead of replacing it.
     */
    public ArrayList<VideoTemplate> templates = new ArrayList<>();
    public ProgressBar progressBar;
    public RecyclerView recyclerView;

    /**
     * Keeping the index in the arguments rather than only in a field lets the system recreate the
     * fragment with the same position.
     */
    public static VideoTabFragment newInstance(int position) {
        L.i(TAG, String.valueOf(position));
        VideoTabFragment fragment = new VideoTabFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, String.valueOf(position));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.i(TAG, "");
        activity = (MainActivity) context;
        // Assumes the parent is a VideoHomeFragment and the host is MainActivity; a parent of
        // another type throws ClassCastException here.
        homeFragment = (VideoHomeFragment) getParentFragment();
        videoUnits = SystemConfig.getInstance().getVideoUnits();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "");
        // Relies on arguments being present, as newInstance always sets them.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.i(TAG, String.valueOf(position));
        return inflater.inflate(R.layout.fragment_video_tab, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.i(TAG, String.valueOf(position));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.i(TAG, String.valueOf(position));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.i(TAG, String.valueOf(position));
    }

    @Override
    public void onPause() {
        super.onPause();
        L.i(TAG, String.valueOf(position));
    }

    @Override
    public void onResume() {
        super.onResume();
        L.i(TAG, String.valueOf(position));
        FirebaseCrashlytics.getInstance().setCustomKey("last screen", TAG);
        VideoUnit videoUnit = videoUnits.get(position);
        // An empty list means nothing has loaded yet, or every fetch so far has failed, so each
        // resume in that state fetches again; once the list is filled, returning to the tab reuses
        // the data.
        if (templates.isEmpty()) {
            recyclerView.setVisibility(View.GONE);
            showLoading();
            // This fragment is the callback, so the result arrives at getContentSuccess or
            // getContentFailure.
            new GetVideoHomeApi(getContext()).execute(videoUnit, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        L.i(TAG, String.valueOf(position));
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(TAG, String.valueOf(position));
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.i(TAG, String.valueOf(position));
        progressBar = view.findViewById(R.id.progressBar);
        setupRecyclerView(view);
    }

    public final void setupRecyclerView(View view) {
        L.i(TAG, String.valueOf(position));
        recyclerView = view.findViewById(R.id.recyclerView);
        // Top padding equals the parent's tab strip height so the first item starts below the
        // strip; bottom padding is that height halved then tripled with integer division, e.g. 36
        // px gives 36/2*3 = 54.
        recyclerView.setPadding(0, homeFragment.getTabLayout().getLayoutParams().height, 0, homeFragment.getTabLayout().getLayoutParams().height / 2 * 3);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.addItemDecoration(new VideoTemplateItemDecoration(activity));
        adapter = new VideoTemplateAdapter(activity, templates);
        recyclerView.setAdapter(adapter);
        recyclerView.requestFocus();
    }

    public void dismissLoading() {
        progressBar.setVisibility(View.GONE);
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves templates untouched, so the list shows its previous contents (empty on a first load),
     * and the next onResume tries again.
     */
    @Override
    public void getContentFailure() {
        L.i(TAG, String.valueOf(position));
        dismissLoading();
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void getContentSuccess(ArrayList<VideoTemplate> videoTemplates) {
        L.i(TAG, String.valueOf(position));
        // Clearing first replaces the contents instead of appending, so a repeated success does
        // not duplicate entries.
        templates.clear();
        templates.addAll(videoTemplates);
        dismissLoading();
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
    }
}
