/*
 * Binds the empty-recommendations layout by finding its image, button, subtitle and title views
 * under a given root, with no variables or observers. The lookups run one after another, and the
 * first id that cannot be found is reported by its resource name.
 */
package app.databinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class RecommendsEmptyBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView emptyButton;

    @NonNull
    public final TextView emptySubtitle;

    @NonNull
    public final TextView emptyTitle;

    @NonNull
    public final ImageView nicolasImage;

    private RecommendsEmptyBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView nicolasImage,
            @NonNull TextView emptyButton, @NonNull TextView emptySubtitle, @NonNull TextView emptyTitle) {
        this.rootLayout = rootLayout;
        this.nicolasImage = nicolasImage;
        this.emptyButton = emptyButton;
        this.emptySubtitle = emptySubtitle;
        this.emptyTitle = emptyTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * The root must itself be a ConstraintLayout, because it is cast and kept as the root; any
     * other type throws ClassCastException.
     */
    @NonNull
    public static RecommendsEmptyBinding bind(@NonNull View rootView) {
        // id holds the id of the lookup in progress, so after a failure it names the view that was
        // missing.
        int id;
        missingId: {
            id = R.id.iv_nicolas;
            ImageView nicolasImage = ViewBindings.findChildViewById(rootView, id);
            if (nicolasImage != null) {
                id = R.id.tv_recommends_empty_btn;
                TextView emptyButton = ViewBindings.findChildViewById(rootView, id);
                if (emptyButton != null) {
                    id = R.id.tv_recommends_empty_subtitle;
                    TextView emptySubtitle = ViewBindings.findChildViewById(rootView, id);
                    if (emptySubtitle != null) {
                        id = R.id.tv_recommends_empty_title;
                        TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
                        if (emptyTitle != null) {
                            return new RecommendsEmptyBinding((ConstraintLayout) rootView, nicolasImage,
                                    emptyButton, emptySubtitle, emptyTitle);
                        }
                    }
                }
            }
            // Reached only when a lookup returned null. Leaving the block goes on to the exception
            // below.
            break missingId;
        }
        String missingId1 = rootView.getResources().getResourceName(id);
        // Example: if the button is absent, the message ends with the resource name of
        // tv_recommends_empty_btn, and the subtitle and title are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId1));
    }
}
