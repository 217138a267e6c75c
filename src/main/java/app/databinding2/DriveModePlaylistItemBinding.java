/*
 * Binds a playlist row whose ConstraintLayout root holds an animation view, a progress bar, and
 * time and title texts. It fails fast with a NullPointerException if any of the four is missing.
 * inflate creates the row from item_drive_mode_playlist and passes it to bind, so both routes
 * yield the same checked fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;

public final class DriveModePlaylistItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under the iv_eq id. The field name and the id differ, so search the layout for iv_eq
     * when renaming.
     */
    @NonNull
    public final LottieAnimationView equalizerAnimation;

    @NonNull
    public final ProgressBar progressPlaying;

    /**
     * Found under tv_time; titleText below is found under tv_title.
     */
    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView titleText;

    private DriveModePlaylistItemBinding(@NonNull ConstraintLayout rootView,
                                         @NonNull LottieAnimationView equalizerAnimation,
                                         @NonNull ProgressBar progressPlaying, @NonNull TextView timeText,
                                         @NonNull TextView titleText) {
        this.rootView = rootView;
        this.equalizerAnimation = equalizerAnimation;
        this.progressPlaying = progressPlaying;
        this.timeText = timeText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DriveModePlaylistItemBinding bind(@NonNull View rootView) {
        // Set before each lookup so the error message can name the view that was missing.
        int id;
        missingId:
        {
            id = R.id.iv_eq;
            LottieAnimationView equalizerAnimation = ViewBindings.findChildViewById(rootView, R.id.iv_eq);
            if (equalizerAnimation == null) {
                break missingId;
            }

            id = R.id.progress_playing;
            ProgressBar progressPlaying = ViewBindings.findChildViewById(rootView, R.id.progress_playing);
            if (progressPlaying == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView timeText = ViewBindings.findChildViewById(rootView, R.id.tv_time);
            if (timeText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (titleText == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new DriveModePlaylistItemBinding((ConstraintLayout) rootView, equalizerAnimation,
                    progressPlaying, timeText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DriveModePlaylistItemBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still lets parent supply layout params for the root;
        // the root is then added by hand when asked. With attachToParent true, parent must be
        // non-null or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.item_drive_mode_playlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view throws after the root has already been
        // added to parent.
        return bind(root);
    }

}
