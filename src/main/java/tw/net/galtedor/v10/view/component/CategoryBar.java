/*
 * A title bar that shows the selected category and, when tapped, opens a full-width popup list of
 * categories just below itself. A create overload must run first to supply the callback, the
 * category list and the selected id, and the title is rebuilt from that list whenever the
 * selection changes. A tap on the title goes through popupClickListener to showPopup, which fills
 * a RecyclerView with a CategoryAdapter. Picking an item dismisses the popup, updates selectedId
 * and the title, and reports the new id through Callback. screenHeight, set separately, limits the
 * popup's height on newer platform versions.
 */
package tw.net.galtedor.v10.view.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;

import tw.net.galtedor.v10.object.CategoryItem;

public class CategoryBar extends RelativeLayout {
    /**
     * Label whose right compound drawable is the open icon; a click on it opens the popup.
     */
    public TextView categoryTextView;

    public Context context;
    public Callback callback;
    /**
     * Id of the highlighted category; each showPopup passes it to the adapter, and selectCategory
     * replaces it.
     */
    public int selectedId;
    public ArrayList<CategoryItem> categoryItems;
    /**
     * Screen height in pixels from setScreenHeight; showPopup subtracts the bar's bottom edge from
     * it, so it should be set before the first tap.
     */
    public int screenHeight;

    public CategoryBar(Context context) {
        super(context);
        initView(context);
    }

    public CategoryBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Every constructor calls this: it inflates category_bar with this view as root and wires the
     * title click; no category data exists yet, so the title stays as inflated until create runs.
     */
    public final void initView(Context context) {
        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.category_bar, this);
        categoryTextView = view.findViewById(R.id.categoryChangeTextView);
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.btn_chart_open, null);
        categoryTextView.setCompoundDrawablesWithIntrinsicBounds(null, null,  drawable, null);

        categoryTextView.setOnClickListener(popupClickListener);
    }

    /**
     * Shrinks the height already in the layout params to three quarters, e.g. 120 px becomes 90;
     * the view must already have layout params, and each further call shrinks it again.
     */
    public void create(Callback callback, ArrayList<CategoryItem> categoryItems, int selectedId) {
        this.callback = callback;
        this.categoryItems = categoryItems;
        this.selectedId = selectedId;

        categoryTextView.setText(context.getString(R.string.category_title,
                getCategoryNameById(selectedId)));

        getLayoutParams().height = getLayoutParams().height * 3 / 4;
    }


    /**
     * Same setup as the other overload, but sets the given height outright instead of scaling it.
     */
    public void create(Callback callback, ArrayList<CategoryItem> categoryItems, int selectedId, int height) {
        this.callback = callback;
        this.categoryItems = categoryItems;
        this.selectedId = selectedId;

        categoryTextView.setText(context.getString(R.string.category_title,
                getCategoryNameById(selectedId)));

        getLayoutParams().height = height;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView attaches it.
     */
    public OnClickListener popupClickListener = view -> onTitleClick(view);

    private void onTitleClick(View view) {
        showPopup();
    }

    public final void showPopup() {
        View popupView = LayoutInflater.from(context).inflate(R.layout.category_popup_window, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.recyclerView);
        // A focusable popup as wide as the window; the empty BitmapDrawable gives it a background
        // so touches outside it can dismiss it.
        final PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // y is the bar's bottom edge in screen coordinates, e.g. a top at 200 with height 60 gives
        // 260, so the popup opens just under the bar.
        int[] loc  = new int[2];
        getLocationOnScreen(loc);
        int y = loc[1] + getHeight();

        // On API 25 and later the height is limited to the space below the bar, e.g. 1920 − 260 =
        // 1660; on older versions it stays MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            popupWindow.setHeight(screenHeight - y);
        }
        popupWindow.showAtLocation(this, Gravity.NO_GRAVITY, 0, y);

        // The list is filled after the popup is shown; the adapter gets the current selection and
        // a lambda that holds this popup, so a pick can dismiss it.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(new CategoryAdapter(categoryItems, selectedId, categoryItem -> selectCategory(popupWindow, categoryItem),
                Gravity.CENTER));
    }

    /**
     * Dismisses first, then updates state and title, then notifies, so the callback runs with the
     * bar already showing the new category.
     */
    private void selectCategory(PopupWindow popupWindow, CategoryItem selectedCategoryItem) {
        popupWindow.dismiss();

        selectedId = selectedCategoryItem.getId();
        categoryTextView.setText(context.getString(R.string.category_title,
                getCategoryNameById(selectedId)));

        callback.onCategoryChangeListener(selectedId);
    }

    /**
     * Linear search that returns the first matching item's name; returns null when the list is
     * unset or no item has the id.
     */
    public String getCategoryNameById(int categoryId) {
        if (categoryItems != null) {
            for (CategoryItem categoryItem : categoryItems) {
                if (categoryId == categoryItem.getId()) {
                    return categoryItem.getName();
                }
            }
        }
        return null;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public interface Callback {
        public void onCategoryChangeListener(int categoryId);
    }
}
