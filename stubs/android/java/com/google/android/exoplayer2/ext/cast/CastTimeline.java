/*
 * Stand-in for ExoPlayer's cast extension class CastTimeline (com.google.android.exoplayer2.ext.cast),
 * written for this project: no registry here serves extension-cast. The app's own EzCastPlayer
 * builds it. One window and one period per queue item id of the receiver.
 */
package com.google.android.exoplayer2.ext.cast;

import android.util.SparseArray;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Timeline;
import java.util.Arrays;

/** The receiver's queue as a timeline. */
public final class CastTimeline extends Timeline {

    /** What is known of one queue item. */
    public static final class ItemData {
        public final long durationUs;

        public ItemData(long durationUs) {
            this.durationUs = durationUs;
        }
    }

    public static final CastTimeline EMPTY_CAST_TIMELINE = new CastTimeline(new int[0], new SparseArray<>());

    private final int[] ids;
    private final long[] durationsUs;

    public CastTimeline(int[] itemIds, SparseArray<ItemData> itemIdToData) {
        ids = Arrays.copyOf(itemIds, itemIds.length);
        durationsUs = new long[itemIds.length];
        for (int i = 0; i < itemIds.length; i++) {
            ItemData data = itemIdToData.get(itemIds[i]);
            durationsUs[i] = data == null ? C.TIME_UNSET : data.durationUs;
        }
    }

    @Override
    public int getWindowCount() {
        return ids.length;
    }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
        Integer uid = ids[windowIndex];
        MediaItem mediaItem = new MediaItem.Builder().setMediaId(String.valueOf(uid)).build();
        // In this stub the window's media item holds only the item id as its media id, and the
        // window is seekable only when its duration is known, never dynamic, and starts at 0; the
        // library takes the media item, liveness and default position from ItemData instead.
        return window.set(uid, mediaItem, null, C.TIME_UNSET, C.TIME_UNSET, C.TIME_UNSET,
                durationsUs[windowIndex] != C.TIME_UNSET, false, null, 0, durationsUs[windowIndex],
                windowIndex, windowIndex, 0);
    }

    @Override
    public int getPeriodCount() {
        return ids.length;
    }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
        Integer uid = ids[periodIndex];
        return period.set(uid, uid, periodIndex, durationsUs[periodIndex], 0);
    }

    @Override
    public int getIndexOfPeriod(Object uid) {
        if (!(uid instanceof Integer)) {
            return C.INDEX_UNSET;
        }
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] == (Integer) uid) {
                return i;
            }
        }
        return C.INDEX_UNSET;
    }

    @Override
    public Object getUidOfPeriod(int periodIndex) {
        return ids[periodIndex];
    }
}
