/*
 * Binds a main-screen layout to a MainViewModel and a MainViewEventObserver. The view model's
 * LiveData values drive the mini player, the GNB view and the overlay container, and a tab picked
 * in the GNB view is written back into the view model. Each observed LiveData occupies a numbered
 * registration slot, and a change in slot N reaches onFieldChange, which sets a matching bit in
 * dirtyFlags so the library schedules a rebind. executeBindings then takes and clears those bits,
 * re-reads and re-registers only the LiveData whose masks meet them, and pushes the values into
 * the views. Setting either variable, or calling invalidateAll, sets a broad bit that makes every
 * dependent path run.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.screen.main.MainGnbView;
import com.naver.naveraudio.legacy.screen.main.miniplayer.MiniPlayerView;
import com.naver.naveraudio.publish.PublishProgressPopupView;
import com.naver.naveraudio.ui.main.MainViewEventObserver;
import com.naver.naveraudio.ui.main.MainViewModel;
import com.naver.playback.PlaybackState;

import app.main.ContentKind;
import app.main.MainGnbBindings;
import app.main.MainTab;
import app.playback3.AbLoopRange;
import livedata.SingleLiveEvent;

import java.util.List;

/**
 * The view fields and the viewModel and eventObserver variables used here come from
 * ActivityMainBinding. This subclass holds only the dirty bits, the root layout and the tab
 * listener.
 */
public class MiniPlayerContainerBinding extends ActivityMainBinding {

    /**
     * Null because no view is described as an include; the alert bar at index 5 is bound directly
     * in the constructor instead.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static{
        sIncludes = null;
        // Maps view IDs to their index in the bindings array. Indices 0 to 4 belong to the root
        // and the four views whose tags the constructor clears, so these views take 5 to 14, and
        // mapBindings is asked for 15 entries.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bar_container, 5);
        sViewsWithIds.put(R.id.coordinator, 6);
        sViewsWithIds.put(R.id.holder_container, 7);
        sViewsWithIds.put(R.id.content_holder, 8);
        sViewsWithIds.put(R.id.player_holder, 9);
        sViewsWithIds.put(R.id.layout_snack_bar_bottom_holder, 10);
        sViewsWithIds.put(R.id.dark_mode_apply_cover, 11);
        sViewsWithIds.put(R.id.upload_progress_holder, 12);
        sViewsWithIds.put(R.id.publish_progress, 13);
        sViewsWithIds.put(R.id.tv_meminfo, 14);
    }

    // Writes the tab selected in the GNB view back into the view model
    private InverseBindingListener sliderListener = new InverseBindingListener(){

        // Runs when the GNB view reports a new selection; executeBindings installs this listener
        // through MainGnbBindings.setSelectionListener during a full invalidation pass. Setting
        // modeEvents changes registration slot 4, so the next pass calls setMenuItemOnClick with
        // the tab just written. Nothing is written while the view model or its modeEvents is null.
        @Override
        public void onChange(){
            MainTab selectedTab = MainGnbBindings.getSelectedTab(gnbView);
            MainViewModel model = MiniPlayerContainerBinding.this.viewModel;
            if(model != null){
                androidx.lifecycle.MutableLiveData<MainTab> modeEvents = model.getModeEvents();
                if(modeEvents != null){
                    modeEvents.setValue(selectedTab);
                }
            }
        }
    };
    /**
     * Bits 0 to 16 follow registration slots 0 to 16, bit 17 the event observer, bit 18 the view
     * model and bit 19 a full invalidation. executeBindings also ORs higher bits into its local
     * copy to choose branches. Every access holds the lock on this.
     */
    private long dirtyFlags;
    /**
     * Root view taken from bindings[0].
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Scans the inflated view tree once and collects the 15 views: tagged views at 0 to 4 and
     * ID-mapped views at 5 to 14.
     */
    public MiniPlayerContainerBinding(@Nullable DataBindingComponent component, @NonNull View view){
        this(component, view, ViewDataBinding.mapBindings(component, view, 15, sIncludes, sViewsWithIds));
    }

