/*
 * Binds a ContentsRankingModel to one ranking row: rank number and colour, thumbnail image, shape
 * and size, titles, subtitle or meta message, like and play counts, approval and episode time
 * texts, badge drawables and a more-button click. Setting the model or invalidating sets a dirty
 * bit and requests a rebind. executeBindings snapshots and clears the bits and reads every model
 * value only when the model or a full rebind is pending. The model's badge-id LiveData is observed
 * as local field 0, so a change there sets its own bit and refreshes only the title's head
 * drawables.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.ImageBindings;
import app.binding3.TextViewBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.image.ImageSizeSpec;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ads.Image;
import com.naver.naveraudio.ads.components.ContentsRankingModel;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import java.util.List;

public class RankingItemBindingImpl extends ContentsRankingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views are mapped by id into slots 15 and 16 of the 17-slot bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_subscribe, 15);
        sViewsWithIds.put(R.id.divider, 16);
    }
    // views
    @NonNull
    private final TextView approvalText;
    @NonNull
    private final EpisodeLikeCountView likeCountView;
    @NonNull
    private final View likeDivider;
    @NonNull
    private final LinearLayout metaContainer;
    @NonNull
    private final TextView episodeTimeText;
    @NonNull
    private final View playCountDivider;
    @NonNull
    private final EpisodePlayCountView playCountView;
    // listeners
    @Nullable
    private MoreButtonClickListener moreClickListener;

    /**
     * Bits: 0x1 badge ids changed, 0x2 model set, 0x4 full rebind; it starts all set until the
     * constructor's invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1L;

    public RankingItemBindingImpl(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private RankingItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot, used for the badge-id LiveData registered in executeBindings.
        super(bindingComponent, root, 1
                , (ImageView) bindings[14]
                , (View) bindings[16]
                , (ConstraintLayout) bindings[0]
                , (AudiSimpleDraweeView) bindings[1]
                , (FrameLayout) bindings[15]
                , (TextView) bindings[12]
                , (TextView) bindings[4]
                , (EpisodeTitleView) bindings[2]
                , (TextView) bindings[3]
                , (ImageView) bindings[13]
                );
        this.rankingImage.setTag(null);
        this.rootLayout.setTag(null);
        this.thumbnail.setTag(null);
        // These views are held only by this class; each tag is cleared after mapping like the base
        // binding's views.
        this.likeDivider = (View) bindings[10];
        this.likeDivider.setTag(null);
        this.likeCountView = (EpisodeLikeCountView) bindings[11];
        this.likeCountView.setTag(null);
        this.metaContainer = (LinearLayout) bindings[5];
        this.metaContainer.setTag(null);
        this.approvalText = (TextView) bindings[6];
        this.approvalText.setTag(null);
        this.episodeTimeText = (TextView) bindings[7];
        this.episodeTimeText.setTag(null);
        this.playCountDivider = (View) bindings[8];
        this.playCountDivider.setTag(null);
        this.playCountView = (EpisodePlayCountView) bindings[9];
        this.playCountView.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.episodeTitle.setTag(null);
        this.metaText.setTag(null);
        this.badgeImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned, not OR-ed, because 0x4 alone makes executeBindings refresh every view.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is handled; other ids return false.
        if (24 == variableId) {
            setRankingModel((ContentsRankingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRankingModel(@Nullable ContentsRankingModel RankingModel) {
        // Written before the dirty bit, so the next pass reads this model.
        this.rankingModel = RankingModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is registered only with the badge-id LiveData in executeBindings, so the
                // object is that LiveData.
                return onChangeRankingModelBadgeIds((MutableLiveData<List<Integer>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRankingModelBadgeIds(MutableLiveData<List<Integer>> RankingModelBadgeIds, int fieldId) {
        // Only fieldId 0 sets the badge bit; anything else is reported as no change.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock; bits set during this pass stay for a following
            // pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults are used when the model is null. Example: a null model gives rank text
        // "0" and zero counts, so the like and play views and their dividers are hidden.
        boolean subTitleNull = false;
        float thumbnailSize = 0.0F;
        View.OnClickListener moreButtonListener = null;
        String subTitle = null;
        long playCount = 0L;
        int updatedVisibility = 0;
        String title2 = null;
        String rankingNoString = null;
        String title = null;
        int noLocalEpisodeVisibility = 0;
        int localEpisodeVisibility = 0;
        List<Integer> badgeIds = null;
        int rankingNoColor = 0;
        boolean hasMetaMessage = false;
        String approvalTimestampRecentText = null;
        int likeCount = 0;
        String episodeTime = null;
        String metaMessage = null;
        Image image = null;
        boolean liked = false;
        int likeVisibility = 0;
        String imageShape = null;
        int playCountVisibility = 0;

        ContentsRankingModel rankingModel = this.rankingModel;

        // 0x7 is any pending bit; the inner 0x6 test (model set or full rebind) guards reading the
        // model, so a badge-only change skips straight to the LiveData step.
        if ((dirtyFlags & 0x7L) != 0) {
            if ((dirtyFlags & 0x6L) != 0) {
                boolean updated = false;
                int rankingNo = 0;
                LocalEpisodeVO localEpisodeVO = null;
                boolean top3 = false;
                if (rankingModel != null) {
                    approvalTimestampRecentText = rankingModel.getApprovalTimestampRecentText();
                    metaMessage = rankingModel.getMetaMessage();
                    image = rankingModel.getImage();
                    playCount = rankingModel.getPlayCount();
                    // The listener is created once and re-pointed at each model; with a null model
                    // this branch is skipped, moreButtonListener stays null, and the rank image's
                    // click handler is removed.
                    if (moreClickListener == null) {
                        moreClickListener = new MoreButtonClickListener();
                    }
                    moreButtonListener = moreClickListener.setModel(rankingModel);
                    updated = rankingModel.isUpdated();
                    likeCount = rankingModel.getLikeCount();
                    title2 = rankingModel.getTitle2();
                    rankingNo = rankingModel.getRankingNo();
                    subTitle = rankingModel.getSubTitle();
                    localEpisodeVO = rankingModel.getLocalEpisodeVO();
                    liked = rankingModel.isLiked();
                    episodeTime = rankingModel.getEpisodeTimeText();
                    title = rankingModel.getTitle();
                    imageShape = rankingModel.getImageShape();
                    top3 = rankingModel.isTop3();
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= updated ? 0x10000L : 0x8000L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= top3 ? 0x10L : 0x8L;
                }
                // A null meta message counts as not empty, so hasMetaMessage is true and the
                // subtitle stays enabled; only an empty string disables it.
                boolean metaMessageEmpty = metaMessage != null ? metaMessage.isEmpty() : false;
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= metaMessageEmpty ? 0x1000L : 0x800L;
                }
                boolean hasPlayCount = playCount != 0L;
                updatedVisibility = updated ? View.VISIBLE : View.GONE;
                boolean hasLikes = likeCount != 0;
                rankingNoString = Integer.toString(rankingNo);
                subTitleNull = subTitle == null;
                // Local-episode presence drives several views. With a LocalEpisodeVO the rank
                // image and meta container show, the subtitle hides, and the thumbnail uses
                // rank_clip_thumbnail. Without one it is the reverse, with rank_channel_thumbnail.
                boolean noLocalEpisode = localEpisodeVO == null;
                boolean hasLocalEpisode = localEpisodeVO != null;
                // The rank colour depends on top3: a top-three row uses R.color.aL10, any other
                // row R.color.aL.
                rankingNoColor = getColorFromResource(this.titleText, top3 ? R.color.aL10 : R.color.aL);
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= hasPlayCount ? 0x40L : 0x20L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= hasLikes ? 0x4000L : 0x2000L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= subTitleNull ? 0x400L : 0x200L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= noLocalEpisode ? 0x40000L : 0x20000L;
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    dirtyFlags |= hasLocalEpisode ? 0x100100L : 0x80080L;
                }
                hasMetaMessage = !metaMessageEmpty;
                playCountVisibility = hasPlayCount ? View.VISIBLE : View.GONE;
                likeVisibility = hasLikes ? View.VISIBLE : View.GONE;
                noLocalEpisodeVisibility = noLocalEpisode ? View.VISIBLE : View.GONE;
                localEpisodeVisibility = hasLocalEpisode ? View.VISIBLE : View.GONE;
                // The same dimension is applied as both width and height below, so the thumbnail
                // is square.
                thumbnailSize = this.thumbnail.getResources()
                        .getDimension(hasLocalEpisode ? R.dimen.rank_clip_thumbnail : R.dimen.rank_channel_thumbnail);
            }
            // Runs for any pending bit and re-registers slot 0 with the model's current badge
            // LiveData; a null model passes null, which drops any earlier observation.
            LiveData<List<Integer>> rankingModelBadgeIds = null;
            if (rankingModel != null) {
                rankingModelBadgeIds = rankingModel.getBadgeIds();
            }
            updateLiveDataRegistration(0, rankingModelBadgeIds);
            if (rankingModelBadgeIds != null) {
                // Only the current value is read; a null LiveData leaves the badge ids null.
                badgeIds = rankingModelBadgeIds.getValue();
            }
        }
        // Views are written only when the model or a full rebind is pending; a badge-only pass
        // leaves them as they are.
        long rankingModelDirty = dirtyFlags & 0x6L;
        // without a subtitle the meta message is shown instead
        String subtitleOrMeta = rankingModelDirty != 0 ? (subTitleNull ? metaMessage : subTitle) : null;
        if (rankingModelDirty != 0) {
            this.rankingImage.setOnClickListener(moreButtonListener);
            this.rankingImage.setVisibility(localEpisodeVisibility);
            ImageBindings.setShape(this.thumbnail, imageShape);
            ImageBindings.setImage(this.thumbnail, image, ImageSizeSpec.A_140);
            ViewBindingAdaptersKt.setLayoutSize(this.thumbnail, thumbnailSize, thumbnailSize);
            this.likeDivider.setVisibility(likeVisibility);
            this.likeCountView.setVisibility(likeVisibility);
            this.likeCountView.setLikeCount(likeCount);
            this.likeCountView.setLiked(liked);
            this.metaContainer.setVisibility(localEpisodeVisibility);
            TextViewBindingAdapter.setText(this.approvalText, approvalTimestampRecentText);
            TextViewBindingAdapter.setText(this.episodeTimeText, episodeTime);
            this.playCountDivider.setVisibility(playCountVisibility);
            this.playCountView.setVisibility(playCountVisibility);
            this.playCountView.setPlayCount(playCount);
            TextViewBindingAdapter.setText(this.titleText, rankingNoString);
            this.titleText.setTextColor(rankingNoColor);
            TextViewBindingAdapter.setText(this.subtitleText, subtitleOrMeta);
            this.subtitleText.setVisibility(noLocalEpisodeVisibility);
            // The enabled state, not visibility, reflects the meta message; visibility follows
            // local-episode presence.
            this.subtitleText.setEnabled(hasMetaMessage);
            TextViewBindingAdapter.setText(this.episodeTitle, title);
            TextViewBindingAdapter.setText(this.metaText, title2);
            this.badgeImage.setVisibility(updatedVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Also runs for badge-only changes, so new badge ids reach the title without rebinding
            // the rest of the row.
            this.episodeTitle.setHeadDrawableIds(badgeIds);
        }
    }

    /**
     * Routes the row's more-button click to the model; one instance is reused and re-pointed by
     * setModel.
     */
    public static class MoreButtonClickListener implements View.OnClickListener {
        private ContentsRankingModel value;
        public MoreButtonClickListener setModel(ContentsRankingModel value) {
            this.value = value;
            // Returns null for a null model so no click handler is installed; otherwise it returns
            // itself.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the model stored by the last setModel call.
            this.value.onMoreButtonClick(arg0);
        }
    }
}
