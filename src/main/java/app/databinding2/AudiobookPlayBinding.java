/*
 * Binds the five views of the audiobook play layout to fields. inflate adds the layout's content
 * straight into the given parent and then binds the parent itself, so getRoot returns that parent
 * rather than a new view. bind looks up each required view in turn and throws, naming the first
 * missing one. It stores rootView without a cast, so any View can serve as the root.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class AudiobookPlayBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View bgProgress;

  @NonNull
  public final View playEndDivider;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final TextView playText;

  @NonNull
  public final TextView titleText;

  private AudiobookPlayBinding(@NonNull View rootView, @NonNull View bgProgress,
      @NonNull View playEndDivider, @NonNull ImageView ivPlay, @NonNull TextView playText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.bgProgress = bgProgress;
    this.playEndDivider = playEndDivider;
    this.ivPlay = ivPlay;
    this.playText = playText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AudiobookPlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are attached directly to it; a null parent
    // fails here with a short message instead of somewhere inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated content to parent, so the lookups in bind
    // find it under parent.
    inflater.inflate(R.layout.layout_audiobook_play, parent);
    return bind(parent);
  }

  @NonNull
  public static AudiobookPlayBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view so a missing one can be reported by name.
    int id;
    // A null lookup breaks out of this block and reaches the error report with id still set. For
    // example, if tv_play is absent, id stays R.id.tv_play, tv_title is never looked up, and the
    // message names tv_play.
    missingId: {
      id = R.id.bg_progress;
      View bgProgress = ViewBindings.findChildViewById(rootView, id);
      if (bgProgress == null) {
        break missingId;
      }

      // The divider_play_end view is stored in the field playEndDivider; here the field names do
      // not follow the ID names.
      id = R.id.divider_play_end;
      View playEndDivider = ViewBindings.findChildViewById(rootView, id);
      if (playEndDivider == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView playText = ViewBindings.findChildViewById(rootView, id);
      if (playText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AudiobookPlayBinding(rootView, bgProgress, playEndDivider, ivPlay, playText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
