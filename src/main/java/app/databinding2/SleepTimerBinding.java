/*
 * Binds a sleep timer panel: six time-choice text views and one label under a ConstraintLayout
 * root. bind looks each child up in a fixed order and stops at the first one missing, throwing a
 * NullPointerException with that resource's name. Only when all seven are found does it return a
 * holder whose fields are all non-null. Callers inflate the layout themselves and pass in its
 * root.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class SleepTimerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView btn15min;

    @NonNull
    public final AppCompatTextView btn30min;

    @NonNull
    public final AppCompatTextView btn45min;

    @NonNull
    public final AppCompatTextView btn5min;

    @NonNull
    public final AppCompatTextView btn60min;

    @NonNull
    public final AppCompatTextView btnOver60min;

    @NonNull
    public final TextView text;

    private SleepTimerBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView btn15min,
            @NonNull AppCompatTextView btn30min, @NonNull AppCompatTextView btn45min,
            @NonNull AppCompatTextView btn5min, @NonNull AppCompatTextView btn60min,
            @NonNull AppCompatTextView btnOver60min, @NonNull TextView text) {
        this.root = root;
        this.btn15min = btn15min;
        this.btn30min = btn30min;
        this.btn45min = btn45min;
        this.btn5min = btn5min;
        this.btn60min = btn60min;
        this.btnOver60min = btnOver60min;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SleepTimerBinding bind(@NonNull View rootView) {
        int id;
        // The lookup order decides which view is reported when several are missing. For example,
        // if both btn_15min and btn_60min are absent, the message names btn_15min, because the
        // first break skips every later lookup.
        missingId: {
            // Each id is written before its lookup, so after a break id still holds the one that
            // was not found.
            id = R.id.btn_15min;
            AppCompatTextView btn15min = ViewBindings.findChildViewById(rootView, id);
            if (btn15min == null) {
                break missingId;
            }

            id = R.id.btn_30min;
            AppCompatTextView btn30min = ViewBindings.findChildViewById(rootView, id);
            if (btn30min == null) {
                break missingId;
            }

            id = R.id.btn_45min;
            AppCompatTextView btn45min = ViewBindings.findChildViewById(rootView, id);
            if (btn45min == null) {
                break missingId;
            }

            id = R.id.btn_5min;
            AppCompatTextView btn5min = ViewBindings.findChildViewById(rootView, id);
            if (btn5min == null) {
                break missingId;
            }

            id = R.id.btn_60min;
            AppCompatTextView btn60min = ViewBindings.findChildViewById(rootView, id);
            if (btn60min == null) {
                break missingId;
            }

            id = R.id.btn_over_60min;
            AppCompatTextView btnOver60min = ViewBindings.findChildViewById(rootView, id);
            if (btnOver60min == null) {
                break missingId;
            }

            // This is the same R class as the other lookups, written out in full.
            id = com.naver.naveraudio.R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so it must be a ConstraintLayout. Every
            // argument is non-null by this point.
            return new SleepTimerBinding((ConstraintLayout) rootView, btn15min, btn30min, btn45min,
                    btn5min, btn60min, btnOver60min, text);
        }
        // getResourceName throws Resources.NotFoundException for an id the resources do not know.
        // Otherwise it supplies a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
