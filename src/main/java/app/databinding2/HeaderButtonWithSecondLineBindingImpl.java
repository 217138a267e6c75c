/*
 * Binds a HeaderButtonWithSecondLineModel to a header layout, with its title going to emojiText
 * and its subtitle to secondaryText. setHeaderModel stores the model, sets bit 0 of dirtyFlags and
 * requests a rebind. executeBindings takes and clears the flags and rewrites both texts when the
 * model or the refresh-all bit changed. The view with id tv_link is only located, never written.
 * dirtyFlags is read and written under the instance lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.HeaderButtonWithSecondLineModel;

public class HeaderButtonWithSecondLineBindingImpl extends HeaderButtonBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // tv_link has no binding expression, and placing it at index 3 is why mapBindings asks for
        // 4 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_link, 3);
    }

    private long dirtyFlags = -1L;

    public HeaderButtonWithSecondLineBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HeaderButtonWithSecondLineBindingImpl(DataBindingComponent bindingComponent, View root___v, Object[] bindings) {
        // The root view at index 0 is handed to the superclass as container instead of being kept
        // in a field of this class.
        super(bindingComponent, root___v, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (androidx.emoji.widget.EmojiTextView) bindings[1]
        );
        this.container.setTag(null);
        this.secondaryText.setTag(null);
        this.emojiText.setTag(null);
        setRootTag(root___v);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Bit 1 forces both texts to be rewritten, and with no model set they become null.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted, and other ids return false.
        if (24 == variableId) {
            setHeaderModel((HeaderButtonWithSecondLineModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderModel(@Nullable HeaderButtonWithSecondLineModel HeaderModel) {
        this.headerModel = HeaderModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Model properties are not observed, so changes inside the model show only after
        // setHeaderModel or invalidateAll.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.naver.naveraudio.ads.components.HeaderButtonWithSecondLineModel headerModel = this.headerModel;
        java.lang.String headerModelSubtitle = null;
        java.lang.String headerModelTitle = null;

        // A null model leaves both strings null, so both TextViews are cleared rather than left
        // unchanged.
        if ((dirtyFlags & 0x3L) != 0) {



                if (headerModel != null) {
                    // read headerModel.subtitle
                    headerModelSubtitle = headerModel.getSubtitle();
                    // read headerModel.title
                    headerModelTitle = headerModel.getTitle();
                }
        }
        // Uses the same mask as above: bit 0 (model) or bit 1 (refresh all).
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, headerModelSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.emojiText, headerModelTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): headerModel
        flag 1 (0x2L): null
    flag mapping end*/
}
