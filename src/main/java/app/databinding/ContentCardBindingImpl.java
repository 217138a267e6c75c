/*
 * Concrete binding for content_card that writes the item's formatted playtime into titleView and
 * its file name into subtitleView. In dirtyFlags, bit 0x1 marks a new item and bit 0x2 marks a
 * full invalidation. setItem and invalidateAll each set their bit and request a rebind.
 * executeBindings takes and clears the flags under the lock, then updates both texts when either
 * bit is set.
 */
package app.databinding;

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

import com.naver.naveraudio.R;

import app.tortalia.LibrarySound;

public class ContentCardBindingImpl extends ContentCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots in the bindings array filled by mapBindings; slots 0 to 2 (root,
     * subtitle and title) are not listed here.
     */
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.coverImage, 3);
        viewIdMap.put(R.id.imageTop, 4);
        viewIdMap.put(R.id.imageContent, 5);
        viewIdMap.put(R.id.imageBottom, 6);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2 before
     * any binding runs.
     */
    private long dirtyFlags = -1;

    public ContentCardBindingImpl(
            @Nullable final DataBindingComponent bindingComponent,
            @NonNull final View root
    ) {
        // mapBindings fills a 7-slot array with one entry per tracked view, indexed 0 to 6.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap)
        );
    }

    private ContentCardBindingImpl(
            final DataBindingComponent bindingComponent,
            final View root,
            final Object[] bindings
    ) {
        // Slots go to the base fields by position: imageTop gets slot 4 (id imageTop), moreButton
        // gets slot 3 (id coverImage), deleteButton gets slot 6 (id imageBottom) and shareButton
        // gets slot 5 (id imageContent); the 0 means no observable fields.
        super(bindingComponent, root, 0,
                (ImageView) bindings[4],
                (ImageView) bindings[3],
                (ImageView) bindings[6],
                (ImageView) bindings[5],
                (TextView) bindings[2],
                (TextView) bindings[1]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Sets the invalidate-all bit so the first executeBindings writes both texts even before
        // any item is set.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        final long dirtyFlags;
        // Because the flags are read and cleared under the lock, a concurrent setItem is either
        // covered by this pass or leaves its bit for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final LibrarySound item = this.item;
        String titleString = null;
        String subtitleString = null;
        // With no item both strings stay null, so the text views are cleared rather than left
        // showing the previous item.
        if ((0x3L & dirtyFlags) != 0L && item != null) {
            titleString = item.getFormattedPlaytime();
            subtitleString = item.getFileName();
        }
        if ((dirtyFlags & 0x3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, titleString);
            TextViewBindingAdapter.setText(this.subtitleView, subtitleString);
        }
    }

    @Override
    public void setItem(@Nullable final LibrarySound item) {
        // Only the flag update is locked; the field itself is written before the lock is taken.
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Uses the same variable id that setVariable accepts.
        notifyPropertyChanged(8454144);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * No observable fields are registered, so field changes never mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Any other id returns false, and a value that is not a LibrarySound throws
        // ClassCastException on the cast.
        if (8454144 == variableId) {
            setItem((LibrarySound) variable);
            return true;
        }
        variableSet = false;
        return variableSet;
    }
}
