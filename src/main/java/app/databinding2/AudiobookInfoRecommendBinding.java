/*
 * Declares the data-binding contract for the recommended-audiobook item layout: nine view fields,
 * two bindable variables and static factories that inflate item_audiobook_info_recommend. A
 * concrete subclass implements setItem and setAudiobook. The getters only read back the protected
 * fields those setters fill. Inflation goes through ViewDataBinding.inflateInternal, using either
 * the default binding component or one the caller supplies.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.AudiobookVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import audiobook.info.RecommendAdapter;

public abstract class AudiobookInfoRecommendBinding extends ViewDataBinding {
  @NonNull
  public final TextView authorTextview;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView durationTextview;

  @NonNull
  public final View horizontalView;

  @NonNull
  public final ImageView imageview;

  @NonNull
  public final AudiSimpleDraweeView imageviewNew;

  @NonNull
  public final TextView narratorTextview;

  @NonNull
  public final TextView subtitleTextview;

  @NonNull
  public final TextView textview;

  /**
   * Bindable variable filled through setItem; stays null until set and is read back by getItem.
   */
  @Bindable
  protected RecommendAdapter item;

  @Bindable
  protected AudiobookVO audiobook;

  /**
   * Arguments arrive in a different order from the fields: horizontalView comes before
   * durationAudiobook, and durationAudiobook is stored in durationTextview. A subclass must pass
   * views in this argument order.
   */
  protected AudiobookInfoRecommendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView authorTextview, LinearLayout container, View horizontalView,
      TextView durationAudiobook, ImageView imageview, AudiSimpleDraweeView imageviewNew,
      TextView narratorTextview, TextView subtitleTextview, TextView textview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorTextview = authorTextview;
    this.container = container;
    this.durationTextview = durationAudiobook;
    this.horizontalView = horizontalView;
    this.imageview = imageview;
    this.imageviewNew = imageviewNew;
    this.narratorTextview = narratorTextview;
    this.subtitleTextview = subtitleTextview;
    this.textview = textview;
  }

  /**
   * Implemented by the concrete subclass; accepts null.
   */
  public abstract void setItem(@Nullable RecommendAdapter item);

  public abstract void setAudiobook(@Nullable AudiobookVO audiobook);

  @NonNull
  public static AudiobookInfoRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the app-wide default component from
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AudiobookInfoRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A non-null root supplies layout params for the inflated view, and attachToRoot decides
    // whether the view is also added to root.
    return ViewDataBinding.<AudiobookInfoRecommendBinding>inflateInternal(inflater, R.layout.item_audiobook_info_recommend, root, attachToRoot, component);
  }

  @androidx.annotation.Nullable
  public RecommendAdapter getItem() {
    return item;
  }

  @androidx.annotation.Nullable
  public AudiobookVO getAudiobook() {
    return audiobook;
  }
}
