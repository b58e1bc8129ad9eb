/*
 * An action bar for a song list that switches between a single edit button and an edit menu with
 * delete, download, add-to-list, sort and select-all actions. initView inflates the layout and
 * routes each button's click to a private handler, which forwards it to the OnActionClickListener
 * set through setOnActionClickListener. The edit and download handlers also log an analytics event
 * through FATracker. setMode swaps which of the two groups is visible, and the other setters
 * adjust single buttons or the icon style.
 */
package tw.net.galtedor.v10.view.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.firebase.analytics.FATracker;

public class EditLayout extends LinearLayout {
    public RelativeLayout editSongListButton;
    public RelativeLayout saveRadioButton;
    public LinearLayout functionMenu;
    public RelativeLayout deleteButton;
    public RelativeLayout sortButton;
    public RelativeLayout selectAllButton;

    public TextView deleteTextView;
    public TextView downloadTextView;
    public TextView addListTextView;
    public TextView selectAllTextView;
    /**
     * setNoIconAndSortStyle sets this and nothing here clears it; while it is true,
     * setSelectAllButtonSelected changes only the text and selection, not the icon.
     */
    public boolean noIconMode = false;
    public OnActionClickListener actionClickListener;

    public enum Mode {NORMAL, EDIT}

    public EditLayout(Context context) {
        super(context);
        initView(context);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.edit_layout, this);

        editSongListButton = view.findViewById(R.id.edit_songlist);
        editSongListButton.setOnClickListener(view1 -> handleEditSongListClick(view1));
        saveRadioButton = view.findViewById(R.id.save_radio);
        saveRadioButton.setOnClickListener(view1 -> handleSaveRadioClick(view1));
        functionMenu = view.findViewById(R.id.edit_songlist_function_menu);
        deleteButton = view.findViewById(R.id.delete);
        deleteButton.setOnClickListener(view12 -> handleDeleteClick(view12));
        // Download and add-to-list are kept local because nothing later changes them; only their
        // clicks matter.
        RelativeLayout downloadButton = view.findViewById(R.id.download);
        downloadButton.setOnClickListener(view13 -> handleDownloadClick(view13));
        RelativeLayout addListButton = view.findViewById(R.id.addList);
        addListButton.setOnClickListener(view14 -> handleAddListClick(view14));
        sortButton = view.findViewById(R.id.sort);
        sortButton.setOnClickListener(view15 -> handleSortClick(view15));
        selectAllButton = view.findViewById(R.id.selectAll);
        selectAllButton.setOnClickListener(view16 -> handleSelectAllClick(view16));

        deleteTextView = view.findViewById(R.id.deleteTextView);
        downloadTextView = view.findViewById(R.id.downloadTextView);
        addListTextView = view.findViewById(R.id.addListTextView);
        selectAllTextView = view.findViewById(R.id.selectAllTextView);
    }

    public void setOnActionClickListener(OnActionClickListener actionClickListener) {
        this.actionClickListener = actionClickListener;
    }

    /**
     * Entering EDIT always resets select-all to unselected, so a "deselect all" label from an
     * earlier session does not carry over.
     */
    public void setMode(Mode mode) {
        switch (mode) {
            case NORMAL:
                editSongListButton.setVisibility(View.VISIBLE);
                functionMenu.setVisibility(View.GONE);
                break;
            case EDIT:
                editSongListButton.setVisibility(View.GONE);
                functionMenu.setVisibility(View.VISIBLE);
                setSelectAllButtonSelected(false);
                break;
        }
    }

    public void setSaveStationButtonVisibility(boolean condition) {
        if (condition)
            saveRadioButton.setVisibility(View.VISIBLE);
        else
            saveRadioButton.setVisibility(View.GONE);
    }

    /**
     * Removes the icons from the four text views and shows sort; later select-all toggles keep
     * this text-only look because they check noIconMode.
     */
    public void setNoIconAndSortStyle() {
        deleteTextView.setCompoundDrawables(null, null, null, null);
        downloadTextView.setCompoundDrawables(null, null, null, null);
        addListTextView.setCompoundDrawables(null, null, null, null);
        selectAllTextView.setCompoundDrawables(null, null, null, null);
        sortButton.setVisibility(VISIBLE);
        noIconMode = true;
    }

    public void setDeleteButtonVisibility(boolean condition) {
        if (condition)
            deleteButton.setVisibility(View.VISIBLE);
        else
            deleteButton.setVisibility(View.GONE);
    }

    /**
     * Keeps selection, label and icon in step: selected shows the deselect-all text with the
     * uncheck icon, and unselected shows select-all with the check icon.
     */
    public void setSelectAllButtonSelected(boolean condition) {
        if (condition) {
            selectAllButton.setSelected(true);
            selectAllTextView.setText(R.string.deselect_all);
            if (!noIconMode)
                selectAllTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_uncheck_all, 0, 0, 0);
        } else {
            selectAllButton.setSelected(false);
            selectAllTextView.setText(R.string.select_all);
            if (!noIconMode)
                selectAllTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_check_all, 0, 0, 0);
        }
    }

    /**
     * When no listener is set, both the analytics event and the callback are skipped.
     */
    private void handleEditSongListClick(View view) {
        if (actionClickListener != null) {
            FATracker.logEvent(getContext(), "\u7de8\u8f2f_\u6b4c\u55ae_\u9ede\u64ca");
            actionClickListener.onEditSongListClick();
        }
    }

    private void handleSaveRadioClick(View view) {
        if (actionClickListener != null) {
            actionClickListener.onSaveRadioClick();
        }
    }

    /**
     * This handler and the ones after it call the listener without a null check, so a listener
     * must be set before the edit menu is used.
     */
    private void handleDeleteClick(View view) {
        actionClickListener.onDeleteClick();
    }

    private void handleDownloadClick(View view) {
        FATracker.logEvent(getContext(), "\u4e0b\u8f09_\u6b4c\u66f2_\u5f9e\u7de8\u8f2f\u6b4c\u55ae");
        actionClickListener.onDownloadClick();
    }

    private void handleAddListClick(View view) {
        actionClickListener.onAddListClick();
    }

    private void handleSortClick(View view) {
        actionClickListener.onSortClick();
    }

    /**
     * The view passed in is the select-all button itself, so its current selected flag decides the
     * new state: an unselected button becomes selected and gets the deselect-all label.
     */
    private void handleSelectAllClick(View view) {
        setSelectAllButtonSelected(!view.isSelected());
        actionClickListener.onSelectAllClick(!view.isSelected());
    }

    public interface OnActionClickListener {
        void onEditSongListClick();

        void onSaveRadioClick();

        void onDeleteClick();

        void onDownloadClick();

        void onAddListClick();

        void onSortClick();

        void onSelectAllClick(boolean selectAll);
    }
}
