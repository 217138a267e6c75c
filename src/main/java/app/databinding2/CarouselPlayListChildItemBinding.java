/*
 * Abstract data-binding holder for a carousel play-list child item. It keeps final references to
 * the thumbnail, play icon, title and subtitle views, plus a bindable item model that a concrete
 * subclass reads when it rebinds. Callers get an instance through inflate, which goes through
 * inflateWithComponent with the default binding component, so the layout is always inflated
 * detached from any parent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsCarousePlayListChildItemModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

abstract public class CarouselPlayListChildItemBinding extends ViewDataBinding {

    @NonNull
    public final AudiSimpleDraweeView thumbnailImage;
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Protected so the concrete subclass's setter and rebind code can reach it; it starts null
     * until something assigns it.
     */
    @Bindable
    protected ContentsCarousePlayListChildItemModel item;



    @NonNull
    public static CarouselPlayListChildItemBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent parameter here, so the caller must add getRoot() to a container
        // itself.
        return inflateWithComponent(inflater,
            DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    @NonNull
    public static CarouselPlayListChildItemBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                           @Nullable Object component) {
        // A null parent with attachToParent false returns the root unattached, and the inflater
        // applies no layout params from a parent at inflate time.
        return ViewDataBinding.<CarouselPlayListChildItemBinding>inflateInternal(inflater, R.layout.holder_contents_carousel_play_list_child_item, null, false, component);
    }
    protected CarouselPlayListChildItemBinding(Object bindingComponent, View root, int localFieldCount,
                                               AudiSimpleDraweeView thumbnailImage, ImageView playIcon
            , TextView titleText, TextView subtitleText
                                               ) {
        // localFieldCount sizes the base class's table of observed fields, so it must match the
        // number of observable expressions the subclass watches.
        super(bindingComponent, root, localFieldCount);
        this.thumbnailImage = thumbnailImage;
        this.playIcon = playIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
