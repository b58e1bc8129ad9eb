/*
 * Lists a singer's albums as rows of cover image and title, one row per album with no cap on the
 * count. onCreateViewHolder inflates each row and registers this adapter as its click handler, and
 * onBindViewHolder fills it and stores the AlbumItem in the row's tag. onClick reads that tag to
 * open the album through OnAlbumInfoClickListener. The albums list is shared state that setData
 * replaces wholesale.
 */
package tw.net.galtedor.v10.singerinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;

import kotlin.Unit;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.firebase.analytics.FATracker;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.v10.listener.OnAlbumInfoClickListener;
import tw.net.galtedor.v10.object.AlbumItem;

public class SingerAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public ArrayList<AlbumItem> albums;
    public Context context;
    public static final String TAG = "SingerAlbumListAdapter";

    /**
     * The context is stored as given and is cast to FragmentActivity only when a row is clicked. A
     * context of another type therefore fails at click time, not here. The list is kept by
     * reference.
     */
    public SingerAlbumListAdapter(Context mContext, ArrayList<AlbumItem> mSingerSet){
        L.d(TAG,"");
        context = mContext;
        albums = mSingerSet;
    }

    @Override
    public int getItemCount() {
        // Every album is shown; a null list gives zero rows.
        return albums == null ? 0: albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions never exceed the list size, since getItemCount returns that size, so
        // get(position) stays in range.
        if ((albums !=null) && (albums.size() > 0)) {
            AlbumItem album = albums.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            if (album != null) {
                viewHolder.titleView.setText(album.getAlbumName());
                // The tag is set before the image request starts, so the row is clickable while
                // the cover is still loading or if loading fails.
                viewHolder.itemView.setTag(album);
                ImageLoaderKt.load(
                        viewHolder.thumbView,
                        album.getAlbumCoverPicPath(),
                        R.drawable.off_line_album,
                        0, 0, false,
                        (imageRequest,
                         successResult) -> SingerAlbumListAdapter.onLoadSuccess(imageRequest, successResult),
                        (imageRequest,
                         errorResult) -> SingerAlbumListAdapter.onLoadError(imageRequest, errorResult)
                );
            } else {
                // A null entry clears the recycled row's title, image and tag, so stale data
                // neither shows nor can be clicked.
                viewHolder.titleView.setText(null);
                viewHolder.thumbView.setImageURI(null);
                viewHolder.itemView.setTag(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        L.p();
        // The analytics event is logged before the tag is checked, so a click on a row without an
        // album is still recorded.
        FATracker.logEvent(context, "\u9ede\u64ca_\u85dd\u4eba\u9801_\u6b77\u5e74\u5c08\u8f2f");
        AlbumItem album = (AlbumItem) v.getTag();
        if (album == null) {
            return;
        }
        // The listener receives the album id and the clicked view; the navigation itself is left
        // to it.
        new OnAlbumInfoClickListener((FragmentActivity) context, album.getAlbumId()).onClick(v);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int
            viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_singer_album, parent,
                false);
        RecyclerView.ViewHolder holder = new ViewHolder(v);
        // One listener serves every row; the row's tag, not its position, identifies the album.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single view type is enough.
        return 0;
    }

    public void setData(ArrayList<AlbumItem> list) {
        // Replaces the list reference and redraws all rows.
        albums = list;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbView;
        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);

            // Child views are looked up once per inflated row and reused on each rebind.
            thumbView = itemView.findViewById(R.id.image_view_album_thumb);
            titleView = itemView.findViewById(R.id.tvTitle);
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
