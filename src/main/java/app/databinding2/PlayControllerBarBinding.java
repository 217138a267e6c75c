/*
 * Gives typed access to a playback control bar under a ConstraintLayout root: like, bookmark, jump
 * back, jump forward and play toggle icons, a loading wheel and two count texts. inflate builds
 * play_controller_bar and hands it to bind. bind resolves the eight children in a fixed order and
 * either constructs the binding or throws, naming the first missing id. getRoot returns the
 * inflated or supplied root.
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
import com.naver.naveraudio.legacy.customview.ProgressWheel;

public final class PlayControllerBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * All eight child fields are final and set once by the constructor, so an instance refers to a
     * single layout for its whole life.
     */
    @NonNull
    public final ImageView ivBookmark;

    @NonNull
    public final ImageView ivJumpBackward;

    @NonNull
    public final ImageView ivJumpForward;

    @NonNull
    public final ImageView ivLike;

    @NonNull
    public final ImageView ivTogglePlay;

    @NonNull
    public final ProgressWheel loadingController;

    @NonNull
    public final TextView tvBookmarkCount;

    @NonNull
    public final TextView tvLikeCount;

    private PlayControllerBarBinding(
            @NonNull ConstraintLayout ConstraintLayout, @NonNull ImageView imageView,
            @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull ImageView imageView4,
            @NonNull ImageView imageView5, @NonNull ProgressWheel progressWheel,
            @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = ConstraintLayout;
        this.ivBookmark = imageView;
        this.ivJumpBackward = imageView2;
        this.ivJumpForward = imageView3;
        this.ivLike = imageView4;
        this.ivTogglePlay = imageView5;
        this.loadingController = progressWheel;
        this.tvBookmarkCount = textView;
        this.tvLikeCount = textView2;
    }

    @NonNull
    public static PlayControllerBarBinding bind(
            @NonNull View view) {
        // Before each lookup, i is set to that lookup's id. If, say, iv_like is absent, the checks
        // for iv_bookmark, iv_jump_backward and iv_jump_forward have passed, i equals
        // R.id.iv_like, and the thrown message names it.
        int i = R.id.iv_bookmark;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_bookmark);
        if (imageView != null) {
            i = R.id.iv_jump_backward;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_jump_backward);
            if (imageView2 != null) {
                i = R.id.iv_jump_forward;
                ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_jump_forward);
                if (imageView3 != null) {
                    i = R.id.iv_like;
                    ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_like);
                    if (imageView4 != null) {
                        i = R.id.iv_toggle_play;
                        ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_toggle_play);
                        if (imageView5 != null) {
                            i = R.id.loading_controller;
                            // The layout must declare the ProgressWheel class at
                            // loading_controller, since the result is cast to it.
                            ProgressWheel progressWheel = (ProgressWheel) ViewBindings.findChildViewById(view, R.id.loading_controller);
                            if (progressWheel != null) {
                                i = R.id.tv_bookmark_count;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_bookmark_count);
                                if (textView != null) {
                                    i = R.id.tv_like_count;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.tv_like_count);
                                    if (textView2 != null) {
                                        // Reached only when all eight lookups returned views. The
                                        // root is cast to ConstraintLayout, so binding a view with
                                        // a different root type throws ClassCastException.
                                        return new PlayControllerBarBinding((ConstraintLayout) view, imageView, imageView2, imageView3, imageView4, imageView5, progressWheel, textView, textView2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // All failure paths converge here; getResourceName renders the id saved in i as a readable
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static PlayControllerBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout root itself rather than parent,
        // which bind needs; passing parent still lets the inflater build matching layout params.
        View inflate = inflater.inflate(R.layout.play_controller_bar, parent, false);
        if (attachToParent) {
            // parent is marked nullable but must be non-null whenever attachToParent is true, or
            // addView throws NullPointerException.
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
