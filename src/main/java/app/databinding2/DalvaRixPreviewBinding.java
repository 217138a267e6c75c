/*
 * Binds the layout fragment_contents_info_preview, exposing its title text and preview list and
 * holding three bindable values (a ClipPlayerViewModel, a DalvaRixViewModel and a
 * ChapterListAdapter), each with an abstract setter a subclass implements. The three-argument
 * inflate delegates to the four-argument form with the default binding component, and that form
 * inflates the layout through ViewDataBinding.inflateInternal and returns the typed binding.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.R;

import app.chapter2.ChapterListAdapter;
import player4.ClipPlayerViewModel;
import dalvarix.DalvaRixViewModel;

public abstract class DalvaRixPreviewBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView previewList;

  @NonNull
  public final TextView titleText;

  @Bindable
  protected ClipPlayerViewModel previewItem;

  @Bindable
  protected DalvaRixViewModel previewState;

  @Bindable
  protected ChapterListAdapter previewOptions;

  protected DalvaRixPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, RecyclerView previewList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.previewList = previewList;
  }

  public abstract void setPreviewItem(@Nullable ClipPlayerViewModel item);

  public abstract void setPreviewState(@Nullable DalvaRixViewModel state);

  public abstract void setPreviewOptions(@Nullable ChapterListAdapter options);

  /**
   * With attachToRoot true the inflated layout is added to root; with false, root only supplies
   * layout parameters.
   */
  @NonNull
  public static DalvaRixPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Lets a caller pass its own binding component in place of the default one.
   */
  @Deprecated
  @NonNull
  public static DalvaRixPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup root, boolean attachToRoot,
                                           @Nullable Object component) {
    return ViewDataBinding.<DalvaRixPreviewBinding>inflateInternal(inflater, R.layout.fragment_contents_info_preview, root, attachToRoot, component);
  }
}
