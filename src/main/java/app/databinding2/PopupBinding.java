/*
 * Abstract binding base for a popup with a live on-air dot, a content group, a title and a
 * message. It keeps two bindable values, a nullable id and an expanded flag, which subclasses set
 * through setId and setExpanded.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class PopupBinding extends ViewDataBinding {
  @NonNull
  public final ImageView dotLiveOnair;

  @NonNull
  public final Group groupContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvMessage;

  /**
   * Boxed types let both values be null, which is also their value before any setter runs.
   */
  @Bindable
  protected Long mId;

  @Bindable
  protected Boolean mExpanded;

  protected PopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView dotLiveOnair, Group groupContent, TextView tvTitle, TextView tvMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dotLiveOnair = dotLiveOnair;
    this.groupContent = groupContent;
    this.tvTitle = tvTitle;
    this.tvMessage = tvMessage;
  }

  public abstract void setId(@Nullable Long id);

  public abstract void setExpanded(@Nullable Boolean expanded);
}
