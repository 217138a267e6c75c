/*
 * Abstract data binding for a clip row on a curation end screen. It holds a thumbnail, a play
 * icon, a duration text, an episode title view and two containers, plus two bindable values: an
 * ObmeVoAdapter and an ObmeVoEpisodeVO clip. inflate creates item_curation_end_clip. The abstract
 * setItem and setClip take the two values, and getItem and getClip return the fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

import curation.ObmeVoAdapter;

@SuppressWarnings("unchecked")
public abstract class ObmeVoClipBinding extends ViewDataBinding {
  /**
   * Holds an adapter instance, while the per-clip data is typed separately as clip.
   */
  @Bindable
  protected ObmeVoAdapter item;

  /**
   * Episode value object for this row; null until one is stored.
   */
  @Bindable
  protected ObmeVoEpisodeVO clip;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final LinearLayout episodeContentsSubContainer;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EpisodePlayIconRectangle playIcon;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final EpisodeTitleView titleView;

  protected ObmeVoClipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView thumbnailImage, LinearLayout episodeContentsSubContainer, ConstraintLayout contentLayout,
      EpisodePlayIconRectangle playIcon, TextView durationText, EpisodeTitleView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.thumbnailImage = thumbnailImage;
    this.episodeContentsSubContainer = episodeContentsSubContainer;
    this.contentLayout = contentLayout;
    this.playIcon = playIcon;
    this.durationText = durationText;
    this.titleView = titleView;
  }

  public abstract void setItem(@Nullable ObmeVoAdapter item);

  public abstract void setClip(@Nullable ObmeVoEpisodeVO clip);

  @NonNull
  public static ObmeVoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, which suits callers that supply none.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ObmeVoClipBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the row to root at once, while false only borrows root's layout
    // parameters and returns it detached.
    return (ObmeVoClipBinding)ViewDataBinding.<ObmeVoClipBinding>inflateInternal(inflater, R.layout.item_curation_end_clip, root, attachToRoot, component);
  }

  @androidx.annotation.Nullable
  public ObmeVoAdapter getItem() {
    return item;
  }

  @androidx.annotation.Nullable
  public ObmeVoEpisodeVO getClip() {
    return clip;
  }
}
