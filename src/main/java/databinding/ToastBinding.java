/*
 * Gives typed access to the message text view of the custom toast layout. inflate merges the
 * layout's views into the given parent and then binds against that parent, because a merge layout
 * has no root of its own. bind also works on any view that already contains the message view. A
 * missing view stops binding with a NullPointerException that names the resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * Binding for the login SDK's toast, merged into its host view.
 */
public final class ToastBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final TextView messageText;

    private ToastBinding(@NonNull View rootView, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ToastBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is a <merge>: its views go straight into the parent.
        inflater.inflate(R.layout.nid_custom_toast, parent);
        // The parent is the root here, so getRoot returns the caller's container rather than a
        // view from the layout.
        return bind(parent);
    }

    @NonNull
    public static ToastBinding bind(@NonNull View rootView) {
        int id;
        id = R.id.toastMessageText;
        TextView messageText = ViewBindings.findChildViewById(rootView, id);
        if (messageText == null) {
            throw missing(rootView, id);
        }
        return new ToastBinding((View) rootView, messageText);
    }

    /**
     * This builds the exception without throwing it, so bind throws it at the call site; the
     * message uses the id's resource name.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
