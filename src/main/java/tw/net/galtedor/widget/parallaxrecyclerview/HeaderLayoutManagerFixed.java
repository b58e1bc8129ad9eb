package tw.net.galtedor.widget.parallaxrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager for a list with a tall header row: while the header is the first
 * visible row, the scroll offset is measured from the header's top, so the scroll bar and the
 * header's position agree.
 */
public class HeaderLayoutManagerFixed extends LinearLayoutManager {
    private View header;

    public HeaderLayoutManagerFixed(Context context) {
        super(context);
    }

    public void setHeaderIncrementFixer(View header) {
        this.header = header;
    }

    @Override
    public int computeVerticalScrollOffset(RecyclerView.State state) {
        if (header != null && getChildCount() > 0 && findFirstVisibleItemPosition() == 0) {
            View first = getChildAt(0);
            if (first != null) {
                return -first.getTop();
            }
        }
        return super.computeVerticalScrollOffset(state);
    }
}
