/*
 * Declares the views of a scrolling tab layout, three of which are nested bindings for the header,
 * body and footer sections, plus a bindable ChannelInfoTabViewModel item that a concrete subclass
 * supplies through setItem.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import channelinfo.ChannelInfoTabViewModel;

public abstract class NestedScrollBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Header, footer and body are bindings of nested layouts rather than plain views; the
   * constructor only stores them as given.
   */
  @NonNull
  public final FoldingTextBinding headerContent;

  @NonNull
  public final ChannelInfoBindingBase footerContent;

  @NonNull
  public final ListBaseBinding contentBody;

  @NonNull
  public final NestedScrollView scrollView;

  @Bindable
  protected ChannelInfoTabViewModel mItem;

  protected NestedScrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, FoldingTextBinding headerContent,
      ChannelInfoBindingBase footerContent, ListBaseBinding contentBody,
      NestedScrollView scrollView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.headerContent = headerContent;
    this.footerContent = footerContent;
    this.contentBody = contentBody;
    this.scrollView = scrollView;
  }

  /**
   * Only declared here, so mItem changes only through a subclass implementation and stays null
   * until then.
   */
  public abstract void setItem(@Nullable ChannelInfoTabViewModel item);
}
