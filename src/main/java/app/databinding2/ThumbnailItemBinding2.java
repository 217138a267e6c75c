/*
 * Binds a bookmarked audiobook entry to a thumbnail row. setItem stores the model and marks bit 0.
 * executeBindings reads the image, titles, bookmark count and validity, and writes them into four
 * text views and the thumbnail. Validity controls whether the date view is shown and sets a
 * reduced alpha on the other four views. The square thumbnail shape is applied only on the initial
 * bind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.bookmark.audiobook.MyBookmarkAudioBookParentModel;
import app.binding3.ImageBindings;
import app.image.ImageSizeSpec;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class ThumbnailItemBinding2 extends ChannelItemBinding10 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider needs an explicit slot (6). Slots 0 to 5 are the root and the bound
        // children, which makes seven slots in all.
        sViewsWithIds.put(R.id.divider, 6);
    }


    // bit 0: item, bit 1: initial bind
    private long mDirtyFlags = -1L;

    public ThumbnailItemBinding2(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 7, sIncludes, sViewsWithIds));
    }

    private ThumbnailItemBinding2(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
        // Slot 0, the ConstraintLayout root, is passed as the info layout. The divider in slot 6
        // is the only mapped view whose tag is left in place.
        super(_bindingComponent, _root, 0, (TextView) _bindings[5], (View) _bindings[6], (AudiSimpleDraweeView) _bindings[1], (ConstraintLayout) _bindings[0], (TextView) _bindings[3], (TextView) _bindings[2], (TextView) _bindings[4]);
        this.titleText.setTag(null);
        this.thumbnailImage.setTag(null);
        this.infoLayout.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        this.dateText.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks the initial bind. It satisfies the 0x3 mask, so every item-derived view
            // is written, and the 0x2 mask, so the shape is set.
            mDirtyFlags = 2L;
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
    public boolean setVariable(int _var, @Nullable Object _variable) {
        boolean _v = true;
        // Id 24 is the only variable accepted, and any other id returns false.
        if (24 == _var) {
            setItem((MyBookmarkAudioBookParentModel) _variable);
        } else {
            _v = false;
        }
        return _v;
    }

    @Override
    protected boolean onFieldChange(int _localFieldId, Object _object, int _fieldId) {
        switch (_localFieldId) {
            default:
                return false;
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MyBookmarkAudioBookParentModel item = mItem;
        int invalidVisibility = 0;
        String bookmarkCountText = null;
        String itemImageUrl = null;
        String itemChapterTitle = null;
        String itemAudiobookTitle = null;
        float itemAlpha = 0f;

        // Mask 0x3 covers an item change or the initial bind, and either one recomputes every
        // item-derived value.
        if ((dirtyFlags & 0x3L) != 0) {
            boolean itemValid = false;
            int itemBookmarkCount = 0;
            // With a null item, validity defaults to false. The row is then dimmed and shows the
            // count text "0" with null titles and a null image URL.
            if (item != null) {
                itemImageUrl = item.getImageUrl();
                itemValid = item.isValid();
                itemChapterTitle = item.getChapterTitle();
                itemBookmarkCount = item.getBookmarkCount();
                itemAudiobookTitle = item.getAudiobookTitle();
            }
            boolean notValid = !itemValid;
            bookmarkCountText = String.valueOf(itemBookmarkCount);
            if ((dirtyFlags & 0x3L) != 0) {
                // These bits are set only on the local copy to mark the valid or invalid branch,
                // and they are not read afterwards.
                dirtyFlags |= notValid ? 0x28L : 0x14L;
            }
            // invalidVisibility stays 0 (View.VISIBLE) for invalid items, while valid items hide
            // the date view with GONE. For example, isValid false gives a visible date view and
            // alpha 0.5.
            if (!notValid) {
                invalidVisibility = View.GONE;
            }
            // invalid items are dimmed
            itemAlpha = notValid ? 0.5f : 1.0f;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // The title view shows the bookmark count as a decimal string, so a count of 12
            // becomes "12".
            TextViewBindingAdapter.setText(this.titleText, bookmarkCountText);
            ImageBindings.setImageSrc(this.thumbnailImage, itemImageUrl, ImageSizeSpec.A_140);
            TextViewBindingAdapter.setText(this.nameText, itemAudiobookTitle);
            TextViewBindingAdapter.setText(this.subtitleText, itemChapterTitle);
            this.dateText.setVisibility(invalidVisibility);
            // Alpha is applied only when the build SDK level is 11 or higher. The date view is
            // never dimmed.
            if (getBuildSdkInt() >= 11) {
                this.titleText.setAlpha(itemAlpha);
                this.thumbnailImage.setAlpha(itemAlpha);
                this.nameText.setAlpha(itemAlpha);
                this.subtitleText.setAlpha(itemAlpha);
            }
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // This runs only on the initial bind, so later setItem calls leave the shape as it is
            // set here.
            ImageBindings.setShape(this.thumbnailImage, "SQUARE");
        }
    }

    @Override
    public void setItem(@Nullable MyBookmarkAudioBookParentModel Item) {
        this.mItem = Item;
        synchronized (this) {
            // After bit 0 is set, observers of id 24 are notified, and the rebind request then
            // defers the view writes to executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }
}
