/*
 * Gives callers direct references to the child views of the play-history clip item layout. inflate
 * creates the layout from R.layout.item_play_history_clip and hands its root to bind. bind looks
 * up every required child by id in a fixed order and then builds the binding through the private
 * constructor. If any child is absent, bind stops at the first missing id and throws a
 * NullPointerException naming that resource; otherwise every public field is non-null.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

/**
 * All fields are final and set only by the private constructor, which only bind calls.
 */
public final class PlayHistoryClipBinding implements ViewBinding {
    /**
     * The inflated root; bind casts the passed view to FrameLayout, so a root of any other type
     * fails there with a ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Each typed field receives the view bind finds under its id; because the lookup casts
     * generically, a view of another class under that id throws ClassCastException inside bind
     * rather than the missing-id error.
     */
    @NonNull
    public final ConstraintLayout body;

    @NonNull
    public final ConstraintLayout buttonsContainer;

    @NonNull
    public final TextView channelTitleView;

    @NonNull
    public final EpisodeTitleView clipTitleView;

    /**
     * Typed as plain View, so any view class under this id passes bind's lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView downloadCancelButton;

    @NonNull
    public final TextView downloadWaitingTextView;

    @NonNull
    public final EpisodeDurationView durationView;

    @NonNull
    public final LinearLayout episodeContentsSubContainer;

    @NonNull
    public final ConstraintLayout groupItem;

    @NonNull
    public final EpisodeLikeCountView likeCountTextView;

    @NonNull
    public final ImageView moreViewButton;

    @NonNull
    public final EpisodePlayCountView playCountTextView;

    @NonNull
    public final ImageView rightDotOfEpisodePlaytime;

    @NonNull
    public final ImageView rightDotOfLikeCount;

    @NonNull
    public final ImageView rightDotOfPlayCount;

    @NonNull
    public final TextView section;

    @NonNull
    public final EpisodePlayIconRectangle thumbnail;

    /**
     * Stores the views without checks; bind has already verified that each one is non-null.
     */
    private PlayHistoryClipBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout body,
            @NonNull ConstraintLayout buttonsContainer, @NonNull TextView channelTitleView,
            @NonNull EpisodeTitleView clipTitleView, @NonNull View divider,
            @NonNull TextView downloadCancelButton, @NonNull TextView downloadWaitingTextView,
            @NonNull EpisodeDurationView durationView,
            @NonNull LinearLayout episodeContentsSubContainer, @NonNull ConstraintLayout groupItem,
            @NonNull EpisodeLikeCountView likeCountTextView, @NonNull ImageView moreViewButton,
            @NonNull EpisodePlayCountView playCountTextView,
            @NonNull ImageView rightDotOfEpisodePlaytime, @NonNull ImageView rightDotOfLikeCount,
            @NonNull ImageView rightDotOfPlayCount, @NonNull TextView section,
            @NonNull EpisodePlayIconRectangle thumbnail) {
        this.rootView = rootView;
        this.body = body;
        this.buttonsContainer = buttonsContainer;
        this.channelTitleView = channelTitleView;
        this.clipTitleView = clipTitleView;
        this.divider = divider;
        this.downloadCancelButton = downloadCancelButton;
        this.downloadWaitingTextView = downloadWaitingTextView;
        this.durationView = durationView;
        this.episodeContentsSubContainer = episodeContentsSubContainer;
        this.groupItem = groupItem;
        this.likeCountTextView = likeCountTextView;
        this.moreViewButton = moreViewButton;
        this.playCountTextView = playCountTextView;
        this.rightDotOfEpisodePlaytime = rightDotOfEpisodePlaytime;
        this.rightDotOfLikeCount = rightDotOfLikeCount;
        this.rightDotOfPlayCount = rightDotOfPlayCount;
        this.section = section;
        this.thumbnail = thumbnail;
    }

    /**
     * Required by ViewBinding; returns the same view that was passed to bind.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because it is used directly for
     * addView.
     */
    @NonNull
    public static PlayHistoryClipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false still uses parent to build the root's layout params
        // but returns the root itself, so the add can be done separately below.
        View root = inflater.inflate(R.layout.item_play_history_clip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a layout lacking a child throws with the root already
        // attached to parent.
        return bind(root);
    }

    @NonNull
    public static PlayHistoryClipBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so the code after the block can name whichever
        // view was missing.
        int id;
        // Labeled block: any failed lookup breaks out to the throw below, and only a complete set
        // of views reaches the return inside it.
        missingId: {
            id = R.id.body;
            // findChildViewById searches the root's descendants and returns null when none has
            // this id.
            ConstraintLayout body = ViewBindings.findChildViewById(rootView, id);
            // Checks run in the order listed, so when several views are absent only the earliest
            // is reported; with both body and section missing, the message names body.
            if (body == null) {
                break missingId;
            }

            id = R.id.buttons_container;
            ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonsContainer == null) {
                break missingId;
            }

            id = R.id.channelTitleView;
            TextView channelTitleView = ViewBindings.findChildViewById(rootView, id);
            if (channelTitleView == null) {
                break missingId;
            }

            id = R.id.clipTitleView;
            EpisodeTitleView clipTitleView = ViewBindings.findChildViewById(rootView, id);
            if (clipTitleView == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.download_cancel_button;
            TextView downloadCancelButton = ViewBindings.findChildViewById(rootView, id);
            if (downloadCancelButton == null) {
                break missingId;
            }

            id = R.id.download_waiting_text_view;
            TextView downloadWaitingTextView = ViewBindings.findChildViewById(rootView, id);
            if (downloadWaitingTextView == null) {
                break missingId;
            }

            id = R.id.durationView;
            EpisodeDurationView durationView = ViewBindings.findChildViewById(rootView, id);
            if (durationView == null) {
                break missingId;
            }

            id = R.id.episode_contents_sub_container;
            LinearLayout episodeContentsSubContainer = ViewBindings.findChildViewById(rootView, id);
            if (episodeContentsSubContainer == null) {
                break missingId;
            }

            id = R.id.groupItem;
            ConstraintLayout groupItem = ViewBindings.findChildViewById(rootView, id);
            if (groupItem == null) {
                break missingId;
            }

            id = R.id.like_count_text_view;
            EpisodeLikeCountView likeCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (likeCountTextView == null) {
                break missingId;
            }

            id = R.id.more_view_button;
            ImageView moreViewButton = ViewBindings.findChildViewById(rootView, id);
            if (moreViewButton == null) {
                break missingId;
            }

            id = R.id.play_count_text_view;
            EpisodePlayCountView playCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (playCountTextView == null) {
                break missingId;
            }

            id = R.id.right_dot_of_episode_playtime;
            ImageView rightDotOfEpisodePlaytime = ViewBindings.findChildViewById(rootView, id);
            if (rightDotOfEpisodePlaytime == null) {
                break missingId;
            }

            id = R.id.right_dot_of_like_count;
            ImageView rightDotOfLikeCount = ViewBindings.findChildViewById(rootView, id);
            if (rightDotOfLikeCount == null) {
                break missingId;
            }

            id = R.id.right_dot_of_play_count;
            ImageView rightDotOfPlayCount = ViewBindings.findChildViewById(rootView, id);
            if (rightDotOfPlayCount == null) {
                break missingId;
            }

            id = R.id.section;
            TextView section = ViewBindings.findChildViewById(rootView, id);
            if (section == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            EpisodePlayIconRectangle thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            // Reached only when all eighteen lookups succeeded.
            return new PlayHistoryClipBinding((FrameLayout) rootView, body, buttonsContainer,
                    channelTitleView, clipTitleView, divider, downloadCancelButton,
                    downloadWaitingTextView, durationView, episodeContentsSubContainer, groupItem,
                    likeCountTextView, moreViewButton, playCountTextView, rightDotOfEpisodePlaytime,
                    rightDotOfLikeCount, rightDotOfPlayCount, section, thumbnail);
        }
        // getResourceName turns the numeric id into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here makes a layout lacking a view fail at bind time rather than at a later
        // field access.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
