/*
 * Abstract base for a header-button binding: it holds the root layout, title text and
 * emoji-capable text view found at inflation, and it declares the setter a concrete binding must
 * implement for the HeaderButtonModel variable.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.emoji.widget.EmojiTextView;

import com.naver.naveraudio.ads.components.HeaderButtonModel;

public abstract class HeaderButtonBinding3 extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EmojiTextView textView;

  /**
   * Marked bindable so that a subclass can notify observers by property id when
   * setHeaderButtonModel replaces it.
   */
  @Bindable
  protected HeaderButtonModel headerButtonModel;

  protected HeaderButtonBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView titleText, EmojiTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.titleText = titleText;
    this.textView = textView;
  }

  public abstract void setHeaderButtonModel(@Nullable HeaderButtonModel headerButtonModel);
}
