/*
 * Binds an existing channel item view: inflate finds a thumbnail image and a name text by id under
 * the given root. When both are found, it wraps them with the root, cast to ConstraintLayout, in
 * an immutable holder whose getRoot returns that root. If either is absent, it throws
 * NullPointerException naming the first missing id.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public final class ChannelItemBinding6 implements ViewBinding {
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    @NonNull
    public final AudiSimpleDraweeView thumbnailImage;

    @NonNull
    public final TextView channelNameText;

    private ChannelItemBinding6(
            @NonNull androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , @NonNull AudiSimpleDraweeView thumbnailImage
            , @NonNull TextView channelNameText
    ) {
        this.rootLayout = rootLayout;
        this.thumbnailImage = thumbnailImage;
        this.channelNameText = channelNameText;
    }

    @Override
    @NonNull
    public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ChannelItemBinding6 inflate(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path with id still
        // set to the child that was not found. Only a complete set returns from inside the block.
        missingId: {
            id = R.id.iv_channel_thumbnail;
            AudiSimpleDraweeView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = R.id.tv_channel_name;
            TextView channelNameText = ViewBindings.findChildViewById(rootView, id);
            if (channelNameText == null) {
                break missingId;
            }

            return new ChannelItemBinding6((androidx.constraintlayout.widget.ConstraintLayout) rootView
                    , thumbnailImage
                    , channelNameText
            );
        }
        // getResourceName turns the numeric id into its resource name for the message; e.g. a
        // missing name text reports the tv_channel_name entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));    }
}
