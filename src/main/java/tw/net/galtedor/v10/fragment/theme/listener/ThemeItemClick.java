package tw.net.galtedor.v10.fragment.theme.listener;

import android.view.View;

/**
 * Two separate types with the same method, so each listener declares which row kind it handles.
 */
public class ThemeItemClick {
    public interface OnChildItemClickListener {
        void onItemClick(View view, Object clickItem); //沒有Group, 就單純是Child 點選時 會呼叫的interface method
    }
    public interface OnSingleGroupItemClickListener {
        void onItemClick(View view, Object clickItem); //沒有Child, 就單純是Group 點選時 會呼叫的interface method
    }

}
