/*
 * Gives typed access to the views of the holder_contents_carousel_play_list_item layout and to a
 * bindable playListItem model, and leaves the binding logic to a subclass. Both bind overloads end
 * in ViewDataBinding.bind with that layout id, and the one-argument form supplies
 * DataBindingUtil's default component.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsCarousePlayListItemModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public abstract class CarouselPlayListItemBinding extends ViewDataBinding {
    @NonNull
    public final AudiSimpleDraweeView thumbnail;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView titleText;

                /**
                 * The subclass passes in the views it found in the inflated root, and
                 * _localFieldCount sizes the base class's table of observed fields. The references
                 * are final, so they stay fixed for the binding's lifetime.
                 */
                protected CarouselPlayListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, AudiSimpleDraweeView thumbnail, ImageView imageView, LinearLayout container, TextView titleText) {
                        super(_bindingComponent, _root, _localFieldCount);
                                                this.thumbnail = thumbnail;
                                                this.imageView = imageView;
                                                this.container = container;
                                                this.titleText = titleText;
                                    }
                                    @Bindable
        protected ContentsCarousePlayListItemModel playListItem;

                                public static CarouselPlayListItemBinding bind(@NonNull View view) {
                return bind(view, DataBindingUtil.getDefaultComponent());
            }
                                @Deprecated
        public static CarouselPlayListItemBinding bind(@NonNull View view, @Nullable Object component) {
                // The layout id tells the base class which binding to build for the view, and the
                // result is cast back to this type.
                return (CarouselPlayListItemBinding)bind(component, view, R.layout.holder_contents_carousel_play_list_item);
            }
                                    }
