/*
 * Collects the six required child views of a row layout with a ConstraintLayout root into public
 * final fields. bind checks them in a fixed order and throws a NullPointerException naming the
 * first missing id. Otherwise it constructs the binding, so a returned instance never holds a null
 * view.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class IncludedRowBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout containerFirstRow;

    @NonNull
    public final LinearLayout containerSecondRow;

    @NonNull
    public final AudiSimpleDraweeView ivMenuCharactor;

    @NonNull
    public final TextView tvSubtitle;

    @NonNull
    public final TextView tvTitle;

    /**
     * Declared as a plain View, so a view of any class with the view_bg id passes the lookup.
     */
    @NonNull
    public final View viewBg;

    /**
     * Called only by bind, after every lookup has succeeded.
     */
    private IncludedRowBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout containerFirstRow,
                               @NonNull LinearLayout containerSecondRow, @NonNull AudiSimpleDraweeView ivMenuCharactor,
                               @NonNull TextView tvSubtitle, @NonNull TextView tvTitle, @NonNull View viewBg) {
        this.rootView = rootView;
        this.containerFirstRow = containerFirstRow;
        this.containerSecondRow = containerSecondRow;
        this.ivMenuCharactor = ivMenuCharactor;
        this.tvSubtitle = tvSubtitle;
        this.tvTitle = tvTitle;
        this.viewBg = viewBg;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Binds an already inflated view. This class has no inflate method, so the caller owns
     * inflation and attaching.
     */
    @NonNull
    public static IncludedRowBinding bind(@NonNull View rootView) {
        // Tracks the id of the current lookup so the message after a break names the missing view.
        int id;
        missingId:
        {
            id = R.id.container_first_row;
            LinearLayout containerFirstRow = ViewBindings.findChildViewById(rootView, R.id.container_first_row);
            if (containerFirstRow == null) {
                break missingId;
            }

            id = R.id.container_second_row;
            LinearLayout containerSecondRow = ViewBindings.findChildViewById(rootView, R.id.container_second_row);
            if (containerSecondRow == null) {
                break missingId;
            }

            // If the id is present but the view is of another class, this assignment fails with
            // ClassCastException instead of the missing-id error.
            id = R.id.iv_menu_charactor;
            AudiSimpleDraweeView ivMenuCharactor = ViewBindings.findChildViewById(rootView, R.id.iv_menu_charactor);
            if (ivMenuCharactor == null) {
                break missingId;
            }

            id = R.id.tv_subtitle;
            TextView tvSubtitle = ViewBindings.findChildViewById(rootView, R.id.tv_subtitle);
            if (tvSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_bg;
            View viewBg = ViewBindings.findChildViewById(rootView, R.id.view_bg);
            if (viewBg == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout or this cast throws.
            return new IncludedRowBinding((ConstraintLayout) rootView, containerFirstRow, containerSecondRow,
                    ivMenuCharactor, tvSubtitle, tvTitle, viewBg);
        }
        // For example, if container_second_row is missing, the first lookup passes and id is left
        // at container_second_row, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
