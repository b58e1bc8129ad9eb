/*
 * Supplies the rows of a side menu list of MusicList entries, each showing a name, a song count
 * and an arrow. setData replaces the items and refreshes the list. setMenuMode switches between an
 * online look (selector text colour, active arrow, song counts) and an expired offline look (grey
 * text, non-clickable arrow, no count). getView reuses recycled rows through a ViewHolder kept in
 * the view tag.
 */
package tw.net.galtedor.home.presentation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;
import java.util.List;

import tw.net.galtedor.home.domain.model.SideMenuMode;
import tw.net.galtedor.v10.object.MusicList;

@SuppressLint("InflateParams")
public class SideMenuListAdapter extends BaseAdapter {

    public final LayoutInflater inflater;

    public final List<MusicList> items = new ArrayList<>();
    /**
     * Boxed flag that stays false until setMenuMode is called; getView reads it for every row.
     */
    public Boolean isOnline = false;

    public SideMenuListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, which is why the inflate lint warning is suppressed; the
            // layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.adapter_navigation_drawer_list, null);
            holder = new ViewHolder();
            holder.nameText = convertView.findViewById(R.id.name);
            holder.songNumText = convertView.findViewById(R.id.songNum);
            holder.arrowImage = convertView.findViewById(R.id.arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Styling is set on every call because a recycled row still carries the colours and arrow
        // of the mode it was last drawn in.
        if (isOnline) {
            holder.nameText.setTextColor(AppCompatResources.getColorStateList(convertView.getContext(), R.color.navigation_drawer_text_selector));
            holder.arrowImage.setImageResource(R.drawable.next_active);
        } else {
            holder.nameText.setTextColor(ContextCompat.getColor(convertView.getContext(), R.color.gray_c4c4c4));
            holder.arrowImage.setImageResource(R.drawable.next_non_clickable);
        }

        if (items.size() > 0) {
            MusicList data = (MusicList) getItem(position);
            if (data != null) {
                holder.nameText.setText(data.getName());
                if (isOnline) {
                    ArrayList<String> list = data.getSongIdList();
                    // A null song id list counts as 0, so the row shows "0" rather than keeping an
                    // old value.
                    int songNum = (list != null) ? list.size() : 0;
                    holder.songNumText.setText(String.valueOf(songNum));
                } else {
                    // The count is cleared in offline mode so a recycled row does not show a stale
                    // number.
                    holder.songNumText.setText(null);
                }
            } else {
                // A null item still clears both texts, so a reused view does not show another
                // list's name.
                holder.nameText.setText(null);
                holder.songNumText.setText(null);
            }
        }

        return convertView;
    }

    public void setData(List<MusicList> list) {
        // A null list keeps the current items, but the list is still told to refresh.
        if (list != null) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across setData calls.
        return position;
    }

    public void setMenuMode(SideMenuMode mode) {
        // Every mode except OFFLINE_EXPIRED, including null, is treated as online.
        isOnline = SideMenuMode.OFFLINE_EXPIRED != mode;
    }

    public static class ViewHolder {
        public TextView nameText;
        public TextView songNumText;
        public ImageView arrowImage;
    }
}
