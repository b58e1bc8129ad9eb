/*
 * Spaces the cells of a two-column grid using a single dimension resource. Each cell gets that
 * value below it and the first row also gets it above. Even and odd positions split the inner gap
 * so the outer edges and the gap between columns match.
 */
package tw.net.galtedor.v10.fragment.video.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;

public class SubUnitItemDecoration extends RecyclerView.ItemDecoration {

    public Context context;

    public SubUnitItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // 取得預設Padding
        int defaultPadding = getDimenPixelSize(R.dimen.video_subunit_item_default_margin);
        int paddingBottom = defaultPadding;
        int paddingLeft = defaultPadding;
        int paddingRight = defaultPadding;
        int position = parent.getChildLayoutPosition(view);
        // 判斷是否為第一、二項
        if(position == 0 || position == 1) {
            outRect.top = defaultPadding;
        }
        // 判斷是否為左or右
        if(position % 2 == 0) {
            // 左
            paddingLeft = defaultPadding;
            paddingRight = defaultPadding / 2;
        } else {
            // 右
            paddingLeft = defaultPadding / 2;
            paddingRight = defaultPadding;
        }
        outRect.bottom = paddingBottom;
        outRect.left = paddingLeft;
        outRect.right = paddingRight;
    }

    public final int getDimenPixelSize(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
