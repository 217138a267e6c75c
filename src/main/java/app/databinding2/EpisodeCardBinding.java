/*
 * Fills an episode card from a clip object and routes the card's three taps to an item handler.
 * Setters and the liked LiveData observer set bits in mDirtyFlags and request a rebind.
 * executeBindings clears the flags under the lock and recomputes clip texts and visibilities on
 * bit 0x2 (new clip) or 0x8 (full invalidation). It re-reads the liked state on 0x1, 0x2 or 0x8.
 * Setting the item (0x4) changes no view, since onItemClick reads the item field at tap time.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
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

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodeTitleView;
import com.naver.naveraudio.legacy.vo.ObmeVoEpisodeVO;
import com.naver.naveraudio.ui.view.EpisodePlayIconRectangle;

import app.binding3.ViewBindingAdaptersKt;
import app.ui.listeners.IndexedClickListener;
import curation.ObmeVoAdapter;
import app.util2.MathUtils;
import app.util2.TimeFormatter;

import java.util.List;

/**
 * Binds a ObmeVoEpisodeVO clip and a ObmeVoAdapter item to an episode card. All three
 * click listeners go through onItemClick and are told apart by callback id.
 */
public class EpisodeCardBinding extends ObmeVoClipBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Tap listeners are created once in the constructor; each carries a callback id that
     * onItemClick turns into a button type.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback13;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @NonNull
    private final View likeCountContainer;
    @NonNull
    private final EpisodePlayCountView playCountView;
    @NonNull
    private final TextView playTimeView;
    // views
    @NonNull
    private final EpisodeLikeCountView likeCountView;
    @NonNull
    private final TextView timestampView;
    @NonNull
    private final View playCountIcon;

    static {
        // Only the sub container is found by its ID, into slot 11; the other slots are located by
        // binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.episode_contents_sub_container, 11);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x8.
     */
    private long mDirtyFlags = -1L;

    public EpisodeCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots, 0 through 11: the root in slot 0, tagged views in 1 to 10, and the sub
        // container mapped by ID in 11.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private EpisodeCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observable slot, used for the clip's liked LiveData and matched by
        // localFieldId 0 in onFieldChange.
        super(bindingComponent, root, 1
              , (ImageView) bindings[2]
              , (LinearLayout) bindings[11]
              , (ConstraintLayout) bindings[0]
              , (EpisodePlayIconRectangle) bindings[1]
              , (TextView) bindings[4]
              , (EpisodeTitleView) bindings[3]
        );
        this.thumbnailImage.setTag(null);
        this.contentLayout.setTag(null);
        // Views the base class does not hold are kept in fields here, cast from their slots, with
        // their tags cleared once found.
        this.likeCountView = (EpisodeLikeCountView) bindings[10];
        this.likeCountView.setTag(null);
        this.timestampView = (TextView) bindings[5];
        this.timestampView.setTag(null);
        this.playTimeView = (TextView) bindings[6];
        this.playTimeView.setTag(null);
        this.playCountIcon = (View) bindings[7];
        this.playCountIcon.setTag(null);
        this.playCountView = (EpisodePlayCountView) bindings[8];
        this.playCountView.setTag(null);
        this.likeCountContainer = (View) bindings[9];
        this.likeCountContainer.setTag(null);
        this.playIcon.setTag(null);
        this.durationText.setTag(null);
        this.titleView.setTag(null);
        setRootTag(root);
        // listeners
        mCallback13 = new IndexedClickListener(this, 3);
        mCallback14 = new IndexedClickListener(this, 1);
        mCallback15 = new IndexedClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public final void onItemClick(int callbackId, View view) {
        // Only the item is checked for null; the clip is passed as it is, so the handler can
        // receive a null clip when a tap comes before setClip.
        switch (callbackId) {
            case 1: {
                ObmeVoEpisodeVO clip = this.clip;
                ObmeVoAdapter item = this.item;
                boolean itemJavaLangObjectNull = (item) != (null);
                if (itemJavaLangObjectNull) {
                    item.onItemClick(view, clip, ObmeVoAdapter.ButtonType.NORMAL);
                }
                break;
            }
            case 2: {
                ObmeVoEpisodeVO clip1 = this.clip;
                ObmeVoAdapter item1 = this.item;
                boolean itemJavaLangObjectNull1 = (item1) != (null);
                if (itemJavaLangObjectNull1) {
                    item1.onItemClick(view, clip1, ObmeVoAdapter.ButtonType.THUMBNAIL);
                }
                break;
            }
            case 3: {
                ObmeVoEpisodeVO clip2 = this.clip;
                ObmeVoAdapter item2 = this.item;
                boolean itemJavaLangObjectNull2 = (item2) != (null);
                if (itemJavaLangObjectNull2) {
                    item2.onItemClick(view, clip2, ObmeVoAdapter.ButtonType.MORE);
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags inside the lock keeps bits set by a concurrent setter for
        // the following pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObmeVoEpisodeVO clip = this.clip;
        boolean clipGetPlayCount0 = false;
        boolean clipGetLikeCount0 = false;
        boolean clipChannelNameNotNull = false;
        boolean clipEpisodeTitleNotNull = false;
        boolean clipLiked = false;
        int playCountVisibility = 0;
        int likeCountVisibility = 0;
        long clipGetPlayCount = 0;
        long clipGetLikeCount = 0;
        List<Integer> clipGetBadgeIds = null;
        String playTimeText = null;
        String likeCountText = null;
        String clipGetChannelName = null;
        String clipGetApprovalTimestampText = null;
        String clipGetEpisodeTitle = null;
        // Mask 0xb is liked change, new clip and full invalidation; the inner 0xa test skips
        // re-reading the clip's plain fields when only the liked value changed.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                long clipGetPlayTimeMs = 0;
                // A null clip leaves every value at its default: counts 0, strings and badge list
                // null, and play time 0 ms, so both counters are hidden and the text views get
                // null.
                if (clip != null) {
                    clipGetBadgeIds = clip.getBadgeIds();
                    clipGetPlayTimeMs = clip.getPlayTimeMs();
                    clipGetPlayCount = clip.getPlayCount();
                    clipGetChannelName = clip.getChannelName();
                    clipGetApprovalTimestampText = clip.getApprovalTimestampText();
                    clipGetEpisodeTitle = clip.getEpisodeTitle();
                    clipGetLikeCount = clip.getLikeCount();
                }
                playTimeText = TimeFormatter.formatMinSec(clipGetPlayTimeMs);
                // The zero checks decide visibility: a play count of 0 hides playCountView, while
                // 125 keeps it VISIBLE; the like count works the same way for the like views.
                clipGetPlayCount0 = clipGetPlayCount != 0;
                clipChannelNameNotNull = clipGetChannelName != null;
                clipEpisodeTitleNotNull = clipGetEpisodeTitle != null;
                clipGetLikeCount0 = clipGetLikeCount != 0;
                likeCountText = MathUtils.formatLong(clipGetLikeCount);
                // Bits 0x10 to 0x800 record each check's outcome in pairs: 0x80/0x40 for play
                // count, 0x800/0x400 for channel name, 0x200/0x100 for title and 0x20/0x10 for
                // like count. 0x200 and 0x800 gate the trimming below.
                if ((dirtyFlags & 0xaL) != 0) {
                    if (clipGetPlayCount0) {
                        dirtyFlags |= 0x80L;
                    } else {
                        dirtyFlags |= 0x40L;
                    }
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (clipChannelNameNotNull) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (clipEpisodeTitleNotNull) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    if (clipGetLikeCount0) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
                playCountVisibility = clipGetPlayCount0 ? View.VISIBLE : View.GONE;
                likeCountVisibility = clipGetLikeCount0 ? View.VISIBLE : View.GONE;
            }
            // The liked LiveData is re-read whenever the clip changes, so slot 0 follows the
            // current clip's LiveData; a null clip or null value unboxes to false.
            LiveData<Boolean> clipGetLiked = null;
            if (clip != null) {
                clipGetLiked = clip.getLiked();
            }
            updateLiveDataRegistration(0, clipGetLiked);
            Boolean liked = null;
            if (clipGetLiked != null) {
                liked = clipGetLiked.getValue();
            }
            clipLiked = ViewDataBinding.safeUnbox(liked);
        }
        String clipGetEpisodeTitleTrim = null;
        // The title is trimmed only when it was non-null in this pass, so "  Episode 1 " becomes
        // "Episode 1", while a null title leaves titleText null.
        if ((dirtyFlags & 0x200L) != 0 && clipGetEpisodeTitle != null) {
            clipGetEpisodeTitleTrim = clipGetEpisodeTitle.trim();
        }
        String clipGetChannelNameTrim = null;
        if ((dirtyFlags & 0x800L) != 0 && clipGetChannelName != null) {
            clipGetChannelNameTrim = clipGetChannelName.trim();
        }
        String titleText = null;
        String channelNameText = null;
        // Outside a clip pass, both stay null, but they are applied only under the same 0xa mask
        // below.
        if ((dirtyFlags & 0xaL) != 0) {
            titleText = clipEpisodeTitleNotNull ? clipGetEpisodeTitleTrim : null;
            channelNameText = clipChannelNameNotNull ? clipGetChannelNameTrim : null;
        }
        // Listeners never change, so they are attached only on full invalidation, which the
        // constructor triggers.
        if ((dirtyFlags & 0x8L) != 0) {
            thumbnailImage.setOnClickListener(mCallback13);
            contentLayout.setOnClickListener(mCallback14);
            playIcon.setOnClickListener(mCallback15);
        }
        // All clip-derived views are set together under the clip mask; durationText receives the
        // trimmed channel name, and titleView gets the badge ids as head drawables.
        if ((dirtyFlags & 0xaL) != 0) {
            TextViewBindingAdapter.setText(this.likeCountView, likeCountText);
            this.likeCountView.setVisibility(likeCountVisibility);
            this.likeCountView.setLikeCount(clipGetLikeCount);
            TextViewBindingAdapter.setText(this.timestampView, clipGetApprovalTimestampText);
            TextViewBindingAdapter.setText(this.playTimeView, playTimeText);
            this.playCountIcon.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(clipGetPlayCount0));
            this.playCountView.setVisibility(playCountVisibility);
            this.playCountView.setPlayCount(clipGetPlayCount);
            this.likeCountContainer.setVisibility(likeCountVisibility);
            TextViewBindingAdapter.setText(this.durationText, channelNameText);
            TextViewBindingAdapter.setText(this.titleView, titleText);
            this.titleView.setHeadDrawableIds(clipGetBadgeIds);
        }
        // The liked state is applied under the wider mask, so a LiveData change alone (bit 0x1)
        // updates just this view.
        if ((dirtyFlags & 0xbL) != 0) {
            this.likeCountView.setLiked(clipLiked);
        }
    }

    @Override
    public void setItem(@Nullable ObmeVoAdapter Item) {
        this.item = Item;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void setClip(@Nullable ObmeVoEpisodeVO Clip) {
        this.clip = Clip;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting only 0x8 is enough, since 0x8 passes the 0xb, 0xa and 0x8 masks and so
            // forces every view and listener to be applied.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the liked LiveData; other slots are not observed and report no change.
        switch (localFieldId) {
            case 0: {
                return onChangeLiked((MutableLiveData<java.lang.Boolean>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeLiked(MutableLiveData<java.lang.Boolean> Liked, int fieldId) {
        // Any change to the LiveData value arrives as field id 0, sets bit 0x1 and returns true so
        // that a rebind is scheduled.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setClip((ObmeVoEpisodeVO) variable);
        } else if (1 == variableId) {
            setItem((ObmeVoAdapter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

}
