package androidx.mediarouter.app;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cast button of the player screens; a MediaRouteButton declared under the app's own name.
 */
public class EzMediaRouteButton extends MediaRouteButton {

    public EzMediaRouteButton(Context context) {
        super(context);
    }

    public EzMediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EzMediaRouteButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
