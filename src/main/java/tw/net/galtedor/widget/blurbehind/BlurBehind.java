package tw.net.galtedor.widget.blurbehind;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * Carries a blurred picture of one screen to the next: execute takes the picture of the current
 * activity before its callback starts the next one, and the next one calls setBackground.
 */
public class BlurBehind {
    /** The picture is drawn at 1/8 size and stretched back, which blurs it. */
    private static final int SCALE = 8;

    private static BlurBehind instance;

    private Bitmap blurredBackground;

    public static synchronized BlurBehind getInstance() {
        if (instance == null) {
            instance = new BlurBehind();
        }
        return instance;
    }

    /**
     * Takes the blurred picture of the activity's window, then runs the callback. A window that
     * has not been laid out yet leaves no picture.
     */
    public void execute(Activity activity, Runnable callback) {
        blurredBackground = null;
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth() / SCALE;
        int height = decorView.getHeight() / SCALE;
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(1f / SCALE, 1f / SCALE);
            decorView.draw(canvas);
            blurredBackground = bitmap;
        }
        callback.run();
    }

    /**
     * Shows the last picture behind the activity's content; without one, the window keeps its
     * own background.
     */
    public void setBackground(Activity activity) {
        if (blurredBackground != null) {
            activity.getWindow().setBackgroundDrawable(
                    new BitmapDrawable(activity.getResources(), blurredBackground));
        }
    }
}
