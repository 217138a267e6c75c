/*
 * Abstract data-binding base for a home-feed card. The constructor stores the barriers, images,
 * texts, play button and divider as final fields, and the @Bindable model holds the
 * ContentsSingleModel that a subclass stores through setModel and getModel reads back. The static
 * bind methods attach this binding to a view inflated from holder_contents_single.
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
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsSingleModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Binding of holder_contents_single, one card of the home feed. The whole card (rootLayout) is its
 * play area.
 */
public abstract class ViewDataBindingBase extends ViewDataBinding {

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final Barrier barrierText;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Not a separate view: the constructor points it at rootLayout, so listeners set on either
     * field land on the same view.
     */
    @NonNull
    public final View playArea;

    @NonNull
    public final AudiSimpleDraweeView ivAudiobook;

    @NonNull
    public final ImageView ivAudiobookTie;

    @NonNull
    public final ImageView background;

    @NonNull
    public final AudiSimpleDraweeView ivImage;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final TextView tvContentText1;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView tvSubtitle1;

    @NonNull
    public final TextView tvSubtitle2;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View vLine;

    @Bindable
    protected ContentsSingleModel model;

    /**
     * No playArea parameter is taken, since playArea is derived from rootLayout; the remaining
     * views are stored as passed.
     */
    protected ViewDataBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            Barrier barrier, Barrier barrierText, ConstraintLayout rootLayout,
            AudiSimpleDraweeView ivAudiobook, ImageView ivAudiobookTie, ImageView background,
            AudiSimpleDraweeView ivImage, ImageView playButton, TextView tvContentText1,
            TextView descriptionText, TextView tvSubtitle1, TextView tvSubtitle2, TextView titleText,
            View vLine) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.barrierText = barrierText;
        this.rootLayout = rootLayout;
        this.playArea = rootLayout;
        this.ivAudiobook = ivAudiobook;
        this.ivAudiobookTie = ivAudiobookTie;
        this.background = background;
        this.ivImage = ivImage;
        this.playButton = playButton;
        this.tvContentText1 = tvContentText1;
        this.descriptionText = descriptionText;
        this.tvSubtitle1 = tvSubtitle1;
        this.tvSubtitle2 = tvSubtitle2;
        this.titleText = titleText;
        this.vLine = vLine;
    }

    @Nullable
    public ContentsSingleModel getModel() {
        return model;
    }

    public abstract void setModel(@Nullable ContentsSingleModel model);

    @NonNull
    public static ViewDataBindingBase bind(@NonNull View view) {
        // Uses the component set through DataBindingUtil.setDefaultComponent, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ViewDataBindingBase bind(@NonNull View view, @Nullable Object component) {
        // ViewDataBinding.bind asks the generated mapper for the binding of holder_contents_single
        // on this view; the cast holds only when the view was inflated from that layout.
        return (ViewDataBindingBase) bind(component, view, R.layout.holder_contents_single);
    }
}
