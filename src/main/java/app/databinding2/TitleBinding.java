/*
 * Binds a layout whose root is a ConstraintLayout containing a TextView with id tv_title, and
 * exposes that text view and the root. bind looks the child up and either returns a new binding or
 * throws with the missing id's resource name.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class TitleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleView;

    private TitleBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleView) {
        this.rootLayout = rootView;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static TitleBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block gives the missing-view case one exit: break skips the return and falls
        // through to the throw.
        missingId: {
            id = R.id.tv_title;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // The cast requires the root itself to be a ConstraintLayout. Any other root fails
            // with ClassCastException.
            return new TitleBinding((ConstraintLayout) rootView, titleView);
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
