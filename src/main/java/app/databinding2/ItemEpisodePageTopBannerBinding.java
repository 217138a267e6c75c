/*
 * Wraps a top-banner layout whose root is a ConstraintLayout and holds its background, image and
 * text child views. inflate builds the view tree and hands it to bind. bind looks up each required
 * child by id and fails at the first one that is absent.
 */
package app.databinding2;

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

import com.naver.naveraudio.R;

public final class ItemEpisodePageTopBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final View background;
    @NonNull
    public final ImageView crampImage;
    @NonNull
    public final TextView bannerText;

    private ItemEpisodePageTopBannerBinding(@NonNull ConstraintLayout rootLayout, @NonNull View background,
            @NonNull ImageView crampImage, @NonNull TextView bannerText) {
        this.rootLayout = rootLayout;
        this.background = background;
        this.crampImage = crampImage;
        this.bannerText = bannerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemEpisodePageTopBannerBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the error code below; id then
        // holds the id of the lookup that failed.
        missingId: {
            id = R.id.bg;
            View background;
            background = ViewBindings.findChildViewById(rootView, id);
            if (background != null) {
                id = R.id.iv_cramp;
                ImageView crampImage;
                crampImage = ViewBindings.findChildViewById(rootView, id);
                if (crampImage != null) {
                    id = R.id.tv_banner;
                    TextView bannerText;
                    bannerText = ViewBindings.findChildViewById(rootView, id);
                    if (bannerText != null) {
                        // The root itself is cast, so a root that is not a ConstraintLayout throws
                        // ClassCastException.
                        return new ItemEpisodePageTopBannerBinding((ConstraintLayout) rootView,
                                background,
                                crampImage,
                                bannerText);
                    }
                    break missingId;
                }
                break missingId;
            }
            break missingId;
        }
        // The local String reuses the label's name, which Java allows because labels have their
        // own namespace; the resource name makes the message show which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ItemEpisodePageTopBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attachToParent false, so the parent supplies layout params without
        // the view being added; it is added below only when requested.
        View root = inflater.inflate(R.layout.item_episode_page_top_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
