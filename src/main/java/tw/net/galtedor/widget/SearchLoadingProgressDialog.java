/*
 * The constructor builds a titleless, transparent window that outside taps cannot close; show
 * starts an endless rotation of loadingView, and dismiss stops it before closing.
 */
package tw.net.galtedor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.garlavio.ezpeerplus.v4.databinding.SearchLoadingProgressDialogBinding;

/**
 * Loading indicator shown over the screen: the loading image of search_loading_progress_dialog turns
 * while the dialog is showing.
 */
public class SearchLoadingProgressDialog extends Dialog {
    private final SearchLoadingProgressDialogBinding binding;

    public SearchLoadingProgressDialog(Context context) {
        super(context);
        // This has to come before setContentView, because the platform requires window features to
        // be requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = SearchLoadingProgressDialogBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // The pivot is the view's center, with one turn per 1000 ms repeated forever at linear
        // speed so there is no pause between turns; each show starts a fresh animation.
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(1000);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        binding.loadingView.startAnimation(rotation);
    }

    @Override
    public void dismiss() {
        // Cleared first so the endless animation stops; a back-press cancel also comes through
        // dismiss.
        binding.loadingView.clearAnimation();
        super.dismiss();
    }
}
