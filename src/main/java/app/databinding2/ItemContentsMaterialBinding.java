package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.naver.naveraudio.R;

import content.model.DalvaRixModel;

/**
 * Binding of item_contents_material, the material header of a contents info row. Its views are
 * filled by the adapter, so no expression runs here.
 */
public class ItemContentsMaterialBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.material_title, 0);
        sViewsWithIds.put(R.id.sdv_material_image, 1);
        sViewsWithIds.put(R.id.property_title1, 2);
        sViewsWithIds.put(R.id.property_description1, 3);
        sViewsWithIds.put(R.id.property_title2, 4);
        sViewsWithIds.put(R.id.property_description2, 5);
        sViewsWithIds.put(R.id.property_title3, 6);
        sViewsWithIds.put(R.id.property_description3, 7);
    }

    @NonNull
    public final TextView materialTitle;
    @NonNull
    public final SimpleDraweeView sdvMaterialImage;
    @NonNull
    public final TextView propertyTitle1;
    @NonNull
    public final TextView propertyDescription1;
    @NonNull
    public final TextView propertyTitle2;
    @NonNull
    public final TextView propertyDescription2;
    @NonNull
    public final TextView propertyTitle3;
    @NonNull
    public final TextView propertyDescription3;

    @Bindable
    protected DalvaRixModel viewModel;

    public ItemContentsMaterialBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ItemContentsMaterialBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.materialTitle = (TextView) bindings[0];
        this.sdvMaterialImage = (SimpleDraweeView) bindings[1];
        this.propertyTitle1 = (TextView) bindings[2];
        this.propertyDescription1 = (TextView) bindings[3];
        this.propertyTitle2 = (TextView) bindings[4];
        this.propertyDescription2 = (TextView) bindings[5];
        this.propertyTitle3 = (TextView) bindings[6];
        this.propertyDescription3 = (TextView) bindings[7];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setViewModel(@Nullable DalvaRixModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public DalvaRixModel getViewModel() {
        return viewModel;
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
        if (24 == variableId) {
            setViewModel((DalvaRixModel) variable);
            return true;
        }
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
