/*
 * Holds direct references to the three child views of the live chat item layout under its
 * RelativeLayout root, found by id once. inflate creates the layout and hands it to bind, which
 * either returns a complete binding or throws.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ItemLiveChatBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alertSticker;

  @NonNull
  public final TextView audioChatItem;

  @NonNull
  public final ImageView audioChatManager;

  private ItemLiveChatBinding(@NonNull RelativeLayout rootView, @NonNull TextView alertSticker,
      @NonNull TextView audioChatItem, @NonNull ImageView audioChatManager) {
    this.rootView = rootView;
    this.alertSticker = alertSticker;
    this.audioChatItem = audioChatItem;
    this.audioChatManager = audioChatManager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding afterwards lets the parent supply layout
    // params while bind still gets the inflated root; parent must be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_live_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveChatBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a view is missing the break leaves id
    // naming exactly that view for the exception message.
    missingId: {
      id = R.id.alertSticker;
      TextView alertSticker = ViewBindings.findChildViewById(rootView, R.id.alertSticker);
      if (alertSticker == null) {
        break missingId;
      }

      id = R.id.audioChatItem;
      TextView audioChatItem = ViewBindings.findChildViewById(rootView, R.id.audioChatItem);
      if (audioChatItem == null) {
        break missingId;
      }

      id = R.id.audioChatManager;
      ImageView audioChatManager = ViewBindings.findChildViewById(rootView, R.id.audioChatManager);
      if (audioChatManager == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a RelativeLayout, otherwise a
      // ClassCastException is thrown.
      return new ItemLiveChatBinding((RelativeLayout) rootView, alertSticker, audioChatItem,
          audioChatManager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
