/*
 * Data binding for a single-content card with an image. The constructor maps the root and twelve
 * id-marked views into an array and passes them to the superclass in the order that constructor
 * expects. A model is accepted under variable id 24, but the bind pass only clears dirty flags, so
 * no view is written from the model here. Reads and writes of the flags are synchronized on the
 * binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsSingleWithImageModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class ContentsSingleWithImageBinding2 extends ContentsSingleWithImageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root, which the
     * constructor casts to ConstraintLayout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 1);
        sViewsWithIds.put(R.id.v_line, 2);
        sViewsWithIds.put(R.id.iv_image, 3);
        sViewsWithIds.put(R.id.iv_footer_image, 4);
        sViewsWithIds.put(R.id.iv_footer_play, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.tv_subtitle1, 7);
        sViewsWithIds.put(R.id.tv_subtitle2, 8);
        sViewsWithIds.put(R.id.tv_content_text1, 9);
        sViewsWithIds.put(R.id.tv_description, 10);
        sViewsWithIds.put(R.id.barrier, 11);
        sViewsWithIds.put(R.id.gd_left_margin, 12);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x2 before any
     * bind pass runs.
     */
    private long mDirtyFlags = -1L;

    public ContentsSingleWithImageBinding2(
            @Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        // 13 is the array size: the root at index 0 plus the twelve ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes,
                sViewsWithIds));
    }

    private ContentsSingleWithImageBinding2(
            final DataBindingComponent bindingComponent, final View root,
            final Object[] bindings
    ) {
        // The superclass argument order differs from the index order. For example, index 11
        // (barrier) goes first and index 2 (v_line) goes last, so adding a view needs both a new
        // index and the matching constructor slot.
        super(bindingComponent, root, 0, (Barrier) bindings[11],
                (ConstraintLayout) bindings[0],
                (Guideline) bindings[12],
                (ImageView) bindings[1], (AudiSimpleDraweeView) bindings[4],
                (ImageView) bindings[5], (AudiSimpleDraweeView) bindings[3],
                (TextView) bindings[9], (TextView) bindings[10],
                (TextView) bindings[7], (TextView) bindings[8],
                (TextView) bindings[6], (View) bindings[2]);
        // Clears the root's tag, then setRootTag stores this binding on the root view.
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
        // 24 is the only variable id handled. Any other id returns false so the caller knows it
        // was not applied.
        if (24 == variableId) {
            setModel((ContentsSingleWithImageModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Stores the model only. It sets no dirty bit and requests no rebind, so assigning it does not
     * by itself schedule a bind pass.
     */
    public void setModel(@Nullable ContentsSingleWithImageModel model) {
        this.contentsModel = model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Resetting the flags makes hasPendingBindings report false afterwards.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
