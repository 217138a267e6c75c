/*
 * Binds a thumbnail view with progress and playback overlays: an equalizer animation, a Group of
 * playing views, a play ImageView, the thumbnail image, a ProgressBar and two dim Views. bind
 * looks up the seven children in a fixed order and returns a binding only when all of them are
 * found; otherwise it throws, naming the first one that is missing. inflate builds the
 * view_progress_thumbnail layout and hands the result to bind.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class ProgressThumbnailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final LottieAnimationView eqView;
    @NonNull
    public final Group playingGroup;
    @NonNull
    public final ImageView ivPlay;
    @NonNull
    public final AudiSimpleDraweeView thumbnail;
    @NonNull
    public final ProgressBar progress;
    @NonNull
    public final View defaultDim;
    @NonNull
    public final View playingDim;

    /**
     * The constructor parameter playButton is stored in the public field ivPlay.
     */
    private ProgressThumbnailBinding(@NonNull ConstraintLayout rootView, @NonNull LottieAnimationView eqView,
                                     @NonNull Group playingGroup, @NonNull ImageView playButton,
                                     @NonNull AudiSimpleDraweeView thumbnail, @NonNull ProgressBar progress,
                                     @NonNull View defaultDim, @NonNull View playingDim) {
        this.rootView = rootView;
        this.eqView = eqView;
        this.playingGroup = playingGroup;
        this.ivPlay = playButton;
        this.thumbnail = thumbnail;
        this.progress = progress;
        this.defaultDim = defaultDim;
        this.playingDim = playingDim;
    }

    @NonNull
    public static ProgressThumbnailBinding bind(@NonNull View rootView) {
        // id is advanced before each lookup, so at the throw it holds the id of the first child
        // not found. For example, if eq and group_playing exist but iv_play does not, the message
        // names iv_play, and the lookups after the miss never run.
        int id = R.id.eq;
        LottieAnimationView eqView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, R.id.eq);
        if (eqView != null) {
            id = R.id.group_playing;
            Group playingGroup = (Group) ViewBindings.findChildViewById(rootView, R.id.group_playing);
            if (playingGroup != null) {
                id = R.id.iv_play;
                ImageView playButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_play);
                if (playButton != null) {
                    id = R.id.iv_thumbnail;
                    AudiSimpleDraweeView thumbnail = (AudiSimpleDraweeView) ViewBindings
                            .findChildViewById(rootView, R.id.iv_thumbnail);
                    if (thumbnail != null) {
                        id = R.id.progress;
                        ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress);
                        if (progress != null) {
                            id = R.id.view_default_dim;
                            View defaultDim = ViewBindings.findChildViewById(rootView, R.id.view_default_dim);
                            if (defaultDim != null) {
                                id = R.id.view_playing_dim;
                                View playingDim = ViewBindings.findChildViewById(rootView, R.id.view_playing_dim);
                                if (playingDim != null) {
                                    // The root is cast only after all seven lookups succeed. A
                                    // root that is not a ConstraintLayout but lacks a child
                                    // therefore reports the missing child, while one that has
                                    // every child throws ClassCastException.
                                    return new ProgressThumbnailBinding((ConstraintLayout) rootView, eqView,
                                            playingGroup, playButton, thumbnail, progress, defaultDim, playingDim);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its full package:type/entry name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressThumbnailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                   boolean attachToParent) {
        // Inflates without attaching and adds the view by hand afterwards. parent must be non-null
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.view_progress_thumbnail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the same root view that was passed to bind.
        return rootView;
    }

}
