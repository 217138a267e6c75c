/*
 * Binds the footer list layout. inflate turns the layout resource into views and hands the root to
 * bind, which looks up six required children in a fixed order and packs them, with the
 * NestedScrollView root, into an immutable holder. Callers read the public final fields and
 * getRoot. The constructor is private, so bind is the only way to get an instance and every field
 * is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.navercorp.nid.login.widget.NidFooterView;

import com.naver.naveraudio.R;

public final class FooterListBinding implements ViewBinding {
    @NonNull
    private final androidx.core.widget.NestedScrollView rootView;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final NidFooterView footerView;

    @NonNull
    public final LinearLayout bottomLayout;

    private FooterListBinding(
        @NonNull androidx.core.widget.NestedScrollView rootView,
        @NonNull ImageView logoImage,
        @NonNull RecyclerView itemList,
        @NonNull RelativeLayout contentLayout,
        @NonNull LinearLayout infoLayout,
        @NonNull NidFooterView footerView,
        @NonNull LinearLayout bottomLayout
    ) {
        this.rootView = rootView;
        this.logoImage = logoImage;
        this.itemList = itemList;
        this.contentLayout = contentLayout;
        this.infoLayout = infoLayout;
        this.footerView = footerView;
        this.bottomLayout = bottomLayout;
    }

    // View의 자식 요소들을 View Binding에 담아는다.
    @NonNull
    public static FooterListBinding bind(@NonNull View rootView) {
        // id is reused for each lookup and updated before it, so when a lookup returns null, id
        // still holds that view's id and the error below names the first missing one. For example,
        // if logoImage is found but no view has the id socialList, the message names socialList.
        int id = R.id.logoImage;
        ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
        if (logoImage != null) {
            // The itemList field is filled from the id socialList, and the next lookup fills
            // contentLayout from footerContentLayout, so field and id names differ here.
            id = R.id.socialList;
            RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
            if (itemList != null) {
                id = R.id.footerContentLayout;
                RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
                if (contentLayout != null) {
                    id = R.id.infoLayout;
                    LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
                    if (infoLayout != null) {
                        id = R.id.footerView;
                        NidFooterView footerView = ViewBindings.findChildViewById(rootView, id);
                        if (footerView != null) {
                            id = R.id.footerBottomLayout;
                            LinearLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
                            if (bottomLayout != null) {
                                // The cast requires the given root to be a NestedScrollView; any
                                // other root class fails with ClassCastException even when all six
                                // children exist.
                                return new FooterListBinding((androidx.core.widget.NestedScrollView) rootView, logoImage, itemList, contentLayout,
                                        infoLayout, footerView, bottomLayout);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the numeric id into its
        // full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FooterListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FooterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while not attaching lets the inflater give the root the parent's layout
        // params. The explicit addView then attaches it, which needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.footer_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public androidx.core.widget.NestedScrollView getRoot() {
        return rootView;
    }
}