    private MiniPlayerContainerBinding(DataBindingComponent component, View view, Object[] bindings){
        // The 17 passed up is the number of LiveData registration slots, matching cases 0 to 16 of
        // onFieldChange. The alert bar at index 5 is wrapped in its own binding only when that
        // view is present; otherwise null is passed.
        super(component, view, 17, (bindings[5] != null ? AlertBarBinding.bind((View)bindings[5]) : null), ((FrameLayout)bindings[8]), ((CoordinatorLayout)bindings[6]), ((View)bindings[11]), ((ConstraintLayout)bindings[7]), ((FrameLayout)bindings[10]), ((MainGnbView)bindings[3]), ((FrameLayout)bindings[9]), ((ConstraintLayout)bindings[4]), ((PublishProgressPopupView)bindings[13]), ((TextView)bindings[14]), ((ConstraintLayout)bindings[12]), ((FrameLayout)bindings[1]), ((MiniPlayerView)bindings[2]));
        // invalidateAll at the end of the constructor assigns bit 19 alone, so this value does not
        // survive construction.
        this.dirtyFlags = -1L;
        // Clears the tags that mapBindings used to find the tagged views.
        this.gnbView.setTag(null);
        ConstraintLayout root = (ConstraintLayout)bindings[0];
        this.rootLayout = root;
        root.setTag(null);
        this.playerLayout.setTag(null);
        this.overlayContainer.setTag(null);
        this.miniPlayer.setTag(null);
        // Records this binding on the root view so it can be looked up from that view later.
        this.setRootTag(view);
        // Schedules the first full pass; until a view model is set, every value read is null or
        // zero.
        this.invalidateAll();
    }

