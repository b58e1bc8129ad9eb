package tw.net.galtedor.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * List header that holds the pull-down view. Its height follows the pull; the pull-down view keeps
 * its own height and shows from its bottom edge up. The header starts closed (height 0).
 */
public class PullDownListHeaderView extends LinearLayout {
    private static final int ANIMATION_DURATION = 200;

    private final ListView listView;
    /** Told when the pull-down view appears, disappears or changes size. */
    public PullDownExpandableListView.OnPullDownStateChangedListener onPullDownStateChangedListener;

    private int headerHeight = 0;
    private int contentHeight = 0;
    private ValueAnimator animator;

    public PullDownListHeaderView(Context context, ListView listView) {
        super(context);
        this.listView = listView;
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM);
        setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured unbounded to learn the pull-down view's full height, then cut to the header
        // height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        contentHeight = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), headerHeight);
    }

    /**
     * Negative heights count as 0.
     */
    public void setHeaderHeight(int height) {
        headerHeight = Math.max(0, height);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = headerHeight;
            setLayoutParams(params);
        }
        requestLayout();
        if (onPullDownStateChangedListener != null) {
            onPullDownStateChangedListener.onViewChanged(getPullDownView(), isAppearNeeded());
        }
    }

    /**
     * True once at least half of the pull-down view is pulled into sight.
     */
    public boolean isAppearNeeded() {
        return contentHeight > 0 && headerHeight * 2 >= contentHeight;
    }

    /**
     * Opens the header to the full pull-down view, then runs onOpened.
     */
    public void startUpdate(final Runnable onOpened) {
        animateTo(contentHeight, new Runnable() {
            @Override
            public void run() {
                if (onOpened != null) {
                    onOpened.run();
                }
                if (onPullDownStateChangedListener != null) {
                    onPullDownStateChangedListener.onViewAppear(getPullDownView());
                }
            }
        });
    }

    /**
     * Closes the header after delayMillis and lets the list be pulled again.
     */
    public void close(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateTo(0, new Runnable() {
                    @Override
                    public void run() {
                        if (listView instanceof PullDownExpandableListView) {
                            ((PullDownExpandableListView) listView).setState(0);
                        } else if (listView instanceof PullDownListView) {
                            ((PullDownListView) listView).setState(0);
                        }
                        if (onPullDownStateChangedListener != null) {
                            onPullDownStateChangedListener.onViewDisappear(getPullDownView());
                        }
                    }
                });
            }
        }, delayMillis);
    }

    private View getPullDownView() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private void animateTo(int height, final Runnable onEnd) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(headerHeight, height);
        animator.setDuration(ANIMATION_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled) {
                    onEnd.run();
                }
            }
        });
        animator.start();
    }
}
