/*
 * Inflates or wraps the help popup's layout and finds its three TextViews by id, failing at once
 * if one is absent. inflate goes through bind, so both routes check the same views, and the
 * private constructor sets the final fields once.
 */
package app.binding;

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
 * Binding for the help popup's three links.
 */
public final class HelpPopupBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView searchId;

    @NonNull
    public final TextView searchPassword;

    @NonNull
    public final TextView signUp;

    private HelpPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView searchId, @NonNull TextView searchPassword, @NonNull TextView signUp) {
        this.rootView = rootView;
        this.searchId = searchId;
        this.searchPassword = searchPassword;
        this.signUp = signUp;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HelpPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HelpPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout parameters. Attaching is done by hand next,
        // and that needs a non-null parent.
        View root = inflater.inflate(R.layout.nid_help_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HelpPopupBinding bind(@NonNull View rootView) {
        // One id variable is reused so that missing() names the id of the lookup that just failed.
        // The first absent view throws, and the later lookups do not run.
        int id;
        id = R.id.helpSearchId;
        // The result's type comes from the assignment, so a view of another class with this id
        // throws ClassCastException here.
        TextView searchId = ViewBindings.findChildViewById(rootView, id);
        if (searchId == null) {
            throw missing(rootView, id);
        }
        id = R.id.helpSearchPassword;
        TextView searchPassword = ViewBindings.findChildViewById(rootView, id);
        if (searchPassword == null) {
            throw missing(rootView, id);
        }
        id = R.id.helpSignUp;
        TextView signUp = ViewBindings.findChildViewById(rootView, id);
        if (signUp == null) {
            throw missing(rootView, id);
        }
        return new HelpPopupBinding((LinearLayout) rootView, searchId, searchPassword, signUp);
    }

    /**
     * Returns the exception without throwing it, so each call site writes the throw.
     * getResourceName turns the number into a readable name of the form package:id/helpSearchId.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
