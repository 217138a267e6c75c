/*
 * Binds the login screen layout. inflate builds the views from the layout resource and passes the
 * root to bind, which looks up twenty required children one by one and stores them, with the
 * NestedScrollView root, in public final fields. Lookups run in a fixed order and stop at the
 * first missing view, whose resource name goes into a NullPointerException. Instances come only
 * from bind through the private constructor, so any LoginBinding a caller holds has every field
 * set, and getRoot returns the root used for binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.widget.NidFooterView;
import com.navercorp.nid.login.widget.NidFoundAndJoinView;
import com.navercorp.nid.login.widget.SocialLoginContainer;

import com.naver.naveraudio.R;

public final class LoginBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Fields are declared in the same order as the lookups in bind. Fields and ids mostly share
     * names, but titleText and bottomLayout are found under loginTitleText and loginBottomLayout.
     */
    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final ImageView closeImage;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final ImageView helpImage;

    @NonNull
    public final ImageView shareImage;

    @NonNull
    public final RecyclerView socialList;

    /**
     * SocialLoginContainer, like the footer and find views below, comes from the imported widget
     * package. The layout must use these classes or subclasses of them for the casts in bind to
     * pass.
     */
    @NonNull
    public final SocialLoginContainer socialLoginContainer;

    @NonNull
    public final TextView titleText;

    /**
     * idInput and passwordInput are both AutoCompleteTextView, so the view under the passwordInput
     * id must be of that class or a subclass.
     */
    @NonNull
    public final AutoCompleteTextView idInput;

    @NonNull
    public final AutoCompleteTextView passwordInput;

    @NonNull
    public final NidFooterView footerView;

    /**
     * findIdView and findPasswordView share one type but are distinct views, each looked up under
     * its own id.
     */
    @NonNull
    public final NidFoundAndJoinView findIdView;

    @NonNull
    public final NidFoundAndJoinView findPasswordView;

    @NonNull
    public final RelativeLayout idLayout;

    @NonNull
    public final RelativeLayout passwordLayout;

    @NonNull
    public final LinearLayout saveIdLayout;

    @NonNull
    public final LinearLayout autoLoginLayout;

    @NonNull
    public final RelativeLayout keepLayout;

    @NonNull
    public final LinearLayout bottomLayout;

    /**
     * Parameter order matches the single call in bind. Many parameters share a type, so swapping
     * two of the same type would still compile and would bind the wrong views.
     */
    private LoginBinding(
        @NonNull NestedScrollView rootView,
        @NonNull ImageView logoImage,
        @NonNull ImageView backImage,
        @NonNull ImageView closeImage,
        @NonNull Button loginButton,
        @NonNull ImageView helpImage,
        @NonNull ImageView shareImage,
        @NonNull RecyclerView socialList,
        @NonNull SocialLoginContainer socialLoginContainer,
        @NonNull TextView titleText,
        @NonNull AutoCompleteTextView idInput,
        @NonNull AutoCompleteTextView passwordInput,
        @NonNull NidFooterView footerView,
        @NonNull NidFoundAndJoinView findIdView,
        @NonNull NidFoundAndJoinView findPasswordView,
        @NonNull RelativeLayout idLayout,
        @NonNull RelativeLayout passwordLayout,
        @NonNull LinearLayout saveIdLayout,
        @NonNull LinearLayout autoLoginLayout,
        @NonNull RelativeLayout keepLayout,
        @NonNull LinearLayout bottomLayout
    ) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.backImage = backImage;
        this.closeImage = closeImage;
        // Each field is assigned once here and never changes; the binding holds references to the
        // views in the inflated tree.
        this.loginButton = loginButton;
        this.helpImage = helpImage;
        this.shareImage = shareImage;
        this.socialList = socialList;
        this.socialLoginContainer = socialLoginContainer;
        this.titleText = titleText;
        this.idInput = idInput;
        this.passwordInput = passwordInput;
        this.footerView = footerView;
        this.findIdView = findIdView;
        this.findPasswordView = findPasswordView;
        this.idLayout = idLayout;
        this.passwordLayout = passwordLayout;
        this.saveIdLayout = saveIdLayout;
        this.autoLoginLayout = autoLoginLayout;
        this.keepLayout = keepLayout;
        this.bottomLayout = bottomLayout;
    }

    // View의 자식 요소들을 View Binding에 담아는다.
    @NonNull
    public static LoginBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id = R.id.logoImage;
        // Each step stores the id before looking it up, so when a result is null the nested ifs
        // fall through to the throw with id naming that view. For example, if the first five views
        // exist but no shareImage is found, id equals R.id.shareImage and the message names it.
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage != null) {
            id = R.id.backImage;
            ImageView backImage = ViewBindings.findChildViewById(rootView, id);
            if (backImage != null) {
                id = R.id.closeImage;
                ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
                if (closeImage != null) {
                    id = R.id.loginButton;
                    // The generic lookup casts to Button at this assignment. A view of an
                    // unrelated class under this id throws ClassCastException instead of reaching
                    // the missing-view path.
                    Button loginButton = ViewBindings.findChildViewById(rootView, id);
                    if (loginButton != null) {
                        id = R.id.helpImage;
                        ImageView helpImage = ViewBindings.findChildViewById(rootView, id);
                        if (helpImage != null) {
                            id = R.id.shareImage;
                            ImageView shareImage = ViewBindings.findChildViewById(rootView, id);
                            if (shareImage != null) {
                                id = R.id.socialList;
                                // The same socialList id is also looked up in FooterListBinding,
                                // where it fills the field itemList.
                                RecyclerView socialList = ViewBindings.findChildViewById(rootView, id);
                                if (socialList != null) {
                                    id = R.id.socialLoginContainer;
                                    SocialLoginContainer socialLoginContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (socialLoginContainer != null) {
                                        id = R.id.loginTitleText;
                                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                                        if (titleText != null) {
                                            id = R.id.idInput;
                                            AutoCompleteTextView idInput = ViewBindings.findChildViewById(rootView, id);
                                            if (idInput != null) {
                                                id = R.id.passwordInput;
                                                AutoCompleteTextView passwordInput = ViewBindings.findChildViewById(rootView, id);
                                                if (passwordInput != null) {
                                                    // footerView is looked up by this same id in
                                                    // FooterListBinding and ProgressScrollBinding, so
                                                    // all three layouts must give their footer this id
                                                    // for bind to succeed.
                                                    id = R.id.footerView;
                                                    NidFooterView footerView = ViewBindings.findChildViewById(rootView, id);
                                                    if (footerView != null) {
                                                        id = R.id.findIdView;
                                                        NidFoundAndJoinView findIdView = ViewBindings.findChildViewById(rootView, id);
                                                        if (findIdView != null) {
                                                            id = R.id.findPasswordView;
                                                            NidFoundAndJoinView findPasswordView = ViewBindings.findChildViewById(rootView, id);
                                                            if (findPasswordView != null) {
                                                                id = R.id.idLayout;
                                                                RelativeLayout idLayout = ViewBindings.findChildViewById(rootView, id);
                                                                if (idLayout != null) {
                                                                    id = R.id.passwordLayout;
                                                                    RelativeLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (passwordLayout != null) {
                                                                        id = R.id.saveIdLayout;
                                                                        LinearLayout saveIdLayout = ViewBindings.findChildViewById(rootView, id);
                                                                        if (saveIdLayout != null) {
                                                                            id = R.id.autoLoginLayout;
                                                                            LinearLayout autoLoginLayout = ViewBindings.findChildViewById(rootView, id);
                                                                            if (autoLoginLayout != null) {
                                                                                id = R.id.keepLayout;
                                                                                RelativeLayout keepLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                if (keepLayout != null) {
                                                                                    // This is the last lookup, filling the bottomLayout
                                                                                    // field from the id loginBottomLayout; the binding
                                                                                    // is built only when this one also succeeds.
                                                                                    id = R.id.loginBottomLayout;
                                                                                    LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (bottomLayout != null) {
                                                                                        // The root cast needs a NestedScrollView, so bind on
                                                                                        // any other root class throws ClassCastException
                                                                                        // even with all twenty children present.
                                                                                        return new LoginBinding((NestedScrollView) rootView, logoImage, backImage,
                                                                                                closeImage, loginButton, helpImage, shareImage, socialList,
                                                                                                socialLoginContainer, titleText, idInput, passwordInput,
                                                                                                footerView, findIdView, findPasswordView, idLayout,
                                                                                                passwordLayout, saveIdLayout, autoLoginLayout, keepLayout,
                                                                                                bottomLayout);
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached for whichever lookup failed first. Later views are never searched, so one
        // message names only one missing id even when several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds a detached root. With no parent, the inflater cannot apply parent layout params,
        // and the caller must add the root to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is used only for layout params here and attaching happens in the next step.
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.login_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a missing view fails only after the root has already been
        // added to parent.
        return bind(root);
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the same NestedScrollView that bind received, typed more narrowly than the
        // interface's View.
        return rootView;
    }
}
