/*
 * bind looks up seven child views of the item by id in a fixed order. At the first one it cannot
 * find, it throws with that id's resource name; otherwise it wraps them together with the root,
 * which must be a LinearLayout. inflate always inflates detached, adds the view to the parent
 * itself when asked, and then hands the view to bind. The binding holds only view references and
 * keeps no state of its own.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * View binding for project_edit_item.
 */
public final class ProjectEditItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView sub;

    @NonNull
    public final TextView time;

    @NonNull
    public final TextView editButton;

    @NonNull
    public final TextView uploadButton;

    @NonNull
    public final TextView moreButton;

    private ProjectEditItemBinding(@NonNull LinearLayout root, @NonNull ImageView playButton, @NonNull TextView title, @NonNull TextView sub, @NonNull TextView time, @NonNull TextView editButton, @NonNull TextView uploadButton, @NonNull TextView moreButton) {
        this.root = root;
        this.playButton = playButton;
        this.title = title;
        this.sub = sub;
        this.time = time;
        this.editButton = editButton;
        this.uploadButton = uploadButton;
        this.moreButton = moreButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProjectEditItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The view is inflated with attachToParent false so the method returns the item root
        // rather than the parent; the parent still supplies the layout params.
        View root = inflater.inflate(R.layout.project_edit_item, parent, false);
        // If attachToParent is true and the parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProjectEditItemBinding bind(@NonNull View rootView) {
        // id keeps the id currently being looked up, so the failure path can name it.
        int id;
        id = R.id.project_play_button;
        // findChildViewById searches the root's children, so an id set on the root itself is not
        // matched.
        ImageView playButton = ViewBindings.findChildViewById(rootView, id);
        if (playButton == null) {
            // missing always throws, so this return never yields a binding; the first absent view
            // in this order is the one reported.
            return missing(rootView, id);
        }
        id = R.id.project_title;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title == null) {
            return missing(rootView, id);
        }
        id = R.id.project_sub;
        TextView sub = ViewBindings.findChildViewById(rootView, id);
        if (sub == null) {
            return missing(rootView, id);
        }
        id = R.id.project_time;
        TextView time = ViewBindings.findChildViewById(rootView, id);
        if (time == null) {
            return missing(rootView, id);
        }
        id = R.id.project_edit_button;
        TextView editButton = ViewBindings.findChildViewById(rootView, id);
        if (editButton == null) {
            return missing(rootView, id);
        }
        id = R.id.project_upload_button;
        TextView uploadButton = ViewBindings.findChildViewById(rootView, id);
        if (uploadButton == null) {
            return missing(rootView, id);
        }
        id = R.id.project_more_button;
        TextView moreButton = ViewBindings.findChildViewById(rootView, id);
        if (moreButton == null) {
            return missing(rootView, id);
        }
        // The root cast requires the layout's top element to be a LinearLayout.
        return new ProjectEditItemBinding((LinearLayout) rootView, playButton, title, sub, time, editButton, uploadButton, moreButton);
    }

    private static ProjectEditItemBinding missing(View rootView, int id) {
        // getResourceName returns the full name in the form package:type/entry, for example ending
        // in :id/project_title.
        String missingId = rootView.getResources().getResourceName(id);
        // If the id is unknown, getResourceName throws Resources.NotFoundException before this
        // NullPointerException is reached.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
