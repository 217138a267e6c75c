/*
 * Attaches an adapter to a RecyclerView that sits inside a FadingEdgeLayout root. Setting the
 * equalizer variable stores it, marks bit 0x1 and schedules a rebind, and executeBindings then
 * hands it to the RecyclerView; no LiveData sources are observed.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.bosphere.fadingedgelayout.FadingEdgeLayout;

import dalvarix.DalvaRixAdapter;
import dalvarix.DalvaRixViewModel;

public class FadingRecyclerBinding extends PlaylistBinding2 {

    private static final IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = null;

    @NonNull
    private final FadingEdgeLayout fadingEdgeLayout;

    public FadingRecyclerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Because viewIdMap is null, mapBindings collects both views from their tags: slot 0 is
        // the fading layout root and slot 1 the RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }

    private FadingRecyclerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields are declared, so nothing is ever registered and onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, (androidx.recyclerview.widget.RecyclerView) bindings[1] //recyclerView (0)
        );
        this.recyclerView.setTag(null);
        this.fadingEdgeLayout = (com.bosphere.fadingedgelayout.FadingEdgeLayout) bindings[0];
        this.fadingEdgeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment drops other pending bits, which does no harm because 0x4 alone
            // already selects the only binding step.
            mDirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 takes a DalvaRixAdapter and id 53 a DalvaRixViewModel; the casts throw
        // ClassCastException for other types, and any other id returns false.
        boolean variableSet = true;
        if (1 == variableId) {
            setEqualizer((DalvaRixAdapter) variable);
        } else if (53 == variableId) {
            setSettings((DalvaRixViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEqualizer(@Nullable DalvaRixAdapter Equalizer) {
        this.mEqualizer = Equalizer;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setSettings(@Nullable DalvaRixViewModel Settings) {
        this.mSettings = Settings;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        dalvarix.DalvaRixAdapter equalizer = mEqualizer;
        // 0x5 combines the equalizer bit 0x1 with invalidate-all 0x4, so the adapter is set on the
        // first pass and again whenever the equalizer is replaced; a null equalizer is passed on
        // as is.
        if ((dirtyFlags & 0x5L) != 0) {
            this.recyclerView.setAdapter(equalizer);
        }
    }

    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): equalizer
        flag 1 (0x2L): settings
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
