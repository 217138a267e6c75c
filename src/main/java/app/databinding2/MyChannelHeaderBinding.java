/*
 * Binds the collapsing channel header layout, a ConstraintLayout root with a back ImageView and a
 * title TextView, without binding expressions. inflate creates the layout and passes it to bind.
 * bind looks up both children and, if either is absent, throws with that view's resource name.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class MyChannelHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ConstraintLayout container;

    /**
     * The root is stored twice, as rootView and as container, because bind passes the same layout
     * for both.
     */
    private MyChannelHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
                                   @NonNull ImageView backButton, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.titleView = titleView;
        this.container = container;
    }

    @NonNull
    public static MyChannelHeaderBinding bind(@NonNull View rootView) {
        // Throws ClassCastException when the given root is not a ConstraintLayout.
        ConstraintLayout layout = (ConstraintLayout) rootView;
        // id always holds the id being looked up, so when a lookup returns null the exception
        // names exactly that view: iv_back if the back button is missing, otherwise tv_title.
        int id = R.id.iv_back;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, R.id.iv_back);
        if (backButton != null) {
            id = R.id.tv_title;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (titleView != null) {
                return new MyChannelHeaderBinding(layout, layout, backButton, titleView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static MyChannelHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        // Inflates without attaching, then adds the view by hand. parent must be non-null when
        // attachToParent is true, or addView fails with a NullPointerException.
        View root = inflater.inflate(R.layout.layout_collasping_my_channel_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

}
