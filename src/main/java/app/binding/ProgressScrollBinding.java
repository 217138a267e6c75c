/*
 * Binds the progress layout, whose root is a ScrollView. inflate creates the views, and bind looks
 * up ten required children in order, throwing with the first missing view's resource name. It then
 * builds an instance holding them in public final fields. The private constructor is reached only
 * from bind, so every field of a returned instance is set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.widget.NidFooterView;

import com.naver.naveraudio.R;

public final class ProgressScrollBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView badgeImage;

    /**
     * titleText and subtitleText are found under progressTitleText and progressSubtitleText, and
     * contentLayout under progressContentLayout; the other fields share their id names.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView captionText;

    /**
     * Same footer type and id as in the login and footer list bindings.
     */
    @NonNull
    public final NidFooterView footerView;

    @NonNull
    public final LinearLayout contentLayout;

    private ProgressScrollBinding(
        @NonNull ScrollView rootView,
        @NonNull ImageView iconImage,
        @NonNull ImageView badgeImage,
        @NonNull TextView titleText,
        @NonNull TextView subtitleText,
        @NonNull ProgressBar progressBar,
        @NonNull TextView messageText,
        @NonNull TextView detailText,
        @NonNull TextView captionText,
        @NonNull NidFooterView footerView,
        @NonNull LinearLayout contentLayout
    ) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.badgeImage = badgeImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.progressBar = progressBar;
        this.messageText = messageText;
        this.detailText = detailText;
        this.captionText = captionText;
        this.footerView = footerView;
        this.contentLayout = contentLayout;
    }

    // View의 자식 요소들을 View Binding에 담아는다.
    @NonNull
    public static ProgressScrollBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id = R.id.iconImage;
        // id is set before each lookup, so the throw below reports exactly the view that came back
        // null. For instance, with iconImage and badgeImage found but nothing under
        // progressTitleText, the message names progressTitleText and no later views are searched.
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage != null) {
            id = R.id.badgeImage;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage != null) {
                id = R.id.progressTitleText;
                TextView titleText = ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.progressSubtitleText;
                    TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        id = R.id.progressBar;
                        // Assigning the generic result casts it to ProgressBar, so a different
                        // view class under this id throws ClassCastException rather than the
                        // missing-view exception.
                        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
                        if (progressBar != null) {
                            id = R.id.messageText;
                            TextView messageText = ViewBindings.findChildViewById(rootView, id);
                            if (messageText != null) {
                                id = R.id.detailText;
                                TextView detailText = ViewBindings.findChildViewById(rootView, id);
                                if (detailText != null) {
                                    id = R.id.captionText;
                                    TextView captionText = ViewBindings.findChildViewById(rootView, id);
                                    if (captionText != null) {
                                        id = R.id.footerView;
                                        NidFooterView footerView = ViewBindings.findChildViewById(rootView, id);
                                        if (footerView != null) {
                                            id = R.id.progressContentLayout;
                                            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (contentLayout != null) {
                                                // The root must be a ScrollView for this cast; ten
                                                // found children are not enough if the root class
                                                // differs.
                                                return new ProgressScrollBinding((ScrollView) rootView, iconImage,
                                                        badgeImage, titleText, subtitleText, progressBar, messageText,
                                                        detailText, captionText, footerView, contentLayout);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName expands the numeric id to its full resource name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProgressScrollBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no parent layout params and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProgressScrollBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The false argument keeps the inflater from attaching. The explicit addView below does it
        // when asked, which needs parent to be non-null.
        View root = inflater.inflate(R.layout.progress_scroll_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after attaching, so a failed lookup still leaves the root added to
        // parent.
        return bind(root);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the root passed to bind, typed as ScrollView.
        return rootView;
    }
}
