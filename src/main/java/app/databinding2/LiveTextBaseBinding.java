/*
 * Declares a binding whose single TextView is paired with a MutableLiveData of String. A subclass
 * implements setText, and getText returns whatever LiveData is held in the protected text field.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;


public abstract class LiveTextBaseBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView textView;

  @Bindable
  protected androidx.lifecycle.MutableLiveData<java.lang.String> text;

  protected LiveTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  /**
   * The argument is the LiveData holder itself, not a string, and it may be null.
   */
  public abstract void setText(@Nullable androidx.lifecycle.MutableLiveData<java.lang.String> text);

  @androidx.annotation.Nullable
  public androidx.lifecycle.MutableLiveData<java.lang.String> getText() {
    return text;
  }
}
