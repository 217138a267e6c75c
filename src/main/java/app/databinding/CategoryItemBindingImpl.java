/*
 * The setters store a variable, set its dirty bit and request a rebind. executeBindings later
 * takes and clears the bits under the lock, reads both variables and the view model's
 * chosen-category LiveData, and redraws the chip if any bit was set. The LiveData is observed
 * through local field 0, so a change in the chosen number comes back through onFieldChange as bit
 * 0x1. The click listener reads the variables when the click happens, so it uses whatever was set
 * last.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.tortalia.SoundCategory;
import app.tortalia.SoundListViewModel;
import app.tortalia.TextViewBindingsKt;

/**
 * Dirty bits: 0x1 the chosen category number changed, 0x2 model, 0x4 view model, 0x8 full rebind.
 * The root is the chip itself: its text is the category's name, white while chosen, and a click
 * chooses it.
 */
public class CategoryItemBindingImpl extends CategoryItemBinding {

    /**
     * -1 sets every bit, so the first executeBindings redraws even before invalidateAll runs.
     */
    private long dirtyFlags = -1;

    public CategoryItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // One local field is reserved for the LiveData, and the root is cast to TextView because
        // the chip is the only view.
        super(bindingComponent, root, 1, (TextView) root);
        // Tags the root with this binding so DataBindingUtil can find the binding from the view.
        setRootTag(root);
        this.categoryName.setOnClickListener(v -> {
            SoundListViewModel vm = viewModel;
            SoundCategory category = model;
            // A click before both variables are set does nothing.
            if (vm != null && category != null) {
                vm.selectCategory(category);
            }
        });
        invalidateAll();
    }

    @Override
    public void setModel(@Nullable SoundCategory model) {
        this.model = model;
        // Only the flag update is inside the lock; the variable itself is written before the lock
        // is taken.
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SoundListViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        final long flags;
        synchronized (this) {
            // The flags are copied and cleared together under the lock, so a setter that runs in
            // the meantime marks a new rebind and is not lost.
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        SoundCategory category = model;
        SoundListViewModel vm = viewModel;
        MutableLiveData<Integer> chosen = vm == null ? null : vm.getCategoryNoLive();
        // Registering on every pass keeps observation on the current view model's LiveData;
        // passing null stops observing the previous one.
        updateLiveDataRegistration(0, chosen);
        Integer chosenNo = chosen == null ? null : chosen.getValue();
        // 0xF covers all four bits, so any change redraws the text, color and selected state
        // together.
        if ((flags & 0xFL) != 0L) {
            TextViewBindingAdapter.setText(categoryName, category == null ? null : category.getCategoryName());
            // When the chosen value is 3 and this category's number is 3, the chip is lit; a null
            // view model, category or value leaves it unlit.
            boolean isChosen = category != null && chosenNo != null && chosenNo == category.getCategoryNo();
            TextViewBindingsKt.bindTextColor(categoryName, isChosen);
            categoryName.setSelected(isChosen);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so the flags reset to the full-rebind bit alone, which
            // still falls within 0xF.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the chosen-number LiveData, is the only observed field; other ids are
        // ignored and report no change.
        if (localFieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable can be set by id, so setVariable returns false and callers must use setModel
        // or setViewModel.
        return false;
    }
}
