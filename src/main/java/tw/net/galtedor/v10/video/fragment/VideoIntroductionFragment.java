/*
 * Fills a video-introduction screen for the video held by the host VideoPlayerActivity:
 * description, online date, duration and a two-column grid of recommended videos. onViewCreated
 * looks up the views and sets up the grid. Each onResume then reads the current VideoItem from the
 * activity and fills those views. The description starts collapsed to two lines once it is longer
 * than two. The collapsed field and showAllButton switch it between two lines and full length. The
 * host must be a VideoPlayerActivity, because onViewCreated and onResume dereference activity.
 */
package tw.net.galtedor.v10.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;

import java.util.Calendar;
import java.util.Locale;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.fragment.video.adapter.decoration.SubUnitItemDecoration;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.video.VideoPlayerActivity;
import tw.net.galtedor.v10.video.adapter.VideoIntroductionAdapter;

public class VideoIntroductionFragment extends Fragment {
    public final String LOG_TAG = VideoIntroductionFragment.class.getSimpleName();
    public VideoPlayerActivity activity;

    public TextView descText, onlineDateText, durationText;
    public Button showAllButton;
    public RecyclerView recyclerView;

    /**
     * True while descText is held to two ellipsized lines. collapseDescription sets it, and
     * toggleDescription clears it when expanding.
     */
    public boolean collapsed = true;

    public VideoIntroductionFragment() {
        // Required empty public constructor
    }

    /**
     * Needs a completed layout for getLineCount to be meaningful, so onResume runs it through
     * descText.post. For example, a five-line description shows the button and is cut to two lines
     * ending in an ellipsis, while a two-line one hides the button.
     */
    private void updateExpandButton() {
        L.d("Line Count : " + descText.getLineCount());
        if (descText.getLineCount() <= 2) {
            showAllButton.setVisibility(View.GONE);
        } else {
            showAllButton.setVisibility(View.VISIBLE);
            collapseDescription();
        }
    }

    /**
     * Used both for the first collapse and for collapsing again from the expanded state, so the
     * text, ellipsis, button label and flag always change together.
     */
    private void collapseDescription() {
        descText.setLines(2);
        descText.setEllipsize(TextUtils.TruncateAt.END);
        showAllButton.setText(R.string.showAllInfo);
        collapsed = true;
    }

    /**
     * The unused view parameter lets this method serve as the button's OnClickListener through a
     * method reference.
     */
    private void toggleDescription(View view) {
        if (collapsed) { //直接改為完整顯示
            descText.setEllipsize(null);
            descText.setSingleLine(false);
            showAllButton.setText(R.string.showPartInfo);
            collapsed = false;
        } else {
            collapseDescription();
        }
    }

    public static VideoIntroductionFragment newInstance() {
        VideoIntroductionFragment fragment = new VideoIntroductionFragment();
        Bundle args = new Bundle();
        // The title is stored as a string resource id with putInt, not as text.
        args.putInt("tabTitle", R.string.filmIntroduction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        L.i(LOG_TAG, "");

        // Otherwise activity stays null.
        if (context instanceof VideoPlayerActivity){
            this.activity = (VideoPlayerActivity) context;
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

        // Read on every resume, so the screen shows whatever item the activity holds now.
        VideoItem videoItem = activity.getVideoItem();
        if (videoItem != null) {
            // An empty description leaves descText as the layout defined it.
            if (!TextUtils.isEmpty(videoItem.getVideoDesc())) {
                descText.setText(videoItem.getVideoDesc());
                descText.setVisibility(View.VISIBLE);
            }

            // Deferred until descText has been laid out with the new text, so the line count
            // reflects it.
            descText.post(VideoIntroductionFragment.this::updateExpandButton);

            // Set again on every resume; the new listener replaces the earlier one.
            showAllButton.setOnClickListener(VideoIntroductionFragment.this::toggleDescription);

            if (!TextUtils.isEmpty(videoItem.getOnlineDate())) {
                Calendar calendar = Calendar.getInstance(Locale.CHINESE);
                // The online date is a string of seconds since the epoch and must contain only
                // digits, or parseLong throws. It is multiplied by 1000 to get the milliseconds
                // Calendar expects; for example, "1000" becomes 1000000 ms.
                calendar.setTimeInMillis(Long.parseLong(activity.getVideoItem().getOnlineDate()) * 1000);
                String onlineDateString = DateFormat.format("yyyy/MM/dd",calendar).toString();
                onlineDateText.setText(onlineDateString);
            }

            if (!TextUtils.isEmpty(videoItem.getVideoDuration())){
                durationText.setText(videoItem.getVideoDuration());
            }

            // A new adapter is built on every resume from the item's recommended list.
            VideoIntroductionAdapter adapter = new VideoIntroductionAdapter(activity, videoItem.getRecommendVideoList());
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        L.i(LOG_TAG, "");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descText = view.findViewById(R.id.tvVideoDesc);
        onlineDateText = view.findViewById(R.id.tvOnlineTime);
        durationText = view.findViewById(R.id.tvVideoDuration);
        showAllButton = view.findViewById(R.id.btShowAllInfo);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SubUnitItemDecoration(activity));
        // Tells RecyclerView that adapter changes do not change its own size, so it can skip
        // relayout of itself.
        recyclerView.setHasFixedSize(true);
        // Two recommended videos per row.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The grid does not take part in nested scrolling with a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video_introduction, container, false);
    }

}
