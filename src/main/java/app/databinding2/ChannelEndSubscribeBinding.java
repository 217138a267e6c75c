/*
 * Wraps an inflated subscribe layout whose root is a linear layout holding an icon and a text
 * view. inflate builds the view and delegates to bind. bind looks up both children by id and fails
 * at once with the missing view's resource name if either is absent.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.naver.naveraudio.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelEndSubscribeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView text;

    private ChannelEndSubscribeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
                                       @NonNull ImageView icon, @NonNull TextView text) {
        this.rootView = rootView;
        this.container = container;
        this.icon = icon;
        this.text = text;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChannelEndSubscribeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still lets parent supply the layout params; the view
        // is then added by hand only when requested.
        View root = inflater.inflate(com.naver.naveraudio.R.layout.layout_channel_end_subscribe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChannelEndSubscribeBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path, with id still
        // holding the id that was being searched for.
        missingId:
        {
            // The root itself serves as the container field, so rootView and container refer to
            // the same view.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            return new ChannelEndSubscribeBinding(container,
                    container, icon, text);
        }
        // Example: if the icon is found but the text is not, id equals R.id.text and the message
        // names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
