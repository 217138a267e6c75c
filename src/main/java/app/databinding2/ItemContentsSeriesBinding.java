/*
 * Finds the series image, title and count views of item_contents_series by id and exposes them as
 * public final fields. A DalvaRixModel can be set through setViewModel or setVariable with id 24,
 * but setting it marks nothing dirty and requests no rebind, and executeBindings does nothing. The
 * model is therefore only stored, for callers to read back with getViewModel.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.naver.naveraudio.R;

import content.model.DalvaRixModel;

/**
 * Binding of item_contents_series, the series panel of a contents info row. Its views are filled
 * by the adapter, so no expression runs here.
 */
public class ItemContentsSeriesBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots in the bindings array; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sdv_series, 1);
        sViewsWithIds.put(R.id.series_title, 2);
        sViewsWithIds.put(R.id.series_count, 3);
    }

    @NonNull
    public final SimpleDraweeView sdvSeries;
    @NonNull
    public final TextView seriesTitle;
    @NonNull
    public final TextView seriesCount;

    @Bindable
    protected DalvaRixModel viewModel;

    public ItemContentsSeriesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 covers the root plus the three mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ItemContentsSeriesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.sdvSeries = (SimpleDraweeView) bindings[1];
        this.seriesTitle = (TextView) bindings[2];
        this.seriesCount = (TextView) bindings[3];
        // Clears the root's binding tag, then setRootTag attaches this binding to the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only stores the model; no rebind follows, so no view changes from this call.
     */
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
        // Always false: this binding never has anything left to bind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only id 24 and returns false for anything else.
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
