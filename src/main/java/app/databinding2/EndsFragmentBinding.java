/*
 * Abstract data-binding base for an end-screen fragment layout with a title bar, title and
 * subtitle, an image, a recycler list and a view-stub proxy. It stores the view references once in
 * the constructor. It also declares setters for two bindable view models, an end view model and a
 * header view model, which a concrete subclass implements.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.ui.ends.EndTitleBar;

import app.subscribe.SubscribedChannelViewModel;
import app.tab.MyPageViewModel;

abstract public class EndsFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final EndTitleBar titleBar;
    /**
     * Wraps a ViewStub so the stubbed layout can be inflated later; its inner binding exists only
     * after inflation.
     */
    @NonNull
    public final ViewStubProxy stubProxy;
    @NonNull
    public final TextView subtitleText;
    /**
     * Both models start null and stay null until their setters are called, so rebinding code must
     * handle null.
     */
    @Bindable
    protected MyPageViewModel mEndViewModel;
    @Bindable
    protected SubscribedChannelViewModel mHeaderViewModel;



    protected EndsFragmentBinding(Object bindingComponent, View root, int localFieldCount,
                                             Barrier barrier
            , ConstraintLayout rootLayout, ImageView imageView
            , RecyclerView recyclerView, TextView titleText
            , EndTitleBar titleBar, ViewStubProxy stubProxy, TextView subtitleText
                                             ) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.titleBar = titleBar;
        this.stubProxy = stubProxy;
        this.subtitleText = subtitleText;
    }
    public abstract void setEndViewModel(@Nullable MyPageViewModel viewModel);
    public abstract void setHeaderViewModel(@Nullable SubscribedChannelViewModel viewModel);
}
