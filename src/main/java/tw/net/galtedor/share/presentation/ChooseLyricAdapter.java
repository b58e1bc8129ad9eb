/*
 * Shows lyric lines in a RecyclerView, each with a checkbox, and lets the user pick one contiguous
 * block of at most 6 lines. The constructor wraps each string in a LyricItem holding its index and
 * checked flag, and marks the lines that are already in the passed selection. A tap on a row goes
 * to the shared itemClickListener. It either updates both the item's flag and selectSet, or shows
 * a dialog and changes nothing, and then redraws the rows through onBindViewHolder. The caller
 * reads the chosen indices through getSelectSet and resets them with clear.
 */
package tw.net.galtedor.share.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import tw.net.galtedor.core.utils.L;

/*
 * Provide views to RecyclerView with the directly referenced view items
 */
public class ChooseLyricAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  public static final String TAG = "ChooseLyricAdapter";
  public final ArrayList<LyricItem> items = new ArrayList<>();
  public final Context context;
  /**
   * Indices of checked lines, kept sorted so that first() and last() give the two ends of the
   * block; it may be the caller's own set, adopted in the constructor, so changes made here are
   * seen by that caller too.
   */
  public TreeSet<Integer> selectSet = new TreeSet<>();

  public final View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // The row layout carries its holder as tag and the checkbox carries its LyricItem, both set
      // in onBindViewHolder, which lets one listener instance serve every row.
      ItemViewHolder holder = (ItemViewHolder) view.getTag();
      LyricItem model = (LyricItem) holder.checkBox.getTag();
      int pos = model.position;
      L.d(TAG, "pos = " + pos);

      if (!model.checked) {
        if (selectSet.isEmpty()) {
          selectSet.add(pos);
          model.checked = true;
        } else if (selectSet.size() == 6) {
          String message = String.format(context.getString(R.string.n_rows_lyrics_most),
              6);
          new MaterialAlertDialogBuilder(context)
              .setCancelable(false)
              .setTitle(R.string.mymusic_alert_dialog_title)
              .setMessage(message)
              .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
              .show();
          return;
        } else {
          // A new line must touch the block: with {3,4,5} selected, tapping 2 or 6 adds it, while
          // 8 has neither 7 nor 9 in the set and is refused, so the selection stays contiguous.
          if (!(selectSet.contains(pos - 1) || selectSet.contains(pos + 1))) {
            new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(R.string.mymusic_alert_dialog_title)
                .setMessage(R.string.choose_contiguous_lyric_to_share)
                .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
                .show();
            return;
          } else {
            selectSet.add(pos);
            model.checked = true;
          }
        }
      } else {
        // Only an end of the block may be unchecked: from {3,4,5}, removing 3 or 5 leaves {4,5} or
        // {3,4}, but removing 4 would split the block, so it is refused.
        int min = selectSet.first();
        int max = selectSet.last();
        if (pos == min || pos == max) {
          selectSet.remove(pos);
          model.checked = false;
        } else {
          new MaterialAlertDialogBuilder(context)
              .setCancelable(false)
              .setTitle(R.string.mymusic_alert_dialog_title)
              .setMessage(R.string.choose_contiguous_lyric_to_share)
              .setPositiveButton(R.string.confirm, (dialog, which) -> dialog.dismiss())
              .show();

          return;
        }
      }

      // Rebinds every row so checkboxes and text colors follow the new flags; the refused cases
      // return before this and leave the list as it was.
      notifyDataSetChanged();
    }
  };

  /**
   * Initialize the dataset of the Adapter.
   *
   * @param lyricList     containing the data to populate views to be used by RecyclerView.
   */
  public ChooseLyricAdapter(Context context, List<String> lyricList, TreeSet<Integer> selectSet) {
    this.context = context;

    if (!lyricList.isEmpty()) {
      // A null selection keeps the empty set from the field initializer, while a given set is used
      // as the same instance; with an empty lyric list neither the set nor any items are taken.
      if (selectSet != null) {
        this.selectSet = selectSet;
      }

      // Each item's position equals its index in items, which clear() and the adjacency rules rely
      // on.
      for (int i = 0; i < lyricList.size(); i++) {
        items.add(selectSet != null && selectSet.contains(i)
            ? new LyricItem(lyricList.get(i), true, i)
            : new LyricItem(lyricList.get(i), false, i));
      }
    }
  }

  /* 清除所有已選取歌詞 */
  public void clear() {
    if (selectSet.size() > 0 && !items.isEmpty()) {
      for (Integer pos : selectSet) {
        // Positions in the set index straight into items, so flags and set are reset together.
        items.get(pos).checked = false;
      }
      selectSet.clear();
    }

    notifyDataSetChanged();
  }

  /**
   * Provide a reference to the type of views that you are using
   * (custom ViewHolder).
   */
  public static class ItemViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintLayout layout;
    public final MaterialCheckBox checkBox;
    public final TextView textView;

    /**
     * Find the Views in the layout.
     * <p>
     * Cache all the child views.
     *
     * @param view Item layout view
     */
    public ItemViewHolder(View view) {
      super(view);
      layout = view.findViewById(R.id.chooseLayout);
      checkBox = view.findViewById(R.id.checkbox);
      textView = view.findViewById(R.id.texView);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // Create a new view, which defines the UI of the list item
    View view = LayoutInflater.from(context)
        .inflate(R.layout.recycler_choose_lyric, parent, false);

    return new ItemViewHolder(view);
  }

  // Replace the contents of a view (invoked by the layout manager)
  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

    if (!items.isEmpty()) {
      final LyricItem model = items.get(position);
      String lyricStr = model.text;
      ItemViewHolder viewHolder = (ItemViewHolder) holder;
      // Tags and listener are set again on every bind because a recycled holder may now show a
      // different item.
      viewHolder.layout.setTag(viewHolder);
      viewHolder.layout.setOnClickListener(itemClickListener);

      viewHolder.textView.setText(lyricStr);
      // The color is set in both branches so a recycled row never keeps the previous item's color.
      if (model.checked) {
        viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.peach_red));
      } else {
        viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.black));
      }

      viewHolder.checkBox.setTag(model);
      viewHolder.checkBox.setChecked(model.checked);
      // The checkbox only displays state; being unclickable it cannot toggle itself, so selection
      // changes happen only through the row listener.
      viewHolder.checkBox.setClickable(false);
    }
  }

  // Return the size of your dataset (invoked by the layout manager)
  @Override
  public int getItemCount() {
    return items.size();
  }

  public TreeSet<Integer> getSelectSet() {
    return selectSet;
  }

  /**
   * One lyric line with its checked flag and its index in the full lyric list.
   */
  public static class LyricItem {
    public String text;
    public boolean checked;
    public int position;

    public LyricItem(String text, boolean checked, int position) {
      this.text = text;
      this.checked = checked;
      this.position = position;
    }
  }
}
