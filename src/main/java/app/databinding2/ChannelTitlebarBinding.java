/*
 * Gives typed access to a title bar layout, rooted in a ConstraintLayout, that holds a divider,
 * back and share icons and a title text. inflate creates the layout and delegates to bind, which
 * resolves the four children by id and throws, naming the first one it cannot find.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;

public final class ChannelTitlebarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final TextView tvTitle;

    private ChannelTitlebarBinding(
            @NonNull ConstraintLayout ConstraintLayout, @NonNull View view,
            @NonNull ImageView imageView, @NonNull ImageView imageView2,
            @NonNull TextView textView) {
        this.rootView = ConstraintLayout;
        this.divider = view;
        this.ivBack = imageView;
        this.ivShare = imageView2;
        this.tvTitle = textView;
    }

    @NonNull
    public static ChannelTitlebarBinding bind(
            @NonNull View view) {
        // i tracks the id being resolved, so the exception below names the child that was not
        // found.
        int i = R.id.divider;
        // The divider is kept as a plain View, so no cast is applied and a view of any type with
        // that id is accepted.
        View findChildViewById = ViewBindings.findChildViewById(view, R.id.divider);
        if (findChildViewById != null) {
            i = R.id.iv_back;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_back);
            if (imageView != null) {
                i = R.id.iv_share;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_share);
                if (imageView2 != null) {
                    i = R.id.tv_title;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_title);
                    if (textView != null) {
                        // The root itself must be a ConstraintLayout; any other type throws
                        // ClassCastException here, after the children were found.
                        return new ChannelTitlebarBinding((ConstraintLayout) view, findChildViewById, imageView, imageView2, textView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ChannelTitlebarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the returned view is the layout's own root rather than parent,
        // which is what bind needs; parent still supplies layout params. If attachToParent is
        // true, parent must be non-null or addView throws NullPointerException.
        View inflate = inflater.inflate(R.layout.layout_channel_titlebar, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }
}
