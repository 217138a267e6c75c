/*
 * Shows a bookmark summary row from one model: its image URL, bookmark count, episode title and
 * channel name. setItem sets bit 0x1 and invalidateAll sets bit 0x2. executeBindings clears the
 * flags under the lock and refreshes all four values on either bit. It applies the square cover
 * shape only on full invalidation, which the constructor triggers once.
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

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.binding3.ImageBindings;
import app.bookmark.BookmarkClipParentModel;
import app.image.ImageSizeSpec;

public class ThumbnailItemBinding3 extends ChannelItemBinding11 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the divider is found by ID, into slot 5, which the constructor passes to the base
        // class as a plain View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 5);
    }

    private long mDirtyFlags = -1L;

    public ThumbnailItemBinding3(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root in 0, tagged views in 1 to 4, and the divider in 5.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ThumbnailItemBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are tracked, so onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
              , (TextView) bindings[4]
              , (View) bindings[5]
              , (AudiSimpleDraweeView) bindings[1]
              , (ConstraintLayout) bindings[0]
              , (TextView) bindings[3]
              , (TextView) bindings[2]
        );
        this.titleText.setTag(null);
        this.coverImage.setTag(null);
        this.contentLayout.setTag(null);
        this.subtitleText.setTag(null);
        this.durationText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        BookmarkClipParentModel model = this.item;
        java.lang.String bookmarkCountText = null;
        java.lang.String episodeTitle = null;
        java.lang.String imageUrl = null;
        java.lang.String channelName = null;
        if ((dirtyFlags & 0x3L) != 0) {
            int bookmarkCount = 0;
            // A null model leaves the texts and image URL null and the count at 0, so the count
            // text becomes "0"; a count of 12 becomes "12".
            if (model != null) {
                imageUrl = model.getImageUrl();
                bookmarkCount = model.getBookmarkCount();
                channelName = model.getChannelName();
                episodeTitle = model.getEpisodeTitle();
            }
            bookmarkCountText = java.lang.String.valueOf(bookmarkCount);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The view held as titleText shows the count, subtitleText the episode title and
            // durationText the channel name; the image is requested at size spec A_140.
            TextViewBindingAdapter.setText(this.titleText, bookmarkCountText);
            ImageBindings.setImageSrc(coverImage, imageUrl, ImageSizeSpec.A_140);
            TextViewBindingAdapter.setText(this.subtitleText, episodeTitle);
            TextViewBindingAdapter.setText(this.durationText, channelName);
        }
        // The shape is constant, so it is set only on full invalidation and not on every item
        // change.
        if ((dirtyFlags & 0x2L) != 0) {
            ImageBindings.setShape(coverImage, "SQUARE");
        }
    }

    @Override
    public void setItem(@Nullable BookmarkClipParentModel Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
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
            // 0x2 alone passes both masks in executeBindings, so the next pass refreshes all
            // values and the shape.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setItem((BookmarkClipParentModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
