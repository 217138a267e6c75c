/*
 * Binds the script tooltip to an AudiobookEndViewModel. setStatus sets bit 0x2 in mDirtyFlags, a
 * change of the model's hasScript LiveData sets 0x1 and full invalidation sets 0x4, and each
 * schedules a rebind. executeBindings then takes and clears those bits, shows or hides the root,
 * and rebinds the tap listener only for a new model or a full invalidation.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.lifecycle.LiveData;
import app.audiobook.end.AudiobookEndViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Binding of layout_script_tooltip, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to EpisodeStatusBinding; it shows while the audiobook has a script.
 */
public class LayoutScriptTooltipBinding extends EpisodeStatusBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_image, 1);
        sViewsWithIds.put(R.id.status_image, 2);
        sViewsWithIds.put(R.id.root_layout, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.subtitle_text, 5);
    }

    public LayoutScriptTooltipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private LayoutScriptTooltipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, number 0, is reserved for the hasScript LiveData registered in
        // executeBindings.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (ImageView) bindings[2]
            , (ConstraintLayout) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]);
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setStatus(@Nullable AudiobookEndViewModel status) {
        this.status = status;
        // Setting the bit under the same lock that executeBindings uses to take and clear the
        // flags keeps it from being wiped by a concurrent clear, so the scheduled pass still sees
        // it.
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags, since 0x4 alone passes every check in
            // executeBindings.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a notification for slot 0 with field id 0 marks the LiveData bit; any other returns
        // false and triggers no rebind.
        if (localFieldId != 0 || fieldId != 0) return false;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if (dirtyFlags == 0) return;
        // The tooltip shows while the audiobook has a script; a tap runs the model's tooltip action.
        AudiobookEndViewModel status = this.status;
        LiveData<Boolean> hasScript = status != null ? status.getHasScript() : null;
        updateLiveDataRegistration(0, hasScript);
        // A null model, a null LiveData or a null value unboxes to false and hides the tooltip.
        boolean shown = safeUnbox(hasScript != null ? hasScript.getValue() : null);
        getRoot().setVisibility(shown ? View.VISIBLE : View.GONE);
        // For example, flags of 0x1 from a LiveData change give 0x1 & 0x6 = 0, so only visibility
        // updates and the old listener stays; setStatus gives 0x2, and the listener is set again.
        if ((dirtyFlags & 0x6L) != 0) {
            final Function0<Unit> action = status != null ? status.getTooltipClickAction() : null;
            this.rootLayout.setOnClickListener(action == null ? null : v -> action.invoke());
        }
    }

    /**
     * The constructor's invalidateAll replaces this with 0x4, because field initializers run right
     * after the super call.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
