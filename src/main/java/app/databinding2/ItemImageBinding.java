/*
 * View binding for an image-viewer item. inflate builds item_image_viewer and passes the root to
 * bind, which wraps that ConstraintLayout root together with its single required
 * BoundingPinchZoomImageView child.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.BoundingPinchZoomImageView;

public final class ItemImageBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BoundingPinchZoomImageView imageView;

    private ItemImageBinding(@NonNull ConstraintLayout rootView,
                             @NonNull BoundingPinchZoomImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemImageBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added by hand, so a true attachToParent requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_image_viewer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemImageBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the view that is missing.
        int id;
        missingId: {
            // The only lookup, so any failure reports image_view.
            id = R.id.image_view;
            BoundingPinchZoomImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a ConstraintLayout.
            return new ItemImageBinding((ConstraintLayout) rootView, imageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
