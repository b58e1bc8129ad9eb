/*
 * Concrete binding for recycler_article_abstract that turns the inflated tree into eight slots and
 * passes them, cast to their widget types, to the abstract base. sViewsWithIds assigns slots 1 to
 * 7 by view id, and slot 0 is the root ConstraintLayout. A dirtyFlags word is set to 1 by
 * invalidateAll, which the constructor calls, and cleared to 0 by executeBindings.
 * hasPendingBindings is therefore true only until the first executeBindings runs or after another
 * invalidateAll.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;

public class RecyclerArticleAbstractBindingImpl extends RecyclerArticleAbstractBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every slot from 1 to 7 has an entry here; slot 0 is left out of the table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_view_article, 1);
        sViewsWithIds.put(R.id.titleView, 2);
        sViewsWithIds.put(R.id.descriptionView, 3);
        sViewsWithIds.put(R.id.playButton, 4);
        sViewsWithIds.put(R.id.playDescView, 5);
        sViewsWithIds.put(R.id.cover_img, 6);
        sViewsWithIds.put(R.id.sizeView, 7);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public RecyclerArticleAbstractBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the slot count, covering indices 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    public RecyclerArticleAbstractBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast directly, so a view of a different type under one of these ids throws
        // ClassCastException during construction.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (tw.net.galtedor.widget.CustomerTextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // setRootTag stores this binding on root, so the binding can later be recovered from that
        // view.
        setRootTag(root);
        // Leaves the binding dirty and requests a rebind straight after construction.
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
        // Returns true for every variableId and discards the value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed (local field count 0), so this never reports a change.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clears pending work without writing to any view.
            dirtyFlags = 0L;
        }
    }
    /**
     * All bits set initially, so hasPendingBindings reports true before invalidateAll narrows the
     * value to 1.
     */
    public long dirtyFlags = 0xffffffffffffffffL;
}
