/*
 * Holds the new-badge icon, the play icon and the root layout of the episode play icon layout, and
 * attaches them to an existing view. Both bind overloads end in ViewDataBinding.bind with that
 * layout id, and the result is cast to this type. The one-argument form passes the default binding
 * component.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeNewBadgeIcon;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

public abstract class EpisodePlayIconBinding extends ViewDataBinding {
    @NonNull
    public final EpisodeNewBadgeIcon episodeNewBadgeIcon;

    @NonNull
    public final EpisodePlayIconRectangle episodePlayIcon;

    @NonNull
    public final ConstraintLayout rootLayout;

    protected EpisodePlayIconBinding(Object _bindingComponent, View _root, int _localFieldCount,
            EpisodeNewBadgeIcon episodeNewBadgeIcon, EpisodePlayIconRectangle episodePlayIcon,
            ConstraintLayout rootLayout) {
        // The local field count tells the base class how many observable fields a subclass tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.episodeNewBadgeIcon = episodeNewBadgeIcon;
        this.episodePlayIcon = episodePlayIcon;
        this.rootLayout = rootLayout;
    }

    public static EpisodePlayIconBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static EpisodePlayIconBinding bind(@NonNull View view, @Nullable Object component) {
        return (EpisodePlayIconBinding)bind(component, view, R.layout.layout_episode_play_icon);
    }
}
