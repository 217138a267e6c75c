/*
 * Gives typed access to a tutorial page's VideoView and two TextViews under a LinearLayout root.
 * inflate creates the layout and delegates to bind. bind looks up each child and builds the
 * binding only when all three exist.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

/**
 * View binding for video_tutorial: one page of the editor tutorial, a looping video with its title and
 * description.
 */
public final class VideoTutorialBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final VideoView videoView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descriptionText;

    private VideoTutorialBinding(@NonNull LinearLayout root, @NonNull VideoView videoView, @NonNull TextView titleText, @NonNull TextView descriptionText) {
        this.root = root;
        this.videoView = videoView;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static VideoTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated unattached, so bind sees the same tree whether or not it is
        // added. With attachToParent true, a null parent makes addView throw a
        // NullPointerException.
        View root = inflater.inflate(R.layout.video_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VideoTutorialBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run video, title, description. The first absent id ends bind through missing, so
        // the layout must hold all three ids, each of the declared widget type.
        id = R.id.video_tutorial_video;
        VideoView videoView = ViewBindings.findChildViewById(rootView, id);
        if (videoView == null) {
            return missing(rootView, id);
        }
        id = R.id.video_tutorial_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
            return missing(rootView, id);
        }
        id = R.id.video_tutorial_description;
        TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
        if (descriptionText == null) {
            return missing(rootView, id);
        }
        // rootView must itself be a LinearLayout, else the cast throws ClassCastException.
        return new VideoTutorialBinding((LinearLayout) rootView, videoView, titleText, descriptionText);
    }

    /**
     * Never returns normally: it resolves the id to its resource name for the NullPointerException
     * message, and its return type only lets bind write return missing(...).
     */
    private static VideoTutorialBinding missing(View rootView, int id) {
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
