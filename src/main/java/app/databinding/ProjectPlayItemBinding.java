/*
 * Holds typed references to the six child views of one project row and its LinearLayout root.
 * There are two ways in: inflate creates the layout and passes it to bind, or a caller hands an
 * already inflated view to bind. Both paths end in the private constructor, which is reached only
 * when every child was found.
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
 * View binding for project_play_item.
 */
public final class ProjectPlayItemBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView checker;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView sub;

    @NonNull
    public final TextView time;

    @NonNull
    public final ImageView playButton;

    @NonNull
    public final TextView addButton;

    private ProjectPlayItemBinding(@NonNull LinearLayout root, @NonNull ImageView checker, @NonNull TextView title, @NonNull TextView sub, @NonNull TextView time, @NonNull ImageView playButton, @NonNull TextView addButton) {
        this.root = root;
        this.checker = checker;
        this.title = title;
        this.sub = sub;
        this.time = time;
        this.playButton = playButton;
        this.addButton = addButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProjectPlayItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached and then added by hand, so bind sees the same tree
        // either way. With attachToParent true, a null parent makes addView throw.
        View root = inflater.inflate(R.layout.project_play_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProjectPlayItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in the order checker, title, sub, time, play button, add button. The first
        // id not found ends bind through missing, so the layout must contain all six.
        id = R.id.project_checker;
        ImageView checker = ViewBindings.findChildViewById(rootView, id);
        if (checker == null) {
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
        id = R.id.project_play_button;
        ImageView playButton = ViewBindings.findChildViewById(rootView, id);
        if (playButton == null) {
            return missing(rootView, id);
        }
        id = R.id.project_add_button;
        TextView addButton = ViewBindings.findChildViewById(rootView, id);
        if (addButton == null) {
            return missing(rootView, id);
        }
        // The root itself is cast, so the layout's top view must be a LinearLayout or this throws
        // ClassCastException.
        return new ProjectPlayItemBinding((LinearLayout) rootView, checker, title, sub, time, playButton, addButton);
    }

    /**
     * Always throws; the return type only lets bind write return missing(...). getResourceName
     * turns the int id into its package:type/name form for the message.
     */
    private static ProjectPlayItemBinding missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
