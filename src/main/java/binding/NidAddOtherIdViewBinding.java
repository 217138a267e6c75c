/*
 * Wraps the inflated add-another-ID layout, whose root is a single TextView, in a ViewBinding.
 * Both inflate overloads inflate the layout unattached, add it to the parent themselves when
 * asked, and pass it to bind, which only casts the root.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.naver.naveraudio.R;

/**
 * Binding for the "add another ID" row.
 */
public final class NidAddOtherIdViewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private NidAddOtherIdViewBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static NidAddOtherIdViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NidAddOtherIdViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent false, inflate still takes layout params from the parent and returns
        // the layout's own root rather than the parent, so bind receives the TextView.
        View root = inflater.inflate(R.layout.nid_add_other_id_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NidAddOtherIdViewBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the view is not a TextView.
        return new NidAddOtherIdViewBinding((TextView) rootView);
    }
}
