/*
 * Concrete binding for the invalid ticket item: a static table assigns four child ids to slots 1
 * to 4 of the bindings array, with the LinearLayout root in slot 0, and the constructor hands
 * those views to the base fields. No variables or observed fields exist, so mDirtyFlags is the
 * only state, set by invalidateAll, reported by hasPendingBindings and cleared by executeBindings.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;

public class AdapterAwardInvalidTicketItemBindingImpl extends AdapterAwardInvalidTicketItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each slot here is read back in the three-argument constructor;
        // text_view_award_expired_date is slot 4, so bindings[4] is the second view passed to the
        // base.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_view_award, 1);
        sViewsWithIds.put(R.id.text_view_award_title, 2);
        sViewsWithIds.put(R.id.text_view_serial_number, 3);
        sViewsWithIds.put(R.id.text_view_award_expired_date, 4);
    }
    // views
    @NonNull
    public final android.widget.LinearLayout mboundView0;

    public AdapterAwardInvalidTicketItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 covers the root in slot 0 plus the four listed ids; mapBindings fills each slot from
        // the view tree by matching id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public AdapterAwardInvalidTicketItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root's plain tag is cleared, and setRootTag then records this binding on the root
        // view for later lookup by the library.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set all bits after super returned; this call lowers the value to
        // 0x1 and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The lock on this guards mDirtyFlags in each method that touches it, so a reset
                // in executeBindings cannot interleave with a set here.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports a pending rebind whenever any flag bit is set, which is the case from
            // construction until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no variables in this layout, any id is accepted without being checked or stored,
        // and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases exist because the local field count passed to the base is 0, so there is never
        // a field to react to and false is returned.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and zeroed in one locked step; no expressions are bound, so the
            // copy goes unused.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
