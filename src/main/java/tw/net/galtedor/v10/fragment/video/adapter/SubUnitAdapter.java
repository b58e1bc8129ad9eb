/*
 * Binds VideoItem entries to cards that each show a thumbnail and a title in a RecyclerView. The
 * list is raw-typed and each element is cast to VideoItem only at bind time, so an element of
 * another type throws ClassCastException when it scrolls into view. Each card's tag holds its
 * item, which lets the one shared click listener find which video was tapped. The listener must be
 * set before items bind in order to reach them.
 */
package tw.net.galtedor.v10.fragment.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.v10.object.VideoItem;

public class SubUnitAdapter extends RecyclerView.Adapter {

    public View.OnClickListener onItemClickListener;
    /**
     * Held by reference, not copied, so changes the caller makes show only after a notify call.
     */
    public final ArrayList items;

    public SubUnitAdapter(ArrayList arrayList) {
        items = arrayList;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_unit, parent, false);
        SubUnitViewHolder holder = new SubUnitViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holderOrigin, int position) {
        SubUnitViewHolder holder = (SubUnitViewHolder) holderOrigin;
        VideoItem item = (VideoItem) items.get(position);
        // Tagging the card lets the click listener get the VideoItem back from the clicked view.
        holder.cardView.setTag(item);
        holder.cardView.setOnClickListener(onItemClickListener);
        // Passes the sizes 320 and 180, a 16:9 shape, together with the mvframe_bg drawable
        // resource and the two no-op callbacks below.
        ImageLoaderKt.load(
                holder.imageView,
                item.getVideoImageUrl(),
                R.drawable.mvframe_bg,
                320,
                180,
                false,
                SubUnitAdapter::onImageLoadSuccess,
                SubUnitAdapter::onImageLoadError);
        holder.titleTextView.setText(item.getVideoTitle());
    }

    /**
     * Empty callbacks that satisfy the loader's Kotlin function type by returning null for Unit.
     */
    public static Unit onImageLoadSuccess(ImageRequest request, SuccessResult result) {
        return null;
    }

    public static Unit onImageLoadError(ImageRequest request, ErrorResult result) {
        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Looks up the card, image and title views once per inflated item, so each rebind reuses them.
     */
    public class SubUnitViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleTextView;
        public CardView cardView;

        public SubUnitViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            imageView = itemView.findViewById(R.id.image_view);
            titleTextView = itemView.findViewById(R.id.titleTextView);
        }
    }
}
