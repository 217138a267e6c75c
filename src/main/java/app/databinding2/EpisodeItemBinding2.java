/*
 * Binds one SearchEpisodeModel to an episode list row: its title, duration, thumbnail with play
 * progress, and download state. Besides the plain item properties, it observes five LiveData
 * values from the item in local slots 0 to 4. A change in any slot, or a new item, sets a bit in
 * dirtyFlags and requests a rebind. executeBindings then takes and clears the bits under the lock,
 * reads only the values those bits require and pushes them to the views, so a change to one
 * LiveData touches only the views that depend on it. The bits are 0x1 position, 0x2 download
 * state, 0x4 recorded position, 0x8 paused, 0x10 playing, 0x20 item and 0x40 full rebind.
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
import com.naver.naveraudio.legacy.episode.view.EpisodeDurationView;
import com.naver.naveraudio.legacy.episode.view.EpisodeLikeCountView;
import com.naver.naveraudio.legacy.episode.view.EpisodePlayCountView;
import com.naver.naveraudio.ui.ends.channel.pages.clips.ClipsTitleView;
import com.naver.naveraudio.ui.view.ProgressThumbnailView;
import app.binding3.TextViewBindings;
import app.download3.DownloadState;
import app.search.episode.SearchEpisodeModel;

public class EpisodeItemBinding2 extends SearchEpisodeListItemBinding {
    private static final @Nullable ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout ids to their slots in the bindings array, indices 5 to 16; the views at indices
     * 0 to 4 are located through their tags instead.
     */
    private static final @Nullable SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.episode_contents_container, 5);
        sViewsWithIds.put(R.id.episode_contents_sub_container, 6);
        sViewsWithIds.put(R.id.approved_date, 7);
        sViewsWithIds.put(R.id.right_dot_of_episode_playtime, 8);
        sViewsWithIds.put(R.id.play_count_text_view, 9);
        sViewsWithIds.put(R.id.right_dot_of_play_count, 10);
        sViewsWithIds.put(R.id.like_count_text_view, 11);
        sViewsWithIds.put(R.id.right_dot_of_like_count, 12);
        sViewsWithIds.put(R.id.download_waiting_text_view, 13);
        sViewsWithIds.put(R.id.buttons_container, 14);
        sViewsWithIds.put(R.id.more_view_button, 15);
        sViewsWithIds.put(R.id.download_cancel_button, 16);
    }
    /**
     * Starts at -1 so that every bit is set and hasPendingBindings reports true before the first
     * bind.
     */
    private long dirtyFlags = -1L;


    public EpisodeItemBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the size of the bindings array, one slot for each index from 0 to 16 used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includedLayouts, sViewsWithIds));
    }
    private EpisodeItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData slots that onFieldChange and updateLiveDataRegistration
        // address.
        super(bindingComponent, root, 5
            , (TextView) bindings[7]
            , (ConstraintLayout) bindings[14]
            , (TextView) bindings[3]
            , (TextView) bindings[16]
            , (TextView) bindings[13]
            , (ConstraintLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (ProgressThumbnailView) bindings[1]
            , (EpisodeDurationView) bindings[4]
            , (ClipsTitleView) bindings[2]
            , (ConstraintLayout) bindings[0]
            , (EpisodeLikeCountView) bindings[11]
            , (ImageView) bindings[15]
            , (EpisodePlayCountView) bindings[9]
            , (View) bindings[8]
            , (View) bindings[12]
            , (View) bindings[10]
            );
        // Clears the tags that mapBindings used to locate these views; setRootTag then marks the
        // root with this binding.
        this.durationView.setTag(null);
        this.thumbnailView.setTag(null);
        this.durationInfoView.setTag(null);
        this.clipsTitleView.setTag(null);
        this.likeLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            // 0x40 is part of every mask tested in executeBindings (0x60, 0x61, 0x62, 0x64, 0x68
            // and 0x70), so a full rebind runs every block. Because of that, assigning the flag
            // rather than OR-ing it loses nothing.
            dirtyFlags = 64L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onPlayPositionChanged((MutableLiveData<Long>) object, fieldId);
            case 1 :
                return onDownloadStateChanged((MutableLiveData<DownloadState>) object, fieldId);
            case 2 :
                return onPlayedBeforeChanged((MutableLiveData<Long>) object, fieldId);
            case 3 :
                return onShowPlayIconChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4 :
                return onPlayingChanged((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onPlayPositionChanged(MutableLiveData<Long> PlayPosition, int fieldId) {
        // LiveData changes arrive with fieldId 0; any other id is ignored and returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onDownloadStateChanged(MutableLiveData<DownloadState> DownloadState, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlayedBeforeChanged(MutableLiveData<Long> PlayedBefore, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onShowPlayIconChanged(MutableLiveData<Boolean> ShowPlayIcon, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onPlayingChanged(MutableLiveData<Boolean> Playing, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 24 is this layout's item variable; any other id is reported as not handled.
        boolean variableSet = true;
        if (24 == variableId) {
            setItem((SearchEpisodeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable SearchEpisodeModel Item) {
        this.item = Item;
        synchronized(this) {
            dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Bits are copied and cleared under the lock. A change that arrives during this pass
        // therefore sets the field again and schedules another pass instead of being lost.
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SearchEpisodeModel item = this.item;
        String itemDisplayPlayTime = null;
        String itemThumbnailUrl = null;
        String itemTitle = null;
        long itemPlayTimeMillis = 0;
        long itemPlayPositionMillis = 0;
        int itemPlayPositionInt = 0;
        DownloadState itemDownloadState = null;
        boolean itemPlayedBefore = false;
        boolean itemShowPlayIcon = false;
        boolean itemPlaying = false;

        // Each block runs when its own bit, 0x20 or 0x40 is set. For example, if only the playing
        // LiveData fired, dirtyFlags is 0x10, so only the 0x70 block reads a value and only the
        // two setPlaying calls below run.
        if ((dirtyFlags & 0x7fL) != 0) {

                if ((dirtyFlags & 0x60L) != 0) {

                        if (item != null) {
                            // read item.thumbnailUrl
                            itemThumbnailUrl = item.getImageUrl();
                            // read item.displayPlayTime
                            itemDisplayPlayTime = item.getDisplayPlayTime();
                            // read item.title
                            itemTitle = item.getEpisodeTitle();
                            // read item.playTimeMillis
                            itemPlayTimeMillis = item.getPlayTimeMillis();
                        }
                }
                if ((dirtyFlags & 0x61L) != 0) {
                    LiveData<Long> playPosition = null;
                    Long playPositionValue = null;

                        if (item != null) {
                            // read item.playPosition
                            playPosition = item.getPosition();
                        }
                    // Registration is redone on every pass of this block. With a new item the slot
                    // 0 observer moves to that item's LiveData, and with a null item the slot is
                    // cleared.
                    updateLiveDataRegistration(0, playPosition);

                    if (playPosition != null) {
                        // read item.playPosition.getValue()
                        playPositionValue = playPosition.getValue();
                    }
                    // safeUnbox turns a null value into 0, so a missing position is passed as zero
                    // progress; itemPlayPositionInt likewise stays 0 when the value is null.
                    itemPlayPositionMillis = ViewDataBinding.safeUnbox(playPositionValue);
                    if (playPositionValue != null) {
                        itemPlayPositionInt = playPositionValue.intValue();
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    LiveData<DownloadState> downloadState = null;

                        if (item != null) {
                            // read item.downloadState
                            downloadState = item.getDownloadState();
                        }
                    updateLiveDataRegistration(1, downloadState);

                    if (downloadState != null) {
                        // read item.downloadState.getValue()
                        itemDownloadState = downloadState.getValue();
                    }
                }
                if ((dirtyFlags & 0x64L) != 0) {
                    LiveData<Long> playedBefore = null;

                        if (item != null) {
                            // read item.playedBefore
                            playedBefore = item.getRecordedPosition();
                        }
                    updateLiveDataRegistration(2, playedBefore);

                    // read item.playedBefore.getValue() != 0
                    itemPlayedBefore = ViewDataBinding.safeUnbox(playedBefore != null ? playedBefore.getValue() : null) != 0L;

                    if((dirtyFlags & 0x64L) != 0) {
                        if(itemPlayedBefore) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                    }
                }
                if ((dirtyFlags & 0x68L) != 0) {
                    LiveData<Boolean> showPlayIcon = null;

                        if (item != null) {
                            // read item.showPlayIcon
                            showPlayIcon = item.getPaused();
                        }
                    updateLiveDataRegistration(3, showPlayIcon);

                    // read item.showPlayIcon.getValue()
                    itemShowPlayIcon = ViewDataBinding.safeUnbox(showPlayIcon != null ? showPlayIcon.getValue() : null);
                }
                if ((dirtyFlags & 0x70L) != 0) {
                    LiveData<Boolean> playing = null;

                        if (item != null) {
                            // read item.playing
                            playing = item.getPlaying();
                        }
                    updateLiveDataRegistration(4, playing);

                    // read item.playing.getValue()
                    itemPlaying = ViewDataBinding.safeUnbox(playing != null ? playing.getValue() : null);
                }
        }
        // The view writes use the same masks as the reads above, so a view is touched only when
        // the value it shows was recomputed in this pass.
        if ((dirtyFlags & 0x60L) != 0) {
            TextViewBindings.setTextOrHide(this.durationView, itemDisplayPlayTime);
            // The same play time feeds both the thumbnail and durationInfoView.
            this.thumbnailView.setPlayTimeMillis(itemPlayTimeMillis);
            this.thumbnailView.setThumbnailUrl(itemThumbnailUrl);
            this.durationInfoView.setPlayTimeMillis(itemPlayTimeMillis);
            TextViewBindingAdapter.setText(this.clipsTitleView, itemTitle);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            this.thumbnailView.setIsPlayedBefore(itemPlayedBefore);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            this.thumbnailView.setPlayPositionMillis(itemPlayPositionMillis);
            this.clipsTitleView.setPlayPosition(itemPlayPositionInt);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            this.thumbnailView.setPlaying(itemPlaying);
            this.clipsTitleView.setPlaying(itemPlaying);
        }
        if ((dirtyFlags & 0x68L) != 0) {
            this.thumbnailView.setShowPlayIcon(itemShowPlayIcon);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            this.clipsTitleView.setDownloadState(itemDownloadState);
        }
    }
}
