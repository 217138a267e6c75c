/*
 * Abstract base that exposes the five views of a list item layout and a bindable
 * SubscribedUpdateClipViewModel. The subclass that implements setModel decides how the model is
 * applied.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import mypage.SubscribedUpdateClipViewModel;

public abstract class ListItemBinding extends ViewDataBinding {
    @Bindable
    protected SubscribedUpdateClipViewModel model;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ViewStubProxy stubProxy;
    @NonNull
    public final TextView textView;
    @NonNull
    public final View contentView;

                /**
                 * The subclass supplies the views it located. They are final and stay fixed for
                 * the binding's lifetime.
                 */
                protected ListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, RecyclerView recyclerView, ViewStubProxy stubProxy, TextView textView, View contentView) {
                        super(_bindingComponent, _root, _localFieldCount);
                        this.imageView = imageView;
                        this.recyclerView = recyclerView;
                        this.stubProxy = stubProxy;
                        this.textView = textView;
                        this.contentView = contentView;
                }


                /**
                 * getModel returns the protected field, so an implementation must store the model
                 * there for getModel to report it.
                 */
                public abstract void setModel(@Nullable SubscribedUpdateClipViewModel model);


  @androidx.annotation.Nullable
  public SubscribedUpdateClipViewModel getModel() {
    // Null until something assigns the model field.
    return model;
  }
}
