/*
 * Data binding for a card layout whose images, texts, divider line and two barriers are located by
 * id and handed to the superclass. A model can arrive through setVariable with id 24 or through
 * setModel, but it is only stored. executeBindings reads no variable and writes no view; it only
 * clears the dirty bits so that hasPendingBindings turns false after a pass.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ContentsSingleBinding extends ViewDataBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Each id maps to its slot in the 14-slot bindings array; slot 0, the root, is not listed
        // here.
        sViewsWithIds.put(com.naver.naveraudio.R.id.iv_bg, 1);
        sViewsWithIds.put(com.naver.naveraudio.R.id.iv_image, 2);
        sViewsWithIds.put(com.naver.naveraudio.R.id.iv_audiobook, 3);
        sViewsWithIds.put(com.naver.naveraudio.R.id.iv_audiobook_tie, 4);
        sViewsWithIds.put(com.naver.naveraudio.R.id.iv_play, 5);
        sViewsWithIds.put(com.naver.naveraudio.R.id.tv_title, 6);
        sViewsWithIds.put(com.naver.naveraudio.R.id.tv_subtitle1, 7);
        sViewsWithIds.put(com.naver.naveraudio.R.id.tv_subtitle2, 8);
        sViewsWithIds.put(com.naver.naveraudio.R.id.tv_content_text1, 9);
        sViewsWithIds.put(com.naver.naveraudio.R.id.tv_description, 10);
        sViewsWithIds.put(com.naver.naveraudio.R.id.v_line, 11);
        sViewsWithIds.put(com.naver.naveraudio.R.id.barrier, 12);
        sViewsWithIds.put(com.naver.naveraudio.R.id.barrier_text, 13);
    }

    // dirty bits for pending rebinds
    private long dirtyFlags = -1L;

    public ContentsSingleBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
        // mapBindings fills 14 slots, one more than the highest index 13 listed above.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 14, sIncludes, sViewsWithIds));
    }

    private ContentsSingleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own order, not slot order. For example, the
        // barriers from slots 12 and 13 come first and the root from slot 0 comes third, so each
        // cast must stay matched to its slot.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[12]
                , (androidx.constraintlayout.widget.Barrier) bindings[13]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[6]
                , (android.view.View) bindings[11]
        );
        // rootLayout is inherited and is already set by the superclass call above, so it can be
        // used here.
        this.rootLayout.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit used; it keeps one pass pending until executeBindings clears it.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 24 is the only variable accepted; any other id returns false.
        if (24 == variableId) {
            setModel((com.naver.naveraudio.ads.components.ContentsSingleModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable com.naver.naveraudio.ads.components.ContentsSingleModel Model) {
        // Only stores the model: no dirty bit is set, no rebind is requested, and executeBindings
        // does not read the field.
        this.model = Model;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock keeps hasPendingBindings consistent with a pass that has
            // just run.
            this.dirtyFlags = 0;
        }
    }
}
