/*
 * Declares the view fields for a player item layout: two images, a label and a container, each set
 * once by the constructor from views a subclass finds. It carries two bindable variables, a
 * DriveModeViewModel and a PlaybackViewModel, but only the first has an abstract setter here.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.drivemode.DriveModeViewModel;
import player.viewmodel.PlaybackViewModel;

public abstract class ItemPlayerBinding extends ViewDataBinding {
    @Bindable protected DriveModeViewModel viewData;
    @Bindable protected PlaybackViewModel itemState;
    @NonNull public final ImageView firstImage;

    @NonNull public final ImageView secondImage;

    @NonNull public final TextView label;

    @NonNull public final ConstraintLayout container;

    protected ItemPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView firstImage, ImageView secondImage, TextView label,
            ConstraintLayout container) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.label = label;
        this.container = container;
    }

    public abstract void setViewData(@Nullable DriveModeViewModel viewData);
}
