/*
 * Declares a data binding with one TextView and a bindable MutableLiveData that holds its text. No
 * setter or getter is declared here, so mText is reachable only from subclasses or from the same
 * package.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

public abstract class LiveTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  @Bindable
  protected MutableLiveData<String> mText;

  protected LiveTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }
}
