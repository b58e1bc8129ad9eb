/*
 * Lists videos in a RecyclerView, with an optional auto-scrolling banner carousel as the first
 * row. When bannerItems has entries, position 0 is the banner (view type 1) and each later
 * position p shows videoItems[p - 1]; otherwise each position maps straight to videoItems (type
 * 2). onCreateViewHolder picks the layout by type and makes the adapter the click listener of
 * every row, and bindVideoItem stores the bound VideoItem as the row tag that onClick later reads.
 * Taps on the play label, singer thumbnail and banner pages go to separate handlers, which open
 * the video with autoplay, open the singer info or start MainActivity with the banner's fields.
 */
package tw.net.galtedor.v10.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import coil.request.ErrorResult;
import coil.request.ImageRequest;
import coil.request.SuccessResult;

import com.garlavio.ezpeerplus.v4.R;
import com.google.android.material.imageview.ShapeableImageView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;

import kotlin.Unit;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.imageloader.ImageLoaderKt;
import tw.net.galtedor.v10.activity.MainActivity;
import tw.net.galtedor.v10.link.AppLinkHandler;
import tw.net.galtedor.v10.listener.OnVideoItemClickListener;
import tw.net.galtedor.v10.object.VideoItem;
import tw.net.galtedor.v10.object.video.BannerItem;
import tw.net.galtedor.v10.singerinfo.fragment.OnSingerInfoListener;
import tw.net.galtedor.v10.utils.QuickMenuUtil;
import tw.net.galtedor.v10.utils.TimeUtil;

/**
 * The adapter implements View.OnClickListener itself, so one instance serves as the row listener
 * for every view it creates.
 */
