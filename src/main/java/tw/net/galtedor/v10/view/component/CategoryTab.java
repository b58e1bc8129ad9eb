/*
 * A horizontal row of equal-width buttons, one per category; only the tapped button shows as
 * selected, and its id is reported through Callback. create builds the buttons and marks the one
 * matching selectedId, but each button is added in a posted Runnable, after the row has been
 * measured, so the width can be split evenly. Every click listener shares the buttons list to
 * clear the previous selection.
 */
package tw.net.galtedor.v10.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garlavio.ezpeerplus.v4.R;

import java.util.ArrayList;
import java.util.List;

import tw.net.galtedor.core.utils.L;
import tw.net.galtedor.v10.object.CategoryItem;

public class CategoryTab extends LinearLayout {
    public Context context;
    public Callback callback;
    public ArrayList<CategoryItem> categoryItems;
    /**
     * Buttons built by the last create call, in category order; click handlers loop over it to
     * deselect.
     */
    public List<Button> buttons;

    public CategoryTab(Context context) {
        super(context);
        initView(context);
    }

    public CategoryTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Only sets the orientation; all content comes from create.
     */
    public final void initView(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
    }

    public void create(Callback callback, ArrayList<CategoryItem> categoryItems, int selectedId) {
        this.callback = callback;
        this.categoryItems = categoryItems;
        this.buttons = new ArrayList<>();

        // An empty list runs no iterations, so nothing is posted and no division by the size ever
        // happens.
        for (int i = 0; i < categoryItems.size(); ++i) {
            Button button = (Button) LayoutInflater.from(context).inflate(R.layout.category_button, null);

            // Held as final so each listener and runnable reports its own category's id, not the
            // last one from the loop.
            final int id = categoryItems.get(i).getId();
            button.setText(getCategoryNameById(id));
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every button and then marks the clicked one, so exactly one stays
                    // selected after a tap.
                    for (int i = 0; i < buttons.size(); ++i)
                        buttons.get(i).setSelected(false);

                    v.setSelected(true);
                    CategoryTab.this.callback.onCategoryChangeListener(id);
                }
            });
            buttons.add(button);
            if (selectedId == id)
                button.setSelected(true);

            // Posting delays the add until the row has a measured width; each button gets width /
            // count, e.g. 1080 / 4 = 270 px, and any remainder from the integer division is left
            // unused.
            this.post(new Runnable() {
                @Override
                public void run() {
                    L.d(getMeasuredWidth() + " ; " + getMeasuredHeight());
                    int themeWidth = getMeasuredWidth() / CategoryTab.this.categoryItems.size();
                    button.setLayoutParams(new LayoutParams(themeWidth, LayoutParams.MATCH_PARENT));
                    addView(button);
                }
            });

        }

        // Scales the layout height to three quarters at once, e.g. 120 becomes 90; the view must
        // already have layout params.
        getLayoutParams().height = getLayoutParams().height * 3 / 4;
    }


    /**
     * Returns the first matching name, or null when the list is unset or no item has the id.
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

    public interface Callback {
        public void onCategoryChangeListener(int categoryId);
    }
}
