/*
 * Stand-in for the WheelView library (com.zyyoona7.wheel), written for this project: no registry
 * here serves it. Only what the app's callers use.
 */
package com.zyyoona7.wheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: five rows show, the middle one is the selection. It is dragged and
 * flung by touch and always comes to rest on a row.
 */
public class WheelView<T> extends View {
    /** Scroll states passed to {@link OnWheelChangedListener#onWheelScrollStateChanged}. */
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;

    private static final int VISIBLE_ITEMS = 5;

    public interface OnWheelChangedListener {
        void onWheelScroll(int scrollOffsetY);

        void onWheelItemChanged(int oldPosition, int newPosition);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }

    private final List<T> data = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller scroller;
    private final int itemHeight;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int textColor;
    private final int otherTextColor;
    private VelocityTracker velocityTracker;
    private OnWheelChangedListener listener;
    private float lastY;
    private int scrollOffsetY;
    private int currentPosition;
    private int selectedPosition;
    private int scrollState = SCROLL_STATE_IDLE;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        // Unlike the library, which reads its own wv_ attributes from XML (text size, colours,
        // visible rows and more), this stub reads none of them: text is always 20sp, each row is
        // twice the text size, five rows show, and the colours come from the theme's primary and
        // secondary text colours.
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
        itemHeight = Math.round(paint.getTextSize() * 2);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        TypedArray colors = context.obtainStyledAttributes(
                new int[]{android.R.attr.textColorPrimary, android.R.attr.textColorSecondary});
        textColor = colors.getColor(0, 0xFF222222);
        otherTextColor = colors.getColor(1, 0xFF888888);
        colors.recycle();
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data.clear();
        if (data != null) this.data.addAll(data);
        scroller.forceFinished(true);
        selectedPosition = clamp(selectedPosition);
        currentPosition = selectedPosition;
        scrollOffsetY = selectedPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    /** The element at the selected row, or null while there is no data. */
    public T getSelectedItemData() {
        return data.isEmpty() ? null : data.get(selectedPosition);
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    public void setSelectedItemPosition(int position) {
        setSelectedItemPosition(position, false);
    }

    /** Moves the wheel to {@code position}, scrolling there when {@code smoothScroll} is set. */
    public void setSelectedItemPosition(int position, boolean smoothScroll) {
        position = clamp(position);
        scroller.forceFinished(true);
        if (smoothScroll && !data.isEmpty()) {
            scroller.startScroll(0, scrollOffsetY, 0, position * itemHeight - scrollOffsetY, 250);
            setScrollState(SCROLL_STATE_SCROLLING);
            startScrollSteps();
        } else {
            setOffset(position * itemHeight);
            boolean changed = selectedPosition != position;
            selectedPosition = position;
            if (changed && !data.isEmpty() && listener != null) listener.onWheelSelected(position);
        }
    }

    private int clamp(int position) {
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private int maxOffset() {
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    private void setOffset(int offset) {
        offset = Math.max(0, Math.min(offset, maxOffset()));
        if (offset == scrollOffsetY) return;
        scrollOffsetY = offset;
        if (listener != null) listener.onWheelScroll(offset);
        int position = clamp(Math.round(offset / (float) itemHeight));
        if (position != currentPosition) {
            int old = currentPosition;
            currentPosition = position;
            if (listener != null) listener.onWheelItemChanged(old, position);
        }
        invalidate();
    }

    private void setScrollState(int state) {
        if (scrollState == state) return;
        scrollState = state;
        if (listener != null) listener.onWheelScrollStateChanged(state);
    }

    /** Comes to rest: the row under the middle becomes the selection. */
    private void settle() {
        setScrollState(SCROLL_STATE_IDLE);
        if (data.isEmpty()) return;
        selectedPosition = currentPosition;
        if (listener != null) listener.onWheelSelected(selectedPosition);
    }

    private void snapToNearestRow() {
        int target = clamp(Math.round(scrollOffsetY / (float) itemHeight)) * itemHeight;
        if (target == scrollOffsetY) {
            settle();
        } else {
            scroller.startScroll(0, scrollOffsetY, 0, target - scrollOffsetY, 200);
            setScrollState(SCROLL_STATE_SCROLLING);
            startScrollSteps();
        }
    }

    /** Moves the wheel one animation frame along the scroller, until it comes to rest. */
    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            if (scrollState != SCROLL_STATE_SCROLLING) return;
            if (scroller.computeScrollOffset()) {
                setOffset(scroller.getCurrY());
                postOnAnimation(this);
            } else {
                snapToNearestRow();
            }
        }
    };

    private void startScrollSteps() {
        removeCallbacks(scrollStep);
        postOnAnimation(scrollStep);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || data.isEmpty()) return false;
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                removeCallbacks(scrollStep);
                lastY = event.getY();
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                setScrollState(SCROLL_STATE_DRAGGING);
                setOffset(scrollOffsetY + Math.round(lastY - event.getY()));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocity = Math.round(velocityTracker.getYVelocity());
                velocityTracker.recycle();
                velocityTracker = null;
                if (Math.abs(velocity) > minFlingVelocity && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    scroller.fling(0, scrollOffsetY, 0, -velocity, 0, 0, 0, maxOffset());
                    scroller.setFinalY(clamp(Math.round(scroller.getFinalY() / (float) itemHeight)) * itemHeight);
                    setScrollState(SCROLL_STATE_SCROLLING);
                    startScrollSteps();
                } else {
                    snapToNearestRow();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float textWidth = 0;
        for (T item : data) textWidth = Math.max(textWidth, paint.measureText(String.valueOf(item)));
        int width = Math.round(textWidth) + itemHeight + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float baseline = -(paint.ascent() + paint.descent()) / 2f;
        int first = Math.max(0, scrollOffsetY / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, scrollOffsetY / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - scrollOffsetY;
            float distance = Math.abs(y - centerY) / itemHeight;
            paint.setColor(distance < 0.5f ? textColor : otherTextColor);
            paint.setAlpha(Math.round(255 * Math.max(0.2f, 1f - distance / (VISIBLE_ITEMS / 2 + 1))));
            canvas.drawText(String.valueOf(data.get(i)), centerX, y + baseline, paint);
        }
        paint.setColor(otherTextColor);
        paint.setAlpha(255);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
    }
}