    /**
     * Each handler below reacts only to fieldId 0, a change of the whole value: it marks its bit
     * under the lock and returns true so a rebind is scheduled, and it ignores any other fieldId
     * with false. Slot 7 (bit 0x80) is the player alpha, which sets the overlay container's alpha.
     */
    private boolean onChangeAlphaLive(MutableLiveData<Float> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3 (bit 8) is the badge list passed to setBadgeResourceIds.
     */
    private boolean onChangeBadgeIdsLive(MutableLiveData<List<Integer>> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 (bit 0x100) is the mini player title passed to setTitle.
     */
    private boolean onChangeBadgeTitleLive(MutableLiveData<String> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 10 (bit 0x400) is the player sheet state, which sets the visibility of both the overlay
     * container and the mini player.
     */
    private boolean onChangeDurationLive(MutableLiveData<Integer> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11 (bit 0x800) is the thumbnail URL passed to setProfileImage.
     */
    private boolean onChangeHeaderTitleLive(MutableLiveData<String> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 (bit 0x2000) is the loop range passed to setLoopState.
     */
    private boolean onChangeLoopStateLive(MutableLiveData<AbLoopRange> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 (bit 0x200) is the mini player mode, which also decides whether the subtitle and the
     * position are read at all.
     */
    private boolean onChangePlayerModeLive(MutableLiveData<ContentKind> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 (bit 4) is the playback state passed to setPlayerState.
     */
    private boolean onChangePlayerStateLive(MutableLiveData<PlaybackState> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 14 (bit 0x4000) is the holder mode, which decides whether the duration is read.
     */
    private boolean onChangePlaylistEmptyLive(MutableLiveData<ContentKind> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 15 (bit 0x8000) is the playback position. Its bit is part of mask 0xc8200, so the mode
     * is checked again before the position is re-read.
     */
    private boolean onChangePositionLive(MutableLiveData<Integer> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6 (bit 0x40) is the live player mode passed to setMenuSelection.
     */
    private boolean onChangeProfileLive(MutableLiveData<MainTab> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 16 (bit 0x10000) is the mini player alpha.
     */
    private boolean onChangeScrollAlphaLive(MutableLiveData<Float> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 (bit 0x10) is modeEvents, the same LiveData the tab listener writes to; it feeds
     * setMenuItemOnClick.
     */
    private boolean onChangeSelectedLive(SingleLiveEvent<MainTab> event, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 (bit 0x1000) is the subtitle. Its bit sits in mask 0xc1200, so the mode is re-read
     * before the subtitle.
     */
    private boolean onChangeSubTitleLive(MutableLiveData<String> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1 (bit 2) is the mini player label passed to setHeaderTitle.
     */
    private boolean onChangeTitleLive(MutableLiveData<String> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 0 (bit 1) is the playback duration. Its bit sits in mask 0xc4001, so the holder mode is
     * re-read before the duration.
     */
    private boolean onChangeTotalCountLive(MutableLiveData<Integer> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 5 (bit 0x20) is the slide offset used as the GNB view's translationY.
     */
    private boolean onChangeTranslationLive(MutableLiveData<Float> data, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // so the handler chosen here must set the bit that executeBindings tests for that slot. An
        // unknown slot returns false and schedules nothing.
        switch(localFieldId) {
            case 0: {
                return this.onChangeTotalCountLive(((MutableLiveData)object), fieldId);
            }
            case 1: {
                return this.onChangeTitleLive(((MutableLiveData)object), fieldId);
            }
            case 2: {
                return this.onChangePlayerStateLive(((MutableLiveData)object), fieldId);
            }
            case 3: {
                return this.onChangeBadgeIdsLive(((MutableLiveData)object), fieldId);
            }
            case 4: {
                return this.onChangeSelectedLive(((SingleLiveEvent)object), fieldId);
            }
            case 5: {
                return this.onChangeTranslationLive(((MutableLiveData)object), fieldId);
            }
            case 6: {
                return this.onChangeProfileLive(((MutableLiveData)object), fieldId);
            }
            case 7: {
                return this.onChangeAlphaLive(((MutableLiveData)object), fieldId);
            }
            case 8: {
                return this.onChangeBadgeTitleLive(((MutableLiveData)object), fieldId);
            }
            case 9: {
                return this.onChangePlayerModeLive(((MutableLiveData)object), fieldId);
            }
            case 10: {
                return this.onChangeDurationLive(((MutableLiveData)object), fieldId);
            }
            case 11: {
                return this.onChangeHeaderTitleLive(((MutableLiveData)object), fieldId);
            }
            case 12: {
                return this.onChangeSubTitleLive(((MutableLiveData)object), fieldId);
            }
            case 13: {
                return this.onChangeLoopStateLive(((MutableLiveData)object), fieldId);
            }
            case 14: {
                return this.onChangePlaylistEmptyLive(((MutableLiveData)object), fieldId);
            }
            case 15: {
                return this.onChangePositionLive(((MutableLiveData)object), fieldId);
            }
            case 16: {
                return this.onChangeScrollAlphaLive(((MutableLiveData)object), fieldId);
            }
            default: {
                return false;
            }
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long flags;
        // Takes and clears the pending bits under the lock. A change that arrives during this pass
        // sets fresh bits and leads to another pass instead of being lost.
        synchronized(this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Both variables are read once, so this whole pass works with one view model and one
        // observer.
        MainViewEventObserver eventObserver = this.eventObserver;
        MainViewModel viewModel = this.viewModel;
        float miniPlayerAlpha = 0.0f;
        boolean playerModeEmpty;
        int overlayVisibility;
        int holderEmpty;
        ContentKind playerMode;
        String title;
        MainTab selectedMenuTab;
        List badgeIds;
        int miniPlayerVisibility;
        String profileImage;
        PlaybackState playbackState;
        float translationY;
        MainTab menuTab;
        float overlayAlpha;
        String headerTitle;
        AbLoopRange loopState;
        // 0xdffff covers every bit except 17, the event observer. When only the observer changed,
        // the view model reads are skipped and every value keeps its default.
        if((0xdffffL & flags) != 0L) {
            // Each mask pairs one slot's bit with 0x40000 (new view model) and 0x80000 (full
            // invalidation). For example, 0xc0002 re-reads slot 1 when it changed, when the view
            // model was replaced, or on the first pass. Registering again keeps the slot observing
            // the LiveData the view model returns now.
            if((flags & 0xc0002L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getMiniPlayerLabel();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(1, data);
                if(data != null) {
                    headerTitle = (String)data.getValue();
                }
                else {
                    headerTitle = null;
                }
            }
            else {
                headerTitle = null;
            }
            if((flags & 0xc0004L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getPlaybackState();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(2, data);
                if(data != null) {
                    playbackState = (PlaybackState)data.getValue();
                }
                else {
                    playbackState = null;
                }
            }
            else {
                playbackState = null;
            }
            if((flags & 0xc0008L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getMiniPlayerBadges();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(3, data);
                if(data != null) {
                    badgeIds = (List)data.getValue();
                }
                else {
                    badgeIds = null;
                }
            }
            else {
                badgeIds = null;
            }
            if((flags & 0xc0010L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getModeEvents();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(4, data);
                if(data != null) {
                    menuTab = (MainTab)data.getValue();
                }
                else {
                    menuTab = null;
                }
            }
            else {
                menuTab = null;
            }
            if((flags & 0xc0020L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getSlideOffset();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(5, data);
                // safeUnbox turns a missing LiveData or a null value into 0.0f.
                translationY = ViewDataBinding.safeUnbox(data != null ? (Float)data.getValue() : null);
            }
            else {
                translationY = 0.0f;
            }
            if((flags & 0xc0040L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getLivePlayerMode();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(6, data);
                if(data != null) {
                    selectedMenuTab = (MainTab)data.getValue();
                }
                else {
                    selectedMenuTab = null;
                }
            }
            else {
                selectedMenuTab = null;
            }
            if((flags & 0xc0080L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getPlayerAlpha();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(7, data);
                overlayAlpha = ViewDataBinding.safeUnbox(data != null ? (Float)data.getValue() : null);
            }
            else {
                overlayAlpha = 0.0f;
            }
            if((flags & 0xc0100L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getMiniPlayerTitle();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(8, data);
                if(data != null) {
                    title = (String)data.getValue();
                }
                else {
                    title = null;
                }
            }
            else {
                title = null;
            }
            // 0xc9200 adds the subtitle bit (12) and the position bit (15) to the mode bit,
            // because both of those values are read only after the mode shows they are needed.
            if((flags & 0xc9200L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getMiniPlayerMode();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(9, data);
                if(data != null) {
                    playerMode = (ContentKind)data.getValue();
                }
                else {
                    playerMode = null;
                }
                if(playerMode == ContentKind.EMPTY) {
                    playerModeEmpty = true;
                }
                else {
                    playerModeEmpty = false;
                }
                // On the subtitle path, bit 23 marks an EMPTY mode and bit 22 any other mode; only
                // bit 22 leads to reading slot 12. Example: mode EMPTY on the first pass sets bit
                // 23, so the subtitle stays null and setSubTitle(null) runs.
                if((flags & 0xc1200L) != 0L) {
                    if(playerModeEmpty) {
                        flags |= 0x800000L;
                    }
                    else {
                        flags |= 0x400000L;
                    }
                }
                // On the position path, bit 29 marks EMPTY and bit 28 any other mode; only bit 28
                // lets the LIVE check further down hide the position.
                if((flags & 0xc8200L) != 0L) {
                    flags |= playerModeEmpty ? 536870912L : 268435456L;
                }
            }
            else {
                playerMode = null;
                playerModeEmpty = false;
            }
            long visibilityFlags = flags & 0xc0400L;
            if(visibilityFlags != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getPlayerSheetState();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(10, data);
                // A missing state unboxes to 0. State 3 hides the mini player and state 4 hides
                // the overlay container; 8 and 0 are View.GONE and View.VISIBLE. Example: state 3
                // gives mini player GONE and overlay VISIBLE, while state 0 leaves both visible.
                int visibleState = ViewDataBinding.safeUnbox(data != null ? (Integer)data.getValue() : null);
                boolean isStateFour = visibleState == 4;
                boolean hideMiniPlayer = ViewDataBinding.safeUnbox(Boolean.valueOf(visibleState == 3));
                boolean hideOverlay = ViewDataBinding.safeUnbox(Boolean.valueOf(isStateFour));
                if(visibilityFlags != 0L) {
                    flags |= hideMiniPlayer ? 2147483648L : 1073741824L;
                }
                if((flags & 0xc0400L) != 0L) {
                    flags |= hideOverlay ? 33554432L : 16777216L;
                }
                if(hideMiniPlayer) {
                    miniPlayerVisibility = 8;
                }
                else {
                    miniPlayerVisibility = 0;
                }
                if(hideOverlay) {
                    overlayVisibility = 8;
                }
                else {
                    overlayVisibility = 0;
                }
            }
            else {
                miniPlayerVisibility = 0;
                overlayVisibility = 0;
            }
            if((flags & 0xc0800L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getMiniPlayerThumbnailUrl();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(11, data);
                if(data != null) {
                    profileImage = (String)data.getValue();
                }
                else {
                    profileImage = null;
                }
            }
            else {
                profileImage = null;
            }
            if((flags & 0xc2000L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getLoopState();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(13, data);
                if(data != null) {
                    loopState = (AbLoopRange)data.getValue();
                }
                else {
                    loopState = null;
                }
            }
            else {
                loopState = null;
            }
            // 0xc4001 ties slot 0 (duration) to slot 14 (holder mode), so a duration change
            // re-reads the holder mode first. A non-EMPTY holder sets bit 20, which alone allows
            // slot 0 to be read below; EMPTY sets bit 21 instead.
            long holderFlags = flags & 0xc4001L;
            if(holderFlags != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getPlayerHolderMode();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(14, data);
                if((data != null ? (ContentKind)data.getValue() : null) == ContentKind.EMPTY) {
                    holderEmpty = 1;
                }
                else {
                    holderEmpty = 0;
                }
                if(holderFlags != 0L) {
                    flags |= holderEmpty != 0 ? 2097152L : 1048576L;
                }
            }
            else {
                holderEmpty = 0;
            }
            // If none of 0xd0000 is set, miniPlayerAlpha keeps its starting 0.0f, and the alpha
            // setter further down is skipped by the same mask.
            if((flags & 0xd0000L) != 0L) {
                LiveData data;
                if(viewModel != null) {
                    data = viewModel.getMiniPlayerAlpha();
                }
                else {
                    data = null;
                }
                this.updateLiveDataRegistration(16, data);
                miniPlayerAlpha = ViewDataBinding.safeUnbox(data != null ? (Float)data.getValue() : null);
            }
        }
        else {
            // Reached when only the event observer changed. These defaults satisfy Java's rule
            // that locals be assigned before use; all setters below are skipped by their masks
            // except setMiniPlayerClickListener.
            miniPlayerAlpha = 0.0f;
            translationY = 0.0f;
            overlayAlpha = 0.0f;
            playerMode = null;
            loopState = null;
            headerTitle = null;
            badgeIds = null;
            menuTab = null;
            selectedMenuTab = null;
            title = null;
            profileImage = null;
            playbackState = null;
            holderEmpty = 0;
            miniPlayerVisibility = 0;
            overlayVisibility = 0;
            playerModeEmpty = false;
        }
        int duration;
        // Bit 20 is set above only when the holder mode is not EMPTY, so slot 0 is registered and
        // read only in that case.
        if((flags & 0x100000L) != 0L) {
            LiveData data;
            if(viewModel != null) {
                data = viewModel.getPlaybackDuration();
            }
            else {
                data = null;
            }
            this.updateLiveDataRegistration(0, data);
            duration = ViewDataBinding.safeUnbox(data != null ? (Integer)data.getValue() : null);
        }
        else {
            duration = 0;
        }
        String subTitle;
        // Bit 22 means the mini player mode is not EMPTY; with EMPTY, the subtitle LiveData is
        // neither registered nor read.
        if((flags & 0x400000L) != 0L) {
            LiveData data;
            if(viewModel != null) {
                data = viewModel.getMiniPlayerSubtitle();
            }
            else {
                data = null;
            }
            this.updateLiveDataRegistration(12, data);
            if(data != null) {
                subTitle = (String)data.getValue();
            }
            else {
                subTitle = null;
            }
        }
        else {
            subTitle = null;
        }
        // Bit 28 is set only for a non-EMPTY mode, and a LIVE mode then hides the position.
        // Example: mode LIVE gives 1; mode EMPTY gives 0 here but is raised to 1 below; any other
        // mode gives 0.
        int hidePosition = (flags & 0x10000000L) != 0L && playerMode == ContentKind.LIVE ? 1 : 0;
        // Forces 0 into setDuration when the holder mode is EMPTY or the holder path did not run,
        // so a value read under an earlier mode cannot leak through.
        if((flags & 0xc4001L) == 0L || holderEmpty != 0) {
            duration = 0;
        }
        // An EMPTY mini player mode always sends a null subtitle.
        if((flags & 0xc1200L) == 0L || playerModeEmpty) {
            subTitle = null;
        }
        // An EMPTY mode hides the position as well. Bit 27 records the position as hidden and bit
        // 26 as shown, and only bit 26 leads to reading slot 15.
        long modeFlags = flags & 0xc8200L;
        if(modeFlags != 0L) {
            if(playerModeEmpty) {
                hidePosition = 1;
            }
            if(modeFlags != 0L) {
                flags |= hidePosition != 0 ? 134217728L : 67108864L;
            }
        }
        else {
            hidePosition = 0;
        }
        int position;
        if((flags & 0x4000000L) != 0L) {
            LiveData data;
            if(viewModel != null) {
                data = viewModel.getPlaybackPosition();
            }
            else {
                data = null;
            }
            this.updateLiveDataRegistration(15, data);
            position = ViewDataBinding.safeUnbox(data != null ? (Integer)data.getValue() : null);
        }
        else {
            position = 0;
        }
        long positionFlags = flags & 0xc8200L;
        // Example: a non-EMPTY, non-LIVE mode with position 120 passes 120; mode LIVE passes 0
        // without reading slot 15.
        int shownPosition = positionFlags != 0L && hidePosition == 0 ? position : 0;
        // Translation and alpha are applied only on API 11 and later.
        if((flags & 0xc0020L) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.gnbView.setTranslationY(translationY);
        }
        if((flags & 0xc0010L) != 0L) {
            MainGnbBindings.setMenuItemOnClick(this.gnbView, menuTab);
        }
        // The selection listener is installed only on a full invalidation (bit 19), not when the
        // view model changes.
        if((flags & 0x80000L) != 0L) {
            MainGnbBindings.setSelectionListener(this.gnbView, this.sliderListener);
        }
        if((flags & 0xc0040L) != 0L) {
            MainGnbBindings.setMenuSelection(this.gnbView, selectedMenuTab);
        }
        if((0xc0080L & flags) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.overlayContainer.setAlpha(overlayAlpha);
        }
        // Both visibilities come from the same sheet state, so they are always set together.
        if((flags & 0xc0400L) != 0L) {
            this.overlayContainer.setVisibility(overlayVisibility);
            this.miniPlayer.setVisibility(miniPlayerVisibility);
        }
        if((0xd0000L & flags) != 0L && ViewDataBinding.getBuildSdkInt() >= 11) {
            this.miniPlayer.setAlpha(miniPlayerAlpha);
        }
        if((flags & 0xc0008L) != 0L) {
            this.miniPlayer.setBadgeResourceIds(badgeIds);
        }
        if((flags & 0xc4001L) != 0L) {
            this.miniPlayer.setDuration(duration);
        }
        if((flags & 0xc0002L) != 0L) {
            this.miniPlayer.setHeaderTitle(headerTitle);
        }
        if((0xc2000L & flags) != 0L) {
            this.miniPlayer.setLoopState(loopState);
        }
        // 0xa0000 is bit 17 plus bit 19: the click listener follows the event observer and full
        // invalidations, not view model changes.
        if((0xa0000L & flags) != 0L) {
            this.miniPlayer.setMiniPlayerClickListener(eventObserver);
        }
        // setPlaylistEmpty receives whether the mini player mode is EMPTY, not the holder mode.
        if((0xc0200L & flags) != 0L) {
            this.miniPlayer.setPlayerMode(playerMode);
            this.miniPlayer.setPlaylistEmpty(playerModeEmpty);
        }
        if((flags & 0xc0004L) != 0L) {
            this.miniPlayer.setPlayerState(playbackState);
        }
        // positionFlags is nonzero whenever the mode or position slot changed, so setPosition also
        // runs when the position is hidden and then receives 0.
        if(positionFlags != 0L) {
            this.miniPlayer.setPosition(shownPosition);
        }
        if((0xc0800L & flags) != 0L) {
            this.miniPlayer.setProfileImage(profileImage);
        }
        if((flags & 0xc1200L) != 0L) {
            this.miniPlayer.setSubTitle(subTitle);
        }
        if((flags & 0xc0100L) != 0L) {
            this.miniPlayer.setTitle(title);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including those left by the setters or invalidateAll, means a pass is still
        // due.
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override  // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: every mask in executeBindings includes bit 19, so it alone
            // makes all pending slot bits redundant.
            this.dirtyFlags = 0x80000L;
        }
        this.requestRebind();
    }

    @Override  // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Ids 20 and 21 are the ones the two setters pass to notifyPropertyChanged. Any other id
        // returns false, telling the caller the variable was not taken.
        if(20 == variableId) {
            this.setEventObserver(((MainViewEventObserver)variable));
        }
        else if(0x15 == variableId) {
            this.setViewModel(((MainViewModel)variable));
        }
        else {
            return false;
        }
        return true;
    }

    @Override  // app.databinding2.ActivityMainBinding
    public void setViewModel(@Nullable MainViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 18 is part of every view model mask, so a new model leads the next pass to
            // re-read and re-register every LiveData; the click listener is not among them.
            this.dirtyFlags |= 0x40000L;
        }
        this.notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override  // app.databinding2.ActivityMainBinding
    public void setEventObserver(@Nullable MainViewEventObserver eventObserver) {
        this.eventObserver = eventObserver;
        synchronized(this) {
            // Bit 17 appears only in the click-listener mask 0xa0000, so changing the observer
            // re-reads no LiveData.
            this.dirtyFlags |= 0x20000L;
        }
        this.notifyPropertyChanged(20);
        super.requestRebind();
    }
}
