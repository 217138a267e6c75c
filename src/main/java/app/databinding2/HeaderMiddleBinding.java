/*
 * Abstract binding for the holder_middle_headline layout. bind attaches to a view already inflated
 * from that layout. The concrete subclass implements setContentsHeaderModel, and
 * getContentsHeaderModel reads the stored value back.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.ContentsHeaderModel;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public abstract class HeaderMiddleBinding extends ViewDataBinding {

    /**
     * Null until a model is set through the subclass's setter.
     */
    @Bindable
    protected ContentsHeaderModel mContentsHeaderModel;
    @NonNull
    public final ConstraintLayout rootView;
    @NonNull
    public final AudiSimpleDraweeView thumbnailImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    protected HeaderMiddleBinding(Object _bindingComponent, View _root, int _localFieldCount, ConstraintLayout rootView, AudiSimpleDraweeView thumbnailImage, TextView titleText, TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootView = rootView;
        this.thumbnailImage = thumbnailImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    public static HeaderMiddleBinding bind(@NonNull View view) {
        // Delegates using the default DataBindingComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeaderMiddleBinding bind(@NonNull View view, @Nullable Object component) {
        // Gets the binding for view against the holder_middle_headline layout id.
        return (HeaderMiddleBinding) bind(component, view, R.layout.holder_middle_headline);
    }

    public abstract void setContentsHeaderModel(@Nullable ContentsHeaderModel contentsHeaderModel);


  @androidx.annotation.Nullable
  public ContentsHeaderModel getContentsHeaderModel() {
    // Returns the stored model as is, or null if none was set.
    return mContentsHeaderModel;
  }
}
