/*
 * Binds a subject list item: a ConstraintLayout root with a required image view and a name text.
 * bind finds both children and returns a holder, or throws a NullPointerException naming the first
 * id not found. Callers must inflate the layout and pass in its root.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class SubjectItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AudiSimpleDraweeView ivSubject;

    @NonNull
    public final TextView tvName;

    private SubjectItemBinding(@NonNull ConstraintLayout root,
            @NonNull AudiSimpleDraweeView ivSubject, @NonNull TextView tvName) {
        this.root = root;
        this.ivSubject = ivSubject;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SubjectItemBinding bind(@NonNull View rootView) {
        int id;
        // The image is looked up first, so when both views are missing the message names
        // iv_subject.
        missingId: {
            id = R.id.iv_subject;
            AudiSimpleDraweeView ivSubject = ViewBindings.findChildViewById(rootView, id);
            if (ivSubject == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The root is cast rather than searched, so it must be a ConstraintLayout.
            return new SubjectItemBinding((ConstraintLayout) rootView, ivSubject, tvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
