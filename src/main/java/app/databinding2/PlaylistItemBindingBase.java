/*
 * Abstract data-binding base for a playlist item. It holds eleven located views, one nested
 * binding and two bindable variables, for a concrete subclass to fill and bind. The views come in
 * through the constructor, and setItemModel is left for the subclass to implement.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import app.ui.common.MenuViewModel;
import menu.MenuHandler;

public abstract class PlaylistItemBindingBase extends ViewDataBinding {

    @NonNull
    public final AudiSimpleDraweeView thumbnailImage;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final AudiSimpleDraweeView badgeImage;
    @NonNull
    public final ImageView playIcon;
    /**
     * A nested binding for an included layout, not a view; its views are reached through this
     * object.
     */
    @NonNull
    public final LayoutHomeMenuBinding progressLayout;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout infoLayout;
    @NonNull
    public final FrameLayout overlayLayout;
    @NonNull
    public final View overlayDivider;
    @NonNull
    public final TextView durationText;
    /**
     * Holds the item model for the subclass's bindings; null until set.
     */
    @Bindable
    protected MenuViewModel mItemModel;
    /**
     * A second bindable variable of handler type. No setter for it is declared in this class.
     */
    @Bindable
    protected MenuHandler mViewModel;

    /**
     * _localFieldCount is passed straight to ViewDataBinding and sizes the subclass's
     * observed-field tracking. Every view argument is stored as is.
     */
    protected PlaylistItemBindingBase(Object _bindingComponent, View _root, int _localFieldCount, AudiSimpleDraweeView thumbnailImage, View divider, TextView titleText, ConstraintLayout contentLayout, AudiSimpleDraweeView badgeImage, ImageView playIcon, LayoutHomeMenuBinding progressLayout, ConstraintLayout rootLayout, ConstraintLayout infoLayout, FrameLayout overlayLayout, View overlayDivider, TextView durationText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnailImage = thumbnailImage;
        this.divider = divider;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.badgeImage = badgeImage;
        this.playIcon = playIcon;
        this.progressLayout = progressLayout;
        this.rootLayout = rootLayout;
        this.infoLayout = infoLayout;
        this.overlayLayout = overlayLayout;
        this.overlayDivider = overlayDivider;
        this.durationText = durationText;
    }

    public abstract void setItemModel(@Nullable MenuViewModel item);
}
