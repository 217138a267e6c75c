/*
 * Abstract data-binding base for a row of five text links: the constructor keeps them as final
 * fields. The @Bindable bookmarkViewModel holds the BookmarkViewModel that a subclass stores
 * through setPlaybackController.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.bookmark5.BookmarkViewModel;

public abstract class TextLinksBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView link5;

  @NonNull
  public final android.widget.TextView link1;

  @NonNull
  public final android.widget.TextView link4;

  @NonNull
  public final android.widget.TextView link2;

  @NonNull
  public final android.widget.TextView link3;

  @Bindable
  protected BookmarkViewModel bookmarkViewModel;

  /**
   * The links come in the order link5, link1, link4, link2, link3, not by number, so positional
   * callers must follow this order.
   */
  protected TextLinksBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView link5, android.widget.TextView link1, android.widget.TextView link4, android.widget.TextView link2, android.widget.TextView link3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.link5 = link5;
    this.link1 = link1;
    this.link4 = link4;
    this.link2 = link2;
    this.link3 = link3;
  }

  public abstract void setPlaybackController(@Nullable BookmarkViewModel PlaybackController);
}
