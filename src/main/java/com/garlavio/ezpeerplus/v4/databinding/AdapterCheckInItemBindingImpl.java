/*
 * Concrete check-in item binding for a layout that has no variables or expressions. The
 * constructor maps views by id into an array, gives the image and title views to the parent
 * constructor, and keeps the root ConstraintLayout itself. A single dirty bit, set by
 * invalidateAll and cleared by executeBindings, is all that tracks pending work. Access to that
 * bit is synchronized on the instance.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.R;

public class AdapterCheckInItemBindingImpl extends AdapterCheckInItemBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 1 and 2 of the bindings array go to these ids, and slot 0 is the root, which is why
    // mapBindings is asked for 3 slots.
    sViewsWithIds.put(R.id.image_view_check_in, 1);
    sViewsWithIds.put(R.id.text_view_check_in_title, 2);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public AdapterCheckInItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  public AdapterCheckInItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, because the layout observes nothing.
    super(bindingComponent, root, 0
        , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clearing the root's tag removes the layout marker the library used to find this binding.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only one flag bit exists, so 0x1 means everything needs rebinding. It replaces the
        // all-ones initial value.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Any variable id is accepted and ignored, because there is nothing to store.
    return true;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returning false means no field change ever requests a rebind.
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      // With no expressions, executing bindings only clears the dirty bit, which makes
      // hasPendingBindings false.
      dirtyFlags = 0;
    }
  }
  // dirty flag
  public  long dirtyFlags = 0xffffffffffffffffL;
}
