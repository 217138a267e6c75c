/*
 * Binds a ContentsBannerSingleModel to a banner layout: the background view gets the model's color
 * string, and the image view gets the model's image at the A_720 size spec. Setting the model or
 * invalidating sets a bit in mDirtyFlags and requests a rebind. executeBindings later reads and
 * clears those bits under the object lock and pushes values to the two views. Bit 0x1 marks a
 * model change and bit 0x2 a full invalidate.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.binding3.ImageBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.image.ImageSizeSpec;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.Image;
import com.naver.naveraudio.ads.components.ContentsBannerSingleModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class ContentsBannerBindingImpl extends HolderBannerSingleBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ContentsBannerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings looks for 3 views under root. There is no id table and no included layout,
        // so slots 0 to 2 are the root layout, the background and the banner image, which is how
        // the private constructor reads them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, sViewsWithIds));
    }

    private ContentsBannerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A localFieldCount of 0 means no observable fields are tracked, so onFieldChange never
        // gets an event to handle.
        super(bindingComponent, root, 0
                , (View) bindings[1]
                , (AudiSimpleDraweeView) bindings[2]
        );
        // Clears the view tag that was used to find each view during mapping.
        this.background.setTag(null);
        this.bannerImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first bind so the views are filled even if no model is ever set; in that
        // case both views receive null values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because a full invalidate redoes everything anyway;
            // executeBindings tests mask 0x3, so either this bit or the model bit triggers a bind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 24 is the only variable id accepted here; any other id leaves the binding unchanged and
        // returns false.
        if (24 == variableId) {
            setBannerModel((ContentsBannerSingleModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setBannerModel(@Nullable ContentsBannerSingleModel BannerModel) {
        this.bannerModel = BannerModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // The views are not touched here; the change is only marked and the actual update waits
        // for executeBindings.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;

        synchronized (this) {
            // The flags are copied and zeroed in one locked step, so a setter running during the
            // bind leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContentsBannerSingleModel bannerModel = this.bannerModel;
        String bannerModelBgColorStartsWithHash = null;
        Image bannerModelImage = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With a null model both values stay null, and the views below are still updated with
            // those nulls.
            if (bannerModel != null) {
                bannerModelBgColorStartsWithHash = bannerModel.getBgColorStartsWithHash();
                bannerModelImage = bannerModel.getImage();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The aGreen color resource is passed as the fallback argument next to the model's
            // color string.
            ViewBindingAdaptersKt.setBackgroundColorString(this.background, bannerModelBgColorStartsWithHash, getColorFromResource(background, R.color.aGreen));
            ImageBindings.setImage(this.bannerImage, bannerModelImage, ImageSizeSpec.A_720);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
