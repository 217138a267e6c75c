/*
 * Shows two text lines from an ImageViewerViewModel over an image pager. Setting the model marks
 * 0x4, and changes in the model's pageText and countText LiveData mark 0x1 and 0x2.
 * executeBindings re-reads and re-observes only the LiveData whose bit group is dirty, and writes
 * each string to its own TextView. The background, close button and ViewPager2 are found by id and
 * handed to the superclass with no binding expressions.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.imageviewer.ImageViewerViewModel;

public class ViewPagerBannerBinding extends ImageViewerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Id-only views take slots 3 to 5, after the root (0) and the two tagged text views (1,
        // 2).
        sViewsWithIds.put(com.naver.naveraudio.R.id.iv_background, 3);
        sViewsWithIds.put(com.naver.naveraudio.R.id.pager, 4);
        sViewsWithIds.put(com.naver.naveraudio.R.id.iv_close, 5);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView subtitleText;
    public ViewPagerBannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ViewPagerBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings){
        // localFieldCount 2 reserves observer slots for the page text (0) and the count text (1).
        super(bindingComponent, root, 2
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (androidx.viewpager2.widget.ViewPager2) bindings[4]
            );
        // The root and both text views are kept in private fields here; the superclass receives
        // only the three id-found views.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of both output masks 0xd and 0xe, so the first pass fills both
                // texts.
                mDirtyFlags = 0x8L;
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
            // 53 is the BR id for model; any other id returns false.
            if (53 == variableId) {
                setModel((ImageViewerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable ImageViewerViewModel Model) {
        this.model = Model;
        synchronized(this) {
            // 0x4 lies in both 0xd and 0xe, so a new model refreshes both texts and swaps both
            // observed LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the getPageText LiveData and slot 1 the getCountText LiveData, as registered
        // in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeTitleData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeSubtitleData((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleData(androidx.lifecycle.MutableLiveData<java.lang.String> TitleData, int fieldId) {
        // Emissions arrive as BR._all; 0x1 then refreshes only the title text.
        if (fieldId == com.naver.naveraudio.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleData(androidx.lifecycle.MutableLiveData<java.lang.String> SubtitleData, int fieldId) {
        // 0x2 refreshes only the subtitle text.
        if (fieldId == com.naver.naveraudio.BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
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
        androidx.lifecycle.MutableLiveData<java.lang.String> modelPageText = null;
        java.lang.String modelPageTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelCountText = null;
        java.lang.String modelCountTextGetValue = null;
        app.imageviewer.ImageViewerViewModel model1 = model;

        // 0xf is every input bit; the two inner masks split the work by which text is affected.
        if ((dirtyFlags & 0xfL) != 0) {

                // 0xd covers the page text (0x1), the model (0x4) and invalidate-all (0x8). For
                // example, a countText emission sets only 0x2, and since 0x2 & 0xd is 0, pageText
                // is neither read nor registered again.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (model1 != null) {
                        // read model.pageText
                        modelPageText = model1.getPageText();
                    }
                    // Registering under slot 0 replaces the previous page-text LiveData; a null
                    // model passes null, which stops observing.
                    updateLiveDataRegistration(0, modelPageText);
                    if (modelPageText != null) {
                        // read model.pageText.getValue()
                        modelPageTextGetValue = modelPageText.getValue();
                    }
                }

                // 0xe covers the count text (0x2), the model and invalidate-all.
                if ((dirtyFlags & 0xeL) != 0) {
                    if (model1 != null) {
                        // read model.countText
                        modelCountText = model1.getCountText();
                    }
                    updateLiveDataRegistration(1, modelCountText);
                    if (modelCountText != null) {
                        // read model.countText.getValue()
                        modelCountTextGetValue = modelCountText.getValue();
                    }
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // A null model or a null LiveData value passes null to setText.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelPageTextGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            // The subtitle shows countText, so only slot 1 emissions, a model change or
            // invalidate-all update this view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, modelCountTextGetValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.pageText
        flag 1 (0x2L): model.countText
        flag 2 (0x4L): model
        flag 3 (0x8L): invalidate all
    flag mapping end*/
}
