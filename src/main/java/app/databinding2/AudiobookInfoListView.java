/*
 * Holds the info list's views and a bindable AudiobookInfoTabViewModel for an implementing binding
 * to fill. Each fact is a pair of TextViews, a Text field and a Label field. The pairs cover
 * author, publisher, language, narrator, book publish date, book publisher, publish date, play
 * time and translator, followed by the link pair and a bottom view. The class itself renders
 * nothing: it stores what its constructor receives and returns the model through getViewModel.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import audiobook.info.AudiobookInfoTabViewModel;

/**
 * Base binding of layout_audiobook_info_list: the audiobook's facts, each a label and its value,
 * and the link below them.
 */
public abstract class AudiobookInfoListView extends ViewDataBinding {
  /**
   * Each Text field comes before its Label, in both the field list and the constructor parameters;
   * keep the two in step when adding a fact.
   */
  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView authorLabel;

  @NonNull
  public final TextView publisherText;

  @NonNull
  public final TextView publisherLabel;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView languageLabel;

  @NonNull
  public final TextView narratorText;

  @NonNull
  public final TextView narratorLabel;

  @NonNull
  public final TextView bookPublishDateText;

  @NonNull
  public final TextView bookPublishDateLabel;

  @NonNull
  public final TextView bookPublisherText;

  @NonNull
  public final TextView bookPublisherLabel;

  @NonNull
  public final TextView publishDateText;

  @NonNull
  public final TextView publishDateLabel;

  @NonNull
  public final TextView playTimeText;

  @NonNull
  public final TextView playTimeLabel;

  @NonNull
  public final TextView translatorText;

  @NonNull
  public final TextView translatorLabel;

  @NonNull
  public final TextView linkTextView;

  @NonNull
  public final TextView linkLabel;

  @NonNull
  public final View bottomView;

  @Bindable
  protected AudiobookInfoTabViewModel viewModel;

  /**
   * All 21 views are passed by position. Since 20 of them share the TextView type, a swapped pair
   * compiles yet binds the wrong views.
   */
  protected AudiobookInfoListView(Object _bindingComponent, View _root, int _localFieldCount,
      TextView authorText, TextView authorLabel, TextView publisherText, TextView publisherLabel, TextView languageText, TextView languageLabel, TextView narratorText, TextView narratorLabel, TextView bookPublishDateText, TextView bookPublishDateLabel, TextView bookPublisherText, TextView bookPublisherLabel, TextView publishDateText, TextView publishDateLabel, TextView playTimeText, TextView playTimeLabel, TextView translatorText, TextView translatorLabel, TextView linkTextView, TextView linkLabel, View bottomView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.authorText = authorText;
    this.authorLabel = authorLabel;
    this.publisherText = publisherText;
    this.publisherLabel = publisherLabel;
    this.languageText = languageText;
    this.languageLabel = languageLabel;
    this.narratorText = narratorText;
    this.narratorLabel = narratorLabel;
    this.bookPublishDateText = bookPublishDateText;
    this.bookPublishDateLabel = bookPublishDateLabel;
    this.bookPublisherText = bookPublisherText;
    this.bookPublisherLabel = bookPublisherLabel;
    this.publishDateText = publishDateText;
    this.publishDateLabel = publishDateLabel;
    this.playTimeText = playTimeText;
    this.playTimeLabel = playTimeLabel;
    this.translatorText = translatorText;
    this.translatorLabel = translatorLabel;
    this.linkTextView = linkTextView;
    this.linkLabel = linkLabel;
    this.bottomView = bottomView;
  }

  public abstract void setViewModel(@Nullable AudiobookInfoTabViewModel viewModel);

  /**
   * Returns the model last stored in viewModel; it is null until a setViewModel implementation
   * writes it.
   */
  @Nullable
  public AudiobookInfoTabViewModel getViewModel() {
    return viewModel;
  }
}
