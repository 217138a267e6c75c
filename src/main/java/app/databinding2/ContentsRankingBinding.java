/*
 * Declares the views of a ranking item layout and a bindable ContentsRankingModel, and leaves
 * setRankingModel to a subclass. The constructor receives each view already located and stores it
 * in a public final field, so callers reach views directly without lookups. The parameter order
 * differs from the field declaration order, so subclasses must pass views in parameter order.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ContentsRankingBinding extends androidx.databinding.ViewDataBinding {

    // views
    @NonNull
    public final android.widget.FrameLayout container;
    @NonNull
    public final android.widget.TextView metaText;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final com.naver.naveraudio.legacy.episode.view.EpisodeTitleView episodeTitle;
    @NonNull
    public final com.naver.naveraudio.ui.view.AudiSimpleDraweeView thumbnail;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.ImageView badgeImage;
    @NonNull
    public final android.widget.ImageView rankingImage;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.TextView titleText;
    @Bindable
    protected com.naver.naveraudio.ads.components.ContentsRankingModel rankingModel;

    /**
     * localFieldCount is handed to ViewDataBinding and sizes the slots a subclass can use to
     * observe fields; each view argument must already belong to root.
     */
    protected ContentsRankingBinding(Object bindingComponent, View root, int localFieldCount
            , android.widget.ImageView rankingImage
            , android.view.View divider
            , androidx.constraintlayout.widget.ConstraintLayout rootLayout
            , com.naver.naveraudio.ui.view.AudiSimpleDraweeView thumbnail
            , android.widget.FrameLayout container
            , android.widget.TextView titleText
            , android.widget.TextView subtitleText
            , com.naver.naveraudio.legacy.episode.view.EpisodeTitleView episodeTitle
            , android.widget.TextView metaText
            , android.widget.ImageView badgeImage
    ) {
        // The base class must be set up before the view fields are assigned.
        super(bindingComponent, root, localFieldCount);
        this.rankingImage = rankingImage;
        this.divider = divider;
        this.rootLayout = rootLayout;
        this.thumbnail = thumbnail;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.episodeTitle = episodeTitle;
        this.metaText = metaText;
        this.badgeImage = badgeImage;
    }

    /**
     * Abstract, so the concrete binding decides whether setting the model marks anything dirty or
     * schedules a rebind.
     */
    public abstract void setRankingModel(@Nullable com.naver.naveraudio.ads.components.ContentsRankingModel RankingModel);
}
