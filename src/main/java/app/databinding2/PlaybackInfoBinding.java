/*
 * Abstract data binding for a small playback info row with icon, label, arrow and badge views. It
 * is bound to two values, a PlaybackViewModel and a DalvaRixViewModel stored as episode. Both have
 * abstract setters and plain getters, and no inflate factory is declared.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import dalvarix.DalvaRixViewModel;
import player.viewmodel.PlaybackViewModel;

@SuppressWarnings("unchecked")
public abstract class PlaybackInfoBinding extends ViewDataBinding {
  @Bindable
  protected PlaybackViewModel playbackState;

  /**
   * Typed as DalvaRixViewModel even though it is named episode; getEpisode returns it as it
   * stands.
   */
  @Bindable
  protected DalvaRixViewModel episode;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView badgeImage;

  protected PlaybackInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconImage, TextView labelText, ImageView arrowImage, ImageView badgeImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.arrowImage = arrowImage;
    this.badgeImage = badgeImage;
  }

  public abstract void setPlaybackState(@Nullable PlaybackViewModel playbackState);

  public abstract void setEpisode(@Nullable DalvaRixViewModel episode);

  @androidx.annotation.Nullable
  public PlaybackViewModel getPlaybackState() {
    return playbackState;
  }

  @androidx.annotation.Nullable
  public DalvaRixViewModel getEpisode() {
    return episode;
  }
}
