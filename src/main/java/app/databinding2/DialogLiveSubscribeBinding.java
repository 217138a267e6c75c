/*
 * Holds typed references to a dialog layout's LinearLayout root and its title, close and confirm
 * text views. inflate builds the view tree without attaching it, can add it to the parent, and
 * then passes it to bind. bind looks each child up by id in a fixed order and throws when one is
 * absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.naver.naveraudio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogLiveSubscribeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView closeText;
    @NonNull
    public final TextView confirmText;

    private DialogLiveSubscribeBinding(@NonNull LinearLayout rootLayout, @NonNull TextView titleText, @NonNull TextView closeText, @NonNull TextView confirmText) {
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.closeText = closeText;
        this.confirmText = confirmText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootLayout;
    }

    @NonNull
    public static DialogLiveSubscribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false and adding the view by hand below means inflate returns the layout's own
        // root, which bind needs, while parent still supplies the root's layout params.
        View view = inflater.inflate(com.naver.naveraudio.R.layout.dialog_live_subscribe, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static DialogLiveSubscribeBinding bind(@NonNull View rootView) {
        // id of the view that is looked up; reported when it is missing
        int id;
        // Any failed lookup breaks out of this block and skips the constructor. id still holds the
        // id that was being searched, so the message names the first missing view.
        missingId: {
            id = R.id.title;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = com.naver.naveraudio.R.id.tv_close;
            TextView tv_close = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv_close == null) {
                break missingId;
            }
            id = com.naver.naveraudio.R.id.tv_confirm;
            TextView tv_confirm = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv_confirm == null) {
                break missingId;
            }
            // The root must be a LinearLayout or this cast throws.
            return new DialogLiveSubscribeBinding((LinearLayout) rootView, title, tv_close, tv_confirm);
        }
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
