/*
 * Expandable list with a header that the user grows by dragging down from the very top of the
 * list. dispatchTouchEvent drives a small state machine. On DOWN it records the start and checks
 * whether the list is at the top. A downward drag past the touch slop enters PULL, and from then
 * on movement resizes the header instead of scrolling. On release the header either starts its
 * update and locks into OVER, or closes. OVER passes every touch straight to the list until
 * setState changes it.
 */
package tw.net.galtedor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import tw.net.galtedor.core.utils.L;

/**
 * 下拉出現顯示畫面
 */
public class PullDownExpandableListView extends ExpandableListView {
    /**
     * Added as a non-selectable list header, so it scrolls with the list; the pull-down content is
     * placed inside it.
     */
    protected PullDownListHeaderView   mListHeaderView;

    // 可拉必需手指在TOP的狀態
    private static final int NORMAL = 0;// 初始狀態
    private static final int TOP= 1;// list top，進入可拉狀態
    private static final int PULL= 2;/*進入可拉的狀態*/
    private static final int OVER = 3;// 拉的動作結束

    /**
     * Holds one of NORMAL, TOP, PULL or OVER and is read by isHeaderVisible.
     */
    public int state;

    public int activePointerId;
    public float lastY;
    public int touchSlop;
    /**
     * Start Y of the current gesture, used to measure total pull distance against touchSlop.
     */
    private float downY;

    public PullDownExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
    }

    public PullDownExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView();
    }

    public final void initHeaderView() {
        final Context context = getContext();
        mListHeaderView = new PullDownListHeaderView(context, this);
        addHeaderView(mListHeaderView, null, false);

        state = NORMAL;
        // Minimum travel before a move counts as a drag, so plain taps on items do not open the
        // header.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public PullDownListHeaderView getListHeaderView() {
        return mListHeaderView;
    }

    @Override
    public boolean awakenScrollBars() {
        return super.awakenScrollBars();
    }

    public void addPullDownView(View view) {
        mListHeaderView.addView(view);
    }

    public void addPullDownView(int layoutResId) {
        final Context context = getContext();
        final View view = LayoutInflater.from(context).inflate(layoutResId, mListHeaderView, false);
        mListHeaderView.addView(view);
    }

    public void setPullDownViewDisappear() {
        this.post(new Runnable() {
            @Override
            public void run() {
                mListHeaderView.close(0);
            }
        });
    }

    public boolean isHeaderVisible() {
        return state != NORMAL;
    }

    /**
     * At top means the first adapter position is visible and its view is flush with the list's top
     * edge; only then does it move state to TOP. With no children it returns true but leaves state
     * unchanged.
     */
    public final boolean checkAtTop() {
        if(getChildCount() == 0) {
            return true;
        }
        int firstVisibleItemPosition= getFirstVisiblePosition();
        int topY = getChildAt(0).getTop();
        final boolean atTop = topY == 0 && firstVisibleItemPosition == 0;
        if(atTop) {
            state = TOP;
        }
        return atTop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if(state == OVER) {
                return super.dispatchTouchEvent(ev);
            }

            // Masking strips the pointer index bits, so multi-touch variants of an action compare
            // equal to the base action.
            int actionMasked = ev.getAction() & MotionEvent.ACTION_MASK;
            switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastY = ev.getY();
                downY = lastY;

                checkAtTop();
                break;
            case MotionEvent.ACTION_MOVE:

                // After UP or CANCEL the pointer is marked -1, so stray moves go straight to the
                // list.
                if(activePointerId == -1) {
                    return super.dispatchTouchEvent(ev);
                }
                if(state == NORMAL) {
                    checkAtTop();
                }

                final float curY = ev.getY();
                // Change since the previous event, not since DOWN; positive means the finger moved
                // down.
                int delta = (int) (curY - lastY);

                lastY = curY;

                if(state == TOP) {
                    //判斷手動pull距離，避免單純點擊列表item也會子dispatch下拉動作
                    if(delta <= 0 || curY - downY < touchSlop) {
                        state = NORMAL;
                    }else {
                        state = PULL;
                        // Sending a CANCEL to the list makes it drop the pending press and any
                        // scroll, so no item click fires after the pull starts.
                        ev.setAction(MotionEvent.ACTION_CANCEL);

                        super.dispatchTouchEvent(ev);
                    }
                }

                if(state == PULL) {
                    // The header grows by five ninths of the finger's travel; an 18px move adds
                    // 10px. Returning true keeps the move away from the list.
                    setHeaderHeight(mListHeaderView.getHeight() + (delta *5) / 9);
                    return true;
                }else {
                    return super.dispatchTouchEvent(ev);
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Falls through to default on purpose, so the list also receives the UP or CANCEL.
                activePointerId = -1;
                if(state == PULL) {
                    handleRelease();
                }
            default:
                return super.dispatchTouchEvent(ev);
            }
            return super.dispatchTouchEvent(ev);
        }catch (Exception e) {
            e.printStackTrace();
            // A failure is printed and the event is reported as consumed rather than thrown from
            // the touch path.
            return true;
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            // Any exception from drawing children is caught and passed to L.e instead of
            // propagating.
            super.dispatchDraw(canvas);
        }catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Called on release from PULL. When the header reports it should appear, the header update
     * starts with an empty completion, and OVER then stops further pull handling. Otherwise the
     * header is closed.
     */
    public final void handleRelease() {
        if(mListHeaderView.isAppearNeeded()) {
            mListHeaderView.startUpdate(new Runnable() {
                @Override
                public void run() {
                }
            });
            state = OVER;
        }else {
            mListHeaderView.close(0);
        }
    }

    public void setOnHeaderViewChangedListener(OnPullDownStateChangedListener listener) {
        mListHeaderView.onPullDownStateChangedListener = listener;
    }

    /**
     * The way out of OVER; setting NORMAL re-enables pulling on the next gesture.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setHeaderHeight(int height) {
        mListHeaderView.setHeaderHeight(height);
    }

    public interface OnPullDownStateChangedListener {
        void onViewAppear(View pullDownView);
        void onViewDisappear(View pullDownView);

        /**
         * 表頭拉動改變表頭大小的
         * @param pullDownView
         * @param appearNeeded
         */
        void onViewChanged(View pullDownView, boolean appearNeeded);
    }

}
