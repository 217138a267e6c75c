/*
 * Abstract data-binding base for the item_search_auto_complete layout, holding its divider,
 * thumbnail and two text views as public final fields. inflate delegates to DataBindingUtil, which
 * returns the binding the data-binding mapper builds for that layout, cast to this type.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.naver.naveraudio.R;


public abstract class ItemAutoCompleteBinding extends ViewDataBinding {
  @NonNull
  public final android.view.View divider;

  @NonNull
  public final com.naver.naveraudio.ui.view.AudiSimpleDraweeView thumbnail;

  @NonNull
  public final android.widget.TextView tvSubtitle;

  @NonNull
  public final android.widget.TextView tvTitle;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its tracking of observed fields from it;
   * the four views are stored exactly as given.
   */
  protected ItemAutoCompleteBinding(Object _bindingComponent, View _root, int _localFieldCount, android.view.View divider, com.naver.naveraudio.ui.view.AudiSimpleDraweeView thumbnail, android.widget.TextView tvSubtitle, android.widget.TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.thumbnail = thumbnail;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ItemAutoCompleteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // attachToRoot is passed straight through, so here the inflater itself attaches the view when
    // it is true.
    return DataBindingUtil.inflate(inflater, R.layout.item_search_auto_complete, root, attachToRoot);
  }
}
