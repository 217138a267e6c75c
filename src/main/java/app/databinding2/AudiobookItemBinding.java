/*
 * Binds a notification model to a list item row with title, content and time-ago texts, a cover
 * image loaded from a URL, a badge image and an unread divider. The model is not observed, so the
 * row rebinds only after setViewModel or invalidateAll raise a dirty bit. executeBindings then
 * reads every getter once and writes all the views. The badge shows when hasBadge is true, the
 * divider when the item is not read, the subtitle when hasTimeAgo is true and the cover when
 * imageUrl is non-null.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import notification.InputStreamConfigKt;
import notification.MyNotificationModel;

public class AudiobookItemBinding extends ContentsBaseBinding {

    /**
     * Only the container view is located by its id, at slot 7; the other seven bound views are
     * found by tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 7);
    }
    /**
     * Bit 0x1 marks a new view model and 0x2 a full invalidation. Branch bits from 0x4 upward live
     * only on the local copy in executeBindings, and -1 keeps hasPendingBindings true until the
     * first bind.
     */
    private long mDirtyFlags = -1L;

    public AudiobookItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private AudiobookItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing here is observed, so onFieldChange never has a
        // slot to report.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (com.naver.naveraudio.legacy.customview.ElleleTextView) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (ImageView) bindings[2]
            , (View) bindings[1]
            , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            );
        // Clears the tags left for mapBindings; the container, found by id, is not among them.
        this.titleView.setTag(null);
        this.contentsLayout.setTag(null);
        this.imageView.setTag(null);
        this.divider.setTag(null);
        this.coverImage.setTag(null);
        this.subtitleView.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 alone is enough, because executeBindings tests the combined 0x3
                // mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Accepts only variable id 24 with a MyNotificationModel value; any other id returns false
        // and leaves the binding unchanged.
        if (24 == variableId) {
            setViewModel((MyNotificationModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable MyNotificationModel ViewModel) {
        // A null model leaves the texts and image URL null, hides the badge, subtitle and cover,
        // shows the divider and passes 0 as the badge number.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no LiveData or observable field is registered for this row.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshots and clears the flags under the lock, so a model set during this pass
            // schedules another bind rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelContent = null;
        java.lang.Integer viewModelBadgeNumber = null;
        java.lang.String viewModelImageUrl = null;
        java.lang.String viewModelTimeAgo = null;
        boolean viewModelHasBadge = false;
        int viewModelBadgeVisibilityAndroidViewVisibilityGONEViewVisible = 0;
        MyNotificationModel viewModel = this.viewModel;
        java.lang.String viewModelTitle = null;
        boolean viewModelIsRead = false;
        int viewModelTimeAgoAndroidViewVisibilityGONEViewGONEViewVISIBLE = 0;
        int viewModelIsReadAndroidViewVisibilityGONEViewVISIBLEViewGONE = 0;
        boolean viewModelHasTimeAgo = false;
        int viewModelImageUrlAndroidViewVisibilityGONEViewGONEViewVISIBLE = 0;
        int viewModelBadgeNumberUnboxed = 0;

        // A null badgeNumber becomes 0 through safeUnbox instead of throwing on unboxing.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter is read once per pass. Later changes inside the same model object
                // reach the views only after another setViewModel or invalidateAll.
                if (viewModel != null) {
                    // read viewModel.content
                    viewModelContent = viewModel.getContent();
                    // read viewModel.badgeNumber
                    viewModelBadgeNumber = viewModel.getBadgeNumber();
                    // read viewModel.hasBadge
                    viewModelHasBadge = viewModel.getHasBadge();
                    // read viewModel.isRead
                    viewModelIsRead = viewModel.isRead();
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.getImageUrl();
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                    // read viewModel.hasTimeAgo
                    viewModelHasTimeAgo = viewModel.getHasTimeAgo();
                    // read viewModel.timeAgo
                    viewModelTimeAgo = viewModel.getTimeAgo();
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelHasBadge) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelIsRead) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelHasTimeAgo) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // The imageUrl null check is the only rule keyed on something other than a boolean. A
            // null URL later hides the cover with 8, the value of View.GONE, and a non-null URL
            // shows it with 0, View.VISIBLE.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelImageUrl != null) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read ViewDataBinding.safeUnbox(viewModel.badgeNumber)
                viewModelBadgeNumberUnboxed = ViewDataBinding.safeUnbox(viewModelBadgeNumber);
                // read viewModel.hasBadge ? View.VISIBLE : View.GONE
                viewModelBadgeVisibilityAndroidViewVisibilityGONEViewVisible = ((viewModelHasBadge) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read viewModel.isRead ? View.GONE : View.VISIBLE
                viewModelIsReadAndroidViewVisibilityGONEViewVISIBLEViewGONE = ((viewModelIsRead) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read viewModel.hasTimeAgo ? View.VISIBLE : View.GONE
                viewModelTimeAgoAndroidViewVisibilityGONEViewGONEViewVISIBLE = ((viewModelHasTimeAgo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read (viewModel.imageUrl != null) ? View.VISIBLE : View.GONE
                viewModelImageUrlAndroidViewVisibilityGONEViewGONEViewVISIBLE = ((viewModelImageUrl) != (null)) ? (0) : (8);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // content goes to titleView, and title goes to nameView below.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, viewModelContent);
            this.imageView.setVisibility(viewModelBadgeVisibilityAndroidViewVisibilityGONEViewVisible);
            // The badge image gets its visibility above and the unboxed badge number here, passed
            // to InputStreamConfigKt.setResId.
            InputStreamConfigKt.setResId(this.imageView, viewModelBadgeNumberUnboxed);
            this.divider.setVisibility(viewModelIsReadAndroidViewVisibilityGONEViewVISIBLEViewGONE);
            this.coverImage.setVisibility(viewModelImageUrlAndroidViewVisibilityGONEViewGONEViewVISIBLE);
            // The URL is passed even when null; in that case the visibility line above has already
            // hidden the cover.
            this.coverImage.setImageURI(viewModelImageUrl);
            // The time-ago text is set even while the subtitle is hidden, so only visibility
            // depends on hasTimeAgo.
            this.subtitleView.setVisibility(viewModelTimeAgoAndroidViewVisibilityGONEViewGONEViewVISIBLE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, viewModelTimeAgo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, viewModelTitle);
        }
    }
}
