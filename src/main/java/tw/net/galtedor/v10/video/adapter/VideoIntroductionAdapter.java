/*
 * Shows a scrolling set of video cards, each with a cover image and a title, built from a
 * caller-supplied list of VideoItem. onCreateViewHolder inflates one card layout per row.
 * onBindViewHolder fills the card and stores its VideoItem as the card's tag. The single shared
 * itemClickListener reads that tag back on a tap and passes it, with the activity, to a new
 * OnVideoItemClickListener.
 */
package tw.net.galtedor.v10.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;

import kotlin.Unit;

import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.v10.listener.OnVideoItemClickListener;
import tw.net.galtedor.v10.object.VideoItem;

/**
 * Only one row type exists, so getItemViewType is not overridden and every holder this adapter
 * creates is an ItemViewHolder.
 */
public class VideoIntroductionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //----------------------------------------------------------------------------------------------
    // Property Fields
    //----------------------------------------------------------------------------------------------
    public final AppCompatActivity activity;
    /**
     * The constructor keeps the caller's list reference rather than a copy, so later changes to it
     * appear only after the RecyclerView is notified.
     */
    public final ArrayList<VideoItem> videoItems;


    //----------------------------------------------------------------------------------------------
    // Constructor(s)
    //----------------------------------------------------------------------------------------------
    public VideoIntroductionAdapter(AppCompatActivity activity, ArrayList<VideoItem> videoItems) {
        this.activity = activity;
        this.videoItems = videoItems;
    }


    //----------------------------------------------------------------------------------------------
    // RecyclerView Method(s)
    //----------------------------------------------------------------------------------------------

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so RecyclerView never asks to bind against it.
        return videoItems == null ? 0 : videoItems.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the layout's params resolve against it.
        View view = inflater.inflate(R.layout.item_sub_unit, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns an ItemViewHolder.
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        VideoItem videoItem = videoItems.get(position);
        // The tag is replaced on every bind, so a recycled card reports the item it shows now, not
        // the one it held before.
        viewHolder.cardView.setTag(videoItem);
        // All cards share one listener instance, and each row's data reaches it through the tag
        // rather than through a per-row closure.
        viewHolder.cardView.setOnClickListener(itemClickListener);

        // 封面圖片
        ImageLoaderKt.load(
                viewHolder.imageView,
                videoItem.getVideoImageUrl(),
                R.drawable.mvframe_bg,
                640, 360,
                false,
                (imageRequest, successResult) -> {
                    // Both load callbacks do nothing; returning null from Java satisfies the
                    // Kotlin Unit-returning function type.
                    return null;
                },
                (imageRequest, errorResult) -> {
                    return null;
                }
        );

        // 影片標題
        viewHolder.titleTextView.setText(videoItem.getVideoTitle());
    }


    //----------------------------------------------------------------------------------------------
    // Inner Class(es)
    //----------------------------------------------------------------------------------------------

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per holder so binds avoid repeated findViewById; each one
         * is null if the inflated layout lacks that id.
         */
        public CardView cardView;
        public ImageView imageView;
        public TextView titleTextView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            imageView = itemView.findViewById(R.id.image_view);
            titleTextView = itemView.findViewById(R.id.titleTextView);
        }
    }


    //----------------------------------------------------------------------------------------------
    // Listener(s)
    //----------------------------------------------------------------------------------------------
    public View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the VideoItem that onBindViewHolder last set on this card, and a new
            // OnVideoItemClickListener is built for each tap.
            VideoItem videoItem = (VideoItem) v.getTag();
            new OnVideoItemClickListener(activity).setVideoItem(videoItem).onClick(v);
        }
    };
}
