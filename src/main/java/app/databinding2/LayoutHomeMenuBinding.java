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

/**
 * Binding of layout_home_menu, the menu screen's included block with the coupon text; the screen
 * sets the text itself, so no expression runs here.
 */
public class LayoutHomeMenuBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.coupon_text, 1);
    }

    @NonNull
    public final TextView couponText;

    @Bindable
    protected MenuViewModel itemModel;

    public LayoutHomeMenuBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LayoutHomeMenuBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.couponText = (TextView) bindings[1];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setItemModel(@Nullable MenuViewModel itemModel) {
        this.itemModel = itemModel;
    }

    @Nullable
    public MenuViewModel getItemModel() {
        return itemModel;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
