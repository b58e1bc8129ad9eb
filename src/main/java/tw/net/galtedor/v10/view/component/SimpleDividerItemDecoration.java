/*
 * A RecyclerView decoration that draws a horizontal divider drawable under each visible child,
 * with the option to leave out the last one.
 */
package tw.net.galtedor.v10.view.component;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;

public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Loaded once in the constructor, from line_divider or a drawable id the caller gives, and
     * reused with new bounds for every child.
     */
    public final Drawable divider;
    public final boolean skipLast;

    public SimpleDividerItemDecoration(Resources resources, boolean skipLast) {
        divider = ResourcesCompat.getDrawable(resources, R.drawable.line_divider, null);
        this.skipLast = skipLast;
    }

    public SimpleDividerItemDecoration(Resources resources, int drawableId, boolean skipLast) {
        divider = ResourcesCompat.getDrawable(resources, drawableId, null);
        this.skipLast = skipLast;
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The divider spans the list's width inside its horizontal padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Leave out the divider below the last visible child
        if (skipLast) {
            // E.g. five visible children give four dividers; with no children the count becomes −1
            // and the loop does not run.
            --childCount;
        }
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Starts just below the child's bottom margin and is as tall as the drawable's
            // intrinsic height.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
