/*
 * Binds one carousel item layout to a ContentsCarouselRecentChildModel. The constructor maps the
 * layout's views, setChildModel stores the model and marks it dirty, and executeBindings later
 * copies its title, dimmed and playable values onto the views. A long bit set, mDirtyFlags, read
 * and written under the object lock, records what changed between rebinds: bit 0x1 is the model
 * and bit 0x2 is a full invalidation. Every view update checks the mask 0x3, so either bit redraws
 * all three bound views.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.ads.components.ContentsCarouselRecentChildModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

@SuppressWarnings("ALL")
public class ContentsCarouselItemBinding extends ContentsCarouselRecentChildBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        
        // Views with an id but no binding expression get fixed slots 4 to 7 of the bindings array,
        // while slots 0 to 3 hold views located through their binding tags.
        sViewsWithIds = new SparseIntArray();
        
        sViewsWithIds.put(R.id.iv_bg, 4);
        sViewsWithIds.put(R.id.iv_center, 5);
        sViewsWithIds.put(R.id.group_progress, 6);
        sViewsWithIds.put(R.id.progress, 7);
    }
    // views
    @NonNull
    private final RoundConstraintLayout roundRoot;

    public ContentsCarouselItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills an 8-slot array indexed as in
        // sViewsWithIds and the tags.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ContentsCarouselItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local observed fields, which matches the empty switch in onFieldChange.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[6]
            , (AudiSimpleDraweeView) bindings[4]
            , (AudiSimpleDraweeView) bindings[5]
            , (LinearLayout) bindings[2]
            , (ProgressBar) bindings[7]
            , (TextView) bindings[1]
            , (View) bindings[3]
            );
        // Clearing removes the binding tags that were needed only to locate views during
        // mapBindings.
        this.contentLayout.setTag(null);
        this.roundRoot = (RoundConstraintLayout) bindings[0];
        this.roundRoot.setTag(null);
        this.titleView.setTag(null);
        this.divider.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views show their defaults before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs the 0x2 bit; because the mask in executeBindings
                // includes it, this bit alone forces every view to be rebound.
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
        // Variable id 24 is the child model; any other id returns false so the caller knows
        // nothing was set, and a value of the wrong type throws ClassCastException.
        if (24 == variableId) {
            setChildModel((ContentsCarouselRecentChildModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setChildModel(@Nullable ContentsCarouselRecentChildModel ChildModel) {
        this.childModel = ChildModel;
        // The flag is set under the lock before requestRebind, so the scheduled executeBindings
        // sees the change.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared together under the lock, so a setter running during this
        // pass sets fresh bits and triggers another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // dimmed ? View.VISIBLE : View.GONE
        int dimmedViewVISIBLEViewGONE = 0;
        // childModel.isPlayable() ? View.VISIBLE : View.GONE
        int childModelIsPlayableViewVISIBLEViewGONE = 0;
        // childModel
        ContentsCarouselRecentChildModel childModel = null;
        // title
        String title = null;
        // childModel.isPlayable()
        boolean childModelIsPlayable = false;
        // dimmed
        boolean dimmed = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // childModel
            childModel = this.childModel;

            // With a null model the title stays null and both booleans stay false, so the text is
            // cleared and both views become GONE.
            if (childModel != null) {
                // read childModel.getTitle()
                title = childModel.getTitle();
                // read childModel.getDimmed()
                dimmed = childModel.getDimmed();
                // read childModel.isPlayable()
                childModelIsPlayable = childModel.isPlayable();
            }

            // Bits 0x4 to 0x20 record which branch each visibility conditional took; they go only
            // into the local copy.
            if((dirtyFlags & 0x3L) != 0) {
                if(dimmed) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(childModelIsPlayable) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // read dimmed ? View.VISIBLE : View.GONE
            dimmedViewVISIBLEViewGONE = ((dimmed) ? (View.VISIBLE) : (View.GONE));
            // read childModel.isPlayable() ? View.VISIBLE : View.GONE
            childModelIsPlayableViewVISIBLEViewGONE = ((childModelIsPlayable) ? (View.VISIBLE) : (View.GONE));
        }
        // Example: playable true and dimmed false set contentLayout to VISIBLE, set the title text
        // and set the divider to GONE.
        if ((dirtyFlags & 0x3L) != 0) {
            this.contentLayout.setVisibility(childModelIsPlayableViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.titleView, title);
            this.divider.setVisibility(dimmedViewVISIBLEViewGONE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): childModel
        flag 1 (0x2L): null
        flag 2 (0x4L): childModel.isPlayable() ? View.VISIBLE : View.GONE
        flag 3 (0x8L): childModel.isPlayable() ? View.VISIBLE : View.GONE
        flag 4 (0x10L): childModel.getDimmed() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): childModel.getDimmed() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
