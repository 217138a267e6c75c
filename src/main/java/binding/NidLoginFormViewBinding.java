/*
 * Binds the ID and password form layout to nine typed fields. For each of ID and password there is
 * a box, a label, an auto-complete text field and a delete icon, plus one placeholder view.
 * inflate inflates the layout unattached, adds the root to the parent when asked and hands it to
 * bind. bind resolves each child by ID in field order and throws on the first one it cannot find,
 * so the constructor is reached only when all nine exist.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * Binding for the ID and password form.
 */
public final class NidLoginFormViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout idBox;

    @NonNull
    public final TextView idLabel;

    @NonNull
    public final AutoCompleteTextView idText;

    @NonNull
    public final ImageView deleteId;

    @NonNull
    public final LinearLayout passwordBox;

    @NonNull
    public final TextView passwordLabel;

    @NonNull
    public final AutoCompleteTextView passwordText;

    @NonNull
    public final ImageView deletePassword;

    /**
     * Kept as a plain View, so a view of any type with this ID satisfies the binding.
     */
    @NonNull
    public final View placeholderView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private NidLoginFormViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout idBox, @NonNull TextView idLabel, @NonNull AutoCompleteTextView idText, @NonNull ImageView deleteId, @NonNull LinearLayout passwordBox, @NonNull TextView passwordLabel, @NonNull AutoCompleteTextView passwordText, @NonNull ImageView deletePassword, @NonNull View placeholderView) {
        this.rootView = rootView;
        this.idBox = idBox;
        this.idLabel = idLabel;
        this.idText = idText;
        this.deleteId = deleteId;
        this.passwordBox = passwordBox;
        this.passwordLabel = passwordLabel;
        this.passwordText = passwordText;
        this.deletePassword = deletePassword;
        this.placeholderView = placeholderView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidLoginFormViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidLoginFormViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent lets the form's root take layout params from it. Attaching is left to
        // the flag below, so the form root itself is returned.
        View root = inflater.inflate(R.layout.nid_login_form_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidLoginFormViewBinding bind(@NonNull View rootView) {
        // The one id variable is reassigned before each lookup, so the throw that follows names
        // the view that was just sought.
        int id;
        id = R.id.loginFormIdBox;
        // The generic result takes the declared type. A view with this ID but another class fails
        // here with ClassCastException rather than returning null.
        LinearLayout idBox = ViewBindings.findChildViewById(rootView, id);
        if (idBox == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginFormIdLabel;
        TextView idLabel = ViewBindings.findChildViewById(rootView, id);
        if (idLabel == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginFormIdText;
        AutoCompleteTextView idText = ViewBindings.findChildViewById(rootView, id);
        if (idText == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginFormDeleteId;
        ImageView deleteId = ViewBindings.findChildViewById(rootView, id);
        if (deleteId == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginFormPasswordBox;
        LinearLayout passwordBox = ViewBindings.findChildViewById(rootView, id);
        if (passwordBox == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginFormPasswordLabel;
        TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
        if (passwordLabel == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginFormPasswordText;
        AutoCompleteTextView passwordText = ViewBindings.findChildViewById(rootView, id);
        if (passwordText == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginFormDeletePassword;
        ImageView deletePassword = ViewBindings.findChildViewById(rootView, id);
        if (deletePassword == null) {
            throw missing(rootView, id);
        }
        id = R.id.loginFormPlaceholder;
        View placeholderView = ViewBindings.findChildViewById(rootView, id);
        if (placeholderView == null) {
            throw missing(rootView, id);
        }
        // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new NidLoginFormViewBinding((LinearLayout) rootView, idBox, idLabel, idText, deleteId, passwordBox, passwordLabel, passwordText, deletePassword, placeholderView);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName gives the full name, such as package:id/loginFormIdText for a missing ID
        // field, and that name follows the fixed prefix in the message.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
