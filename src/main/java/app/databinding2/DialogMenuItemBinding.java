/*
 * Binds an inflated menu item row by looking up its menu box and title views under a LinearLayout
 * root, and throws when either view is absent.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.MenuItemBox;

public final class DialogMenuItemBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MenuItemBox menuItemBox;

  @NonNull
  public final AppCompatTextView menuTitle;

  private DialogMenuItemBinding(@NonNull LinearLayout rootView, @NonNull MenuItemBox menuItemBox,
      @NonNull AppCompatTextView menuTitle) {
    this.rootView = rootView;
    this.menuItemBox = menuItemBox;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMenuItemBinding bind(@NonNull View rootView) {
    // id always holds the id of the most recent lookup, so after a break it names the view that
    // was not found.
    int id;
    missingId: {
      id = R.id.dialog_menu_item_box;
      MenuItemBox menuItemBox = ViewBindings.findChildViewById(rootView, id);
      if (menuItemBox == null) {
        break missingId;
      }

      id = R.id.dialog_menu_title;
      AppCompatTextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a root of any other type fails here with
      // ClassCastException.
      return new DialogMenuItemBinding((LinearLayout) rootView, menuItemBox, menuTitle);
    }
    // Example: if the title is missing, id is R.id.dialog_menu_title and the message ends with
    // that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
