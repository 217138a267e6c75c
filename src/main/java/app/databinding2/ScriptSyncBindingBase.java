/*
 * Abstract data-binding base for the script-sync controls: the constructor keeps four image
 * buttons and a guideline as final fields. Two @Bindable variables, item and owner, hold the
 * script model and the chapter player model. A concrete subclass stores them through setItem and
 * setOwner, and only item can be read back here.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;


public abstract class ScriptSyncBindingBase extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageButton autoScrollButton;

  @NonNull
  public final android.widget.ImageButton scriptButton;

  @NonNull
  public final android.widget.ImageButton positionButton;

  @NonNull
  public final android.widget.ImageButton fontButton;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guideline;

  @Bindable
  protected app.synebex.SyncScriptViewModel item;

  @Bindable
  protected app.player.ChapterPlayerViewModel owner;

  protected ScriptSyncBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageButton autoScrollButton, android.widget.ImageButton scriptButton, android.widget.ImageButton positionButton, android.widget.ImageButton fontButton, androidx.constraintlayout.widget.Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoScrollButton = autoScrollButton;
    this.scriptButton = scriptButton;
    this.positionButton = positionButton;
    this.fontButton = fontButton;
    this.guideline = guideline;
  }

  public abstract void setItem(@Nullable app.synebex.SyncScriptViewModel Item);

  public abstract void setOwner(@Nullable app.player.ChapterPlayerViewModel Owner);

  /**
   * Returns the item field as it stands, which is null until a subclass stores a value there.
   */
  @androidx.annotation.Nullable
  public app.synebex.SyncScriptViewModel getItem() {
    return item;
  }
}
