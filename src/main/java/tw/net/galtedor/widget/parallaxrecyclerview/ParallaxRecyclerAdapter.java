package tw.net.galtedor.widget.parallaxrecyclerview;

import android.support.v4.media.MediaMetadataCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView adapter with an optional parallax header at position 0. The header moves at half
 * the scroll speed. Subclasses bind the other rows through the Impl methods, whose positions start
 * at 0 after the header; the first row after the header has view type FIRST_VIEW.
 */
public abstract class ParallaxRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final float SCROLL_MULTIPLIER = 0.5f;

    public static class VIEW_TYPES {
        public static final int NORMAL = 1;
        public static final int HEADER = 2;
        public static final int FIRST_VIEW = 3;
    }

    private List<T> data;
    private FrameLayout header;
    private boolean shouldClipView = true;
    /** The item that is playing now, for rows to highlight. */
    protected MediaMetadataCompat nowPlaying;

    public ParallaxRecyclerAdapter(List<T> data) {
        this.data = data;
    }

    public abstract void onBindViewHolderImpl(RecyclerView.ViewHolder holder, ParallaxRecyclerAdapter<T> adapter, int position);

    public abstract RecyclerView.ViewHolder onCreateViewHolderImpl(ViewGroup parent, ParallaxRecyclerAdapter<T> adapter, int viewType);

    public abstract int getItemCountImpl(ParallaxRecyclerAdapter<T> adapter);

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setNowPlaying(MediaMetadataCompat nowPlaying) {
        this.nowPlaying = nowPlaying;
        notifyDataSetChanged();
    }

    /**
     * False lets the moving header draw outside its own row, under the rows below it.
     */
    public void setShouldClipView(boolean shouldClipView) {
        this.shouldClipView = shouldClipView;
        if (header != null) {
            header.setClipChildren(shouldClipView);
        }
    }

    /**
     * Puts the view at position 0 and moves it with half of the list's scroll.
     */
    public void setParallaxHeader(View view, RecyclerView recyclerView) {
        header = new FrameLayout(view.getContext());
        header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.setClipChildren(shouldClipView);
        header.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (header.getParent() == recyclerView) {
                    translateHeader(-header.getTop());
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * The header's content moves down by half of the distance its row has scrolled up.
     */
    public void translateHeader(float offset) {
        if (header != null && header.getChildCount() > 0) {
            header.getChildAt(0).setTranslationY(offset * SCROLL_MULTIPLIER);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (header != null) {
            if (position == 0) {
                return VIEW_TYPES.HEADER;
            }
            return position == 1 ? VIEW_TYPES.FIRST_VIEW : VIEW_TYPES.NORMAL;
        }
        return position == 0 ? VIEW_TYPES.FIRST_VIEW : VIEW_TYPES.NORMAL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPES.HEADER && header != null) {
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return onCreateViewHolderImpl(parent, this, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (header != null) {
            if (position != 0) {
                onBindViewHolderImpl(holder, this, position - 1);
            }
        } else {
            onBindViewHolderImpl(holder, this, position);
        }
    }

    @Override
    public int getItemCount() {
        return getItemCountImpl(this) + (header == null ? 0 : 1);
    }
}
