/*
 * Stand-in for the Banner library (com.youth.banner), written for this project: no registry here
 * serves it. Only what the app's callers use.
 */
package com.youth.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless image carousel on a ViewPager. With more than one image the pages wrap around, and
 * while auto-play is on and the banner is attached it moves to the next page every delay. Page
 * events and clicks report the index in the list given to {@link #setImages}. No indicator is drawn
 * ({@link BannerConfig#NOT_INDICATOR}).
 */
public class Banner extends FrameLayout {
    /** Copies of the list laid end to end, so that the pages wrap in either direction. */
    private static final int LOOPS = 200;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    /** The images of the pages built by the last {@link #start()}. */
    private List<Object> shown = new ArrayList<>();
    private int delayTime = 2000;
    private boolean autoPlay = true;
    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!autoPlay || !isAttachedToWindow() || shown.size() < 2) return;
            int next = viewPager.getCurrentItem() + 1;
            if (next >= pageCount()) {
                viewPager.setCurrentItem(firstPage(), false);
            } else {
                viewPager.setCurrentItem(next, true);
            }
            handler.postDelayed(this, delayTime);
        }
    };

    private final ViewPager.OnPageChangeListener forwarder = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null && !shown.isEmpty()) {
                pageChangeListener.onPageScrolled(position % shown.size(), positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null && !shown.isEmpty()) {
                pageChangeListener.onPageSelected(position % shown.size());
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Only {@link BannerConfig#NOT_INDICATOR} is used, and no indicator is drawn for any style. */
    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) images.addAll(imageUrls);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface<?> imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
        return this;
    }

    /** Builds the pages from the current images and loader, shows the first one and auto-plays. */
    public Banner start() {
        viewPager.removeOnPageChangeListener(forwarder);
        shown = new ArrayList<>(images);
        viewPager.setAdapter(new Pages());
        viewPager.setCurrentItem(firstPage(), false);
        viewPager.addOnPageChangeListener(forwarder);
        if (pageChangeListener != null && !shown.isEmpty()) pageChangeListener.onPageSelected(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        autoPlay = true;
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, delayTime);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        handler.removeCallbacks(nextPage);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    private int pageCount() {
        return shown.size() < 2 ? shown.size() : shown.size() * LOOPS;
    }

    private int firstPage() {
        return shown.size() < 2 ? 0 : shown.size() * (LOOPS / 2);
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return pageCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final int index = position % shown.size();
            View page = imageLoader != null ? imageLoader.createImageView(getContext()) : new View(getContext());
            if (imageLoader != null) imageLoader.displayImage(getContext(), shown.get(index), page);
            page.setOnClickListener(v -> {
                if (bannerListener != null) bannerListener.OnBannerClick(index);
            });
            container.addView(page, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
