/*
 * Gives the rows of a vertical live-info list margins read from four dimension resources. Every
 * row gets the bottom, left and right offsets, and only the first row also gets the top one.
 */
package tw.net.galtedor.v10.fragment.video.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;

public class LiveInfoItemDecoration extends RecyclerView.ItemDecoration {

    public final Context context;

    public LiveInfoItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // 取得預設Padding
        int paddingTop  = getDimenPixelSize(R.dimen.video_live_info_item_default_margin_top);
        int paddingBottom  = getDimenPixelSize(R.dimen.video_live_info_item_default_margin_bottom);
        int paddingLeft = getDimenPixelSize(R.dimen.video_live_info_item_default_margin_left);
        int paddingRight = getDimenPixelSize(R.dimen.video_live_info_item_default_margin_right);
        // Only position 0 gets a top offset. RecyclerView clears the rect before each call, so
        // later rows keep top 0, and the gap between rows equals the bottom margin.
        int position = parent.getChildLayoutPosition(view);
        // 判斷是否為第一項
        if(position == 0) {
            outRect.top = paddingTop;
        }
        outRect.bottom = paddingBottom;
        outRect.left = paddingLeft;
        outRect.right = paddingRight;
    }

    /**
     * Looks the resource up on every call and returns it as whole pixels.
     */
    public final int getDimenPixelSize(int resId) {
        return context.getResources().getDimensionPixelSize(resId);
    }
}
