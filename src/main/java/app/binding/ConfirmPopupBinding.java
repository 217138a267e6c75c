/*
 * Wraps the confirm popup's layout, whose root is the message TextView itself, so the binding
 * holds that one view and bind does no child lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.naver.naveraudio.R;

/**
 * Binding for the confirm popup's message.
 */
public final class ConfirmPopupBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ConfirmPopupBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ConfirmPopupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConfirmPopupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout parameters here. Attaching is done by hand on the next
        // line, and when attachToParent is true the parent must not be null.
        View root = inflater.inflate(R.layout.nid_confirm_popup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConfirmPopupBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the layout's root is not a TextView.
        return new ConfirmPopupBinding((TextView) rootView);
    }
}
