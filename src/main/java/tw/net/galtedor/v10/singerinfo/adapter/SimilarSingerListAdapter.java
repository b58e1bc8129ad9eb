/*
 * Shows a singer's similar singers as rows of name and thumbnail, capped at eight rows.
 * onCreateViewHolder inflates each row and makes this adapter its click handler. onBindViewHolder
 * fills the row and stores the Singer in the row's tag, and onClick reads that tag back to open
 * the chosen singer's page. The singers list is shared state that setData replaces wholesale.
 */
package tw.net.galtedor.v10.singerinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;

import kotlin.Unit;

import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.v10.object.Singer;
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener;

public class SimilarSingerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public ArrayList<Singer> singers;
    public AppCompatActivity activity;

    /**
     * The context must be an AppCompatActivity, because it is cast here and any other Context type
     * throws ClassCastException. The list is kept by reference, so later edits to it appear on the
     * next rebind.
     */
    public SimilarSingerListAdapter(Context mContext, ArrayList<Singer> mSingerSet){
        activity = (AppCompatActivity) mContext;
        singers = mSingerSet;
    }

    @Override
    public int getItemCount() {
        // show at most eight singers
        if ((singers !=null) && (singers.size() > 8))
            return 8;
        else{
            // A null list yields zero rows; for example, 12 singers give 8 rows and 5 singers give
            // 5.
            return singers == null ? 0: singers.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions come from getItemCount, which never exceeds the list size, so get(position)
        // stays in range.
        if ((singers !=null) && (singers.size() > 0)) {
            Singer singer = singers.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            if (singer != null) {
                viewHolder.nameText.setText(singer.getName());
                ImageLoaderKt.load(
                        viewHolder.thumbView,
                        singer.getPicPath(),
                        R.drawable.artist_noimg,
                        0, 0, false,
                        (imageRequest,
                         successResult) -> SimilarSingerListAdapter.onLoadSuccess(imageRequest, successResult),
                        (imageRequest,
                         errorResult) -> SimilarSingerListAdapter.onLoadError(imageRequest, errorResult)
                );
                // The tag is the only link from a clicked row back to its singer, and onClick
                // relies on it.
                holder.itemView.setTag(singer);
            } else {
                // A null entry clears the recycled row's text, image and tag, so data from an
                // earlier binding neither shows nor can be clicked.
                viewHolder.nameText.setText(null);
                viewHolder.thumbView.setImageURI(null);
                holder.itemView.setTag(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The analytics event is logged before the tag is checked, so it is recorded even for a
        // row without a singer.
        FATracker.logEvent(activity, "\u9ede\u64ca_\u85dd\u4eba\u9801_\u76f8\u4f3c\u85dd\u4eba");
        Singer singer = (Singer) v.getTag();
        if (singer == null) return;
        // A new listener is built on each click from the singer's id and invoked directly.
        new OnSingerInfoListener(activity, singer.getId()).onClick(null);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_singer_similar,
                parent, false);
        RecyclerView.ViewHolder holder = new ViewHolder(v);
        // One listener serves every row; the row view, through its tag, identifies the item rather
        // than its position.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    public void setData(ArrayList<Singer> list) {
        // Replaces the list reference and redraws all rows.
        singers = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ShapeableImageView thumbView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Child views are looked up once per inflated row and reused on every rebind.
            nameText = itemView.findViewById(R.id.artistName);
            thumbView = itemView.findViewById(R.id.image_view_artist_thumb);
        }
    }


    /**
     * Callbacks handed to the image loader; they take no action on success or failure.
     */
    public static Unit onLoadSuccess(ImageRequest imageRequest, SuccessResult successResult) {
        return null;
    }

    public static Unit onLoadError(ImageRequest imageRequest, ErrorResult errorResult) {
        return null;
    }
}
