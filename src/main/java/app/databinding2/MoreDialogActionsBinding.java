/*
 * Holds typed references to an actions layout under a ConstraintLayout root: four area views, a
 * background view, a download progress button, three icons and two count texts. inflate builds the
 * tree without attaching it and can add it to the parent. bind looks up all eleven children in
 * constructor order. The first absent child stops the lookup and raises a NullPointerException
 * naming its resource.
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
import com.naver.naveraudio.ui.view.DownloadProgressButton;

public final class MoreDialogActionsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * The area views and bgActions are typed as plain View, so bind accepts any view class for
     * these ids.
     */
    @NonNull
    public final View areaComment;
    @NonNull
    public final View areaDownload;
    @NonNull
    public final View areaLike;
    @NonNull
    public final View areaShare;
    @NonNull
    public final View bgActions;
    /**
     * bind casts the view with this id, so the layout must use DownloadProgressButton or a
     * subclass of it here.
     */
    @NonNull
    public final DownloadProgressButton btnDownloadProgress;
    @NonNull
    public final ImageView ivComment;
    @NonNull
    public final ImageView ivShare;
    @NonNull
    public final ImageView ivSubscribed;
    @NonNull
    public final TextView tvCommentCount;
    @NonNull
    public final TextView tvLikeCount;

    private MoreDialogActionsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull View areaComment,
            @NonNull View areaDownload, @NonNull View areaLike, @NonNull View areaShare, @NonNull View bgActions,
            @NonNull DownloadProgressButton btnDownloadProgress, @NonNull ImageView ivComment,
            @NonNull ImageView ivShare, @NonNull ImageView ivSubscribed, @NonNull TextView tvCommentCount,
            @NonNull TextView tvLikeCount) {
        this.rootView = constraintLayout;
        this.areaComment = areaComment;
        this.areaDownload = areaDownload;
        this.areaLike = areaLike;
        this.areaShare = areaShare;
        this.bgActions = bgActions;
        this.btnDownloadProgress = btnDownloadProgress;
        this.ivComment = ivComment;
        this.ivShare = ivShare;
        this.ivSubscribed = ivSubscribed;
        this.tvCommentCount = tvCommentCount;
        this.tvLikeCount = tvLikeCount;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MoreDialogActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent is passed only so the root gets layout params from it. Attaching happens below,
        // which keeps the returned view the layout root that bind expects.
        View view = inflater.inflate(R.layout.layout_more_dialog_actions, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MoreDialogActionsBinding bind(@NonNull View rootView) {
        // id of the view that is looked up; reported when it is missing
        int id;
        // Each failed lookup breaks out of this block, and id keeps the id that was being
        // searched. For example, if both area_like and bg_actions are absent, the break happens at
        // area_like and only that name is reported.
        missingId: {
            id = R.id.area_comment;
            // findChildViewById searches below rootView and returns null when no view has the id.
            View area_comment = ViewBindings.findChildViewById(rootView, id);
            if (area_comment == null) {
                break missingId;
            }
            id = R.id.area_download;
            View area_download = ViewBindings.findChildViewById(rootView, id);
            if (area_download == null) {
                break missingId;
            }
            id = R.id.area_like;
            View area_like = ViewBindings.findChildViewById(rootView, id);
            if (area_like == null) {
                break missingId;
            }
            id = R.id.area_share;
            View area_share = ViewBindings.findChildViewById(rootView, id);
            if (area_share == null) {
                break missingId;
            }
            id = R.id.bg_actions;
            View bg_actions = ViewBindings.findChildViewById(rootView, id);
            if (bg_actions == null) {
                break missingId;
            }
            id = R.id.btn_download_progress;
            DownloadProgressButton btn_download_progress = (DownloadProgressButton) ViewBindings.findChildViewById(rootView, id);
            if (btn_download_progress == null) {
                break missingId;
            }
            id = R.id.iv_comment;
            ImageView iv_comment = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iv_comment == null) {
                break missingId;
            }
            id = R.id.iv_share;
            ImageView iv_share = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iv_share == null) {
                break missingId;
            }
            id = R.id.iv_subscribed;
            ImageView iv_subscribed = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iv_subscribed == null) {
                break missingId;
            }
            id = R.id.tv_comment_count;
            TextView tv_comment_count = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv_comment_count == null) {
                break missingId;
            }
            id = R.id.tv_like_count;
            TextView tv_like_count = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tv_like_count == null) {
                break missingId;
            }
            // The root itself must be a ConstraintLayout or this cast throws.
            return new MoreDialogActionsBinding((ConstraintLayout) rootView, area_comment, area_download, area_like, area_share, bg_actions, btn_download_progress, iv_comment, iv_share, iv_subscribed, tv_comment_count, tv_like_count);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
