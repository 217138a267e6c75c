/*
 * Declares a text header binding with two icon views and three text views, plus five bindable
 * values: title, subtitle, icon resource id, a selected state and a click listener. Subclasses
 * implement the setters, and the getters simply return what was last stored.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class HeaderTextBinding extends ViewDataBinding {
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView rightIcon;
    @NonNull
    public final TextView primaryText;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView tertiaryText;
    @Bindable
    protected String titleText;
    /**
     * Boxed Integer and Boolean types let these values be null, which is distinct from 0 or false,
     * until a setter supplies them.
     */
    @Bindable
    protected Integer iconResId;
    @Bindable
    protected String subtitleText;
    @Bindable
    protected Boolean selected;
    @Bindable
    protected View.OnClickListener clickListener;

    protected HeaderTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView leftIcon, ImageView rightIcon, TextView primaryText, TextView secondaryText,
        TextView tertiaryText) {
        // Views are stored once here, and the final fields cannot be reassigned after
        // construction.
        super(_bindingComponent, _root, _localFieldCount);
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.tertiaryText = tertiaryText;
    }

    /**
     * Each setter is abstract, so the implementing class decides how storing a value marks the
     * binding for rebind.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    public abstract void setIconResId(@Nullable Integer iconResId);

    public abstract void setTitleText(@Nullable String titleText);

    public abstract void setSubtitleText(@Nullable String subtitleText);

    public abstract void setSelected(@Nullable Boolean selected);

  @androidx.annotation.Nullable
  public String getTitleText() {
    return titleText;
  }

  @androidx.annotation.Nullable
  public Integer getIconResId() {
    return iconResId;
  }

  @androidx.annotation.Nullable
  public String getSubtitleText() {
    return subtitleText;
  }

  @androidx.annotation.Nullable
  public Boolean getSelected() {
    return selected;
  }

  @androidx.annotation.Nullable
  public View.OnClickListener getClickListener() {
    return clickListener;
  }
}
