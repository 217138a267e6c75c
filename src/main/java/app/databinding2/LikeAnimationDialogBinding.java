/*
 * View binding for a dialog layout whose root is a LinearLayout holding one animation view.
 * inflate builds the layout, and bind looks up the animation view by id and wraps both.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.naver.naveraudio.R;

public final class LikeAnimationDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LottieAnimationView lottieLike;

    private LikeAnimationDialogBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView lottieLike) {
        this.rootView = rootView;
        this.lottieLike = lottieLike;
    }

    @NonNull
    public static LikeAnimationDialogBinding bind(@NonNull View view) {
        // A missing child throws with the id's resource name, so a layout without this view fails
        // here rather than on first use.
        LottieAnimationView lottieView = (LottieAnimationView) ViewBindings.findChildViewById(view, com.naver.naveraudio.R.id.lottie_like);
        if (lottieView == null) {
            String resourceName = view.getResources().getResourceName(com.naver.naveraudio.R.id.lottie_like);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        } else {
            return new LikeAnimationDialogBinding((LinearLayout) view, lottieView);
        }
    }

    @NonNull
    public static LikeAnimationDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from one.
        return inflate(inflater, (ViewGroup) null, false);
    }

    @NonNull
    public static LikeAnimationDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation always uses attach false so the returned view is the layout root that bind
        // expects; attaching is done by hand afterwards, which needs a non-null parent whenever
        // attachToParent is true.
        View view = inflater.inflate(com.naver.naveraudio.R.layout.dialog_like_animation, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }

        return bind(view);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
