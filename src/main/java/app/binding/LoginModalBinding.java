/*
 * Inflates or wraps the login modal's layout and binds nine child views by id, covering the
 * header, the form and its button, and the social section with its toggle, container and stub.
 * bind is the one place where the views are checked, used both by inflate and by callers that
 * already hold the root. It throws on the first view it cannot find and casts the root to
 * LinearLayout, so a binding it returns has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.navercorp.nid.idp.ui.view.NidSocialLoginContainer;
import com.navercorp.nid.login.ui.widget.NidLoginFormView;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;
import com.navercorp.nid.login.ui.widget.NidRoundedButtonView;

/**
 * Binding for the ID and password login modal: header, form, login button, the social login section and a toast stub.
 */
public final class LoginModalBinding implements ViewBinding {
    /**
     * This field is private and reached through getRoot, whose return type is narrowed to
     * LinearLayout so that callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NidModalHeaderView headerView;

    @NonNull
    public final NidLoginFormView loginFormView;

    @NonNull
    public final NidRoundedButtonView loginButton;

    @NonNull
    public final View socialSeparationLine;

    @NonNull
    public final LinearLayout socialToggleButton;

    @NonNull
    public final TextView socialToggleText;

    @NonNull
    public final ImageView socialArrowIcon;

    @NonNull
    public final NidSocialLoginContainer socialButtonContainer;

    /**
     * Held as the ViewStub itself. The toast view behind it exists only after inflate() is called
     * on the stub, which also takes the stub out of the layout.
     */
    @NonNull
    public final ViewStub toastStub;

    private LoginModalBinding(@NonNull LinearLayout rootView, @NonNull NidModalHeaderView headerView, @NonNull NidLoginFormView loginFormView, @NonNull NidRoundedButtonView loginButton, @NonNull View socialSeparationLine, @NonNull LinearLayout socialToggleButton, @NonNull TextView socialToggleText, @NonNull ImageView socialArrowIcon, @NonNull NidSocialLoginContainer socialButtonContainer, @NonNull ViewStub toastStub) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.loginFormView = loginFormView;
        this.loginButton = loginButton;
        this.socialSeparationLine = socialSeparationLine;
        this.socialToggleButton = socialToggleButton;
        this.socialToggleText = socialToggleText;
        this.socialArrowIcon = socialArrowIcon;
        this.socialButtonContainer = socialButtonContainer;
        this.toastStub = toastStub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoginModalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginModalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout parameters. The view is attached by hand on
        // the next line instead.
        View root = inflater.inflate(R.layout.nid_login_modal, parent, false);
        // When attachToParent is true the parent must not be null. The one-argument overload
        // passes null with false.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginModalBinding bind(@NonNull View rootView) {
        // Lookups run in layout order with one reused id variable, so the exception names the
        // first absent view, and the views after it are not searched.
        int id;
        id = R.id.loginModalHeader;
        // findChildViewById searches the root's children rather than the root itself. Its generic
        // result is cast at the assignment, so a view of the wrong class with this id throws
        // ClassCastException.
        NidModalHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
        if (headerView == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginModalForm;
        NidLoginFormView loginFormView = ViewBindings.findChildViewById(rootView, id);
        if (loginFormView == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginModalButton;
        NidRoundedButtonView loginButton = ViewBindings.findChildViewById(rootView, id);
        if (loginButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginModalSocialLine;
        View socialSeparationLine = ViewBindings.findChildViewById(rootView, id);
        if (socialSeparationLine == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginModalSocialToggle;
        LinearLayout socialToggleButton = ViewBindings.findChildViewById(rootView, id);
        if (socialToggleButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginModalSocialToggleText;
        TextView socialToggleText = ViewBindings.findChildViewById(rootView, id);
        if (socialToggleText == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginModalSocialArrow;
        ImageView socialArrowIcon = ViewBindings.findChildViewById(rootView, id);
        if (socialArrowIcon == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginModalSocialButtons;
        NidSocialLoginContainer socialButtonContainer = ViewBindings.findChildViewById(rootView, id);
        if (socialButtonContainer == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginModalToastStub;
        ViewStub toastStub = ViewBindings.findChildViewById(rootView, id);
        if (toastStub == null) {
            throw missing(rootView, id);
        }
        // The root cast throws ClassCastException if the layout's top view is not a LinearLayout.
        return new LoginModalBinding((LinearLayout) rootView, headerView, loginFormView, loginButton, socialSeparationLine, socialToggleButton, socialToggleText, socialArrowIcon, socialButtonContainer, toastStub);
    }

    /**
     * Builds the exception without throwing it, so the caller throws it. getResourceName gives a
     * readable name such as package:id/loginModalForm instead of the bare number.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
