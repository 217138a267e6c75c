/*
 * Binds a WeeklyItemModel to a weekly item row: subscribe state, click handling on the container,
 * a thumbnail at the A_140 size, text in three text views, a bullet on the author text, and the
 * visibility of the title text and the badge. Setting the item or invalidating sets a dirty bit
 * (0x1 for the item, 0x2 for a full invalidate) and requests a rebind. executeBindings reads every
 * value from the model in one pass and writes all the views whenever either bit is set. Clicks go
 * through one reused ItemClickListener that is rebound to the current item on each pass.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.binding3.ImageBindings;
import app.binding3.TextViewBindings;
import app.image.ImageSizeSpec;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.WeeklyItemModel;

public class WeeklyItemBindingImpl extends HolderWeeklyItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // The divider is found by id at slot 8; slots 0 to 7 hold the container root and the other
        // views.
        sViewsWithIds.put(R.id.divider, 8);
    }

    private WeeklyItemBindingImpl.ItemClickListener mClickListener;

    public WeeklyItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root container at 0, the thumbnail at 1 and the remaining views in the
        // positions the super call reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, sViewsWithIds));
    }

    private WeeklyItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.naver.naveraudio.ui.view.SubscribeButton) bindings[6]
                , (View) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[4]
        );
        this.subscribeButton.setTag(null);
        this.container.setTag(null);
        this.thumbnail.setTag(null);
        this.titleText.setTag(null);
        this.authorText.setTag(null);
        this.dateText.setTag(null);
        this.countText.setTag(null);
        this.badge.setTag(null);
        setRootTag(root);
        // The first bind is scheduled at construction, so a row with no item shows the null
        // defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Id 24 is the only variable accepted; anything else returns false.
        if (24 == variableId) {
            setWeeklyItem((WeeklyItemModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setWeeklyItem(@Nullable WeeklyItemModel WeeklyItem) {
        this.weeklyItem = WeeklyItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        WeeklyItemModel weeklyItem = this.weeklyItem;
        // Mask 0x3 is the item bit plus the full-invalidate bit; every read and write below
        // depends on it.
        long itemDirtyFlags = dirtyFlags & 0x3L;
        java.lang.String weeklyItemImageUrl = null;
        WeeklyItemBindingImpl.ItemClickListener clickListener = null;
        boolean weeklyItemHasUpdate;
        java.lang.String weeklyItemMetaData;
        boolean weeklyItemIsNew;
        boolean weeklyItemIsSubscribed;
        boolean bullet;
        java.lang.String weeklyItemTitle1;
        java.lang.String weeklyItemTitle2;
        int badgeVisibility;
        int newVisibility;

        if (itemDirtyFlags != 0) {
            if (weeklyItem != null) {
                weeklyItemHasUpdate = weeklyItem.hasUpdate();
                weeklyItemMetaData = weeklyItem.getMetaData();
                weeklyItemIsNew = weeklyItem.isNew();
                weeklyItemIsSubscribed = weeklyItem.isSubscribed();
                // The listener is created once and then reused; each pass only swaps in the
                // current item.
                if (mClickListener == null) {
                    mClickListener = new WeeklyItemBindingImpl.ItemClickListener();
                }
                // With a non-null item, bind returns the listener itself.
                clickListener = mClickListener.bind(weeklyItem);
                weeklyItemImageUrl = weeklyItem.getImageUrl();
                weeklyItemTitle1 = weeklyItem.getTitle1();
                weeklyItemTitle2 = weeklyItem.getTitle2();
            } else {
                // With no item, the booleans become false, which later hides both the badge and
                // the title text; the image URL stays at its null initial value.
                weeklyItemTitle2 = null;
                weeklyItemMetaData = null;
                clickListener = null;
                weeklyItemTitle1 = null;
                weeklyItemHasUpdate = false;
                weeklyItemIsNew = false;
                weeklyItemIsSubscribed = false;
            }
            if (itemDirtyFlags != 0) {
                // These branches record each boolean only in bits 0x4 to 0x80 of the local copy;
                // mDirtyFlags is not changed.
                if (weeklyItemHasUpdate) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (weeklyItemIsNew) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (weeklyItemIsSubscribed) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            // The bullet is turned on whenever the item bits are set, even for a null item.
            bullet = true;
            // 0 is VISIBLE, 8 is GONE
            badgeVisibility = weeklyItemHasUpdate ? 0 : 8;
            // For example, isNew false gives 8, so the title text is gone; isNew true gives 0, so
            // it is shown.
            newVisibility = !weeklyItemIsNew ? 8 : 0;
        } else {
            // Values from this branch are never written, because the writes below use the same 0x3
            // mask.
            weeklyItemImageUrl = null;
            weeklyItemTitle1 = null;
            weeklyItemMetaData = null;
            newVisibility = 0;
            bullet = false;
            weeklyItemIsSubscribed = false;
            badgeVisibility = 0;
            weeklyItemTitle2 = null;
        }
        // The same mask as the reads, so views are written exactly on passes where the values were
        // computed.
        if ((dirtyFlags & 0x3L) != 0) {
            this.subscribeButton.setSubscribed(weeklyItemIsSubscribed);
            // A null listener, which happens for a null item, clears any earlier click handler.
            this.container.setOnClickListener(clickListener);
            ImageBindings.setImageSrc(this.thumbnail, weeklyItemImageUrl, ImageSizeSpec.A_140);
            this.titleText.setVisibility(newVisibility);
            TextViewBindingAdapter.setText(this.authorText, weeklyItemMetaData);
            TextViewBindings.setBullet(this.authorText, bullet);
            TextViewBindingAdapter.setText(this.dateText, weeklyItemTitle1);
            TextViewBindingAdapter.setText(this.countText, weeklyItemTitle2);
            this.badge.setVisibility(badgeVisibility);
        }
    }

    /**
     * Holds one model and forwards clicks to it. bind returns null for a null model, so in that
     * case the container gets no listener at all.
     */
    public static class ItemClickListener implements android.view.View.OnClickListener {
        private WeeklyItemModel value;

        public WeeklyItemBindingImpl.ItemClickListener bind(WeeklyItemModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Passes the clicked view to the model's onItemClick.
            this.value.onItemClick(arg0);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
