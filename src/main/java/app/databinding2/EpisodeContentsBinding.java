/*
 * Binds one ChannelEndEpisode item to an episode row: a progress thumbnail, title views, duration,
 * play and like counts and their icons. setItem stores the item and marks it dirty, and
 * executeBindings then reads the item's plain getters and subscribes to six of its LiveData
 * through observer slots 0 to 5. Changes to those LiveData come back through onFieldChange, each
 * as its own dirty bit. Each view group is written only when its own bit, the item bit 0x40 or the
 * full-refresh bit 0x80 is set, and mDirtyFlags is read and written only under the instance lock.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.naver.naveraudio.R;

import clips.ChannelEndEpisode;

import java.util.List;

/**
 * Dirty bits: 0x1 like-count source, 0x2 playing, 0x4 head drawable ids, 0x8 play position, 0x10
 * played-before source, 0x20 liked, 0x40 item, 0x80 full refresh. Each view group tests its own
 * bit ORed with 0xc0, so 0xc8 for example means play position, item or full refresh.
 */
public class EpisodeContentsBinding extends ClipsEpisodeItemBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These three views are located by resource id into slots 9 to 11, the last of the 12
        // slots passed to mapBindings, and executeBindings writes to none of them.
        sViewsWithIds.put(R.id.episode_contents_sub_container, 9);
        sViewsWithIds.put(R.id.more_view_button, 10);
        sViewsWithIds.put(R.id.view7, 11);
    }

    public EpisodeContentsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 12-slot array whose slot 0 is the root ConstraintLayout; the private
        // constructor then casts it slot by slot into the base class's view fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private EpisodeContentsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observer slots, matching the six cases in onFieldChange; the
        // casts must stay in the base constructor's parameter order or a view would be bound to
        // the wrong field.
        super(bindingComponent, root, 6
            , (android.widget.LinearLayout) bindings[9]
            , (com.naver.naveraudio.ui.view.ProgressThumbnailView) bindings[1]
            , (com.naver.naveraudio.legacy.episode.view.EpisodeDurationView) bindings[4]
            , (com.naver.naveraudio.ui.ends.channel.pages.clips.ClipsTitleView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[11]
            );
        // Clears the tags mapBindings used to find the bound views; the three id-mapped views are
        // not touched here.
        this.progressThumbnail.setTag(null);
        this.episodeDuration.setTag(null);
        this.clipsTitle.setTag(null);
        this.contentLayout.setTag(null);
        this.episodeLikeCount.setTag(null);
        this.episodePlayCount.setTag(null);
        this.playIcon.setTag(null);
        this.likeIcon.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass writes all views, using zero, null and hidden
        // defaults if no item has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment rather than OR drops any pending bits, which is harmless because
                // every group mask includes 0x80.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from setItem, a LiveData change or invalidateAll, means
            // executeBindings still has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 24 is accepted; any other id returns false so the caller knows this
        // binding ignored it.
        if (24 == variableId) {
            setItem((clips.ChannelEndEpisode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable clips.ChannelEndEpisode Item) {
        // Bit 0x40 is part of every group mask, so the next pass re-reads all getters and
        // re-registers all six LiveData against the new item; a null item resets counts to 0, text
        // to null and hides the count, nickname and like views.
        this.item = Item;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // and each slot's handler sets a distinct bit so only the views fed by that LiveData are
        // rewritten.
        switch (localFieldId) {
            case 0 :
                return onLikeCountChanged((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 1 :
                return onPlayingChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onHeadDrawableIdsChanged((androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Integer>>) object, fieldId);
            case 3 :
                return onPlayPositionChanged((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 4 :
                return onPlayedBeforeChanged((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 5 :
                return onLikedChanged((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLikeCountChanged(androidx.lifecycle.MutableLiveData<java.lang.Long> LikeCount, int fieldId) {
        // Only fieldId 0 marks the slot dirty; returning true reports that the change needs a
        // rebind, while any other fieldId leaves the flags untouched and returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlayingChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Playing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onHeadDrawableIdsChanged(androidx.lifecycle.MutableLiveData<java.util.List<java.lang.Integer>> HeadDrawableIds, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlayPositionChanged(androidx.lifecycle.MutableLiveData<java.lang.Long> PlayPosition, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlayedBeforeChanged(androidx.lifecycle.MutableLiveData<java.lang.Long> PlayedBefore, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onLikedChanged(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Liked, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags under the lock lets a change that arrives during this pass
        // set fresh bits and request another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelEndEpisode episodeItem = item;
        long playCount = 0L;
        long playTimeMillis = 0L;
        java.lang.String imageUrl = null;
        java.lang.String episodeTitle = null;
        java.lang.String nicknameText = null;
        int playCountVisibility = 0;
        int nicknameVisibility = 0;
        long likeCount = 0L;
        int likeCountVisibility = 0;
        boolean playing = false;
        List<java.lang.Integer> headDrawableIds = null;
        long playPositionMillis = 0L;
        int playPosition = 0;
        boolean playedBefore = false;
        boolean liked = false;

        // 0xff covers every source bit; each view write below also needs one of these bits, so
        // with nothing dirty no view is touched.
        if ((dirtyFlags & 0xffL) != 0) {
                // Like-count views start hidden and become visible only for a non-zero value read
                // in this pass.
                likeCountVisibility = View.GONE;

                if ((dirtyFlags & 0xc0L) != 0) {
                        java.lang.String nickname = null;
                        if (episodeItem != null) {
                            // The play count is read from getPosition(), and both the thumbnail
                            // length and the duration view use getPlayTimeMillis().
                            playCount = episodeItem.getPosition();
                            playTimeMillis = episodeItem.getPlayTimeMillis();
                            imageUrl = episodeItem.getImageUrl();
                            episodeTitle = episodeItem.getEpisodeTitle();
                            nickname = episodeItem.getNickname();
                        }
                        // Example: getPosition() returning 0 gives hasPlayCount false and hides
                        // both episodePlayCount and playIcon, while 15 shows them with the count
                        // 15.
                        boolean hasPlayCount = playCount != 0L;
                        // A null nickname hides titleText; the by_cdata string is still formatted
                        // with null and set on the hidden view.
                        boolean nicknameNull = nickname == null;
                        // read titleText.getResources().getString(R.string.by_cdata, item.nickname)
                        nicknameText = titleText.getResources().getString(R.string.by_cdata, nickname);
                    if((dirtyFlags & 0xc0L) != 0) {
                            dirtyFlags |= (hasPlayCount) ? 0x200L : 0x100L;
                    }
                    if((dirtyFlags & 0xc0L) != 0) {
                            dirtyFlags |= (nicknameNull) ? 0x8000L : 0x4000L;
                    }
                        playCountVisibility = (hasPlayCount) ? View.VISIBLE : View.GONE;
                        nicknameVisibility = (nicknameNull) ? View.GONE : View.VISIBLE;
                }

                if ((dirtyFlags & 0xc1L) != 0) {
                        // The like count comes from the item's getDownloadedBytes() LiveData in
                        // slot 0; registering again on each pass moves the observer to the current
                        // item's LiveData, or drops it when the item is null.
                        LiveData<java.lang.Long> liveDataLikeCount = (episodeItem != null) ? episodeItem.getDownloadedBytes() : null;
                        updateLiveDataRegistration(0, liveDataLikeCount);
                        // safeUnbox turns a missing item, a null LiveData or a null value into 0,
                        // which leaves the count and icon GONE.
                        likeCount = ViewDataBinding.safeUnbox((liveDataLikeCount != null) ? liveDataLikeCount.getValue() : null);
                        boolean hasLikeCount = likeCount != 0L;
                    if((dirtyFlags & 0xc1L) != 0) {
                            dirtyFlags |= (hasLikeCount) ? 0x800L : 0x400L;
                    }
                        if (hasLikeCount) {
                            likeCountVisibility = View.VISIBLE;
                        }
                } else {
                        likeCountVisibility = View.VISIBLE;
                }
                if ((dirtyFlags & 0xc2L) != 0) {
                        // Slot 1 follows getSelected(), and the unboxed flag drives the playing
                        // state of both the thumbnail and the title.
                        LiveData<java.lang.Boolean> liveDataPlaying = (episodeItem != null) ? episodeItem.getSelected() : null;
                        updateLiveDataRegistration(1, liveDataPlaying);
                        playing = ViewDataBinding.safeUnbox((liveDataPlaying != null) ? liveDataPlaying.getValue() : null);
                }
                if ((dirtyFlags & 0xc4L) != 0) {
                        // Slot 2 follows getSelectedIndexes(); a null LiveData or value leaves
                        // headDrawableIds null, which is passed to the title view as is.
                        LiveData<List<java.lang.Integer>> liveDataHeadDrawableIds = (episodeItem != null) ? episodeItem.getSelectedIndexes() : null;
                        updateLiveDataRegistration(2, liveDataHeadDrawableIds);
                        if (liveDataHeadDrawableIds != null) {
                            headDrawableIds = liveDataHeadDrawableIds.getValue();
                        }
                }
                if ((dirtyFlags & 0xc8L) != 0) {
                        LiveData<java.lang.Long> liveDataLastPosition = (episodeItem != null) ? episodeItem.getLastPosition() : null;
                        updateLiveDataRegistration(3, liveDataLastPosition);
                        // Slot 3 feeds two forms of one value: the long millis for the thumbnail
                        // and an int for the title, where intValue keeps only the low 32 bits, so
                        // values above 2147483647 wrap.
                        java.lang.Long lastPosition = (liveDataLastPosition != null) ? liveDataLastPosition.getValue() : null;
                        playPositionMillis = ViewDataBinding.safeUnbox(lastPosition);
                        playPosition = (lastPosition != null) ? lastPosition.intValue() : 0;
                }
                if ((dirtyFlags & 0xd0L) != 0) {
                        LiveData<java.lang.Long> liveDataDuration = (episodeItem != null) ? episodeItem.getDuration() : null;
                        updateLiveDataRegistration(4, liveDataDuration);
                        // playedBefore is true when the slot 4 duration LiveData holds a non-zero
                        // value; a null value unboxes to 0 and gives false.
                        playedBefore = ViewDataBinding.safeUnbox((liveDataDuration != null) ? liveDataDuration.getValue() : null) != 0L;
                    if((dirtyFlags & 0xd0L) != 0) {
                            dirtyFlags |= (playedBefore) ? 0x2000L : 0x1000L;
                    }
                }
                if ((dirtyFlags & 0xe0L) != 0) {
                        // Slot 5 follows getBookmarked() and feeds the liked state of the
                        // like-count view.
                        LiveData<java.lang.Boolean> liveDataLiked = (episodeItem != null) ? episodeItem.getBookmarked() : null;
                        updateLiveDataRegistration(5, liveDataLiked);
                        liked = ViewDataBinding.safeUnbox((liveDataLiked != null) ? liveDataLiked.getValue() : null);
                }
        }
        // Each view write is gated by the same mask its value was computed under, so a view only
        // receives a value computed in this pass.
        if ((dirtyFlags & 0xd0L) != 0) {
            this.progressThumbnail.setIsPlayedBefore(playedBefore);
        }
        if ((dirtyFlags & 0xc8L) != 0) {
            this.progressThumbnail.setPlayPositionMillis(playPositionMillis);
            this.clipsTitle.setPlayPosition(playPosition);
        }
        // These writes use only the plain getters, so they run only when the item changed or on a
        // full refresh.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.progressThumbnail.setPlayTimeMillis(playTimeMillis);
            this.progressThumbnail.setThumbnailUrl(imageUrl);
            this.episodeDuration.setPlayTimeMillis(playTimeMillis);
            TextViewBindingAdapter.setText(this.clipsTitle, episodeTitle);
            this.episodePlayCount.setVisibility(playCountVisibility);
            this.episodePlayCount.setPlayCount(playCount);
            this.playIcon.setVisibility(playCountVisibility);
            this.titleText.setVisibility(nicknameVisibility);
            TextViewBindingAdapter.setText(this.titleText, nicknameText);
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            this.progressThumbnail.setPlaying(playing);
            this.clipsTitle.setPlaying(playing);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            this.clipsTitle.setHeadDrawableIds(headDrawableIds);
        }
        // The like count and likeIcon share one visibility, so the icon is hidden whenever the
        // count is.
        if ((dirtyFlags & 0xc1L) != 0) {
            this.episodeLikeCount.setVisibility(likeCountVisibility);
            this.episodeLikeCount.setLikeCount(likeCount);
            this.likeIcon.setVisibility(likeCountVisibility);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            this.episodeLikeCount.setLiked(liked);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
