/*
 * Binds the terms layout, which has a ConstraintLayout root. inflate creates the views, and bind
 * looks up seven required children in order, throwing a NullPointerException that names the first
 * one missing. It then stores them in public final fields through the private constructor. Because
 * bind is the only caller of that constructor, a returned instance has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class TermsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView titleText;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat contentLayout;

    /**
     * topDivider and bottomDivider are typed as plain View, so any view class under those ids
     * binds without a cast failure.
     */
    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    /**
     * leftPanel and rightPanel share the LinearLayoutCompat type, so the casts in bind cannot tell
     * them apart; only their ids do.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat leftPanel;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat rightPanel;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView subtitleText;

    private TermsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull AppCompatTextView titleText,
        @NonNull LinearLayoutCompat contentLayout,
        @NonNull View topDivider,
        @NonNull View bottomDivider,
        @NonNull LinearLayoutCompat leftPanel,
        @NonNull LinearLayoutCompat rightPanel,
        @NonNull AppCompatTextView subtitleText
    ) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.subtitleText = subtitleText;
    }

    // View의 자식 요소들을 View Binding에 담아는다.
    @NonNull
    public static TermsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id = R.id.termsTitleText;
        // Each lookup happens only after the previous one succeeded, and id is updated first, so
        // the throw reports the first absent view. With termsTitleText present but no
        // termsContentLayout, the message names termsContentLayout.
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = R.id.termsContentLayout;
            LinearLayoutCompat contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout != null) {
                id = R.id.topDivider;
                View topDivider = ViewBindings.findChildViewById(rootView, id);
                if (topDivider != null) {
                    id = R.id.bottomDivider;
                    View bottomDivider = ViewBindings.findChildViewById(rootView, id);
                    if (bottomDivider != null) {
                        id = R.id.leftPanel;
                        LinearLayoutCompat leftPanel = ViewBindings.findChildViewById(rootView, id);
                        if (leftPanel != null) {
                            id = R.id.rightPanel;
                            LinearLayoutCompat rightPanel = ViewBindings.findChildViewById(rootView, id);
                            if (rightPanel != null) {
                                id = R.id.termsSubtitleText;
                                // The generic result is cast to AppCompatTextView here. A view
                                // under this id that is not an AppCompatTextView throws
                                // ClassCastException rather than reaching the missing-view path.
                                AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                if (subtitleText != null) {
                                    // Requires the root to be a ConstraintLayout; another root
                                    // class throws ClassCastException.
                                    return new TermsBinding((ConstraintLayout) rootView, titleText, contentLayout,
                                            topDivider, bottomDivider, leftPanel, rightPanel, subtitleText);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static TermsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TermsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params only and attaching is left to the next step, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.terms_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root is already attached when bind runs, so a missing view throws after addView has
        // taken effect.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
