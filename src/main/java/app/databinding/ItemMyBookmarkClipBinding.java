package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.naver.naveraudio.R;

import app.bookmark.BookmarkClipParentModel;

/**
 * Binding of item_my_bookmark_clip, the header row of one clip's bookmarks: its title shows the
 * clip's title.
 */
public class ItemMyBookmarkClipBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_text, 0);
    }

    @NonNull
    public final TextView titleText;

    @Bindable
    protected BookmarkClipParentModel item;

    private long dirtyFlags = -1;

    public ItemMyBookmarkClipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    private ItemMyBookmarkClipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (TextView) bindings[0];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItem(@Nullable BookmarkClipParentModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        requestRebind();
    }

    @Nullable
    public BookmarkClipParentModel getItem() {
        return item;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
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
        synchronized (this) {
            dirtyFlags = 0;
        }
        BookmarkClipParentModel item = this.item;
        TextViewBindingAdapter.setText(titleText, item != null ? item.getEpisodeTitle() : null);
    }
}
