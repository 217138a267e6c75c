/*
 * Holds the views of an alert bar whose root is a RoundConstraintLayout: one icon and three text
 * views. Only bind is offered, so the caller supplies an already inflated root. bind looks each
 * child up by id and either builds the holder or throws, naming the first id it could not find.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;

public final class AlertBarBinding implements ViewBinding {
  /**
   * Same object as the view given to bind, and the value getRoot returns.
   */
  @NonNull
  private final RoundConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvAlertSubtitle;

  @NonNull
  public final TextView tvAlertTitle;

  @NonNull
  public final TextView tvLink;

  private AlertBarBinding(@NonNull RoundConstraintLayout rootLayout, @NonNull ImageView ivIcon,
      @NonNull TextView tvAlertSubtitle, @NonNull TextView tvAlertTitle,
      @NonNull TextView tvLink) {
    this.rootLayout = rootLayout;
    this.ivIcon = ivIcon;
    this.tvAlertSubtitle = tvAlertSubtitle;
    this.tvAlertTitle = tvAlertTitle;
    this.tvLink = tvLink;
  }

  @Override
  @NonNull
  public RoundConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AlertBarBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent the error names the
      // earliest one, imageView2 first.
      id = R.id.imageView2;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_alert_bar_subtitle;
      TextView tvAlertSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_alert_bar_title;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.tv_link;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found, and it throws
      // ClassCastException if the root is another view type.
      return new AlertBarBinding((RoundConstraintLayout) rootView, ivIcon, tvAlertSubtitle,
          tvAlertTitle, tvLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
