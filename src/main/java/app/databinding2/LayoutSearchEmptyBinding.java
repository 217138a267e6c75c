/*
 * Binds a title and a subtitle string to two text views. Each setter stores its value, sets its
 * own bit in mDirtyFlags (0x1 for the title, 0x2 for the subtitle) and schedules a rebind.
 * executeBindings clears the bits and writes only the texts whose own bit, or the
 * full-invalidation bit 0x4, was set.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.naver.naveraudio.R;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.Bindable;

/**
 * Binding of layout_search_empty, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to TitleSubtitleBinding; the title and subtitle the screen sets are bound here.
 */
public class LayoutSearchEmptyBinding extends TitleSubtitleBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_view, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.subtitle_view, 3);
    }

    public LayoutSearchEmptyBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutSearchEmptyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots, as no observable value is watched, so onFieldChange has nothing
        // to report.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        // Setting the bit under the lock keeps it from being lost when executeBindings clears the
        // flags at the same time.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.mSubtitle = subtitle;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 falls inside both masks below, so one invalidation rewrites both texts.
            mDirtyFlags = 0x4L;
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
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x5 means title or full invalidation. For example, after setSubtitle alone the
        // flags are 0x2, 0x2 & 0x5 is 0, and the title view is left untouched.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, mTitle);
        }
        // Mask 0x6 means subtitle or full invalidation; the stored subtitle, null included, goes
        // to the adapter as it is.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleView, mSubtitle);
        }
    }

    /**
     * The constructor's invalidateAll overwrites this with 0x4, so the first pass sees only the
     * full-invalidation bit.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
