/*
 * Binds the social login container layout to three buttons of one custom horizontal button class.
 * inflate inflates the layout unattached, adds the root to the parent when asked and calls bind.
 * bind finds the three buttons by ID in field order and throws for the first missing one, so a
 * binding exists only when the layout holds all three under a LinearLayout root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.navercorp.nid.idp.ui.widget.NidSocialLoginHorizontalButton;

/**
 * Binding for the three social login buttons.
 */
public final class NidSocialLoginContainerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NidSocialLoginHorizontalButton lineButton;

    @NonNull
    public final NidSocialLoginHorizontalButton facebookButton;

    @NonNull
    public final NidSocialLoginHorizontalButton googleButton;

    /**
     * Private, so bind is the only caller, and it has checked every view first.
     */
    private NidSocialLoginContainerBinding(@NonNull LinearLayout rootView, @NonNull NidSocialLoginHorizontalButton lineButton, @NonNull NidSocialLoginHorizontalButton facebookButton, @NonNull NidSocialLoginHorizontalButton googleButton) {
        this.rootView = rootView;
        this.lineButton = lineButton;
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidSocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidSocialLoginContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated against the parent but not attached, so the root picks up the parent's layout
        // params while adding it stays under the flag below.
        View root = inflater.inflate(R.layout.nid_social_login_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidSocialLoginContainerBinding bind(@NonNull View rootView) {
        // id is shared by the three lookups and always holds the ID searched last, which is the
        // one missing reports.
        int id;
        id = R.id.socialLineButton;
        NidSocialLoginHorizontalButton lineButton = ViewBindings.findChildViewById(rootView, id);
        if (lineButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.socialFacebookButton;
        NidSocialLoginHorizontalButton facebookButton = ViewBindings.findChildViewById(rootView, id);
        if (facebookButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.socialGoogleButton;
        NidSocialLoginHorizontalButton googleButton = ViewBindings.findChildViewById(rootView, id);
        if (googleButton == null) {
            throw missing(rootView, id);
        }
        // All three buttons share one class, so the checks catch only a missing ID or a wrong root
        // type, not two IDs placed on each other's buttons.
        return new NidSocialLoginContainerBinding((LinearLayout) rootView, lineButton, facebookButton, googleButton);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
