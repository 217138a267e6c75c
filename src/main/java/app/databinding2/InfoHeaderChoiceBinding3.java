/*
 * Holds five views of a list screen as final fields: a title, a header choice view, a play-all
 * image, a list and a stub container. It also declares two bindable values, an EpisodeListAdapter
 * kept as mChoice and a MyLikedClipViewModel kept as mInfo. Subclasses store these through
 * setChoice and setInfo, and getInfo reads the stored model back.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.naveraudio.ui.view.InfoHeaderChoiceView;
import liked.clip.viewmodel.EpisodeListAdapter;
import liked.clip.viewmodel.MyLikedClipViewModel;

public abstract class InfoHeaderChoiceBinding3 extends ViewDataBinding {

  @NonNull
  public final TextView titleText;

  /**
   * The stub's layout can be reached only through this proxy, and only after the stub has been
   * inflated.
   */
  @NonNull
  public final ViewStubProxy stubContainer;

  @NonNull
  public final ImageView imgPlayAll;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final InfoHeaderChoiceView headerChoice;

  @Bindable
  protected EpisodeListAdapter mChoice;

  @Bindable
  protected MyLikedClipViewModel mInfo;

  /**
   * The parameter order (titleText, headerChoice, imgPlayAll, list, stubContainer) differs from the
   * field order. Callers must follow the parameter order.
   */
  protected InfoHeaderChoiceBinding3(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, InfoHeaderChoiceView headerChoice, ImageView imgPlayAll, RecyclerView list,
      ViewStubProxy stubContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.stubContainer = stubContainer;
    this.headerChoice = headerChoice;
    this.imgPlayAll = imgPlayAll;
    this.list = list;
  }

  public abstract void setChoice(@Nullable EpisodeListAdapter choice);

  public abstract void setInfo(@Nullable MyLikedClipViewModel info);

  /**
   * Returns null until a model is stored in mInfo; otherwise it returns the last stored value.
   */
  @androidx.annotation.Nullable
  public MyLikedClipViewModel getInfo() {
    return mInfo;
  }
}
