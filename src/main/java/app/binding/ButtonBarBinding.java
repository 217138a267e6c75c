/*
 * Wraps the button bar layout in a typed holder. inflate builds the view tree from the layout
 * resource, and bind looks up the one required LinearLayoutCompat child, failing if it is absent.
 * The result exposes that child and the ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ButtonBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayoutCompat actionLayout;

    private ButtonBarBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull LinearLayoutCompat actionLayout
    ) {
        this.rootView = rootView;
        this.actionLayout = actionLayout;
    }

    // View의 자식 요소들을 View Binding에 담아는다.
    @NonNull
    public static ButtonBarBinding bind(@NonNull View rootView) {
        int id = R.id.termsContentLayout;
        // findChildViewById returns null when no matching child exists, and this assignment casts
        // its result. A view of another class under this id therefore fails with
        // ClassCastException instead of reaching the null check.
        LinearLayoutCompat actionLayout = ViewBindings.findChildViewById(rootView, id);
        if (actionLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ButtonBarBinding((ConstraintLayout) rootView, actionLayout);
    }

    @NonNull
    public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                     boolean attachToParent) {
        // parent is passed only so the inflater can build layout params for the root, and
        // attaching is done below. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.button_bar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
