/*
 * TextView that reports to one optional listener after every layout pass, handing itself over.
 * Callers can then act on sizes and positions that exist only once layout has run. Setting a new
 * listener replaces the old one, and null stops the reports.
 */
package tw.net.galtedor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomerTextView extends AppCompatTextView{
    public OnLayoutListener layoutListener;

    public CustomerTextView(Context context){
        super(context);
    }

    public CustomerTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public CustomerTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    public void setOnLayoutListener(OnLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent layout runs first, so the listener sees this pass's final geometry.
        super.onLayout(changed, left, top, right, bottom);
        if(layoutListener != null) {
            layoutListener.onLayouted(this);
        }
    }

    public interface OnLayoutListener {
        void onLayouted(TextView textView);
    }
}
