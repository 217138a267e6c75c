/*
 * Holds typed references to the launch screen's views. inflate creates the layout and hands its
 * root to bind. bind looks up five required children under that root, wraps the vs_splash child in
 * a SplashBinding, and returns a holder whose fields never change. A missing child stops bind with
 * a NullPointerException that names the resource, so a caller gets either every field set or no
 * binding at all.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ActivityLaunchBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final TextView btnStartWithLogin;

    @NonNull
    public final TextView tvStartWithoutLogin;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final SplashBinding splash;

    private ActivityLaunchBinding(@NonNull FrameLayout root, @NonNull TextView btnStartWithLogin,
            @NonNull TextView tvStartWithoutLogin, @NonNull TextView tvSubtitle,
            @NonNull TextView tvTitle, @NonNull SplashBinding splash) {
        this.root = root;
        this.btnStartWithLogin = btnStartWithLogin;
        this.tvStartWithoutLogin = tvStartWithoutLogin;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.splash = splash;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the view gets no layout params from a parent and is
        // left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLaunchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the parent only supplies layout params and inflate
        // returns the inflated root rather than the parent. Attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_launch, parent, false);
        // When attachToParent is true, parent must not be null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLaunchBinding bind(@NonNull View rootView) {
        int id;
        // Any failed lookup breaks out of this labeled block and skips the constructor. id is set
        // before each lookup, so after a break it holds the first id that was not found.
        missingId: {
            id = R.id.btn_start_with_login;
            TextView btnStartWithLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnStartWithLogin == null) {
                break missingId;
            }

            id = R.id.tv_start_without_login;
            TextView tvStartWithoutLogin = ViewBindings.findChildViewById(rootView, id);
            if (tvStartWithoutLogin == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vs_splash;
            View vsSplash = ViewBindings.findChildViewById(rootView, id);
            if (vsSplash == null) {
                break missingId;
            }
            // The splash child is wrapped only after all five lookups succeed, so a missing view
            // is reported before SplashBinding.bind runs.
            SplashBinding splash = SplashBinding.bind(vsSplash);

            // The root itself is cast, not looked up. A root that is not a FrameLayout fails here
            // with ClassCastException.
            return new ActivityLaunchBinding((FrameLayout) rootView, btnStartWithLogin,
                    tvStartWithoutLogin, tvSubtitle, tvTitle, splash);
        }
        // Turns the numeric id into its resource name, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
