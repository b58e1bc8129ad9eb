/*
 * Shows a vertical list of video templates, turning each template into one of three row kinds (an
 * auto-playing image carousel, a vertical live-info list or a two-column grid) chosen by the
 * template's type, plus an optional footer row after the last template. getItemCount and
 * getItemViewType set the positions: templates fill 0 to size-1 and the footer takes position
 * size. onCreateViewHolder inflates a layout per type, and onBindViewHolder hands each row to a
 * bind method that builds a fresh nested adapter from the template's items. Carousel auto-play
 * follows window attach and detach. Clicks either start MainActivity with extras from a BannerItem
 * or go to the video click listener classes.
 */
package tw.net.galtedor.v10.fragment.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.fragment.video.adapter.decoration.LiveInfoItemDecoration;
import tw.net.galtedor.v10.fragment.video.adapter.decoration.SubUnitItemDecoration;
import tw.net.galtedor.v10.link.AppLinkHandler;
import tw.net.galtedor.v10.listener.OnVideoItemClickListener;
import tw.net.galtedor.v10.listener.OnVideoSubUnitClickListener;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.object.video.BannerItem;
import tw.net.galtedor.v10.object.video.VideoTemplate;
import tw.net.galtedor.v10.vlive.marquee.DisplayUtil;

public class VideoTemplateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "VideoTemplateAdapter";

    public final AppCompatActivity activity;
    /**
     * The list is held by reference and adapter positions map one to one onto its entries, so the
     * caller must change it only in step with adapter notifications.
     */
    public final ArrayList<VideoTemplate> templates;
    /**
     * When non-null, this view is the item view of the single footer row after the last template.
     */
    public View footerView;

    public VideoTemplateAdapter(AppCompatActivity activity, ArrayList<VideoTemplate> templates) {
        this.activity = activity;
        this.templates = templates;
    }

    @Override
    public int getItemViewType(int position) {
        // Position equal to size is the slot just past the last template, and it exists only when
        // a footer is set. With 3 templates and a footer, position 3 is the footer; without this
        // check get(3) would throw.
        int count = templates.size();
        if(footerView != null && position == count) {
            return VideoTemplate.TYPE_FOOTER;
        }
        // Types other than the three row kinds and the footer fall through to an empty placeholder
        // in onCreateViewHolder.
        return templates.get(position).getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        L.d(TAG, "viewType = " + holder.getItemViewType());
        // Footer and placeholder holders match no case and are left unbound, since their views
        // carry no template data.
        switch (holder.getItemViewType()) {
            case VideoTemplate.TYPE_BANNER:
                BannerViewHolder bannerHolder = (BannerViewHolder)holder;
                bindBannerHolder(bannerHolder, position);
                break;
            case VideoTemplate.TYPE_LIVE_INFO:
                LiveInfoViewHolder liveInfoHolder = (LiveInfoViewHolder)holder;
                bindLiveInfoHolder(liveInfoHolder, position);
                break;
            case VideoTemplate.TYPE_SUB_UNIT:
                SubUnitViewHolder subUnitHolder = (SubUnitViewHolder)holder;
                bindSubUnitHolder(subUnitHolder, position);
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        L.d(TAG, "viewType = " + viewType);
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case VideoTemplate.TYPE_BANNER:
                itemView = inflater.inflate(R.layout.video_template_banner, parent, false);
                return new BannerViewHolder(itemView);
            case VideoTemplate.TYPE_LIVE_INFO:
                itemView = inflater.inflate(R.layout.video_template_live_info, parent, false);
                return new LiveInfoViewHolder(itemView);
            case VideoTemplate.TYPE_SUB_UNIT:
                itemView = inflater.inflate(R.layout.video_template_sub_unit, parent, false);
                return new SubUnitViewHolder(itemView);
            case VideoTemplate.TYPE_FOOTER:
                return new PlaceholderViewHolder(footerView);
            default:
                // An unknown type gets a bare View, so the row still exists but shows nothing.
                itemView = new View(activity);
                return new PlaceholderViewHolder(itemView);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        L.d(TAG, "viewType = " + holder.getItemViewType());

        // Auto-play runs only while a carousel row is on screen. It starts here and stops in
        // onViewDetachedFromWindow, so off-screen carousels do not keep cycling.
        if (VideoTemplate.TYPE_BANNER == holder.getItemViewType()) {
            BannerViewHolder bannerHolder = (BannerViewHolder)holder;
            bannerHolder.banner.startAutoPlay();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        L.d(TAG, "viewType = " + holder.getItemViewType());

        if (VideoTemplate.TYPE_BANNER == holder.getItemViewType()) {
            BannerViewHolder bannerHolder = (BannerViewHolder)holder;
            bannerHolder.banner.stopAutoPlay();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        L.d(TAG, "viewType = " + holder.getItemViewType());
    }

    @Override
    public int getItemCount() {
        int count = templates.size();
        // Adds one row for the footer, so 3 templates plus a footer give 4.
        return footerView == null ? count : count + 1;
    }

    /**
     * Only stores the view; getItemCount and getItemViewType read it on their next call.
     */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * position is the carousel page index, not the adapter position. That entry of the template's
     * items is cast to BannerItem, and five of its fields go into the MainActivity intent with the
     * tab-bar reset flag set to false.
     */
    private void openBannerItem(VideoTemplate template, int position) {
        BannerItem bi = (BannerItem) template.getItems().get(position);
        L.d(TAG, bi.toString());

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("kid", bi.getKindId());
        intent.putExtra("loc", bi.getLocationId());
        intent.putExtra("ply", bi.getPlayAll());
        intent.putExtra("ot", bi.getOpenInBrowser());
        intent.putExtra("lty", bi.getListType());
        intent.putExtra(AppLinkHandler.KEY_RESET_TAB_BAR, false);
        activity.startActivity(intent);
    }

    /**
     * Builds the same intent as openBannerItem, but the BannerItem comes from the clicked view's
     * tag, so that tag must hold a BannerItem or the cast fails.
     */
    private void openBannerItemFromView(View view) {
        BannerItem bi = (BannerItem)view.getTag();

        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("kid", bi.getKindId());
        intent.putExtra("loc", bi.getLocationId());
        intent.putExtra("ply", bi.getPlayAll());
        intent.putExtra("ot", bi.getOpenInBrowser());
        intent.putExtra("lty", bi.getListType());
        intent.putExtra(AppLinkHandler.KEY_RESET_TAB_BAR, false);
        activity.startActivity(intent);
    }

    /**
     * The view's tag must hold a VideoItem; a new OnVideoItemClickListener is built for each click
     * and handles it.
     */
    private void openVideoItem(View view) {
        VideoItem vi = (VideoItem) view.getTag();
        new OnVideoItemClickListener(activity).setVideoItem(vi).onClick(view);
    }

    /**
     * The unchecked warning comes from passing template.getItems() to the banner; each entry is
     * then cast to BannerItem when it is displayed or clicked.
     */
    @SuppressWarnings("unchecked")
    public final void bindBannerHolder(BannerViewHolder holder, int position) {
        final VideoTemplate template = templates.get(position);

        // Every bind resets the images, delay, loader and listener, so a recycled carousel holder
        // shows the new template's items.
        holder.banner.setImages(template.getItems());
        // Pages advance every 3000 ms, that is every 3 seconds.
        holder.banner.setDelayTime(3000);
        holder.banner.setImageLoader(new ImageLoaderInterface() {

            @Override
            public void displayImage(Context context, Object path, View imageView) {
                // The banner hands back each entry given to setImages as path, so path is the
                // BannerItem itself.
                String imageUrl = ((BannerItem)path).getImageUrl();

                ShapeableImageView shapeableImageView = (ShapeableImageView) imageView;
                // Both result callbacks return null and do nothing, so load success and failure
                // are not acted on here.
                ImageLoaderKt.load(shapeableImageView, imageUrl,
                        R.drawable.mymusic_logo, 0, 0,
                        false,
                        (request, result) -> {
                            return null;
                        }, (request, error) -> {
                            return null;
                        });
            }

            @Override
            public ShapeableImageView createImageView(Context context) {
                ShapeableImageView view = new ShapeableImageView(context);
                // CENTER_CROP fills the carousel, whose height is fixed at 40% of the window
                // width, and crops images with a different aspect ratio.
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return view;
            }
        });
        // position1 is the carousel page index, and the captured template makes clicks open items
        // of the template bound here.
        holder.banner.setOnBannerListener(position1 -> openBannerItem(template, position1));
        // Called last, after the images, delay, loader and listener are all set.
        holder.banner.start();
    }

    public final void bindLiveInfoHolder(LiveInfoViewHolder holder, int position) {
        VideoTemplate template = templates.get(position);

        holder.title.setText(template.getTitle());

        // A new layout manager and LiveInfoAdapter are created on every bind, so the nested list
        // always holds this template's items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.recyclerView.setLayoutManager(layoutManager);

        LiveInfoAdapter adapter = new LiveInfoAdapter(template.getItems());
        holder.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(view -> openBannerItemFromView(view));
    }

    public final void bindSubUnitHolder(SubUnitViewHolder holder, int position) {
        VideoTemplate template = templates.get(position);

        holder.title.setText(template.getTitle());
        // The header title opens the whole sub-unit. The video type comes from the first item, so
        // the template needs at least one item or get(0) throws.
        holder.title.setOnClickListener(new OnVideoSubUnitClickListener(activity)
                .setUnitId(template.getUnitId())
                .setSubUnitId(template.getSubUnitId())
                .setSubUnitTitle(template.getTitle())
                .setVideoType(((VideoItem) template.getItems().get(0)).getVideoType()));

        // Two columns, which SubUnitItemDecoration's split into left and right cells by even and
        // odd position depends on.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        holder.recyclerView.setLayoutManager(layoutManager);

        SubUnitAdapter adapter = new SubUnitAdapter(template.getItems());
        holder.recyclerView.setAdapter(adapter);
        // A click on any grid cell goes to openVideoItem with that cell's view.
        adapter.setOnItemClickListener(this::openVideoItem);
    }

    /**
     * Holder with no bound data, used for the footer and for unknown view types.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        public PlaceholderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class BannerViewHolder extends RecyclerView.ViewHolder {

        // 轮播图
        public Banner banner;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
            // Height is 40% of the window width, so a 1080 px wide window gives 432 px; the int
            // cast drops any fraction.
            layoutParams.height = (int)(DisplayUtil.getWindowWidth(activity) * 0.4);
        }
    }

    public class LiveInfoViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RecyclerView recyclerView;

        public LiveInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.headerTextView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // The decoration is added once in the constructor rather than in bind, so offsets do
            // not pile up when holders are reused.
            recyclerView.addItemDecoration(new LiveInfoItemDecoration(activity));
            recyclerView.setHasFixedSize(true);
        }
    }

    public class SubUnitViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RecyclerView recyclerView;

        public SubUnitViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.headerTextView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Same setup as LiveInfoViewHolder, with grid spacing from SubUnitItemDecoration.
            recyclerView.addItemDecoration(new SubUnitItemDecoration(activity));
            recyclerView.setHasFixedSize(true);
        }
    }


}
