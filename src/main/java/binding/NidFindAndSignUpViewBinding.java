/*
 * Binds the option-row layout, a LinearLayout holding an icon ImageView, to typed fields. inflate
 * inflates the layout unattached, adds it to the parent when asked, and passes it to bind. bind
 * looks up the icon by ID under the root and throws when it is absent, so a binding never holds a
 * null icon.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * Binding for the option row with its turning arrow icon.
 */
public final class NidFindAndSignUpViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    private NidFindAndSignUpViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon) {
        this.rootView = rootView;
        this.icon = icon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidFindAndSignUpViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidFindAndSignUpViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.nid_find_and_sign_up_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidFindAndSignUpViewBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.findAndSignUpIcon;
        // Searches the root's children for the ID and returns null when no view has it.
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon == null) {
            throw missing(rootView, id);
        }
        // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new NidFindAndSignUpViewBinding((LinearLayout) rootView, icon);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Only builds the exception, with the missing ID's resource name in the message. bind is
        // the one that throws it.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
