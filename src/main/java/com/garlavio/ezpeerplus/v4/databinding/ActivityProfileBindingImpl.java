/*
 * Keeps two profile TextViews in step with the view model by writing the nickName and aboutMe of
 * viewModel.profileData into them. invalidateAll, setViewModel and the LiveData callback record
 * changes as bits in mDirtyFlags. executeBindings consumes those bits and runs after requestRebind
 * schedules it. The flags are read and written under the instance lock, so a change made from
 * another thread is kept for the next pass.
 */
package com.garlavio.ezpeerplus.v4.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.garlavio.ezpeerplus.v4.BR;
import com.garlavio.ezpeerplus.v4.R;

import tw.net.galtedor.profile.domain.model.UserProfile;
import tw.net.galtedor.profile.presentation.ProfileViewModel;

public class ActivityProfileBindingImpl extends ActivityProfileBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the array that mapBindings fills. Slots 0 to 2 are not
        // listed because the root and the two bound TextViews are located by their binding tags
        // instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 3);
        sViewsWithIds.put(R.id.collapsingToolbar, 4);
        sViewsWithIds.put(R.id.image_view_profile_background, 5);
        sViewsWithIds.put(R.id.image_view_avatar, 6);
        sViewsWithIds.put(R.id.button, 7);
        sViewsWithIds.put(R.id.artist_button, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.toolbar_button, 10);
        sViewsWithIds.put(R.id.tab_layout, 11);
        sViewsWithIds.put(R.id.view_pager, 12);
        sViewsWithIds.put(R.id.profile_progress, 13);
    }
    // views
    @NonNull
    public final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public ActivityProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns a 14-slot array, indices 0 to 13, which the
        // next constructor casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    public ActivityProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, matching the single LiveData registered at field id 0 in
        // executeBindings. Each cast must match the layout's view type, or construction throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[3]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[7]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[4]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ProgressBar) bindings[13]
            , (com.google.android.material.tabs.TabLayout) bindings[11]
            , (com.google.android.material.appbar.MaterialToolbar) bindings[9]
            , (android.widget.Button) bindings[10]
            , (androidx.viewpager.widget.ViewPager) bindings[12]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces the all-ones starting value with bit 0x4 alone.
                // Because 0x4 lies inside the 0x7 mask, the first executeBindings still fills both
                // texts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only viewModel is accepted and any other id returns false. A value of another type fails
        // the cast with ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ProfileViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass re-read profileData from the new model and move the
            // LiveData registration to it.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the profileData LiveData. Other ids are not tracked and report
                // no change.
                return onChangeViewModelProfileData((androidx.lifecycle.LiveData<UserProfile>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelProfileData(androidx.lifecycle.LiveData<UserProfile> ViewModelProfileData, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and reports it as handled. Other field
        // ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a change that arrives during this
        // pass sets new bits and gets its own pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // @{viewModel.profileData.nickName} and @{viewModel.profileData.aboutMe}
        ProfileViewModel viewModel = mViewModel;
        androidx.lifecycle.LiveData<UserProfile> viewModelProfileData = null;
        UserProfile viewModelProfileDataGetValue = null;
        String viewModelProfileDataNickName = null;
        String viewModelProfileDataAboutMe = null;

        // Any of the three bits forces a full refresh. For example, a profileData change alone
        // gives 0x1 & 0x7 = 1, so both texts are recomputed.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    viewModelProfileData = viewModel.getProfileData();
                }
                // Called even when viewModelProfileData is null, so switching to a null model or
                // null LiveData stops observing the previous LiveData.
                updateLiveDataRegistration(0, viewModelProfileData);
                if (viewModelProfileData != null) {
                    viewModelProfileDataGetValue = viewModelProfileData.getValue();
                }
                // Without a model, a LiveData or a current value, both strings stay null and null
                // is passed to both TextViews.
                if (viewModelProfileDataGetValue != null) {
                    viewModelProfileDataNickName = viewModelProfileDataGetValue.getNickName();
                    viewModelProfileDataAboutMe = viewModelProfileDataGetValue.getAboutMe();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelProfileDataNickName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelProfileDataAboutMe);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.profileData
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
