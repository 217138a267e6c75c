/*
 * The abstract side of the chip binding. It holds the chip's TextView and two layout variables,
 * and its inflate factory always builds CategoryItemBindingImpl, which supplies the setters and
 * the rebinding. The getters return the fields as the setters left them, which is null before
 * anything is set.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import app.tortalia.SoundCategory;
import app.tortalia.SoundListViewModel;

/**
 * Binding for category_item: one category chip of the sound library, lit while its category is
 * the one chosen.
 */
public abstract class CategoryItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView categoryName;

    @Bindable
    protected SoundCategory model;

    @Bindable
    protected SoundListViewModel viewModel;

    protected CategoryItemBinding(Object bindingComponent, View root, int localFieldCount,
                                  TextView categoryName) {
        super(bindingComponent, root, localFieldCount);
        this.categoryName = categoryName;
    }

    public abstract void setModel(@Nullable SoundCategory model);

    public abstract void setViewModel(@Nullable SoundListViewModel viewModel);

    @Nullable
    public SoundCategory getModel() {
        return model;
    }

    @Nullable
    public SoundListViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static CategoryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                              boolean attachToRoot) {
        // The view is inflated with attachToRoot false and added by hand, so the method returns
        // the chip itself rather than the parent; root still supplies the layout params.
        View view = inflater.inflate(R.layout.category_item, root, false);
        // With attachToRoot true but a null root, the view is returned unattached and no exception
        // is thrown.
        if (attachToRoot && root != null) {
            root.addView(view);
        }
        // The app-wide default component from DataBindingUtil is used, and it is null when none
        // has been set.
        return new CategoryItemBindingImpl(DataBindingUtil.getDefaultComponent(), view);
    }
}
