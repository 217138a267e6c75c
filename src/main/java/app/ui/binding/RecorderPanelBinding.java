/*
 * Declares the shared view fields and the two view model slots for a recorder panel layout. A
 * concrete subclass such as PlayerPanelBinding maps the views, implements both setters and does
 * the binding. Both view model fields are protected so the subclass reads them directly in
 * executeBindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.recorder.view.RoundedProgressBar;

import app.recorder.RecorderViewModel;
import app.recorder.ResultViewModel;

public abstract class RecorderPanelBinding extends ViewDataBinding {
    @NonNull
    public final LayoutRecorderHeaderBinding header;
    @NonNull
    public final ImageView thumbnail;
    @NonNull
    public final LinearLayout container;
    @Bindable
    protected RecorderViewModel mViewModel;
    @Bindable
    protected ResultViewModel mPlayerViewModel;
    @NonNull
    public final RoundedProgressBar progressBar;
    @NonNull
    public final TextView elapsedText;


    /**
     * Parameters are stored as given; the subclass casts them from its bindings array before
     * calling.
     */
    protected RecorderPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout container
        , LayoutRecorderHeaderBinding header
        , ImageView thumbnail
        , RoundedProgressBar progressBar
        , TextView elapsedText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.container = container;
        this.thumbnail = thumbnail;
        this.progressBar = progressBar;
        this.elapsedText = elapsedText;
    }
    public abstract void setViewModel(@Nullable RecorderViewModel viewModel);
    /**
     * In PlayerPanelBinding this stores the model, marks every player-driven view dirty with 0x80
     * and requests a rebind; null leaves click and seek handlers null.
     */
    public abstract void setPlayerViewModel(@Nullable ResultViewModel playerViewModel);
    @NonNull
    public static RecorderPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RecorderPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached, using the given component or, through the
        // overload above, the default one.
        return ViewDataBinding.inflateInternal(inflater, -2147221499, null, false, component);
    }

  @androidx.annotation.Nullable
  public RecorderViewModel getViewModel() {
    return mViewModel;
  }
}
