/*
 * Abstract data-binding holder for a grid category item, keeping final references to its rounded
 * root layout, thumbnail and two text views. It offers three inflate paths that all reach
 * ViewDataBinding.inflateInternal with the same layout. One takes no parent, one takes a parent
 * and an attach flag, and a deprecated one takes an explicit binding component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

abstract public class GridCategoryItemBinding extends ViewDataBinding {

    @NonNull
    public final RoundConstraintLayout rootLayout;
    @NonNull
    public final AudiSimpleDraweeView thumbnailImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;



    @NonNull
    public static GridCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root comes back detached and no layout params from a
        // container are applied.
        return inflateWithComponent(inflater,
            DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static GridCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater apply the item's layout params from that container;
        // attachToParent decides whether the root is added to it immediately.
        return ViewDataBinding.<GridCategoryItemBinding>inflateInternal(inflater, R.layout.holder_grid_category_item, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static GridCategoryItemBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                           @Nullable Object component) {
        // The component is passed on to the binding for use by its binding adapters; the
        // annotation allows null.
        return ViewDataBinding.<GridCategoryItemBinding>inflateInternal(inflater, R.layout.holder_grid_category_item, null, false, component);
    }
    protected GridCategoryItemBinding(Object bindingComponent, View root, int localFieldCount,
                                      RoundConstraintLayout rootLayout,
                                      AudiSimpleDraweeView thumbnailImage, TextView titleText,
                                      TextView subtitleText
                                               ) {
        // Fields are assigned after the base constructor, which receives only the component, the
        // root and the observed-field count.
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
