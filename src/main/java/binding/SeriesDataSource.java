/*
 * Binds the saved-ID list layout, a LinearLayout holding one RecyclerView, to a typed field.
 * inflate inflates the layout unattached, adds it to the parent when asked and calls bind. bind
 * finds the RecyclerView by ID, throws when it is missing, and casts the root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * Binding for the saved-ID list view: one list.
 */
public final class SeriesDataSource implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Callers set this list's adapter and layout manager; this binding does not configure it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private SeriesDataSource(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SeriesDataSource inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SeriesDataSource inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent lets the root take layout params from it. Attaching is left to the
        // flag below, so the list's root is returned.
        View root = inflater.inflate(R.layout.nid_simple_login_recycler_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SeriesDataSource bind(@NonNull View rootView) {
        int id;
        id = R.id.simpleLoginRecyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw missing(rootView, id);
        }
        return new SeriesDataSource((LinearLayout) rootView, recyclerView);
    }

    private static NullPointerException missing(View rootView, int id) {
        // The message gives the missing ID's resource name after the fixed prefix.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
