/*
 * Shows one ContentsBigCarouselChild. setItem stores the item, sets dirty bit 0x1 and schedules a
 * pass; executeBindings then writes the item's title, subtitle, badge text and color, and image
 * into the views. There are no observable slots, so nothing rebinds by itself when the item's
 * contents change; a new pass needs setItem or invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;
import com.naver.naveraudio.R;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import com.naver.naveraudio.ads.components.ContentsBigCarouselChild;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.FontSafeTextView;

/**
 * Binding of holder_contents_big_carousel_child, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to BigCarouselChildBinding; the item's title, subtitle, badge and image are bound here.
 */
public class HolderContentsBigCarouselChildBinding extends BigCarouselChildBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.root, 1);
        sViewsWithIds.put(R.id.image_view, 2);
        sViewsWithIds.put(R.id.thumbnail, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.subtitle_text, 5);
        sViewsWithIds.put(R.id.badge_text, 6);
    }

    public HolderContentsBigCarouselChildBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HolderContentsBigCarouselChildBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, so onFieldChange is never given anything to react to and returns
        // false.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[1]
            , (ImageView) bindings[2]
            , (AudiSimpleDraweeView) bindings[3]
            , (FontSafeTextView) bindings[4]
            , (TextView) bindings[5]
            , (TextView) bindings[6]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable ContentsBigCarouselChild item) {
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 rather than 0x1, but any non-zero value triggers the full pass, since
            // executeBindings does not test individual bits.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The check and the clear share one lock, so when the flags are zero the pass returns
        // without touching any view.
        synchronized (this) {
            if (mDirtyFlags == 0) return;
            mDirtyFlags = 0;
        }
        ContentsBigCarouselChild item = this.item;
        // The badge defaults to an empty string, not null, so the isEmpty check below works when
        // there is no item.
        String badge = item != null ? item.getBadgeText() : "";
        TextViewBindingAdapter.setText(titleText, item != null ? item.getTitle() : null);
        TextViewBindingAdapter.setText(subtitleText, item != null ? item.getSubTitle1() : null);
        TextViewBindingAdapter.setText(badgeText, badge);
        // An empty badge hides the view with GONE so it takes no space; any text shows it.
        badgeText.setVisibility(badge.isEmpty() ? View.GONE : View.VISIBLE);
        // With no item the color is not reset, so the badge keeps whatever color it last had.
        if (item != null) badgeText.setTextColor(item.getBadgeTextColor());
        // With no item, a null image is passed on to ImageBindings.setImage.
        ImageBindings.setImage(thumbnail, item != null ? item.getImage() : null, ImageSizeSpec.F_640_640);
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
}
