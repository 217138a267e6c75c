/*
 * Binds the drive-mode alert dialog layout, a LinearLayout root holding a close button and an
 * enter-drive-mode button. inflate creates the view tree and passes it to bind, which looks up
 * both buttons by id and builds the immutable holder. getRoot returns the LinearLayout for use as
 * the dialog content.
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

public final class DriveModeAlertBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView closeButton;

    @NonNull
    public final TextView enterDriveModeButton;

    private DriveModeAlertBinding(@NonNull LinearLayout root, @NonNull TextView closeButton,
                                  @NonNull TextView enterDriveModeButton) {
        this.root = root;
        this.closeButton = closeButton;
        this.enterDriveModeButton = enterDriveModeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DriveModeAlertBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards keeps the returned
        // view the layout root rather than the parent, which bind needs for its child lookups and
        // root cast.
        View root = inflater.inflate(R.layout.dialog_drivemode_alert, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DriveModeAlertBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id still set to the missing view, so
        // the exception names it; for example, with btn_close found and btn_enter_drivemode
        // absent, the message names btn_enter_drivemode.
        missingId: {
            id = R.id.btn_close;
            TextView btnClose = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btn_enter_drivemode;
            TextView btnEnterDrvieMode = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnEnterDrvieMode == null) {
                break missingId;
            }

            return new DriveModeAlertBinding((LinearLayout) rootView, btnClose, btnEnterDrvieMode);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
