package tw.net.galtedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * ListView whose top header (PullDownListHeaderView) is pulled into sight by dragging down at the
 * top of the list. The plain-list counterpart of PullDownExpandableListView, with the same states.
 */
public class PullDownListView extends ListView {
    private static final int NORMAL = 0;// 初始狀態
    private static final int TOP = 1;// list top，進入可拉狀態
    private static final int PULL = 2;// 拉動中
    private static final int OVER = 3;// 拉的動作結束

    protected PullDownListHeaderView listHeaderView;
    public int state;
    public int activePointerId = -1;
    public float lastY;
    public int touchSlop;
    private float downY;

    public PullDownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeaderView();
    }

    public PullDownListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeaderView();
    }

    private void initHeaderView() {
        listHeaderView = new PullDownListHeaderView(getContext(), this);
        // Not selectable, so the header ignores item clicks.
        addHeaderView(listHeaderView, null, false);
        state = NORMAL;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void addPullDownView(View view) {
        listHeaderView.addView(view);
    }

    public void setHeaderHeight(int height) {
        listHeaderView.setHeaderHeight(height);
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * An empty list counts as at top; otherwise row 0 must start at y 0.
     */
    private boolean checkAtTop() {
        if (getChildCount() == 0) {
            return true;
        }
        boolean atTop = getFirstVisiblePosition() == 0 && getChildAt(0).getTop() == 0;
        if (atTop) {
            state = TOP;
        }
        return atTop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (state == OVER) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastY = ev.getY();
                downY = lastY;
                checkAtTop();
                break;
            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    break;
                }
                if (state == NORMAL) {
                    checkAtTop();
                }
                float curY = ev.getY();
                int delta = (int) (curY - lastY);
                lastY = curY;
                if (state == TOP) {
                    // A tap or an upward move does not start a pull.
                    if (delta <= 0 || curY - downY < touchSlop) {
                        state = NORMAL;
                    } else {
                        state = PULL;
                        // The rows drop the press before the header takes over.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(ev);
                    }
                }
                if (state == PULL) {
                    // The header follows 5/9 of the finger travel.
                    setHeaderHeight(listHeaderView.getHeight() + (delta * 5) / 9);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                if (state == PULL) {
                    handleRelease();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A header pulled at least halfway opens fully and stays; otherwise it closes again.
     */
    private void handleRelease() {
        if (listHeaderView.isAppearNeeded()) {
            listHeaderView.startUpdate(null);
            state = OVER;
        } else {
            listHeaderView.close(0);
            state = NORMAL;
        }
    }
}
