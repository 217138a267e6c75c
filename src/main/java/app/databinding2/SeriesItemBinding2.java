/*
 * Data binding for a series row that keeps a DalvaRixModel. setItem stores the item, sets dirty
 * bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2. executeBindings takes and
 * clears both bits under the lock, and when either was set it computes isVisible from
 * item.getSeries() and applies it to the RoundConstraintLayout root through booleanToVisibility.
 * The three child views are passed to the superclass and never written here.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.binding3.ViewBindingAdaptersKt;
import content.model.DalvaRixModel;

/**
 * Binds an DalvaRixModel to a series row. The only value it sets is the root's visibility.
 */
public class SeriesItemBinding2 extends AudiobookHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sdv_series, 1);
        sViewsWithIds.put(R.id.tv_series_name, 2);
        sViewsWithIds.put(R.id.tv_series_episode_count, 3);
    }

    /**
     * Holds -1L only until the constructor's invalidateAll sets it to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RoundConstraintLayout rootLayout;

    public SeriesItemBinding2(
            @Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 4 slots: the root at index 0 plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes,
                sViewsWithIds));
    }

    private SeriesItemBinding2(
            final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings
    ) {
        // Index 3 (episode count) comes before index 2 (series name) in the superclass argument
        // list.
        super(bindingComponent, root, 0, (AudiSimpleDraweeView) bindings[1],
                (TextView) bindings[3], (ElleleTextView) bindings[2]);
        this.rootLayout = (RoundConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 is the only id handled. It routes to setItem, which also marks the binding dirty.
        if (24 == variableId) {
            setItem((DalvaRixModel) variable);
        } else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable DalvaRixModel item) {
        this.item = item;
        synchronized(this) {
            // The OR keeps any pending 0x2 from invalidateAll. For example, right after
            // construction the flags go from 0x2 to 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Observers of property 24 are notified before the rebind is scheduled.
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
            // Copying and clearing under the same lock means a setItem that arrives during this
            // pass sets a fresh bit and triggers another pass, so the change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Stays false when the item is null.
        boolean isVisible = false;

        DalvaRixModel item = this.item;

        // Mask 0x3 covers both the item bit and the invalidate bit, so either one causes
        // visibility to be recomputed.
        if ((dirtyFlags   & 0x3L) != 0) {
            // The row is shown only when the item belongs to a series.
            isVisible = ((item != null) ? (item.getSeries()) : (null)) != null;
        }

        // Uses the same mask as the check above, so visibility is written exactly when it was
        // recomputed. With no dirty bits, the root keeps its last visibility.
        if ((dirtyFlags & 0x3L) != 0) {
            this.rootLayout.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(isVisible));
        }
    }
}
