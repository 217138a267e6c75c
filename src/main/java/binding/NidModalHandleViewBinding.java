/*
 * Wraps the modal drag-handle layout in a ViewBinding with no child fields. inflate inflates it
 * unattached, adds it to the parent when asked and passes it to bind. bind accepts any View
 * because the root is kept without a cast.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.naver.naveraudio.R;

/**
 * Binding for the modal's drag handle.
 */
public final class NidModalHandleViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private NidModalHandleViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static NidModalHandleViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a parent and stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidModalHandleViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.nid_modal_handle_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidModalHandleViewBinding bind(@NonNull View rootView) {
        return new NidModalHandleViewBinding(rootView);
    }
}
