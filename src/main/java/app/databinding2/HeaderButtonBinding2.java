/*
 * Declares a header button binding with four view references and one bindable
 * HeaderButtonWithSecondLineModel that a subclass sets through setHeaderModel; the getter returns
 * whatever was last stored, which is null until it is set.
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

import com.naver.naveraudio.ads.components.HeaderButtonWithSecondLineModel;

public abstract class HeaderButtonBinding2 extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout container;
    @Bindable
    protected HeaderButtonWithSecondLineModel headerModel;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final EmojiTextView emojiText;

    /**
     * Stores the views once, after ViewDataBinding receives the component, root and observed-field
     * count.
     */
    protected HeaderButtonBinding2(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout container, TextView primaryText, TextView secondaryText,
        EmojiTextView emojiText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.emojiText = emojiText;
    }

    public abstract void setHeaderModel(@Nullable HeaderButtonWithSecondLineModel headerModel);

  @androidx.annotation.Nullable
  public HeaderButtonWithSecondLineModel getHeaderModel() {
    return headerModel;
  }
}
