/*
 * Keeps direct references to a dialog's root LinearLayout and its close and confirm text views,
 * each looked up once by id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class LiveUnsubscribeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView closeText;

    @NonNull
    public final TextView confirmText;

    private LiveUnsubscribeDialogBinding(@NonNull LinearLayout rootView,
            @NonNull TextView closeText, @NonNull TextView confirmText) {
        this.rootView = rootView;
        this.closeText = closeText;
        this.confirmText = confirmText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiveUnsubscribeDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching and adds the root afterwards, so passing attachToParent as
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_live_unsubscribe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LiveUnsubscribeDialogBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being looked up, so a failed lookup throws with the name of the
        // first missing view. The root must be a LinearLayout, or the cast throws.
        missingId: {
            id = R.id.tv_close;
            TextView closeText = ViewBindings.findChildViewById(rootView, id);
            if (closeText == null) {
                break missingId;
            }

            id = R.id.tv_confirm;
            TextView confirmText = ViewBindings.findChildViewById(rootView, id);
            if (confirmText == null) {
                break missingId;
            }

            return new LiveUnsubscribeDialogBinding((LinearLayout) rootView, closeText,
                    confirmText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
