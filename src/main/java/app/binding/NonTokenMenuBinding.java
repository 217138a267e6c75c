/*
 * Inflates or wraps a menu layout and binds four views from it by id: a login item, an action item
 * and two labels. bind does the checks for both inflate routes, throws on the first view it cannot
 * find, and casts the root to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * Binding for the menu of an ID without a token: log in, and a second action.
 */
public final class NonTokenMenuBinding implements ViewBinding {
    /**
     * The root is a ConstraintLayout, and getRoot returns that type, so if the layout's top view
     * changes type, the cast in bind fails.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView loginItem;

    @NonNull
    public final LinearLayout actionItem;

    @NonNull
    public final TextView mainAppLabel;

    @NonNull
    public final TextView deleteLabel;

    private NonTokenMenuBinding(@NonNull ConstraintLayout rootView, @NonNull TextView loginItem, @NonNull LinearLayout actionItem, @NonNull TextView mainAppLabel, @NonNull TextView deleteLabel) {
        this.rootView = rootView;
        this.loginItem = loginItem;
        this.actionItem = actionItem;
        this.mainAppLabel = mainAppLabel;
        this.deleteLabel = deleteLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NonTokenMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NonTokenMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only lends layout parameters. Attaching happens by hand next and then needs a
        // non-null parent.
        View root = inflater.inflate(R.layout.nid_non_token_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NonTokenMenuBinding bind(@NonNull View rootView) {
        // The id variable is reused so that missing() reports the view that was not found. Lookups
        // stop at the first absent view.
        int id;
        id = R.id.nonTokenLoginItem;
        TextView loginItem = ViewBindings.findChildViewById(rootView, id);
        if (loginItem == null) {
            throw missing(rootView, id);
        }
        id = R.id.nonTokenActionItem;
        // The action item is typed LinearLayout while the labels are TextViews. The assignment
        // casts, so a view of another class under one of these ids throws ClassCastException.
        LinearLayout actionItem = ViewBindings.findChildViewById(rootView, id);
        if (actionItem == null) {
            throw missing(rootView, id);
        }
        id = R.id.nonTokenMainAppLabel;
        TextView mainAppLabel = ViewBindings.findChildViewById(rootView, id);
        if (mainAppLabel == null) {
            throw missing(rootView, id);
        }
        id = R.id.nonTokenDeleteLabel;
        TextView deleteLabel = ViewBindings.findChildViewById(rootView, id);
        if (deleteLabel == null) {
            throw missing(rootView, id);
        }
        return new NonTokenMenuBinding((ConstraintLayout) rootView, loginItem, actionItem, mainAppLabel, deleteLabel);
    }

    /**
     * Builds the exception for the caller to throw, naming the view as package:id/name through
     * getResourceName.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
