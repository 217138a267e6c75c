/*
 * Binds the modal header layout to its two option views: a TextView and a custom option-row view.
 * inflate inflates the layout unattached, adds the root to the parent when asked and calls bind.
 * bind finds both children by ID, throws as soon as one is missing, and casts the root to
 * LinearLayout.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.navercorp.nid.login.ui.widget.NidFindAndSignUpView;

/**
 * Binding for the modal header: its two options start hidden.
 */
public final class NidModalHeaderViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView simpleOption;

    /**
     * Typed as the custom option-row class, so a view with this ID of any other class ends in
     * ClassCastException inside bind.
     */
    @NonNull
    public final NidFindAndSignUpView loginOption;

    private NidModalHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull TextView simpleOption, @NonNull NidFindAndSignUpView loginOption) {
        this.rootView = rootView;
        this.simpleOption = simpleOption;
        this.loginOption = loginOption;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidModalHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidModalHeaderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.nid_modal_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidModalHeaderViewBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.modalHeaderSimpleOption;
        // This one is looked up first, so if both children are missing, the error names this one.
        TextView simpleOption = ViewBindings.findChildViewById(rootView, id);
        if (simpleOption == null) {
            throw missing(rootView, id);
        }
        id = R.id.modalHeaderLoginOption;
        NidFindAndSignUpView loginOption = ViewBindings.findChildViewById(rootView, id);
        if (loginOption == null) {
            throw missing(rootView, id);
        }
        return new NidModalHeaderViewBinding((LinearLayout) rootView, simpleOption, loginOption);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Uses the root's Resources to turn the numeric ID into a readable name for the message.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
