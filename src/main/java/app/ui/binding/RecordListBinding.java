/*
 * Declares the view fields and view model slot for a record-list layout: a header binding, a
 * RecyclerView, a thumbnail and an empty-state text. A concrete subclass supplies setViewModel and
 * the binding logic.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.recorder.RecorderViewModel;

public abstract class RecordListBinding extends ViewDataBinding {
    @NonNull
    public final LayoutRecorderHeaderBinding header;
    @NonNull
    public final RecyclerView recordList;
    @NonNull
    public final ImageView thumbnail;
    @Bindable
    protected RecorderViewModel mViewModel;
    @NonNull
    public final TextView emptyText;


    /**
     * Assigns the views a subclass cast from its bindings array; the local field count sizes how
     * many observable sources the base class tracks.
     */
    protected RecordListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView thumbnail
        , LayoutRecorderHeaderBinding header
        , RecyclerView recordList
        , TextView emptyText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.thumbnail = thumbnail;
        this.header = header;
        this.recordList = recordList;
        this.emptyText = emptyText;
    }
    public abstract void setViewModel(@Nullable RecorderViewModel viewModel);
    @NonNull
    public static RecordListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static RecordListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and unattached; the result is the concrete binding for that
        // layout.
        return ViewDataBinding.inflateInternal(inflater, -2147221498, null, false, component);
    }

  @androidx.annotation.Nullable
  public RecorderViewModel getViewModel() {
    return mViewModel;
  }
}
