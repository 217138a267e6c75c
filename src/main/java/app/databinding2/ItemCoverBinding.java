/*
 * Binds an existing cover item view: inflate finds seven children under the given root by id,
 * namely two drawee images, three image views and two texts. When all are found, it returns an
 * immutable holder exposing them as public fields, with the root, cast to ConstraintLayout,
 * returned by getRoot. Lookups run in a fixed order and stop at the first missing id, whose
 * resource name goes into a NullPointerException. A root that is not a ConstraintLayout fails the
 * cast with ClassCastException.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class ItemCoverBinding implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final AudiSimpleDraweeView coverBackground;

    @NonNull
    public final AudiSimpleDraweeView coverImage;

    @NonNull
    public final ImageView coverRecordImage;

    @NonNull
    public final ImageView playImage;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView centerGradientImage;

    /**
     * The constructor is private, so a holder exists only after inflate has found every child.
     */
    private ItemCoverBinding(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , @NonNull AudiSimpleDraweeView coverBackground
            , @NonNull AudiSimpleDraweeView coverImage
            , @NonNull ImageView coverRecordImage
            , @NonNull ImageView playImage
            , @NonNull TextView descriptionText
            , @NonNull TextView titleText
            , @NonNull ImageView centerGradientImage
    ) {
        this.rootLayout = rootLayout;
        this.coverBackground = coverBackground;
        this.coverImage = coverImage;
        this.coverRecordImage = coverRecordImage;
        this.playImage = playImage;
        this.descriptionText = descriptionText;
        this.titleText = titleText;
        this.centerGradientImage = centerGradientImage;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ItemCoverBinding inflate(@NonNull View rootView) {
        int id;
        // Each step writes id before its lookup, so a break leaves id naming the missing child.
        // For example, if iv_cover_record is absent, iv_bg and iv_cover have already passed and
        // the message names iv_cover_record.
        missingId: {
            id = R.id.iv_bg;
            AudiSimpleDraweeView coverBackground = ViewBindings.findChildViewById(rootView, id);
            if (coverBackground == null) {
                break missingId;
            }

            id = R.id.iv_cover;
            AudiSimpleDraweeView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.iv_cover_record;
            ImageView coverRecordImage = ViewBindings.findChildViewById(rootView, id);
            if (coverRecordImage == null) {
                break missingId;
            }

            id = R.id.iv_play;
            ImageView playImage = ViewBindings.findChildViewById(rootView, id);
            if (playImage == null) {
                break missingId;
            }

            id = R.id.tv_description;
            TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.v_center_gradient;
            ImageView centerGradientImage = ViewBindings.findChildViewById(rootView, id);
            if (centerGradientImage == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded.
            return new ItemCoverBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView
                    , coverBackground
                    , coverImage
                    , coverRecordImage
                    , playImage
                    , descriptionText
                    , titleText
                    , centerGradientImage
            );
        }
        // getResourceName throws Resources.NotFoundException itself if the id is unknown to the
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));    }
}
