/*
 * Binds a ContentsHeaderModel to a header's thumbnail image and two text views.
 * setContentsHeaderModel marks bit 0x1 and invalidateAll marks bit 0x2. executeBindings takes and
 * clears the flags under the lock and, when either bit is set, reads image, headLine1 and
 * subTitle1 and pushes them to the views. No fields are observed, so only a new model or a full
 * invalidation refreshes the views; changes inside the same model object are not picked up.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import com.naver.naveraudio.ads.Image;
import com.naver.naveraudio.ads.components.ContentsHeaderModel;

public class ContentsHeaderBinding extends HeaderMiddleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * 0x1 means a new model and 0x2 a full rebind; 0x4 and 0x8 record whether the image was
     * present or null during a pass.
     */
    private  long mDirtyFlags = -1L;

    public ContentsHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects four views by tag, index 0 being the root layout and index 1 the
        // image view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContentsHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 local fields nothing is observed, which matches onFieldChange always returning
        // false.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        this.rootView.setTag(null);
        this.thumbnailImage.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContentsHeaderModel contentsHeaderModel = mContentsHeaderModel;
        Image contentsHeaderModelImage = null;
        String contentsHeaderModelHeadLine1 = null;
        boolean contentsHeaderModelImageNull = false;
        String contentsHeaderModelSubTitle1 = null;
        int cIncludedImageVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null model leaves the image and both texts null, which hides the thumbnail and
                // passes null text to both views.
                if (contentsHeaderModel != null) {
                    // read contentsHeaderModel.image
                    contentsHeaderModelImage = contentsHeaderModel.getImage();
                    // read contentsHeaderModel.headLine1
                    contentsHeaderModelHeadLine1 = contentsHeaderModel.getHeadLine1();
                    // read contentsHeaderModel.subTitle1
                    contentsHeaderModelSubTitle1 = contentsHeaderModel.getSubTitle1();
                }


                // read (contentsHeaderModel.image) == (null)
                contentsHeaderModelImageNull = (contentsHeaderModelImage) == (null);
            // Example: a null image sets 0x8 and gives View.GONE, so the thumbnail takes no layout
            // space; any image sets 0x4 and gives View.VISIBLE.
            if((dirtyFlags & 0x3L) != 0) {
                if(contentsHeaderModelImageNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read (contentsHeaderModel.image) == (null) ? View.GONE : View.VISIBLE
                cIncludedImageVisibility = ((contentsHeaderModelImageNull) ? (View.GONE) : (View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.thumbnailImage.setVisibility(cIncludedImageVisibility);
            ImageBindings.setImage(this.thumbnailImage, contentsHeaderModelImage, ImageSizeSpec.A_140);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, contentsHeaderModelSubTitle1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, contentsHeaderModelHeadLine1);
        }
    }

    @Override
    public void setContentsHeaderModel(@Nullable ContentsHeaderModel ContentsHeaderModel) {
        this.mContentsHeaderModel = ContentsHeaderModel;

        synchronized(this) {
                // Bit 0x1 falls in the 0x3 mask, so the next pass rereads all three model values.
                mDirtyFlags |= 0x1L;
        }

        // 24 matches the variable id that setVariable accepts.
        notifyPropertyChanged(24);
        super.requestRebind();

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
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 rather than ORing; any bit in 0x3 rebinds everything, so nothing is
                // lost.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable fields are registered, so no field change ever triggers a
        // rebind.
        return false;
    }



    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Other ids return false and leave the model unchanged.
        if (24 == variableId) {
            setContentsHeaderModel((ContentsHeaderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

}
