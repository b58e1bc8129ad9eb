/*
 * animateBars lazily builds one endlessly repeating scale animator per bar and starts any that are
 * not running. stopBars cancels them and puts every bar back at rest height. Animators are kept
 * and reused across start and stop, so repeated calls never stack new ones. setForegroundColor
 * recolours the bars at any time, independent of the animation.
 */
package tw.net.galtedor.v10.libs.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.garlavio.ezpeerplus.v4.databinding.ViewEqualizerBinding;

/**
 * Five music bars (view_equalizer) that bounce while something plays. Each bar grows from its
 * bottom edge at its own pace, so the bars move out of step.
 */
public class EqualizerView extends FrameLayout {
    /** Bar height while stopped, as a share of the full height. */
    private static final float REST_SCALE = 0.3f;
    /**
     * Cycle length in milliseconds per bar, matched to bars by index. Its length also sizes
     * animators, so a sixth bar needs a sixth duration. Example: bar 2 runs 0.3 to 1 and back to
     * 0.3 within 300 ms.
     */
    private static final long[] DURATIONS = {420, 300, 520, 360, 460};

    private final View[] bars;
    /**
     * Each entry stays null until the first animateBars call.
     */
    private final ObjectAnimator[] animators = new ObjectAnimator[DURATIONS.length];

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewEqualizerBinding binding = ViewEqualizerBinding.inflate(LayoutInflater.from(context), this, true);
        bars = new View[]{binding.musicBar1, binding.musicBar2, binding.musicBar3, binding.musicBar4, binding.musicBar5};
        for (View bar : bars) {
            bar.setScaleY(REST_SCALE);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (View bar : bars) {
            // A bar's height is known only after layout, so the pivot is set here, not in the
            // constructor. It is refreshed on every layout pass.
            bar.setPivotY(bar.getHeight());
        }
    }

    public void setForegroundColor(int color) {
        for (View bar : bars) {
            bar.setBackgroundColor(color);
        }
    }

    public void animateBars() {
        for (int i = 0; i < bars.length; i++) {
            if (animators[i] == null) {
                animators[i] = ObjectAnimator.ofFloat(bars[i], View.SCALE_Y, REST_SCALE, 1f, REST_SCALE);
                animators[i].setDuration(DURATIONS[i]);
                animators[i].setRepeatCount(ValueAnimator.INFINITE);
            }
            // Skipping started animators means a second animateBars call does not restart bars
            // mid-cycle.
            if (!animators[i].isStarted()) {
                animators[i].start();
            }
        }
    }

    public void stopBars() {
        for (int i = 0; i < bars.length; i++) {
            if (animators[i] != null) {
                animators[i].cancel();
            }
            // cancel leaves a bar at its current scale, so the rest height is set again here. This
            // also runs for bars that never animated.
            bars[i].setScaleY(REST_SCALE);
        }
    }
}
