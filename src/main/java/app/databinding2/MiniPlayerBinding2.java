/*
 * Finds the views of the view_mini_player layout by id and keeps them in final fields for the mini
 * player screen. inflate adds the layout's views directly into the given parent and then binds
 * against that parent, so the parent, not a view from the layout, becomes the root returned by
 * getRoot. bind looks up fifteen ids in a fixed order and throws on the first one it cannot find,
 * so every binding it constructs has all fields non-null.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.legacy.customview.RiceCakeView;
import com.naver.naveraudio.legacy.screen.main.miniplayer.MiniPlayButton;
import com.naver.naveraudio.legacy.screen.player.view.progressbar.SimpleProgressBar;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class MiniPlayerBinding2 implements ViewBinding {
  /**
   * Whatever view was passed to bind; on the inflate path this is the caller's parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline buttonGuideline;

  @NonNull
  public final View divider;

  /**
   * Filled from the id iv_thumbnail; several fields carry names that differ from their ids, so
   * match fields to ids through bind, not by name.
   */
  @NonNull
  public final AudiSimpleDraweeView thumbnail;

  @NonNull
  public final MiniPlayButton miniPlayButton;

  @NonNull
  public final RiceCakeView miniPlaylist;

  @NonNull
  public final View player;

  @NonNull
  public final RiceCakeView rcvMiniJumpLeft;

  @NonNull
  public final RiceCakeView rcvMiniJumpRight;

  @NonNull
  public final View shadow;

  @NonNull
  public final SimpleProgressBar simpleProgressBar;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final AppCompatTextView headerTitle;

  @NonNull
  public final ElleleTextView miniEmptyTitle;

  @NonNull
  public final ElleleTextView miniSubTitle;

  @NonNull
  public final ElleleTextView miniTitle;

  /**
   * Private, so instances come only from bind, which has already checked that every view exists.
   */
  private MiniPlayerBinding2(@NonNull View rootView, @NonNull Guideline buttonGuideline,
      @NonNull View divider, @NonNull AudiSimpleDraweeView thumbnail,
      @NonNull MiniPlayButton miniPlayButton, @NonNull RiceCakeView miniPlaylist,
      @NonNull View player, @NonNull RiceCakeView rcvMiniJumpLeft,
      @NonNull RiceCakeView rcvMiniJumpRight, @NonNull View shadow,
      @NonNull SimpleProgressBar simpleProgressBar, @NonNull Guideline topGuideline,
      @NonNull AppCompatTextView headerTitle, @NonNull ElleleTextView miniEmptyTitle,
      @NonNull ElleleTextView miniSubTitle, @NonNull ElleleTextView miniTitle) {
    this.rootView = rootView;
    this.buttonGuideline = buttonGuideline;
    this.divider = divider;
    this.thumbnail = thumbnail;
    this.miniPlayButton = miniPlayButton;
    this.miniPlaylist = miniPlaylist;
    this.player = player;
    this.rcvMiniJumpLeft = rcvMiniJumpLeft;
    this.rcvMiniJumpRight = rcvMiniJumpRight;
    this.shadow = shadow;
    this.simpleProgressBar = simpleProgressBar;
    this.topGuideline = topGuideline;
    this.headerTitle = headerTitle;
    this.miniEmptyTitle = miniEmptyTitle;
    this.miniSubTitle = miniSubTitle;
    this.miniTitle = miniTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MiniPlayerBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a Java caller from passing null, so this check fails early with
    // the argument's name in the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent.
    inflater.inflate(R.layout.view_mini_player, parent);
    // The lookup runs under parent, so it searches any views parent already held as well as the
    // ones just added.
    return bind(parent);
  }

  @NonNull
  public static MiniPlayerBinding2 bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the code after the labeled block can report
    // exactly which one was missing.
    int id;
    // Every failed lookup breaks out of this block to the throw below; the return inside the block
    // is reached only when all fifteen lookups succeed.
    missingId: {
      id = R.id.buttonGuideline;
      Guideline buttonGuideline = ViewBindings.findChildViewById(rootView, id);
      if (buttonGuideline == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      AudiSimpleDraweeView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.miniPlayButton;
      MiniPlayButton miniPlayButton = ViewBindings.findChildViewById(rootView, id);
      if (miniPlayButton == null) {
        break missingId;
      }

      id = R.id.mini_playlist;
      RiceCakeView miniPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (miniPlaylist == null) {
        break missingId;
      }

      id = R.id.player;
      View player = ViewBindings.findChildViewById(rootView, id);
      if (player == null) {
        break missingId;
      }

      id = R.id.rcv_mini_jump_left;
      RiceCakeView rcvMiniJumpLeft = ViewBindings.findChildViewById(rootView, id);
      if (rcvMiniJumpLeft == null) {
        break missingId;
      }

      id = R.id.rcv_mini_jump_right;
      RiceCakeView rcvMiniJumpRight = ViewBindings.findChildViewById(rootView, id);
      if (rcvMiniJumpRight == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.simpleProgressBar;
      SimpleProgressBar simpleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (simpleProgressBar == null) {
        break missingId;
      }

      id = R.id.topGuideline;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.tv_header_title;
      AppCompatTextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.tv_mini_empty_title;
      ElleleTextView miniEmptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (miniEmptyTitle == null) {
        break missingId;
      }

      id = R.id.tv_mini_sub_title;
      ElleleTextView miniSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (miniSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_mini_title;
      ElleleTextView miniTitle = ViewBindings.findChildViewById(rootView, id);
      if (miniTitle == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several share a type (three
      // ElleleTextView, three RiceCakeView, three View, two Guideline), so a swap would still
      // compile but bind the wrong views.
      return new MiniPlayerBinding2(rootView, buttonGuideline, divider, thumbnail, miniPlayButton,
          miniPlaylist, player, rcvMiniJumpLeft, rcvMiniJumpRight, shadow, simpleProgressBar,
          topGuideline, headerTitle, miniEmptyTitle, miniSubTitle, miniTitle);
    }
    // Only reached through a break, with id holding the failed lookup. For example, if
    // miniPlayButton is absent, the first three lookups succeed, id is set to R.id.miniPlayButton,
    // the block is exited, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
