/*
 * Describes a channel info tab: nine views for schedule, series update, subscriber count, title
 * and a link, and one bindable ChannelInfoTabViewModel held in mViewModel. View types are written
 * with their full package names, so the imports cover only View and the data binding annotations.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;


public abstract class ChannelInfoBindingBase extends ViewDataBinding {
  /**
   * Schedule and series update each come as a heading view followed by its description view.
   */
  @NonNull
  public final android.widget.TextView scheduleTextView;

  @NonNull
  public final android.widget.TextView scheduleDescriptionView;

  @NonNull
  public final android.widget.TextView seriesUpdateTextView;

  @NonNull
  public final android.widget.TextView seriesUpdateDescriptionView;

  @NonNull
  public final android.widget.TextView subscribedCountTextView;

  @NonNull
  public final android.widget.TextView titleTextView;

  /**
   * Typed as TextView, so code reaching it through this field sees only TextView methods.
   */
  @NonNull
  public final android.widget.TextView linkButton;

  @NonNull
  public final android.widget.TextView linkUrlTextView;

  @NonNull
  public final android.view.View dividerView;

  @Bindable
  protected channelinfo.ChannelInfoTabViewModel mViewModel;

  /**
   * The eight TextView parameters in a row are matched only by position, so reordering arguments
   * binds the wrong views without any compile error.
   */
  protected ChannelInfoBindingBase(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView scheduleTextView, android.widget.TextView scheduleDescriptionView, android.widget.TextView seriesUpdateTextView, android.widget.TextView seriesUpdateDescriptionView, android.widget.TextView subscribedCountTextView, android.widget.TextView titleTextView, android.widget.TextView linkButton, android.widget.TextView linkUrlTextView, android.view.View dividerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.scheduleTextView = scheduleTextView;
    this.scheduleDescriptionView = scheduleDescriptionView;
    this.seriesUpdateTextView = seriesUpdateTextView;
    this.seriesUpdateDescriptionView = seriesUpdateDescriptionView;
    this.subscribedCountTextView = subscribedCountTextView;
    this.titleTextView = titleTextView;
    this.linkButton = linkButton;
    this.linkUrlTextView = linkUrlTextView;
    this.dividerView = dividerView;
  }

  public abstract void setViewModel(@Nullable channelinfo.ChannelInfoTabViewModel ViewModel);

  /**
   * Returns mViewModel, which is null until a setViewModel implementation assigns it.
   */
  @androidx.annotation.Nullable
  public channelinfo.ChannelInfoTabViewModel getViewModel() {
    return mViewModel;
  }
}
