/*
 * Abstract data-binding base for a bar of four image buttons and a guideline. Subclasses pass the
 * already-found views into the constructor, which stores them in final public fields, and they
 * implement the setters for the bindable owner and item variables. Only item has a getter here.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.player.ChapterPlayerViewModel;
import app.synebex.SyncScriptViewModel;

public abstract class ImageButtonBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton leftButton;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final ImageButton centerButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Guideline guideline;

  /**
   * Protected so that subclass implementations of setOwner can assign it.
   */
  @Bindable
  protected ChapterPlayerViewModel owner;

  /**
   * Protected for the same reason; getItem below returns whatever the subclass's setItem last
   * stored, or null before any call.
   */
  @Bindable
  protected SyncScriptViewModel item;

  protected ImageButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton leftButton, ImageButton rightButton, ImageButton centerButton,
      ImageButton closeButton, Guideline guideline) {
    // _localFieldCount tells the ViewDataBinding base how many local observable fields the
    // subclass tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.centerButton = centerButton;
    this.closeButton = closeButton;
    this.guideline = guideline;
  }

  public abstract void setOwner(@Nullable ChapterPlayerViewModel owner);

  public abstract void setItem(@Nullable SyncScriptViewModel item);

  @androidx.annotation.Nullable
  public SyncScriptViewModel getItem() {
    return item;
  }
}
