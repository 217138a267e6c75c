/*
 * Maps the coupon text at slot 1 and eleven menu row views at slots 2 to 12, then routes each
 * row's tap through an IndexedClickListener that carries the row's slot back to onItemClick.
 * onItemClick dispatches the slot to the matching MenuViewModel method. Listeners are attached
 * when executeBindings runs after invalidateAll sets its single dirty bit. Because they read
 * itemModel only when tapped, setItemModel stores the model without any rebind, and a model set
 * later takes effect on the next tap.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import app.ui.common.MenuViewModel;
import app.ui.listeners.IndexedClickListener;

/**
 * Binding of layout_home_menu, the menu screen's included block: the coupon text, which the screen
 * sets itself, and the menu rows (tags binding_2 to binding_12), whose taps go to the item model.
 */
public class LayoutHomeMenuBinding extends ViewDataBinding implements IndexedClickListener.ItemClickHandler {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coupon_text, 1);
    }

    /** Binding slots of the rows, in the order of their tags. */
    private static final int FIRST_ROW = 2;
    /**
     * Together with FIRST_ROW, gives 2 through 12 inclusive: eleven rows.
     */
    private static final int LAST_ROW = 12;

    @NonNull
    public final TextView couponText;

    /**
     * Indexed by slot, so rows[slot] lines up with bindings[slot]; indices 0 and 1 stay null and
     * are never read.
     */
    private final View[] rows = new View[LAST_ROW + 1];

    @Bindable
    protected MenuViewModel itemModel;

    private long mDirtyFlags = -1L;

    public LayoutHomeMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root, the coupon text and eleven rows. The rows have no entries in
        // sViewsWithIds, so mapBindings fills their slots from their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, LAST_ROW + 1, null, sViewsWithIds));
    }

    private LayoutHomeMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.couponText = (TextView) bindings[1];
        for (int slot = FIRST_ROW; slot <= LAST_ROW; slot++) {
            rows[slot] = (View) bindings[slot];
            // Each row's binding tag is cleared once its view has been collected.
            rows[slot].setTag(null);
        }
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItemModel(@Nullable MenuViewModel itemModel) {
        // Stores the model only; the click path reads it at tap time, so no rebind is needed.
        this.itemModel = itemModel;
    }

    @Nullable
    public MenuViewModel getItemModel() {
        return itemModel;
    }

    /** A tap before a model is set does nothing. */
    @Override
    public final void onItemClick(int slot, View view) {
        // Read once into a local, so the null check and the call use the same model even if
        // setItemModel runs in between.
        MenuViewModel model = this.itemModel;
        if (model == null) {
            return;
        }
        // The slot picks the action; a tap on slot 6 calls openNotice(view), for example. Some
        // actions receive the view and others do not, and a slot outside 2 to 12 matches no case
        // and does nothing.
        switch (slot) {
            case 2: model.openMyCoupons(view); break;
            case 3: model.openPurchaseHistory(view); break;
            case 4: model.openPaymentInquiry(); break;
            case 5: model.openEvent(); break;
            case 6: model.openNotice(view); break;
            case 7: model.openCustomerCenter(); break;
            case 8: model.openSetting(); break;
            case 9: model.openVersion(); break;
            case 10: model.openTerms(); break;
            case 11: model.openStudio(); break;
            case 12: model.onFooterClick(view); break;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag this binding uses, and it means "attach the row listeners".
            mDirtyFlags = 0x1L;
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
        // itemModel has no variable id here, so every id returns false; set the model with
        // setItemModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The row listeners never change, so a full rebind attaches them once. */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every pass with the bit set makes new listeners that replace the ones already on the
        // rows, one per slot.
        if ((dirtyFlags & 0x1L) != 0) {
            for (int slot = FIRST_ROW; slot <= LAST_ROW; slot++) {
                rows[slot].setOnClickListener(new IndexedClickListener(this, slot));
            }
        }
    }
}
