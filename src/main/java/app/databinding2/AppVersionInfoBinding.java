/*
 * Holds typed references to the views of the fragment_app_version_info layout, so callers reach
 * the header, both images, the scroll view, the two version texts and the three setting rows
 * without looking them up again. inflate builds the view tree and hands its root to bind. bind
 * looks up each child by ID in a fixed order and throws on the first one it does not find; the
 * constructor only stores what bind found. The layout root must be a RelativeLayout, because bind
 * casts it to one.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.AnimateHeaderView;
import com.naver.naveraudio.legacy.customview.SettingItemView;

public final class AppVersionInfoBinding implements ViewBinding {

  @NonNull
  public final AnimateHeaderView header;

  @NonNull
  public final ImageView characterImage;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final TextView versionInfoText;

  @NonNull
  public final SettingItemView licenseInfoView;

  @NonNull
  public final SettingItemView privacyPolicyView;

  @NonNull
  public final SettingItemView termsOfUseView;

  @NonNull
  private final RelativeLayout rootLayout;

  private AppVersionInfoBinding(@NonNull RelativeLayout rootLayout,
      @NonNull AnimateHeaderView header, @NonNull ImageView characterImage,
      @NonNull ImageView logoImage, @NonNull ScrollView scrollView, @NonNull TextView versionText,
      @NonNull TextView versionInfoText, @NonNull SettingItemView licenseInfoView,
      @NonNull SettingItemView privacyPolicyView, @NonNull SettingItemView termsOfUseView) {
    this.rootLayout = rootLayout;
    this.header = header;
    this.characterImage = characterImage;
    this.logoImage = logoImage;
    this.scrollView = scrollView;
    this.versionText = versionText;
    this.versionInfoText = versionInfoText;
    this.licenseInfoView = licenseInfoView;
    this.privacyPolicyView = privacyPolicyView;
    this.termsOfUseView = termsOfUseView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AppVersionInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view by hand afterwards, so bind receives the
    // layout's own root either way; when attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.fragment_app_version_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppVersionInfoBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each step stores its ID in id before the lookup, so a break out of the block
    // leaves id naming the first missing view for the error message below.
    missingId: {
      id = R.id.animated_header_view;
      AnimateHeaderView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.logo_character_image;
      ImageView characterImage = ViewBindings.findChildViewById(rootView, id);
      if (characterImage == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.scroll_view_container;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView versionText = ViewBindings.findChildViewById(rootView, id);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.tv_app_version_info;
      TextView versionInfoText = ViewBindings.findChildViewById(rootView, id);
      if (versionInfoText == null) {
        break missingId;
      }

      id = R.id.view_license_info;
      SettingItemView licenseInfoView = ViewBindings.findChildViewById(rootView, id);
      if (licenseInfoView == null) {
        break missingId;
      }

      id = R.id.view_privacy_policy;
      SettingItemView privacyPolicyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyView == null) {
        break missingId;
      }

      id = R.id.view_term_of_use;
      SettingItemView termsOfUseView = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUseView == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new AppVersionInfoBinding((RelativeLayout) rootView, header, characterImage, logoImage,
          scrollView, versionText, versionInfoText, licenseInfoView, privacyPolicyView,
          termsOfUseView);
    }
    // getResourceName turns the recorded integer ID into its readable resource name, so the
    // exception says which view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
