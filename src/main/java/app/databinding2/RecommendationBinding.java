/*
 * Binds a recommendation block under a ConstraintLayout root: a barrier, a manage-interest button,
 * four channel child views, title and subtitle texts, and two included layouts wrapped in their
 * own bindings. Only bind is offered, so the caller must already have the root view, for example
 * from an enclosing layout or its own inflation. bind looks up each id in turn and returns a
 * binding with every field set, or throws a NullPointerException naming the first id it could not
 * find.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.components.contentsRecommendation.RecommendationChildView;

public final class RecommendationBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot; the cast to ConstraintLayout happens only when the
   * binding is built.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id like the other views, so the barrier must carry its own id in the layout for bind
   * to succeed.
   */
  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final TextView btnManageInterest;

  /**
   * A nested binding built from the included view, not a view; its own children are checked by
   * MoreButtonBinding.bind.
   */
  @NonNull
  public final MoreButtonBinding buttonAitemsMore;

  @NonNull
  public final RecommendationChildView channel1;

  @NonNull
  public final RecommendationChildView channel2;

  @NonNull
  public final RecommendationChildView channel3;

  @NonNull
  public final RecommendationChildView channel4;

  /**
   * Also a nested binding, built by RecommendsEmptyBinding.bind from the included container.
   */
  @NonNull
  public final RecommendsEmptyBinding containerRecommendationEmpty;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle1;

  @NonNull
  public final TextView tvTitle2;

  /**
   * Private and positional; only bind calls it, after every lookup and both nested binds have
   * succeeded.
   */
  private RecommendationBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrierBottom,
      @NonNull TextView btnManageInterest, @NonNull MoreButtonBinding buttonAitemsMore,
      @NonNull RecommendationChildView channel1, @NonNull RecommendationChildView channel2,
      @NonNull RecommendationChildView channel3, @NonNull RecommendationChildView channel4,
      @NonNull RecommendsEmptyBinding containerRecommendationEmpty, @NonNull TextView tvSubtitle,
      @NonNull TextView tvTitle1, @NonNull TextView tvTitle2) {
    this.rootView = rootView;
    this.barrierBottom = barrierBottom;
    this.btnManageInterest = btnManageInterest;
    this.buttonAitemsMore = buttonAitemsMore;
    this.channel1 = channel1;
    this.channel2 = channel2;
    this.channel3 = channel3;
    this.channel4 = channel4;
    this.containerRecommendationEmpty = containerRecommendationEmpty;
    this.tvSubtitle = tvSubtitle;
    this.tvTitle1 = tvTitle1;
    this.tvTitle2 = tvTitle2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The lookup order sets which id is reported when several are missing, because the first failed
   * lookup ends the search.
   */
  @NonNull
  public static RecommendationBinding bind(@NonNull View rootView) {
    // Keeps the id under lookup so the failure path can name it.
    int id;
    missingId: {
      id = R.id.barrier_bottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = R.id.btn_manage_interest;
      TextView btnManageInterest = ViewBindings.findChildViewById(rootView, id);
      if (btnManageInterest == null) {
        break missingId;
      }

      id = R.id.button_aitems_more;
      View buttonAitemsMore = ViewBindings.findChildViewById(rootView, id);
      if (buttonAitemsMore == null) {
        break missingId;
      }
      // Runs right after the container is found; a failure inside the include surfaces from
      // MoreButtonBinding.bind, not from this method's throw.
      MoreButtonBinding binding_buttonAitemsMore = MoreButtonBinding.bind(buttonAitemsMore);

      id = R.id.channel_1;
      RecommendationChildView channel1 = ViewBindings.findChildViewById(rootView, id);
      if (channel1 == null) {
        break missingId;
      }

      id = R.id.channel_2;
      RecommendationChildView channel2 = ViewBindings.findChildViewById(rootView, id);
      if (channel2 == null) {
        break missingId;
      }

      id = R.id.channel_3;
      RecommendationChildView channel3 = ViewBindings.findChildViewById(rootView, id);
      if (channel3 == null) {
        break missingId;
      }

      id = R.id.channel_4;
      RecommendationChildView channel4 = ViewBindings.findChildViewById(rootView, id);
      if (channel4 == null) {
        break missingId;
      }

      id = R.id.container_recommendation_empty;
      View containerRecommendationEmpty = ViewBindings.findChildViewById(rootView, id);
      if (containerRecommendationEmpty == null) {
        break missingId;
      }
      // The same two-step pattern as the more button: first find the container, then bind its
      // contents.
      RecommendsEmptyBinding binding_containerRecommendationEmpty = RecommendsEmptyBinding.bind(containerRecommendationEmpty);

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.tv_title1;
      TextView tvTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle1 == null) {
        break missingId;
      }

      id = R.id.tv_title2;
      TextView tvTitle2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle2 == null) {
        break missingId;
      }

      // The root is cast only at this point; a root that is not a ConstraintLayout throws
      // ClassCastException even though every lookup passed.
      return new RecommendationBinding((ConstraintLayout) rootView, barrierBottom,
          btnManageInterest, binding_buttonAitemsMore, channel1, channel2, channel3, channel4,
          binding_containerRecommendationEmpty, tvSubtitle, tvTitle1, tvTitle2);
    }
    // Example: with channel_3 missing, the breaks leave id at R.id.channel_3, and the exception
    // message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
