/*
 * Binds a list of BannerItem entries to image cards in a RecyclerView, one card per item. Each
 * card's image is loaded from the item's URL through ImageLoaderKt. Each card also carries its
 * item as a tag, so the single shared click listener can tell which banner was tapped. The list is
 * kept by reference, so the caller must notify the adapter after changing it.
 */
package tw.net.galtedor.v10.fragment.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;

import kotlin.Unit;

import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.v10.object.video.BannerItem;

public class LiveInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every card; onBindViewHolder copies the current value onto each card it binds, so
     * a listener set later reaches only cards bound after that.
     */
    public View.OnClickListener onItemClickListener;
    public final ArrayList<BannerItem> items;

    public LiveInfoAdapter(ArrayList<BannerItem> bannerItems) {
        items = bannerItems;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_info, parent, false);
        LiveInfoViewHolder holder = new LiveInfoViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderOrigin, int position) {
        LiveInfoViewHolder holder = (LiveInfoViewHolder) holderOrigin;
        BannerItem item = items.get(position);
        ImageView imageView = holder.imageView;
        // Hands the loader the URL, a drawable resource, the sizes 800 and 320, a false flag, and
        // the two static callbacks below.
        ImageLoaderKt.load(
                imageView,
                item.getImageUrl(),
                R.drawable.mymusic_logo,
                800,
                320,
                false,
                LiveInfoAdapter::onImageLoadSuccess,
                LiveInfoAdapter::onImageLoadError);
        // A click listener can read the BannerItem back from the clicked view with getTag.
        holder.cardView.setTag(item);
        holder.cardView.setOnClickListener(onItemClickListener);
    }

    /**
     * The load callbacks do nothing; they only fit the Kotlin function type the loader expects and
     * return null in place of Unit.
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

    public class LiveInfoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public CardView cardView;

        public LiveInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            imageView = itemView.findViewById(R.id.image_view_live);
        }
    }
}
