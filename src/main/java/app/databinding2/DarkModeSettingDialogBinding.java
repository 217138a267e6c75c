/*
 * Holds the views of a dark-mode setting dialog: an apply button, a setting layout and two text
 * views inside a rounded root. inflate creates the view and hands it to bind. bind finds each
 * child by id in a fixed order and throws with the resource name of the first one it cannot find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.RoundConstraintLayout;
import com.naver.naveraudio.ui.view.DarkModeSettingLayout;

public final class DarkModeSettingDialogBinding implements ViewBinding {

    @NonNull
    private final RoundConstraintLayout rootView;

    @NonNull
    public final Button apply;

    @NonNull
    public final DarkModeSettingLayout layoutSetting;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView text2;

    private DarkModeSettingDialogBinding(@NonNull RoundConstraintLayout rootView, @NonNull Button apply,
                                         @NonNull DarkModeSettingLayout layoutSetting, @NonNull TextView text1, @NonNull TextView text2) {
        this.rootView = rootView;
        this.apply = apply;
        this.layoutSetting = layoutSetting;
        this.text1 = text1;
        this.text2 = text2;
    }

    @Override
    @NonNull
    public RoundConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DarkModeSettingDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets its layout params apply without attaching, so attachment
        // happens only through addView below.
        View root = inflater.inflate(R.layout.layout_dark_mode_setting_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DarkModeSettingDialogBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order apply, layout_setting, text1, text2, and id is updated before
        // each one. Example: if apply and layoutSetting exist but text1 does not, the message
        // names R.id.text1 and text2 is never searched for.
        missingId:
        {
            id = R.id.apply;
            Button apply = ViewBindings.findChildViewById(rootView, id);
            if (apply == null) {
                break missingId;
            }

            id = R.id.layout_setting;
            DarkModeSettingLayout layoutSetting = ViewBindings.findChildViewById(rootView, id);
            if (layoutSetting == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = ViewBindings.findChildViewById(rootView, id);
            if (text1 == null) {
                break missingId;
            }

            id = com.naver.naveraudio.R.id.text2;
            TextView text2 = ViewBindings.findChildViewById(rootView, id);
            if (text2 == null) {
                break missingId;
            }

            // The root must be a RoundConstraintLayout; any other root type fails here with a
            // ClassCastException rather than the missing-id exception.
            return new DarkModeSettingDialogBinding((RoundConstraintLayout) rootView, apply,
                    layoutSetting, text1, text2);
        }
        // getResourceName turns the numeric id into its package-qualified resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
