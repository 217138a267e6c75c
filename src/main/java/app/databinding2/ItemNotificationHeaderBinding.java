/*
 * Holds typed references into the notification header layout: a ConstraintLayout root and its date
 * TextView. inflate builds the layout and passes it to bind, which looks up the date view by ID
 * and throws with the resource name if it is absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ItemNotificationHeaderBinding implements ViewBinding {
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final TextView dateText;

    private ItemNotificationHeaderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView dateText) {
        this.rootView = rootView;
        this.dateText = dateText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is supplied with attachToParent false so its layout params apply; the view is
        // added by hand only on request, so passing true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_my_notification_by_recent_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemNotificationHeaderBinding bind(@NonNull View rootView) {
        int id;
        // A break out of the labeled block leaves id on the view that was not found, so the
        // exception names it; the root cast expects the layout's top view to be a
        // ConstraintLayout.
        missingId: {
            id = R.id.tv_date;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }

            return new ItemNotificationHeaderBinding((ConstraintLayout) rootView, dateText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
