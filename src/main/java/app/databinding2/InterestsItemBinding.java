/*
 * Abstract base for a binding that holds fourteen view references and a bindable
 * InterestsViewModel item. A concrete subclass passes the views in through the constructor and
 * implements setItem to store and bind the item.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.ui.interests.InterestsViewModel;

public abstract class InterestsItemBinding extends ViewDataBinding {
    @NonNull
    public final View background;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final FrameLayout frame;
    @NonNull
    public final ConstraintLayout snackbarAnchor;
    @NonNull
    public final Group badgeGroup;
    @NonNull
    public final Group infoGroup;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView countText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView statusText;

    @Bindable
    protected InterestsViewModel mItem;

    /**
     * Views are positional, and the parameter order (background, thumbnail, divider, ...) differs
     * from the field declaration order, so a caller must follow this parameter list. Each field is
     * final and assigned once here.
     */
    protected InterestsItemBinding(Object _bindingComponent, View _root, int _localFieldCount, View background, ImageView thumbnail,
            View divider, FrameLayout frame, ConstraintLayout snackbarAnchor, Group badgeGroup, Group infoGroup,
            ImageView iconImage, ConstraintLayout contentLayout, TextView tvConfirm, TextView subtitleText,
            TextView countText, TextView timeText, TextView statusText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.background = background;
        this.thumbnail = thumbnail;
        this.divider = divider;
        this.frame = frame;
        this.snackbarAnchor = snackbarAnchor;
        this.badgeGroup = badgeGroup;
        this.infoGroup = infoGroup;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.tvConfirm = tvConfirm;
        this.subtitleText = subtitleText;
        this.countText = countText;
        this.timeText = timeText;
        this.statusText = statusText;
    }

    /**
     * Each subclass decides how a new item, which may be null, is stored and which views it
     * rebinds.
     */
    public abstract void setItem(@Nullable InterestsViewModel item);
}
