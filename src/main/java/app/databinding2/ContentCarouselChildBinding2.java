/*
 * Data binding for one child card of a content carousel. setContentModel stores the model and
 * marks bit 1, and invalidateAll marks bit 2. Each executeBindings pass that sees either bit reads
 * the model's image, title, subtitle and two drawable resource ids and pushes them into five
 * views. There are no listeners or observed fields, so only those two calls start a rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.naver.naveraudio.ads.Image;
import com.naver.naveraudio.ads.components.ContentCarouselLiveChildModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.binding3.ImageBindings;
import app.binding3.ImageBindings2;
import app.image.ImageSizeSpec;

public class ContentCarouselChildBinding2 extends ContentCarouselChildBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Bit 1 marks a new content model and bit 2 a full rebind; the constructor's invalidateAll
     * replaces this all-ones start value with 2.
     */
    private long mDirtyFlags = -1L;

    public ContentCarouselChildBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    @Override
    public void setContentModel(@Nullable ContentCarouselLiveChildModel contentModel) {
        this.contentModel = contentModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once into a local so the whole pass binds from one object even if the
        // model is replaced meanwhile.
        ContentCarouselLiveChildModel contentModel = this.contentModel;
        // Mask 3 covers both bits, so either a new model or a full invalidation is enough to
        // update every view.
        long in = dirtyFlags & 3L;

        int contentModelBadgeRes = 0;
        Image contentModelImage = null;
        String contentModelTitle = null;
        String contentModelSubTitle1 = null;
        int contentModelRingRes = 0;
        if ((in != 0)) {
            // With a null model the views are still updated, receiving a null image, null text and
            // resource id 0 for both drawables.
            if (contentModel != null) {
                // read contentModel.image
                contentModelImage = contentModel.getImage();
                // read contentModel.title
                contentModelTitle = contentModel.getTitle();
                // read contentModel.subTitle1
                contentModelSubTitle1 = contentModel.getSubTitle1();
                // read contentModel.badgeRes
                contentModelBadgeRes = contentModel.getBadgeRes();
                // read contentModel.ringRes
                contentModelRingRes = contentModel.getRingRes();
            }
        }
        if ((in != 0)) {
            // The badge resource goes to the thumbnail view and the ring resource to the overlay,
            // while the cover gets the model's image at the A_200 size spec.
            ImageBindings2.setSrcCompatResource(this.thumbnail, contentModelBadgeRes);
            ImageBindings.setImage(this.cover, contentModelImage, ImageSizeSpec.A_200);
            ImageBindings2.setSrcCompatResource(this.overlay, contentModelRingRes);
            TextViewBindingAdapter.setText(this.title, contentModelTitle);
            TextViewBindingAdapter.setText(this.subtitle, contentModelSubTitle1);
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
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        boolean variableSet = true;
        // 24 is the id notified after setContentModel; any other id returns false and leaves the
        // model unchanged.
        if (24 == variableId) {
            setContentModel((ContentCarouselLiveChildModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    private ContentCarouselChildBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,

                (ConstraintLayout) bindings[0],
                (ImageView) bindings[3],
                (AudiSimpleDraweeView) bindings[2],
                (ImageView) bindings[1],
                (TextView) bindings[5],
                (TextView) bindings[4]
        );

        // Clears the layout tags that mapBindings read to place each view, here on the root field
        // and its five children.
        this.root.setTag(null);
        this.thumbnail.setTag(null);
        this.cover.setTag(null);
        this.overlay.setTag(null);
        this.title.setTag(null);
        this.subtitle.setTag(null);

        setRootTag(root);
        // Sets the flags to 2, so the first pass runs even before any model is set and binds null
        // text to both text views.
        invalidateAll();
    }
}
