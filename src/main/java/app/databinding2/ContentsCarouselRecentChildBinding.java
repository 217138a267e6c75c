/*
 * Abstract binding for the recent-item carousel child layout. It holds seven non-null view
 * references handed in by a concrete subclass, plus one nullable bindable childModel that the
 * subclass's setChildModel fills in. The static bind methods attach a binding to a view that is
 * already inflated rather than inflating a new one.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

public abstract class ContentsCarouselRecentChildBinding extends ViewDataBinding {

    // view
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // view
    @NonNull
    public final com.naver.naveraudio.ui.view.AudiSimpleDraweeView thumbnailView;
    // view
    @NonNull
    public final com.naver.naveraudio.ui.view.AudiSimpleDraweeView logoView;
    // view
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    // view
    @NonNull
    public final android.widget.ProgressBar loadingView;
    // view
    @NonNull
    public final android.widget.TextView titleView;
    // view
    @NonNull
    public final android.view.View divider;
    // model (nullable)
    @Bindable
    protected com.naver.naveraudio.ads.components.ContentsCarouselRecentChildModel childModel;

    /**
     * Implemented by the concrete subclass, which decides how the model reaches the views; null is
     * an accepted value for clearing the model.
     */
    public abstract void setChildModel(@Nullable com.naver.naveraudio.ads.components.ContentsCarouselRecentChildModel childModel);

    /**
     * _localFieldCount goes straight to ViewDataBinding and sizes its table of observed fields;
     * the view arguments are stored unchanged in the public final fields.
     */
    protected ContentsCarouselRecentChildBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , com.naver.naveraudio.ui.view.AudiSimpleDraweeView thumbnailView
        , com.naver.naveraudio.ui.view.AudiSimpleDraweeView logoView
        , android.widget.LinearLayout contentLayout
        , android.widget.ProgressBar loadingView
        , android.widget.TextView titleView
        , android.view.View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.thumbnailView = thumbnailView;
        this.logoView = logoView;
        this.contentLayout = contentLayout;
        this.loadingView = loadingView;
        this.titleView = titleView;
        this.divider = divider;
    }
    /**
     * Delegates with DataBindingUtil's default component, so callers that need no custom component
     * can use this form.
     */
    public static ContentsCarouselRecentChildBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ContentsCarouselRecentChildBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The base bind looks up the binding class registered for
        // holder_contents_carousel_recent_child; the cast holds only when the view was inflated
        // from that layout.
        return (ContentsCarouselRecentChildBinding)bind(bindingComponent, view, R.layout.holder_contents_carousel_recent_child);
    }
}
