/*
 * Binds a ConstraintLayout holding five ruler line views, exposed as ruler1 to ruler5 in the order
 * of ids ruler_right_line1 to ruler_right_line5. There is no inflate method: callers pass an
 * existing view to bind, and because the constructor is private, that is the only way to get a
 * holder. getRoot returns that view as the ConstraintLayout.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class RulerLinesBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View ruler1;

    @NonNull
    public final View ruler2;

    @NonNull
    public final View ruler3;

    @NonNull
    public final View ruler4;

    @NonNull
    public final View ruler5;

    private RulerLinesBinding2(@NonNull ConstraintLayout root, @NonNull View ruler1, @NonNull View ruler2,
                               @NonNull View ruler3, @NonNull View ruler4, @NonNull View ruler5) {
        this.root = root;
        this.ruler1 = ruler1;
        this.ruler2 = ruler2;
        this.ruler3 = ruler3;
        this.ruler4 = ruler4;
        this.ruler5 = ruler5;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RulerLinesBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.ruler_right_line1;
            View rulerRightLine1 = ViewBindings.findChildViewById(rootView, id);
            if (rulerRightLine1 == null) {
                break missingId;
            }

            id = R.id.ruler_right_line2;
            View rulerRightLine2 = ViewBindings.findChildViewById(rootView, id);
            if (rulerRightLine2 == null) {
                break missingId;
            }

            id = R.id.ruler_right_line3;
            View rulerRightLine3 = ViewBindings.findChildViewById(rootView, id);
            if (rulerRightLine3 == null) {
                break missingId;
            }

            id = R.id.ruler_right_line4;
            View rulerRightLine4 = ViewBindings.findChildViewById(rootView, id);
            if (rulerRightLine4 == null) {
                break missingId;
            }

            id = R.id.ruler_right_line5;
            View rulerRightLine5 = ViewBindings.findChildViewById(rootView, id);
            if (rulerRightLine5 == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the bound view is not a ConstraintLayout,
            // even when all five children were found.
            return new RulerLinesBinding2((ConstraintLayout) rootView, rulerRightLine1, rulerRightLine2,
                    rulerRightLine3, rulerRightLine4, rulerRightLine5);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
