/*
 * View binding for the mini player layout, whose root is a CardView. bind looks up eight child
 * views by id in a fixed order and wraps them, with the root, in a holder with final fields. The
 * first id that cannot be found is reported in a NullPointerException. There is no inflate method,
 * so the caller inflates the layout and passes its root to bind.
 */
package app.databinding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.naver.naveraudio.R;

public final class MiniPlayerBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView stopButton;

  /**
   * Refers to the same object as the root, because bind fills it by casting rootView rather than
   * by an id lookup.
   */
  @NonNull
  public final CardView minimizedCard;

  @NonNull
  public final Group fullSizeGroup;

  @NonNull
  public final ImageView minimizedIcon;

  @NonNull
  public final SeekBar alphaSeekBar;

  @NonNull
  public final FrameLayout selectedView;

  @NonNull
  public final TabLayout tabMenu;

  @NonNull
  public final TextView minimizeText;

  @NonNull
  public final TextView titleText;

  private MiniPlayerBinding(@NonNull CardView rootView, @NonNull TextView stopButton,
      @NonNull CardView minimizedCard, @NonNull Group fullSizeGroup,
      @NonNull ImageView minimizedIcon, @NonNull SeekBar alphaSeekBar,
      @NonNull FrameLayout selectedView, @NonNull TabLayout tabMenu,
      @NonNull TextView minimizeText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.stopButton = stopButton;
    this.minimizedCard = minimizedCard;
    this.fullSizeGroup = fullSizeGroup;
    this.minimizedIcon = minimizedIcon;
    this.alphaSeekBar = alphaSeekBar;
    this.selectedView = selectedView;
    this.tabMenu = tabMenu;
    this.minimizeText = minimizeText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing, and
    // the views after it are not checked.
    missingId: {
      id = R.id.btn_stop;
      TextView stopButton = ViewBindings.findChildViewById(rootView, id);
      if (stopButton == null) {
        break missingId;
      }

      // No lookup happens here, so this step fails only if the root is not a CardView, which
      // throws ClassCastException.
      CardView minimizedCard = (CardView) rootView;
      id = R.id.group_fullsize;
      Group fullSizeGroup = ViewBindings.findChildViewById(rootView, id);
      if (fullSizeGroup == null) {
        break missingId;
      }

      id = R.id.iv_minimized;
      ImageView minimizedIcon = ViewBindings.findChildViewById(rootView, id);
      if (minimizedIcon == null) {
        break missingId;
      }

      id = R.id.seek_alpha;
      SeekBar alphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaSeekBar == null) {
        break missingId;
      }

      id = R.id.selected_view;
      FrameLayout selectedView = ViewBindings.findChildViewById(rootView, id);
      if (selectedView == null) {
        break missingId;
      }

      id = R.id.tab_menu;
      TabLayout tabMenu = ViewBindings.findChildViewById(rootView, id);
      if (tabMenu == null) {
        break missingId;
      }

      id = R.id.tv_minimize;
      TextView minimizeText = ViewBindings.findChildViewById(rootView, id);
      if (minimizeText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // rootView is passed both as the root and as minimizedCard, so getRoot() and minimizedCard
      // return the same view.
      return new MiniPlayerBinding((CardView) rootView, stopButton, minimizedCard, fullSizeGroup,
          minimizedIcon, alphaSeekBar, selectedView, tabMenu, minimizeText, titleText);
    }
    // getResourceName turns the numeric id into its resource name for the message, and it throws
    // NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
