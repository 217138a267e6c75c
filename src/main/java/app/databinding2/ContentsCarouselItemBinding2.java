/*
 * Pushes one carousel child model into a thumbnail image and two text views. setChildModel and
 * invalidateAll set bits in mDirtyFlags, where bit 0 means the model changed and bit 1 means a
 * full rebind, and then request a rebind. executeBindings later takes a snapshot of those bits and
 * clears them under the object lock, then reads the model and writes to the views. The model field
 * and the flags are shared between the setter and the binding pass.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import com.naver.naveraudio.ads.Image;
import com.naver.naveraudio.ads.components.ContentsCarouselWithAudiobookChildModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class ContentsCarouselItemBinding2 extends CarouselAudiobookItemBinding {

    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    // bit 0: child model changed, bit 1: full rebind
    private long mDirtyFlags = -1L;


    /**
     * mapBindings collects the layout's tagged views into a 4-slot array, which the private
     * constructor below unpacks by index.
     */
    public ContentsCarouselItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    @Override
    public void setChildModel(@Nullable ContentsCarouselWithAudiobookChildModel childModel) {
        // The field is assigned before the dirty bit is set, so a binding pass triggered by the
        // bit reads the new model.
        this.childModel = childModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and reset under the lock. A model set while the views are being
        // updated then sets a fresh bit and schedules another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String childModelSubTitle = null;
        Image childModelImage = null;
        String childModelTitle = null;
        ContentsCarouselWithAudiobookChildModel childModel = this.childModel;

        // Mask 0x3 matches a model change (0x1) or a full rebind (0x2), and either one refreshes
        // every view. With a null model all three values stay null and are passed on as null.
        if ((dirtyFlags & 0x3L) != 0) {

            if (childModel != null) {
                // read childModel.subTitle1
                childModelSubTitle = childModel.getSubTitle1();
                // read childModel.image
                childModelImage = childModel.getImage();
                // read childModel.title
                childModelTitle = childModel.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            Image _image_data = childModelImage;
            // Every item requests the same A_280 image size, whatever the image.
            ImageSizeSpec _imageSizeSpec = ImageSizeSpec.A_280;
            AudiSimpleDraweeView _subAdapterSimpleDraweeView = thumbnail;
            ImageBindings.setBookImage(_subAdapterSimpleDraweeView, _image_data, _imageSizeSpec);
            TextViewBindingAdapter.setText(this.title, childModelSubTitle);
            TextViewBindingAdapter.setText(this.subtitle, childModelTitle);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flags are overwritten rather than ORed, which leaves only the full-rebind bit
            // that executeBindings' 0x3 mask still matches.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, so there is never a change to react to.
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 24 is the only variable ID this binding accepts. Any other ID returns false and leaves
        // the binding unchanged.
        if (24 == variableId) {
            setChildModel((ContentsCarouselWithAudiobookChildModel) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Slot 0 is the root, slot 1 the thumbnail, and slots 3 and 2 the two text views. Clearing
     * their tags removes the markers used while mapping, and invalidateAll schedules the first
     * full binding pass.
     */
    private ContentsCarouselItemBinding2(@Nullable DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (AudiSimpleDraweeView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        this.thumbnail.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

}
