/*
 * Concrete binding for recycler_album_item: it maps the inflated view tree into ten slots and
 * hands them to the abstract base as typed views. sViewsWithIds links each view id to a slot,
 * while slot 0 is the root LinearLayout and slot 1 is quickMenu. A dirtyFlags word tracks pending
 * work. The constructor calls invalidateAll, which sets the word to 1 and requests a rebind, and
 * executeBindings later clears it to 0 without writing to any view.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;

public class RecyclerAlbumItemBindingImpl extends RecyclerAlbumItemBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 2 to 9 are listed by id; slots 0 and 1 are absent from this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adapterQuickMenu, 2);
        sViewsWithIds.put(R.id.itemLauout, 3);
        sViewsWithIds.put(R.id.rank, 4);
        sViewsWithIds.put(R.id.image, 5);
        sViewsWithIds.put(R.id.albumName, 6);
        sViewsWithIds.put(R.id.singerName, 7);
        sViewsWithIds.put(R.id.quickMenuBtn, 8);
        sViewsWithIds.put(R.id.checkbox, 9);
    }
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    public RecyclerAlbumItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count, one more than the highest slot index used below (9).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public RecyclerAlbumItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 2 is wrapped in its own binding only when present. Every other slot is cast
        // straight to its declared widget type, so a view of another type under that id fails here
        // with ClassCastException.
        super(bindingComponent, root, 0
            , bindings[2] != null ? AdapterQuickMenuBinding.bind((android.view.View) bindings[2]) : null
            , (android.widget.TextView) bindings[6]
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // setRootTag below records this binding on root, so a later lookup of the binding from
        // that view finds this instance.
        this.rootLayout.setTag(null);
        this.quickMenu.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once, so a rebind is scheduled for the new views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variableId and any object, and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base was given a local field count of 0, so no observed field exists and no change
        // is ever reported.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Only resets the flag; nothing is written to the views.
            dirtyFlags = 0L;
        }
    }
    /**
     * Starts with all bits set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll narrows it to 1.
     */
    public long dirtyFlags = 0xffffffffffffffffL;
}