public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    //----------------------------------------------------------------------------------------------
    // Property Fields
    //----------------------------------------------------------------------------------------------
    public final AppCompatActivity activity;
    /**
     * The constructors keep the caller's list references, not copies, and count, type and bind all
     * read them live.
     */
    public final ArrayList<VideoItem> videoItems;
    /**
     * Only the three-argument constructor sets this field; with the two-argument constructor it
     * stays null and the adapter works as a plain video list with no banner row.
     */
    public ArrayList<BannerItem> bannerItems;


    //----------------------------------------------------------------------------------------------
    // Constructor(s)
    //----------------------------------------------------------------------------------------------
    public VideoListAdapter(AppCompatActivity activity,
                            ArrayList<VideoItem> videoItems) {
        this.activity = activity;
        this.videoItems = videoItems;
    }

    public VideoListAdapter(AppCompatActivity activity,
                            ArrayList<VideoItem> videoItems,
                            ArrayList<BannerItem> banners) {
        this.activity = activity;
        this.videoItems = videoItems;
        this.bannerItems = banners;
    }


    //----------------------------------------------------------------------------------------------
    // RecyclerView Method(s)
    //----------------------------------------------------------------------------------------------
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        RecyclerView.ViewHolder viewHolder;
        // Type 1 gets the banner layout, while 2 and any other value fall back to a video row, so
        // an unexpected type still yields a VideoViewHolder.
        switch (viewType) {
            case 1:
                view = inflater.inflate(R.layout.list_item_video_banner, parent, false);
                viewHolder = new BannerViewHolder(view);
                break;
            case 2:
                view = inflater.inflate(R.layout.list_item_video, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.list_item_video, parent, false);
                viewHolder = new VideoViewHolder(view);
                break;
        }
        // Every row, the banner included, sends taps to onClick; the banner row never gets a tag,
        // so onClick returns at once for it.
        view.setOnClickListener(this);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        L.d("viewType = " + holder.getItemViewType());
        L.d("position = " + position);

        // The dispatch goes by the holder's own view type, which matches the class built in
        // onCreateViewHolder, so each cast below holds.
        switch (holder.getItemViewType()) {
            case 1:
                setupBanner((BannerViewHolder) holder);
                break;
            case 2:
                bindVideoItem((VideoViewHolder) holder, position);
                break;
            // getItemViewType only returns 1 or 2, so nothing is bound here.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        int itemCount;

        // Example: with 2 banners and 5 videos the count is 6, with position 0 for the carousel
        // and 1 to 5 for the videos. With banners but a null or empty video list, the count is 1,
        // for the carousel alone.
        if (bannerItems != null && bannerItems.size() > 0) {
            // 如果有Banner資料的話 先加入1個Banner
            itemCount = 1;
            if (videoItems != null) {
                // 再加上Banner以外的列表數量
                itemCount += videoItems.size();
            }
        } else {
            // Without banners, a null video list counts as zero rows.
            itemCount = videoItems == null ? 0 : videoItems.size();
        }

        L.d("itemCount : " + itemCount);
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Banner資料 Type是1
        if (bannerItems != null && bannerItems.size() > 0 && position == 0) {
            // Only position 0 can be the banner, and only while bannerItems has entries; this test
            // must stay in step with getItemCount and with the one-row shift in bindVideoItem.
            return 1;
        }
        // 一般影片資料 Type是2
        return 2;
    }


    //----------------------------------------------------------------------------------------------
    // Method(s)
    //----------------------------------------------------------------------------------------------
    public final void setupBanner(BannerViewHolder viewHolder) {
        // This runs on every bind of the banner row, so the images, delay, loader and listener are
        // all set again whenever that row is rebound.
        viewHolder.banner.setImages(bannerItems);
        // The automatic page-turn delay is passed as 3000, in the unit the banner library uses.
        viewHolder.banner.setDelayTime(3000);
        viewHolder.banner.setImageLoader(new ImageLoaderInterface() {

            @Override
            public View createImageView(Context context) {
                // Each page gets a fresh ShapeableImageView cropped to fill its bounds;
                // displayImage depends on this type when it casts.
                ShapeableImageView shapeableImageView = new ShapeableImageView(context);
                shapeableImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return shapeableImageView;
            }

            @Override
            public void displayImage(
                    Context context,
                    Object path,
                    View imageView
            ) {
                // 將path轉型為BannerItem類別
                BannerItem bannerItem = (BannerItem) path;
                // 取得bannerItem的ImageUrl
                String bannerImageUrl = bannerItem == null ?
                        "" :
                        bannerItem.getImageUrl();
                // 將傳入的ImageView轉型為載入目標
                ShapeableImageView target = (ShapeableImageView) imageView;
                // 設定target的圖像
                ImageLoaderKt.load(
                        target,
                        bannerImageUrl,
                        R.drawable.mymusic_logo,
                        0, 0,
                        false,
                        (imageRequest, successResult) -> {
                            return null;
                        },
                        (imageRequest, errorResult) -> {
                            return null;
                        }
                );
            }

        });
        // The listener receives the index of the clicked page, which openBannerItem uses directly.
        viewHolder.banner.setOnBannerListener(this::openBannerItem);
        // start begins the automatic paging with the settings applied above.
        viewHolder.banner.start();
    }

    public final void bindVideoItem(VideoViewHolder videoViewHolder, int position) {
        VideoItem videoItem = null;
        // 有影片資料時才綁定
        if (videoItems != null && videoItems.size() > 0) {
            // 宣告一個準備更新的pos
            int pos = 0;
            // Example: with banners, position 3 reads videoItems[2]; without banners, it reads
            // videoItems[3].
            if (bannerItems != null && bannerItems.size() > 0) {
                // 如果有Banner資料的話
                // 扣掉Banner所佔的位置
                pos = position - 1;
            } else {
                pos = position;
            }
            // 將該position的video資料存入videoItem
            videoItem = videoItems.get(pos);
        }

        // From here on, videoItem is the non-null element for this row.
        if (videoItem != null) {
            // 如果VideoItem並不是null的話 才動作

            // 顯示影片封面圖
            ImageLoaderKt.load(
                    VideoViewHolder.getVideoImage(videoViewHolder),
                    videoItem.getVideoImageUrl(),
                    0,
                    720,
                    405,
                    false,
                    (imageRequest, successResult) -> {
                        return null;
                    },
                    (imageRequest, errorResult) -> {
                        return null;
                    }
            );

            // 如果不是null就做
            if (videoItem.getSingerItem() != null) {
                // 顯示歌手頭像
                ImageLoaderKt.load(
                        VideoViewHolder.getSingerThumb(videoViewHolder),
                        videoItem.getSingerItem().getSingerPicPath(),
                        R.drawable.artist_noimg,
                        100, 100,
                        false,
                        (imageRequest, successResult) -> {
                            return null;
                        },
                        (imageRequest, errorResult) -> {
                            return null;
                        }
                );
                // 顯示歌手名字
                VideoViewHolder.getSingerName(videoViewHolder).setText(videoItem.getSingerItem().getSingerName());
                // 點下播放圖示 設定監聽事件
                VideoItem finalVideoItem = videoItem;
                VideoViewHolder.getPlaySong(videoViewHolder).setOnClickListener(v -> onPlayClick(finalVideoItem, v));
                // 點下人頭圖示 設定監聽事件
                VideoViewHolder.getSingerThumb(videoViewHolder).setOnClickListener(v -> onSingerClick(finalVideoItem, v));
            } else {
                // 顯示歌手頭像
                ImageLoaderKt.load(
                        VideoViewHolder.getSingerThumb(videoViewHolder),
                        null,
                        R.drawable.artist_noimg,
                        100, 100,
                        false,
                        (imageRequest, successResult) -> {
                            return null;
                        },
                        (imageRequest, errorResult) -> {
                            return null;
                        }
                );
                // 顯示歌手名字空字串
                VideoViewHolder.getSingerName(videoViewHolder).setText("");
                // The listeners are cleared so a recycled row that last showed a video with a
                // singer does not keep acting on that older item.
                VideoViewHolder.getPlaySong(videoViewHolder).setOnClickListener(null);
                VideoViewHolder.getSingerThumb(videoViewHolder).setOnClickListener(null);
            }
            // 顯示影片標題
            VideoViewHolder.getTitle(videoViewHolder).setText(videoItem.getVideoTitle());
            // 顯示影片時間
            VideoViewHolder.getDuration(videoViewHolder).setText(videoItem.getVideoDuration());

            // 顯示影片上傳時間
            if (!TextUtils.isEmpty(videoItem.getOnlineDate())) {
                VideoViewHolder.getTime(videoViewHolder).setText(
                        TimeUtil.getDifferenceTime(
                                Long.parseLong(videoItem.getOnlineDate())
                        )
                );
            } else {
                VideoViewHolder.getTime(videoViewHolder).setText("");
            }
            // onClick reads this tag. It is cleared when the list element is null.
            videoViewHolder.itemView.setTag(videoItem);
        } else if (videoItems != null && videoItems.size() > 0) {
            // 顯示影片封面圖
            ImageLoaderKt.load(
                    VideoViewHolder.getVideoImage(videoViewHolder),
                    null,
                    0,
                    720,
                    405,
                    false,
                    (imageRequest, successResult) -> {
                        return null;
                    },
                    (imageRequest, errorResult) -> {
                        return null;
                    }
            );
            // 顯示歌手頭像
            ImageLoaderKt.load(
                    VideoViewHolder.getSingerThumb(videoViewHolder),
                    null,
                    R.drawable.artist_noimg,
                    100, 100,
                    false,
                    (imageRequest, successResult) -> {
                        return null;
                    },
                    (imageRequest, errorResult) -> {
                        return null;
                    }
            );
            VideoViewHolder.getSingerName(videoViewHolder).setText("");
            VideoViewHolder.getTitle(videoViewHolder).setText("");
            VideoViewHolder.getDuration(videoViewHolder).setText("");
            VideoViewHolder.getTime(videoViewHolder).setText("");
            VideoViewHolder.getPlaySong(videoViewHolder).setOnClickListener(null);
            VideoViewHolder.getSingerThumb(videoViewHolder).setOnClickListener(null);
            videoViewHolder.itemView.setTag(null);
        }
    }


    /**
     * 點擊列表Layout後的Listener
     *
     * @param view v
     */
    @Override
    public void onClick(View view) {
        // The tag holds the VideoItem last bound to this row; the banner row and rows with a null
        // element carry no tag and are ignored.
        VideoItem videoItem = (VideoItem) view.getTag();
        if (videoItem == null) {
            return;
        }
        // This opens the video without the autoPlay flag that the play label sets.
        new OnVideoItemClickListener(activity).setVideoItem(videoItem).onClick(view);
    }


    /**
     * Helper method/function to open the BannerItem
     *
     * @param position 所點選的位置: position
     */
    private void openBannerItem(int position) {
        // position is the page index reported by the banner, so it indexes bannerItems directly
        // without the one-row offset used for videos.
        BannerItem bannerItem = bannerItems.get(position);
        L.d(bannerItem.toString());

        // MainActivity receives five of the banner's fields under short extra keys and is told not
        // to reset its tab bar.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("kid", bannerItem.getKindId());
        intent.putExtra("loc", bannerItem.getLocationId());
        intent.putExtra("ply", bannerItem.getPlayAll());
        intent.putExtra("ot", bannerItem.getOpenInBrowser());
        intent.putExtra("lty", bannerItem.getListType());
        intent.putExtra(AppLinkHandler.KEY_RESET_TAB_BAR, false);
        activity.startActivity(intent);
    }

    /**
     * 點播放後的Handler
     *
     * @param videoItem item
     * @param view v
     */
    private void onPlayClick(VideoItem videoItem, View view) {
        // 可直接播放設定
        new OnVideoItemClickListener(activity).setVideoItem(videoItem).autoPlay(true).onClick(view);
    }

    /**
     * 點歌手人頭後的Handler
     *
     * @param videoItem item
     * @param v v
     */
    private void onSingerClick(VideoItem videoItem, View v) {
        // There are two gates: the item must mark its singer as clickable, and QuickMenuUtil must
        // not report that singer's info as hidden. Only then does OnSingerInfoListener open with
        // the singer ID.
        if (videoItem.isSingerClickable()) {
            if (!QuickMenuUtil.isHideSingerInfo(
                    activity,
                    videoItem.getSingerItem().getSingerID(),
                    null,
                    false)) {
                OnSingerInfoListener listener = new OnSingerInfoListener(activity, videoItem.getSingerItem().getSingerID());
                listener.onClick(v);
            }
        }
    }


    //----------------------------------------------------------------------------------------------
    // Inner Class
    //----------------------------------------------------------------------------------------------
    public static class VideoViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once in the constructor; each one is null if list_item_video
         * lacks that id.
         */
        public final ImageView videoImageView;
        public final ImageView singerThumbView;
        public final TextView titleView;
        public final TextView durationView;
        public final TextView timeView;
        public final TextView singerNameView;
        public final TextView playSongTextView;

        /**
         * The static accessors return the given holder's fields unchanged, and bindVideoItem
         * reaches every view through them.
         */
        public static ImageView getVideoImage(VideoViewHolder viewHolder) {
            return viewHolder.videoImageView;
        }

        public static ImageView getSingerThumb(VideoViewHolder viewHolder) {
            return viewHolder.singerThumbView;
        }

        public static TextView getTitle(VideoViewHolder viewHolder) {
            return viewHolder.titleView;
        }

        public static TextView getDuration(VideoViewHolder viewHolder) {
            return viewHolder.durationView;
        }

        public static TextView getTime(VideoViewHolder viewHolder) {
            return viewHolder.timeView;
        }

        public static TextView getSingerName(VideoViewHolder viewHolder) {
            return viewHolder.singerNameView;
        }

        public static TextView getPlaySong(VideoViewHolder viewHolder) {
            return viewHolder.playSongTextView;
        }

        public VideoViewHolder(@NonNull View view) {
            super(view);
            videoImageView = view.findViewById(R.id.image_view_video);
            singerThumbView = view.findViewById(R.id.image_view_singer_thumb);
            titleView = view.findViewById(R.id.tvTitle);
            durationView = view.findViewById(R.id.tvDuration);
            timeView = view.findViewById(R.id.tvTime);
            singerNameView = view.findViewById(R.id.tvSingerName);
            playSongTextView = view.findViewById(R.id.text_view_play_song);
        }

    }

    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        /**
         * This holds the carousel that setupBanner configures and starts on each bind.
         */
        public Banner banner;

        public BannerViewHolder(@NonNull View view) {
            super(view);
            // The banner is null if list_item_video_banner has no view with this id.
            banner = view.findViewById(R.id.banner);
        }

    }
}
