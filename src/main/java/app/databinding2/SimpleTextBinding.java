/*
 * Holds one TextView and a protected bindable CurationPlaylistViewModel, with no setter or inflate
 * method declared, so only subclasses can assign the model.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import app.curation.playlist.CurationPlaylistViewModel;

public abstract class SimpleTextBinding extends ViewDataBinding {
  @Bindable
  protected CurationPlaylistViewModel mViewModel;

  @NonNull
  public final TextView textView;

  protected SimpleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
