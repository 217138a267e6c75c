/*
 * Connects each @BindView field of VoiceCreatorEpisodeItemHolder to its view under the row layout,
 * and later disconnects them. The constructor looks up each id with Utils.findRequiredView, or
 * with findRequiredViewAsType for typed fields, and these throw an IllegalStateException naming
 * the quoted field when an id is missing or has the wrong type. unbind then nulls every field. It
 * works only once per binding, because clearing target marks the binding as spent.
 */
package com.naver.naveraudio.legacy.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeNewBadgeIcon;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

import butterknife.internal.Utils;

public class VoiceCreatorEpisodeItemHolder_ViewBinding implements Unbinder {

    /**
     * Stays set until unbind; null afterwards means the bindings were already cleared.
     */
    private VoiceCreatorEpisodeItemHolder target;

    /**
     * The custom episode views and the TextView and ImageView are looked up with their class,
     * while the containers, the root and the two dots only need to be plain View instances.
     */
    @UiThread
    public VoiceCreatorEpisodeItemHolder_ViewBinding(VoiceCreatorEpisodeItemHolder target, View view) {
        this.target = target;

        // The quoted field text appears only in the exception message when the id cannot be found.
        target.itemRootView = Utils.findRequiredView(view, R.id.item_root_view, "field 'itemRootView'");
        target.episodePlayIconContainer = Utils.findRequiredView(view, R.id.episode_play_icon_container, "field 'episodePlayIconContainer'");
        target.episodePlayIcon = Utils.findRequiredViewAsType(view, R.id.episode_play_icon, "field 'episodePlayIcon'", EpisodePlayIconRectangle.class);
        target.episodeNewBadgeIcon = Utils.findRequiredViewAsType(view, R.id.episode_new_badge_icon, "field 'episodeNewBadgeIcon'", EpisodeNewBadgeIcon.class);
        target.episodeContentsContainer = Utils.findRequiredView(view, R.id.episode_contents_container, "field 'episodeContentsContainer'");
        target.episodeTitleTextView = Utils.findRequiredViewAsType(view, R.id.episode_title_text_view, "field 'episodeTitleTextView'", EpisodeTitleView.class);
        target.voiceCreatorUserNameTextView = Utils.findRequiredViewAsType(view, R.id.voice_creator_user_name_text_view, "field 'voiceCreatorUserNameTextView'", TextView.class);
        target.episodePlaytimeTextView = Utils.findRequiredViewAsType(view, R.id.episode_playtime_text_view, "field 'episodePlaytimeTextView'", EpisodeDurationView.class);
        target.rightDotOfEpisodePlaytime = Utils.findRequiredView(view, R.id.right_dot_of_episode_playtime, "field 'rightDotOfEpisodePlaytime'");
        target.playCountTextView = Utils.findRequiredViewAsType(view, R.id.play_count_text_view, "field 'playCountTextView'", EpisodePlayCountView.class);
        target.rightDotOfPlayCount = Utils.findRequiredView(view, R.id.right_dot_of_play_count, "field 'rightDotOfPlayCount'");
        target.likeCountTextView = Utils.findRequiredViewAsType(view, R.id.like_count_text_view, "field 'likeCountTextView'", EpisodeLikeCountView.class);
        target.moreViewButton = Utils.findRequiredViewAsType(view, R.id.more_view_button, "field 'moreViewButton'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceCreatorEpisodeItemHolder target = this.target;
        // A second call finds target already null and fails here instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so even if something below fails, the binding
        // counts as spent.
        this.target = null;

        // After this the holder keeps no references to the row's views.
        target.itemRootView = null;
        target.episodePlayIconContainer = null;
        target.episodePlayIcon = null;
        target.episodeNewBadgeIcon = null;
        target.episodeContentsContainer = null;
        target.episodeTitleTextView = null;
        target.voiceCreatorUserNameTextView = null;
        target.episodePlaytimeTextView = null;
        target.rightDotOfEpisodePlaytime = null;
        target.playCountTextView = null;
        target.rightDotOfPlayCount = null;
        target.likeCountTextView = null;
        target.moreViewButton = null;
    }
}
