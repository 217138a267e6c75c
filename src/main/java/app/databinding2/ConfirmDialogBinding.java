/*
 * Binds a font-style option view model and an adapter to a dialog layout. The button's click goes
 * to the view model's onRestoreClick, and the adapter is set on the recycler view. Each setter
 * records a bit in mDirtyFlags and requests a rebind; executeBindings consumes the bits and
 * touches only the affected views. No LiveData is registered, so updates come only through the two
 * setters or invalidateAll.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;

import script.font.FontStyleAdapter;
import script.font.SyncScriptFontViewModel;

public class ConfirmDialogBinding extends FontStyleSyncBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewIds;

    static {
        sIncludes = null;
        sViewIds = new SparseIntArray();
        // The header title and the two dividers carry no expressions and are found by id into
        // slots 3 to 5; slots 0 to 2 are tagged views.
        sViewIds.put(com.naver.naveraudio.R.id.text_header_title, 3);
        sViewIds.put(com.naver.naveraudio.R.id.view_divider_header, 4);
        sViewIds.put(com.naver.naveraudio.R.id.view_divider_confirm, 5);
    }
    /**
     * One listener instance is kept and rebound on each pass instead of a new one being allocated.
     */
    private ConfirmClickListener clickListener;
    /**
     * Bits are 1 for font style option, 2 for font style item and 4 for full refresh; the value is
     * -1 until the constructor's invalidateAll sets 4.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout rootLayout;

    public ConfirmDialogBinding(@Nullable DataBindingComponent component, @NonNull View view) {
        this(component, view, mapBindings(component, view, 6, sIncludes, sViewIds));
    }

    private ConfirmDialogBinding(DataBindingComponent component, View view, Object[] bindings) {
        // A local field count of 0 means nothing is observed, which is why onFieldChange always
        // returns false.
        super(component, view, 0, (Button) bindings[2], (RecyclerView) bindings[1], (TextView) bindings[3], (View) bindings[5], (View) bindings[4]);
        this.button.setTag(null);
        this.recyclerView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        SyncScriptFontViewModel viewModel = this.mFontStyleOption;
        FontStyleAdapter fontStyleItem = this.mFontStyleItem;
        // 5 is the option bit or full refresh, and the 6 used below is the item bit or full
        // refresh. Example: setFontStyleItem sets 2, so 2 & 5 is 0 and only the adapter is reset.
        long dirty = 5;
        ConfirmClickListener clickListener = null;
        // With a null view model the listener is skipped and clickListener stays null, so the
        // button's click listener is cleared below.
        if ((dirtyFlags & dirty) != 0L && viewModel != null) {
            ConfirmClickListener listener;
            if (this.clickListener == null) {
                listener = new ConfirmClickListener();
                this.clickListener = listener;
            } else {
                listener = this.clickListener;
            }

            clickListener = listener.bind(viewModel);
        }

        if ((dirtyFlags & dirty) != 0L) {
            this.button.setOnClickListener(clickListener);
        }

        if ((dirtyFlags & 6) != 0L) {
            this.recyclerView.setAdapter(fontStyleItem);
        }
    }

    @Override
    public void setFontStyleItem(@Nullable FontStyleAdapter fontStyleAdapter) {
        this.mFontStyleItem = fontStyleAdapter;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        // Ids 1 and 24 match the ones setVariable dispatches.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setFontStyleOption(@Nullable SyncScriptFontViewModel syncScriptFontViewModel) {
        this.mFontStyleOption = syncScriptFontViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = true;
        if (24 == variableId) {
            this.setFontStyleOption((SyncScriptFontViewModel) variable);
        } else if (1 == variableId) {
            this.setFontStyleItem((FontStyleAdapter) variable);
        } else {
            handled = false;
        }

        return handled;
    }

    /**
     * bind returns null for a null view model so the click handler can be cleared; onClick calls
     * the stored model directly, so it only works after a non-null bind.
     */
    public static class ConfirmClickListener implements View.OnClickListener {

        private SyncScriptFontViewModel viewModel;

        public ConfirmClickListener bind(SyncScriptFontViewModel viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.viewModel.onRestoreClick(view);
        }
    }
}
