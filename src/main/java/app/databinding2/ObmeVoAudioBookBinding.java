/*
 * Gives typed access to the ten views of a curation audiobook row and to two bound variables, an
 * ObmeVoAdapter and an ObmeVoAudioBookVO. Instances come from inflate, which asks the data binding
 * library to inflate item_curation_end_audio_book and return the binding created for it. The two
 * abstract setters are implemented by that generated subclass, and the getters return the stored
 * fields as they are.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.ObmeVoAudioBookVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import curation.ObmeVoAdapter;

public abstract class ObmeVoAudioBookBinding extends ViewDataBinding {
  /**
   * A ConstraintLayout guideline, kept like the other views; a guideline positions views but draws
   * nothing itself.
   */
  @NonNull
  public final Guideline guidelineVertical;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final AudiSimpleDraweeView cover;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final TextView listenerCount;

  @NonNull
  public final TextView publishDate;

  @NonNull
  public final TextView description;

  @Bindable
  protected ObmeVoAdapter viewModel;

  @Bindable
  protected ObmeVoAudioBookVO audioBook;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the view arguments are stored in the order
   * given, so a subclass must pass them in this order.
   */
  protected ObmeVoAudioBookBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Guideline guidelineVertical, ImageView thumbnail
      , AudiSimpleDraweeView cover
      , TextView title, LinearLayout container, TextView subtitle, TextView playTime,
      TextView listenerCount, TextView publishDate, TextView description) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guidelineVertical = guidelineVertical;
    this.thumbnail = thumbnail;
    this.cover = cover;
    this.title = title;
    this.container = container;
    this.subtitle = subtitle;
    this.playTime = playTime;
    this.listenerCount = listenerCount;
    this.publishDate = publishDate;
    this.description = description;
  }

  public abstract void setViewModel(@Nullable ObmeVoAdapter viewModel);

  public abstract void setAudioBook(@Nullable ObmeVoAudioBookVO audioBook);

  @NonNull
  public static ObmeVoAudioBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the library's default component, which is null when none was set; the four-argument
    // overload does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates item_curation_end_audio_book with an explicit component. The result is cast, so the
   * layout must produce a ObmeVoAudioBookBinding.
   */
  @Deprecated
  @NonNull
  public static ObmeVoAudioBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ObmeVoAudioBookBinding)ViewDataBinding.<ObmeVoAudioBookBinding>inflateInternal(inflater, R.layout.item_curation_end_audio_book, root, attachToRoot, component);
  }

  @androidx.annotation.Nullable
  public ObmeVoAdapter getViewModel() {
    return viewModel;
  }

  @androidx.annotation.Nullable
  public ObmeVoAudioBookVO getAudioBook() {
    return audioBook;
  }
}
