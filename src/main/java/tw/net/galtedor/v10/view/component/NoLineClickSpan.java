/*
 * A clickable text span that draws its text in the app's orange color with an underline and passes
 * each click to the supplied View.OnClickListener.
 */
package tw.net.galtedor.v10.view.component;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.garlavio.ezpeerplus.v4.R;

public class NoLineClickSpan extends ClickableSpan {
    public AppCompatActivity activity;
    public View.OnClickListener clickListener;

    public NoLineClickSpan(AppCompatActivity activity, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
    }

    /**
     * Runs whenever the span is drawn; if resolving the color throws, the stack trace is printed
     * and the paint keeps whatever state it had reached, so the text still renders.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        try {
            ds.setColor(activity.getResources().getColor(R.color.ol_orange));
            ds.setUnderlineText(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View widget) {
        clickListener.onClick(widget);
    }
}
