/*
 * A RecyclerView for nested layouts that declines to take drags running across its own scroll
 * axis. It also treats a touch-down during motion specially. A scroll listener keeps isScrolling
 * current. onInterceptTouchEvent combines that flag with the down position to choose what to
 * intercept.
 */
package tw.net.galtedor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SmoothNestRecyclerView(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs){
    private var lastTouchX = 0f
    private var lastTouchY = 0f
    private var isScrolling = false
    init {
        this.addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // True for both dragging and settling, so a fling still counts as scrolling.
                isScrolling = newState != SCROLL_STATE_IDLE
            }
        })
    }
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // With no layout manager, the axis checks cannot run, so the default interception applies.
        val lm = layoutManager?: return super.onInterceptTouchEvent(e)

        when(e.actionMasked){
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = e.x
                lastTouchY = e.y
                // While moving, the base class receives an ACTION_UP copy instead of the down; the
                // copy came from obtain's pool, so it is recycled after use.
                if(isScrolling) {
                    val event = MotionEvent.obtain(e)
                    event.action = MotionEvent.ACTION_UP
                    val intercepted = super.onInterceptTouchEvent(event)
                    event.recycle()
                    return intercepted
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val x = e.x
                val y = e.y
                val absDiffX = Math.abs(x - lastTouchX)
                val absDiffY = Math.abs(y - lastTouchY)
                // The dominant axis is measured from the down position, not the previous move; 5px
                // across and 20px down picks vertical, and a manager that cannot scroll vertically
                // leaves the move to a parent.
                val scrollVertically =
                    if(absDiffY > absDiffX) {
                        lm.canScrollVertically()
                    }
                    else{
                        lm.canScrollHorizontally()
                    }
                if(!scrollVertically) return false
            }
        }
        return super.onInterceptTouchEvent(e)
    }
}
