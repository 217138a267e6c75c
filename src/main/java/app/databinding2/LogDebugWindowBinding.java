/*
 * Binds a debug log window: a ConstraintLayout root holding a clear button and a LinearLayout
 * container. inflate creates the view and passes it to bind. bind finds both children in order and
 * throws a NullPointerException naming the first missing id.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class LogDebugWindowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button btnClear;

    @NonNull
    public final LinearLayout logContainer;

    private LogDebugWindowBinding(@NonNull ConstraintLayout root, @NonNull Button btnClear,
            @NonNull LinearLayout logContainer) {
        this.root = root;
        this.btnClear = btnClear;
        this.logContainer = logContainer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LogDebugWindowBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogDebugWindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the inflated root and not the parent.
        // Attaching is done separately below.
        View root = inflater.inflate(R.layout.layout_debug_window_screen_log, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogDebugWindowBinding bind(@NonNull View rootView) {
        int id;
        // If btn_clear is missing, the search stops there and log_container is never checked, so
        // only the first missing id is reported.
        missingId: {
            id = R.id.btn_clear;
            Button btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.log_container;
            LinearLayout logContainer = ViewBindings.findChildViewById(rootView, id);
            if (logContainer == null) {
                break missingId;
            }

            // Both lookups have succeeded here. The root must be a ConstraintLayout for this cast.
            return new LogDebugWindowBinding((ConstraintLayout) rootView, btnClear, logContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
