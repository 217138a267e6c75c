/*
 * A view binding: inflate builds the view tree from the layout, then calls bind. bind looks up the
 * close button and fragment container by id under the root and keeps them as public final fields.
 * When either view is absent, bind throws a NullPointerException naming the missing id's resource
 * name. A layout edit that drops or renames one therefore fails at binding time rather than on
 * first use.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * Binding for the modal login screen: a close button over the modal's container.
 */
public final class BannerBorderDrawer implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView closeButton;

    @NonNull
    public final FrameLayout fragmentContainer;

    private BannerBorderDrawer(@NonNull FrameLayout rootView, @NonNull ImageView closeButton, @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BannerBorderDrawer inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerBorderDrawer inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToParent false so the parent only supplies layout params; the root
        // is added by hand below when asked.
        View root = inflater.inflate(R.layout.nid_modal_view_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BannerBorderDrawer bind(@NonNull View rootView) {
        int id;
        id = R.id.modalCloseButton;
        ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
            throw missing(rootView, id);
        }
        id = R.id.modalFragmentContainer;
        FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
        if (fragmentContainer == null) {
            throw missing(rootView, id);
        }
        // The cast requires the layout's root to be a FrameLayout; any other root view makes bind
        // fail with ClassCastException.
        return new BannerBorderDrawer((FrameLayout) rootView, closeButton, fragmentContainer);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
