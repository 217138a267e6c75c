/*
 * Declares an abstract data-binding class for a sortable list screen. It stores an app bar, a
 * sort-type view, an icon, a title, a RecyclerView and a proxy for a stubbed empty view, plus one
 * bindable view model. A concrete subclass implements setViewModel, and getViewModel returns the
 * stored value, which is null until set.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import app.audiobook.series.PurchasedAudiobookViewModel;
import com.google.android.material.appbar.AppBarLayout;
import com.naver.naveraudio.ui.library.purchased.series.SortTypeView;

/**
 * Binding with a single variable, mViewModel. The empty-state view sits behind a ViewStubProxy
 * rather than being a direct view.
 */
public abstract class SortListBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout rootLayout;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final SortTypeView sortTypeView;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * The proxy exists before the stub is inflated, but its getRoot() returns null until then, so
     * check isInflated() before touching the empty view.
     */
    @NonNull
    public final ViewStubProxy emptyViewStub;
    @NonNull
    public final TextView titleText;
    @Bindable
    protected PurchasedAudiobookViewModel mViewModel;

    protected SortListBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              CoordinatorLayout rootLayout, AppBarLayout appBar, SortTypeView sortTypeView, ImageView icon,
                              RecyclerView recyclerView, ViewStubProxy emptyViewStub, TextView titleText) {
        // The view fields are final and assigned once here from the matching parameters.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.appBar = appBar;
        this.sortTypeView = sortTypeView;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.emptyViewStub = emptyViewStub;
        this.titleText = titleText;
    }

    /**
     * Abstract; the concrete subclass stores the model and schedules the rebind. null is allowed
     * per the annotation.
     */
    public abstract void setViewModel(@Nullable PurchasedAudiobookViewModel mViewModel);

  @androidx.annotation.Nullable
  public PurchasedAudiobookViewModel getViewModel() {
    // Returns the field directly, with no copy or default.
    return mViewModel;
  }
}
