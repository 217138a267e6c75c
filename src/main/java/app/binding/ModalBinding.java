/*
 * Inflates or wraps the simple-login modal's layout and binds four child views by id, with bind
 * shared by both routes. bind throws on the first view it cannot find and casts the root to
 * LinearLayout, so a binding it returns has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.navercorp.nid.login.ui.widget.NidModalHeaderView;

/**
 * Binding for the simple-login modal: header, the saved IDs and a toast stub.
 */
public final class ModalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NidModalHeaderView headerView;

    @NonNull
    public final TextView singleIdView;

    /**
     * A RecyclerView shows nothing until a layout manager and an adapter are set on it, and this
     * binding sets neither.
     */
    @NonNull
    public final RecyclerView idListView;

    @NonNull
    public final ViewStub toastStub;

    private ModalBinding(@NonNull LinearLayout rootView, @NonNull NidModalHeaderView headerView, @NonNull TextView singleIdView, @NonNull RecyclerView idListView, @NonNull ViewStub toastStub) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.singleIdView = singleIdView;
        this.idListView = idListView;
        this.toastStub = toastStub;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent, when given, only supplies layout parameters. The view is attached by hand
        // next, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.nid_simple_login_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModalBinding bind(@NonNull View rootView) {
        // One id variable is reused so that missing() names the lookup that failed. The first
        // absent view throws, and the later lookups never run.
        int id;
        id = R.id.simpleModalHeader;
        NidModalHeaderView headerView = ViewBindings.findChildViewById(rootView, id);
        if (headerView == null) {
            throw missing(rootView, id);
        }
        id = R.id.simpleModalSingleId;
        TextView singleIdView = ViewBindings.findChildViewById(rootView, id);
        if (singleIdView == null) {
            throw missing(rootView, id);
        }
        id = R.id.simpleModalIdList;
        // The generic result is cast at the assignment, so a view of another class with this id
        // throws ClassCastException instead of being bound.
        RecyclerView idListView = ViewBindings.findChildViewById(rootView, id);
        if (idListView == null) {
            throw missing(rootView, id);
        }
        id = R.id.simpleModalToastStub;
        ViewStub toastStub = ViewBindings.findChildViewById(rootView, id);
        if (toastStub == null) {
            throw missing(rootView, id);
        }
        return new ModalBinding((LinearLayout) rootView, headerView, singleIdView, idListView, toastStub);
    }

    /**
     * Returns rather than throws the exception, and names the view by its resource name, such as
     * package:id/simpleModalIdList.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
