/*
 * Binds the rounded button layout, a LinearLayout with a label TextView, to typed fields. inflate
 * inflates the layout unattached, adds the root to the parent when asked and calls bind. bind
 * looks the label up by ID under the root and throws when it is absent, so label is never null.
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

/**
 * Binding for a rounded button: its label takes the clicks.
 */
public final class NidRoundedButtonViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Exposed so callers can set its text or listeners. The root is private and reached through
     * getRoot.
     */
    @NonNull
    public final TextView label;

    private NidRoundedButtonViewBinding(@NonNull LinearLayout rootView, @NonNull TextView label) {
        this.rootView = rootView;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NidRoundedButtonViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidRoundedButtonViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent supplies layout params, while the attach flag stays false so the
        // button's own root comes back.
        View root = inflater.inflate(R.layout.nid_rounded_button_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidRoundedButtonViewBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.roundedButtonLabel;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label == null) {
            throw missing(rootView, id);
        }
        // The root cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new NidRoundedButtonViewBinding((LinearLayout) rootView, label);
    }

    private static NullPointerException missing(View rootView, int id) {
        // Builds, but does not throw, the exception whose message names the missing ID by its
        // resource name.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
