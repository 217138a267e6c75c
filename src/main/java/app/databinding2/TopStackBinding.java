/*
 * Binds a header-choice view, a RecyclerView and a ViewStub from a BookmarkViewModel (choiceModel)
 * and a BookmarkClipAdapter (headerModel). Setters and LiveData callbacks record bits in
 * mDirtyFlags. executeBindings reads three LiveData from choiceModel into observer slots 0 to 2
 * and derives whether the header is shown and whether the list is visible. It also sets the
 * adapter and forwards the model's click listener to the stub's binding once the stub is inflated.
 * Bits 0x40 and 0x80 exist only in the local copy and record which side of the loading condition
 * the pass took. The stub's own binding is executed at the end of each pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding3.InfoHeaderChoiceBindings;
import app.binding3.ViewBindingAdaptersKt;

public class TopStackBinding extends InfoHeaderBinding3 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // The stub takes slot 3, after the root (0), the choice view (1) and the recycler (2).
        sViewsWithIds.put(com.naver.naveraudio.R.id.topStackViewStub, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    public TopStackBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TopStackBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // localFieldCount 3 matches the three LiveData slots used in executeBindings.
        super(bindingComponent, root, 3
            , (com.naver.naveraudio.ui.view.InfoHeaderChoiceView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[3])
            );
        this.choiceView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        this.stubView.setContainingBinding(this);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is part of every output mask (0x37, 0x31, 0x28, 0x30), so the first pass
                // computes and applies everything.
                mDirtyFlags = 0x20L;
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
            // Id 1 takes the adapter and id 53 the view model; any other id returns false.
            if (1 == variableId) {
                setHeaderModel((app.bookmark.BookmarkClipAdapter) variable);
        }
        else if (53 == variableId) {
                setChoiceModel((app.bookmark.BookmarkViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderModel(@Nullable app.bookmark.BookmarkClipAdapter HeaderModel) {
        this.headerModel = HeaderModel;
        synchronized(this) {
            // 0x8 lies only inside the 0x28 mask, so a new adapter touches nothing but setAdapter.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setChoiceModel(@Nullable app.bookmark.BookmarkViewModel ChoiceModel) {
        this.choiceModel = ChoiceModel;
        synchronized(this) {
            // 0x10 reaches every output except setAdapter.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds the getStatusVisible LiveData, 1 the getHasItems LiveData and 2 the
        // getCountText LiveData, matching the registrations in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeEmptyFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeLoadingFlag((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeHeaderText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEmptyFlag(androidx.lifecycle.LiveData<java.lang.Boolean> EmptyFlag, int fieldId) {
        // Emissions arrive as BR._all; 0x1 re-runs the header step and the list-visibility step.
        if (fieldId == com.naver.naveraudio.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoadingFlag(androidx.lifecycle.LiveData<java.lang.Boolean> LoadingFlag, int fieldId) {
        if (fieldId == com.naver.naveraudio.BR._all) {
            synchronized (this) {
                // 0x2 lies outside 0x31, so a loading change reaches only the header step.
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeaderText(androidx.lifecycle.LiveData<java.lang.String> HeaderText, int fieldId) {
        if (fieldId == com.naver.naveraudio.BR._all) {
            synchronized (this) {
                // 0x4 likewise reaches only the header step, through the text it shows.
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        app.bookmark.BookmarkClipAdapter headerModel = this.headerModel;
        app.bookmark.BookmarkViewModel choiceModel = this.choiceModel;
        boolean choiceHeaderShown = false;
        android.view.View.OnClickListener choiceModelOnClickListener = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> choiceModelEmptyFlag = null;
        java.lang.Boolean choiceModelEmptyFlagGetValue = null;
        boolean notChoiceModelEmptyFlag = false;
        java.lang.String choiceModelHeaderTextGetValue = null;
        boolean choiceModelLoadingFlagGetValue = false;

        if ((dirtyFlags & 0x37L) != 0) {

                // The click listener is read only when choiceModel changed or on invalidate-all.
                if ((dirtyFlags & 0x30L) != 0 && choiceModel != null) {
                    // read choiceModel.getOnClickListener()
                    choiceModelOnClickListener = choiceModel.getOnClickListener();
                }
                // 0x31 gates the empty-flag read; a missing model or a null value unboxes to
                // false, so notChoiceModelEmptyFlag becomes true.
                if ((dirtyFlags & 0x31L) != 0) {
                    if (choiceModel != null) {
                        // read choiceModel.emptyFlag
                        choiceModelEmptyFlag = choiceModel.getStatusVisible();
                    }
                    updateLiveDataRegistration(0, choiceModelEmptyFlag);
                    if (choiceModelEmptyFlag != null) {
                        // read choiceModel.emptyFlag.getValue()
                        choiceModelEmptyFlagGetValue = choiceModelEmptyFlag.getValue();
                    }
                    // read !choiceModel.emptyFlag.getValue()
                    notChoiceModelEmptyFlag = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!androidx.databinding.ViewDataBinding.safeUnbox(choiceModelEmptyFlagGetValue)));
                }

                // The loading and header-text LiveData are read on any input bit, because the
                // header step needs both.
                androidx.lifecycle.LiveData<java.lang.Boolean> choiceModelLoadingFlag = null;
                androidx.lifecycle.LiveData<java.lang.String> choiceModelHeaderText = null;
                if (choiceModel != null) {
                    // read choiceModel.loadingFlag
                    choiceModelLoadingFlag = choiceModel.getHasItems();
                    // read choiceModel.headerText
                    choiceModelHeaderText = choiceModel.getCountText();
                }
                updateLiveDataRegistration(1, choiceModelLoadingFlag);
                updateLiveDataRegistration(2, choiceModelHeaderText);
                java.lang.Boolean choiceModelLoadingFlagValue = choiceModelLoadingFlag != null ? choiceModelLoadingFlag.getValue() : null;
                choiceModelHeaderTextGetValue = choiceModelHeaderText != null ? choiceModelHeaderText.getValue() : null;
                // safeUnbox turns a null value into false. For example, if getHasItems holds null,
                // the else branch adds 0x40 and the header is not shown.
                choiceModelLoadingFlagGetValue = androidx.databinding.ViewDataBinding.safeUnbox(choiceModelLoadingFlagValue);

                if (choiceModelLoadingFlagGetValue) {
                        // These bits go only into the local copy, never into mDirtyFlags, so they
                        // last for this pass alone.
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
        }

        // the empty flag is also needed for the header while loading
        if ((dirtyFlags & 0x80L) != 0) {
            // When only 0x2 or 0x4 was dirty the 0x31 block skipped the empty flag, so it is read
            // again here and slot 0 is registered again; a null LiveData falls back to the value
            // read in that block.
            if (choiceModel != null) {
                // read choiceModel.emptyFlag
                choiceModelEmptyFlag = choiceModel.getStatusVisible();
            }
            updateLiveDataRegistration(0, choiceModelEmptyFlag);
            notChoiceModelEmptyFlag = androidx.databinding.ViewDataBinding.safeUnbox(java.lang.Boolean.valueOf(!androidx.databinding.ViewDataBinding.safeUnbox(choiceModelEmptyFlag != null
                    ? choiceModelEmptyFlag.getValue() : choiceModelEmptyFlagGetValue)));
        }

        // The header is shown only while loading is true and the empty flag is not true: loading
        // true with empty false gives true, and loading false gives false whatever the empty flag
        // holds.
        if ((dirtyFlags & 0x37L) != 0 && choiceModelLoadingFlagGetValue) {
            // read choiceModel.loadingFlag ? !choiceModel.emptyFlag : false
            choiceHeaderShown = notChoiceModelEmptyFlag;
        }
        if ((dirtyFlags & 0x37L) != 0) {

            // Runs for any input except a headerModel change alone; the last two arguments are
            // always null here.
            InfoHeaderChoiceBindings.setChoiceHeader(this.choiceView, choiceHeaderShown, choiceModelHeaderTextGetValue, null, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Visibility is applied only under 0x31, so a header-text or loading change leaves the
            // list's visibility as it was.
            this.recyclerView.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(notChoiceModelEmptyFlag));
        }
        if ((dirtyFlags & 0x28L) != 0) {

            // Set straight from headerModel; null removes the current adapter.
            this.recyclerView.setAdapter(headerModel);
        }
        // Variable 12 reaches the stub binding only on a pass where 0x30 is dirty and the stub has
        // already been inflated.
        if ((dirtyFlags & 0x30L) != 0 && this.stubView.isInflated()) {
            this.stubView.getBinding().setVariable(12, choiceModelOnClickListener);
        }
        // getBinding is null until inflation; once it exists, its pending bindings run within this
        // same pass.
        if (stubView.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(stubView.getBinding());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): choiceModel.emptyFlag
        flag 1 (0x2L): choiceModel.loadingFlag
        flag 2 (0x4L): choiceModel.headerText
        flag 3 (0x8L): headerModel
        flag 4 (0x10L): choiceModel
        flag 5 (0x20L): invalidate all
        flag 6 (0x40L): choiceModel.loadingFlag is false
        flag 7 (0x80L): choiceModel.loadingFlag is true
    flag mapping end*/
}
