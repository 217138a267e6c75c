/*
 * View binding for item_live_bg_list that holds its background image view and check-mark image
 * view. inflate inflates without attaching, adds the root itself when asked, then calls bind. bind
 * finds both views by id and builds the binding only if both exist; otherwise it throws with the
 * resource name of the id that was missing.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.naver.naveraudio.R;

/**
 * View binding for item_live_bg_list: one background thumbnail of the live settings, with its
 * check mark.
 */
public final class ItemLiveBgListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final SimpleDraweeView ivBg;

    @NonNull
    public final ImageView ivCheck;

    /**
     * Private, so instances come only from bind, after both lookups have succeeded.
     */
    private ItemLiveBgListBinding(@NonNull FrameLayout root, @NonNull SimpleDraweeView ivBg,
            @NonNull ImageView ivCheck) {
        this.root = root;
        this.ivBg = ivBg;
        this.ivCheck = ivCheck;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static ItemLiveBgListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params here; when attachToParent is true it must be
        // non-null for the addView below.
        View root = inflater.inflate(R.layout.item_live_bg_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLiveBgListBinding bind(@NonNull View rootView) {
        // id always holds the id of the latest lookup, so a failure reports the right one; with
        // iv_bg found but iv_check absent, the message names iv_check.
        int id = R.id.iv_bg;
        SimpleDraweeView ivBg = ViewBindings.findChildViewById(rootView, id);
        if (ivBg != null) {
            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck != null) {
                // The root is cast to FrameLayout, so a layout with another root type throws
                // ClassCastException.
                return new ItemLiveBgListBinding((FrameLayout) rootView, ivBg, ivCheck);
            }
        }
        // Reached when either lookup returns null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
