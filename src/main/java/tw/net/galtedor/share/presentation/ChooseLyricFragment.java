/*
 * Hosts the lyric-picking screen: it reads the lyric lines from the ShareLyricViewModel shared
 * with the activity, lists them through ChooseLyricAdapter, and offers a clear action and a
 * preview action. Preview copies the chosen lines, in lyric order, into a Bundle and replaces the
 * container with a PreviewLyricFragment on the back stack. onAttach must run before onViewCreated,
 * since it supplies the view model and the activity used for the adapter and the dialogs. The
 * chosen indices are kept in savedSelection, so the adapter built for a later view of this
 * fragment starts with the same lines checked.
 */
package tw.net.galtedor.share.presentation;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.koin.android.compat.SharedViewModelCompat;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.utils.ActionBarUtil;

/**
 * 請選擇想要分享的歌詞
 */
public class ChooseLyricFragment extends Fragment {
    public static final String TAG = "ChooseLyricFragment";
    public ShareLyricViewModel viewModel;
    public ChooseLyricAdapter adapter;
    /**
     * Null until the first preview; after that it is the adapter's own set, handed back to the
     * next adapter in onViewCreated.
     */
    public TreeSet<Integer> savedSelection;
    public ShareLyricActivity activity;

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);

        L.i(TAG, "onAttach");
        viewModel = SharedViewModelCompat.getSharedViewModel(this, ShareLyricViewModel.class);
        // The host must be a ShareLyricActivity or this cast throws; the activity provides the
        // fragment manager and the dialog context.
        activity = (ShareLyricActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.i(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        L.i(TAG, "onCreateView");
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_choose_lyric, container, false);
    }

    public static class ItemMarginDecoration extends RecyclerView.ItemDecoration {
        public final Context context;

        public ItemMarginDecoration(Context context) {
            this.context = context;
        }

        @Override
        public void getItemOffsets(Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
            // Adds the choose_lyric_item_margin dimension below every item, giving the same gap
            // after each line.
            outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.choose_lyric_item_margin);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        L.i(TAG, "onViewCreated");

        /* RecyclerView */
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.addItemDecoration(new ItemMarginDecoration(requireContext()));
        List<String> lyricList = viewModel.getLyricList();
        // savedSelection is null for a new fragment, so nothing starts checked; when the view is
        // built again, such as on return from the preview through the back stack, the same lines
        // come back checked.
        adapter = new ChooseLyricAdapter(activity, lyricList, savedSelection);
        recyclerView.setAdapter(adapter);

        /* Clear all the selected lyrics */
        final TextView clearView = view.findViewById(R.id.clearView);
        clearView.setOnClickListener(this::clearSelection);

        /* Preview selected lyrics */
        final TextView previewShareView = view.findViewById(R.id.previewShareView);
        // The lambda keeps this lyricList, the one the adapter was built from, so the indices in
        // the selection match it.
        previewShareView.setOnClickListener(v -> previewLyrics(lyricList, v));
    }

    @Override
    public void onStop() {
        super.onStop();

        L.i(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();

        L.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        L.i(TAG, "onPause");
    }

    /* 清除所有已選取歌詞 */
    private void clearSelection(View view) {
        adapter.clear();
    }

    /* 預覽分享歌詞*/
    private void previewLyrics(List<String> lyricList, View view) {
        TreeSet<Integer> selectSet = adapter.getSelectSet();

        if (lyricList != null) {
            // With nothing selected, the only result is a dialog asking for at least one line.
            if (selectSet == null || selectSet.size() <= 0) {
                new MaterialAlertDialogBuilder(activity)
                        .setCancelable(false)
                        .setTitle(R.string.mymusic_alert_dialog_title)
                        .setMessage(R.string.choose_a_lyrics_at_least)
                        .setPositiveButton(R.string.confirm, (dialog, id) -> dialog.dismiss())
                        .show();

            } else {
                try {
                    /* Prepare the lyric data for sharing */
                    ArrayList<String> newList = new ArrayList<>();
                    // Stored before navigating, so the selection outlives this view, which the
                    // replace below destroys.
                    savedSelection = selectSet;
                    for (Integer pos : selectSet) {
                        newList.add(lyricList.get(pos));
                    }

                    /* Attach the new list to the fragment for displaying */
                    Fragment newFragment = new PreviewLyricFragment();
                    Bundle args = new Bundle();
                    // The preview screen receives the chosen lines under the LYRIC_LIST key.
                    args.putStringArrayList("LYRIC_LIST", newList);
                    newFragment.setArguments(args);

                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    // Replace whatever is in the container view with this fragment,
                    // and add the transaction to the back stack so the user can navigate back
                    transaction.replace(R.id.container, newFragment);
                    // The back stack entry lets Back return to this same fragment instance, with
                    // its savedSelection intact.
                    transaction.addToBackStack(null);
                    // Commit the transaction
                    transaction.commit();
                } catch (Exception e) {
                    // Any exception while building or committing the transaction is logged and not
                    // rethrown.
                    L.e(e);
                }
            }
        } else {
            L.w("the lyric list is null");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sets the action bar to the share-lyric title with a back button each time the host
        // activity is created.
        super.onActivityCreated(savedInstanceState);
        L.i(TAG, "onActivityCreated");
        //Enable ActionBar
        new ActionBarUtil.Builder(activity)
                .setTitle(getString(R.string.share_lyric))
                .showBackButton()
                .build();
    }
}
