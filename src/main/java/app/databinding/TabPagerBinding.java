/*
 * Wraps a tab screen layout: a logo image, a TabLayout, a ViewPager2 and a title text under a
 * ConstraintLayout root. Both inflate overloads end in bind. bind finds each child by id and
 * throws on the first missing one, so the fields are never null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView logoView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleView;

  private TabPagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logoView,
      @NonNull ViewPager2 pager, @NonNull TabLayout tabLayout, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root comes back detached and takes no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself; the manual addView below needs a non-null
    // parent.
    View root = inflater.inflate(-2130247674, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Children are checked in the order logo, pager, tabs, title. After a break, id still holds
      // the value that failed, and the exception names that view.
      id = -2130313204;
      ImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = -2130313147;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = -2130313136;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = -2130313112;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even when all four
      // children were found.
      return new TabPagerBinding((ConstraintLayout) rootView, logoView, pager, tabLayout,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
