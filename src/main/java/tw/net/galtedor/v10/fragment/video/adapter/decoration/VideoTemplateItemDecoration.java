/*
 * Puts a fixed bottom offset, read from a dimension resource, under every item of the list it
 * decorates, leaving top, left and right at 0.
 */
package tw.net.galtedor.v10.fragment.video.adapter.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;

public class VideoTemplateItemDecoration extends RecyclerView.ItemDecoration {

    public final Context context;

    public VideoTemplateItemDecoration(Context context) {
        this.context = context;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        // The resource is read again for each item on every layout pass.
        outRect.bottom = context.getResources().getDimensionPixelSize(R.dimen.video_template_item_default_marging);
    }
}
