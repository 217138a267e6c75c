/*
 * Keeps a player progress area in step with a PlaybackViewModel: a time text, a full progress bar
 * and a simple progress bar. Setting the playback variable, or a change in any of its nine
 * observed LiveData/ObservableValue sources, ORs one bit into mDirtyFlags and asks for a rebind.
 * executeBindings later takes those bits, re-reads only the sources they select and pushes the
 * results into the views. Bit 0x200 (the view model itself) and bit 0x400 (invalidate all) sit in
 * every read mask, so replacing the view model re-reads everything. All access to the flags is
 * guarded by synchronizing on the binding.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.binding3.ProgressBarBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.event.PlaybackProgressEvent;
import app.playback3.AbLoopRange;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar;
import com.naver.playback.PlaybackState;
import livedata.ObservableValue;
import player.viewmodel.PlaybackViewModel;
import loop.LoopListener;
import loop.RepeatItem;

/**
 * Binds the progress views held by PlayerProgressBinding; the only variable is the playback view
 * model kept in mPlayback, and all view state is derived from it during executeBindings.
 */
public class AudioPlayerProgressBinding extends PlayerProgressBinding {

    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots in the bindings array for views found by id. The barrier goes to slot
     * 4; slots 0 to 3 are not in this map.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();

    static {
        viewIdMap.put(R.id.barrier_progress, 4);
    }

    public AudioPlayerProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns an array of 5 views indexed by
        // slot, which the private constructor casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private AudioPlayerProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 passed to the base class is the count of observed sources, matching local field
        // ids 0 to 8 used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 9, (androidx.constraintlayout.widget.Barrier) bindings[4], //barrierProgress (0)
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], //container (1)
                (com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar) bindings[2], //progressBar (2)
                (com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar) bindings[3], //simpleProgressBar (3)
                (android.widget.TextView) bindings[1] //timeText (4)
        );
        // Clears the tags of the views this class updates once they are held in fields; the
        // barrier's tag is left as is.
        this.container.setTag(null);
        this.progressBar.setTag(null);
        this.simpleProgressBar.setTag(null);
        this.timeText.setTag(null);
        // Associates the root view with this binding so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x400 and schedules the first pass, which
        // therefore reads every source and also applies the one-time resource setup.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment rather than OR is enough here: 0x400 is part of every mask in
            // executeBindings, so any pending bits it discards would be recomputed anyway.
            mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the invalidate-all bit, means executeBindings still has work to
        // do.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setPlayback((PlaybackViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlayback(@Nullable PlaybackViewModel Playback) {
        this.mPlayback = Playback;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSeekingObserver((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeProgressStateObserver((androidx.lifecycle.MutableLiveData<PlaybackProgressEvent>) object, fieldId);
            case 2:
                return onChangeRepeatItemObserver((androidx.lifecycle.MutableLiveData<RepeatItem>) object, fieldId);
            case 3:
                return onChangeDurationObserver((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 4:
                return onChangeProgressItemObserver((ObservableValue<PlaybackViewModel.SeekMode>) object, fieldId);
            case 5:
                return onChangeTitleObserver((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6:
                return onChangeProgressObserver((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 7:
                return onChangeLoopStateObserver((androidx.lifecycle.MutableLiveData<AbLoopRange>) object, fieldId);
            case 8:
                return onChangePlaybackStateObserver((androidx.lifecycle.LiveData<com.naver.playback.PlaybackState>) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 marks the bit. Returning true tells the base class to schedule a rebind; any
     * other fieldId returns false and changes nothing. The eight handlers below follow the same
     * pattern, each with its own bit.
     */
    private boolean onChangeSeekingObserver(androidx.lifecycle.LiveData<Boolean> SeekingObserver, int fieldId) {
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

    private boolean onChangeProgressStateObserver(androidx.lifecycle.MutableLiveData<PlaybackProgressEvent> progressStateObserver, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeRepeatItemObserver(androidx.lifecycle.MutableLiveData<RepeatItem> repeatItemObserver, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeDurationObserver(androidx.lifecycle.MutableLiveData<java.lang.Long> DurationObserver, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeProgressItemObserver(ObservableValue<PlaybackViewModel.SeekMode> progressItemObserver, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeTitleObserver(androidx.lifecycle.LiveData<String> titleObserver, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeProgressObserver(androidx.lifecycle.MutableLiveData<java.lang.Long> progressObserver, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeLoopStateObserver(androidx.lifecycle.MutableLiveData<AbLoopRange> LoopStateObserver, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangePlaybackStateObserver(androidx.lifecycle.LiveData<com.naver.playback.PlaybackState> PlaybackStateObserver, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step, so a source that changes during
        // this pass sets a fresh bit for another pass instead of being cleared unread.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when playback or a source value is null; for
        // example, a null progress event leaves both duration and buffering at 0.
        int playbackStateObserverGetValueCompanionAWhiteAWhite2 = 0;
        ObservableValue<PlaybackViewModel.SeekMode> progressItemObserver = null;
        LiveData<Boolean> isPlayingObserver = null;
        RepeatItem repeatItemObserverGetValue = null;
        LiveData<RepeatItem> repeatItemObserver = null;
        LiveData<AbLoopRange> loopStateObserver = null;
        PlaybackState playbackStateObserverGetValue = null;
        boolean playbackStateObserverGetValuePlaying = false;
        boolean isPlayingObserverGetValue = false;
        long progressStateObserverGetValueDuration = 0;
        long durationObserverGetValueLong = 0;
        LiveData<PlaybackState> playbackStateObserver = null;
        String titleObserverGetValue = null;
        PlaybackViewModel.SeekMode progressItemObserverGetValue = null;
        LiveData<PlaybackProgressEvent> progressStateObserver = null;
        LiveData<Long> durationObserver = null;
        boolean seekingObserverGetValuePlaybackViewModelSeekModeSEEKING = false;
        int bufferingPercent = 0;
        LiveData<Long> progressObserver = null;
        AbLoopRange loopStateObserverGetValue = null;
        LiveData<String> titleObserver = null;
        PlaybackProgressEvent progressStateObserverGetValue = null;
        long progressObserverGetValueLong = 0;
        LoopListener playbackCreateLoopListenerProgressListenerControllerProgressBarSimpleProgressListener = null;
        AudioPlayerSimpleProgressBar.ProgressListener playbackCreateSimpleProgressListenerProgressListenerControllerProgressBarSimpleProgressListener = null;
        AudioPlayerProgressBar.OnTouchUpListener playbackCreateTouchUpListenerProgressListenerControllerProgressBarSimpleProgressListener = null;
        PlaybackViewModel playback = mPlayback;
        Long durationObserverGetValue = null;
        Long progressObserverGetValue = null;

        // 0x7ff spans bits 0 to 10, every input bit, so no source is read when nothing was marked.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // Each read mask is the source's own bit plus 0x200 and 0x400. Here 0x601 = 0x400 |
            // 0x200 | 0x1, so isPlaying is re-read on invalidate-all, on a new view model or on an
            // isPlaying change.
            if ((dirtyFlags & 0x601L) != 0) {
                // read playback != null ? playback.isPlaying() : null
                isPlayingObserver = (playback != null) ? playback.isPlaying() : null;
                // Moves the observer for local field 0 onto the current LiveData so that later
                // changes reach onFieldChange with id 0; a null value drops the old registration.
                updateLiveDataRegistration(0, isPlayingObserver);
                // safeUnbox turns a missing Boolean into false, which the apply phase passes to
                // the full bar's seek-enabled setting.
                isPlayingObserverGetValue = ViewDataBinding.safeUnbox(((isPlayingObserver != null) ? isPlayingObserver.getValue() : null));
            }
            // Duration and buffering percent both come from one PlaybackProgressEvent; if the
            // event is null, both stay 0.
            if ((dirtyFlags & 0x602L) != 0) {
                // read playback != null ? playback.getPlaybackPosition() : null
                progressStateObserver = (playback != null) ? playback.getPlaybackPosition() : null;
                updateLiveDataRegistration(1, progressStateObserver);
                progressStateObserverGetValue = ((progressStateObserver != null) ? progressStateObserver.getValue() : null);

                if (progressStateObserverGetValue != null) {
                    // read progressStateObserverGetValue.getDuration()
                    progressStateObserverGetValueDuration = progressStateObserverGetValue.getDuration();
                    // read progressStateObserverGetValue.getBufferingPercent()
                    bufferingPercent = progressStateObserverGetValue.getBufferingPercent();
                }
            }
            // The three listeners come from plain getters, not observed sources, so they are
            // re-read only when the view model is replaced or everything is invalidated (mask
            // 0x600). A null playback yields null for all three.
            if ((dirtyFlags & 0x600L) != 0) {
                // read playback != null ? playback.getLoopListener() : null
                playbackCreateLoopListenerProgressListenerControllerProgressBarSimpleProgressListener = (playback != null) ? playback.getLoopListener() : null;
                // read playback != null ? playback.getSimpleProgressListener() : null
                playbackCreateSimpleProgressListenerProgressListenerControllerProgressBarSimpleProgressListener = (playback != null) ? playback.getSimpleProgressListener() : null;
                // read playback != null ? playback.getProgressListener() : null
                playbackCreateTouchUpListenerProgressListenerControllerProgressBarSimpleProgressListener = (playback != null) ? playback.getProgressListener() : null;
            }
            if ((dirtyFlags & 0x604L) != 0) {
                // read playback != null ? playback.getRepeatEvent() : null
                repeatItemObserver = (playback != null) ? playback.getRepeatEvent() : null;
                updateLiveDataRegistration(2, repeatItemObserver);
                repeatItemObserverGetValue = ((repeatItemObserver != null) ? repeatItemObserver.getValue() : null);
            }
            // The value read from getLastSyncTime becomes the full progress bar's progress;
            // safeUnbox maps a null Long to 0.
            if ((dirtyFlags & 0x608L) != 0) {
                // read playback != null ? playback.getLastSyncTime() : null
                durationObserver = (playback != null) ? playback.getLastSyncTime() : null;
                updateLiveDataRegistration(3, durationObserver);
                durationObserverGetValue = ((durationObserver != null) ? durationObserver.getValue() : null);
                // read safeUnbox(durationObserverGetValue)
                durationObserverGetValueLong = ViewDataBinding.safeUnbox(durationObserverGetValue);
            }
            // The raw seek mode goes to the full bar, and its comparison with SEEKING decides the
            // simple bar's visibility; a null mode compares false.
            if ((dirtyFlags & 0x610L) != 0) {
                // read playback != null ? playback.getSeekMode() : null
                progressItemObserver = (playback != null) ? playback.getSeekMode() : null;
                updateLiveDataRegistration(4, progressItemObserver);
                progressItemObserverGetValue = ((progressItemObserver != null) ? progressItemObserver.getValue() : null);

                // read progressItemObserverGetValue == PlaybackViewModel.SeekMode.SEEKING
                seekingObserverGetValuePlaybackViewModelSeekModeSEEKING = (progressItemObserverGetValue == PlaybackViewModel.SeekMode.SEEKING);
            }
            // The remaining-time text is passed to timeText unchanged, null included.
            if ((dirtyFlags & 0x620L) != 0) {
                // read playback != null ? playback.getRemainTimeText() : null
                titleObserver = (playback != null) ? playback.getRemainTimeText() : null;
                updateLiveDataRegistration(5, titleObserver);
                titleObserverGetValue = ((titleObserver != null) ? titleObserver.getValue() : null);
            }
            // The seek position drives only the simple bar; a null value unboxes to 0.
            if ((dirtyFlags & 0x640L) != 0) {
                // read playback != null ? playback.getSeekPosition() : null
                progressObserver = (playback != null) ? playback.getSeekPosition() : null;
                updateLiveDataRegistration(6, progressObserver);
                progressObserverGetValue = ((progressObserver != null) ? progressObserver.getValue() : null);
                // read safeUnbox(progressObserverGetValue)
                progressObserverGetValueLong = ViewDataBinding.safeUnbox(progressObserverGetValue);
            }
            // The loop range may be null and is handed to both bars unchanged.
            if ((dirtyFlags & 0x680L) != 0) {
                // read playback != null ? playback.getRepeatStateLiveData() : null
                loopStateObserver = (playback != null) ? playback.getRepeatStateLiveData() : null;
                updateLiveDataRegistration(7, loopStateObserver);
                loopStateObserverGetValue = ((loopStateObserver != null) ? loopStateObserver.getValue() : null);
            }
            // Playback state chooses the time text colour: PLAYING gives aWhite, and any other
            // state, null included, gives aWhite2, both resolved from timeText's own context.
            if ((dirtyFlags & 0x700L) != 0) {
                // read playback != null ? playback.getPlaybackState() : null
                playbackStateObserver = (playback != null) ? playback.getPlaybackState() : null;
                updateLiveDataRegistration(8, playbackStateObserver);
                playbackStateObserverGetValue = ((playbackStateObserver != null) ? playbackStateObserver.getValue() : null);

                // read playbackStateObserverGetValue == PlaybackState.PLAYING
                playbackStateObserverGetValuePlaying = (playbackStateObserverGetValue == PlaybackState.PLAYING);
                if ((dirtyFlags & 0x700L) != 0) {
                    if (playbackStateObserverGetValuePlaying) {
                        dirtyFlags |= 0x1000L;

                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                // read playbackStateObserverGetValue == PlaybackState.PLAYING ? @color/aWhite : @color/aWhite2
                playbackStateObserverGetValueCompanionAWhiteAWhite2 = (playbackStateObserverGetValuePlaying ? ViewDataBinding.getColorFromResource(this.timeText, R.color.aWhite) : ViewDataBinding.getColorFromResource(this.timeText, R.color.aWhite2));
            }
        }
        // Apply phase. Each block uses the same mask as its read, so a view changes only for
        // inputs re-read above. The simple bar's visibility comes from the SEEKING test through
        // booleanToVisibility.
        if ((dirtyFlags & 0x610L) != 0) {
            ProgressBarBindings.setSeekingMode(this.progressBar, progressItemObserverGetValue);
            this.simpleProgressBar.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(seekingObserverGetValuePlaybackViewModelSeekModeSEEKING));
        }
        // Both bars share the duration from the progress event; only the full bar gets the
        // buffering percent.
        if ((dirtyFlags & 0x602L) != 0) {
            this.progressBar.setBufferingPercentage(bufferingPercent);
            this.progressBar.setDuration(progressStateObserverGetValueDuration);
            this.simpleProgressBar.setDuration(progressStateObserverGetValueDuration);
        }
        if ((dirtyFlags & 0x680L) != 0) {
            this.progressBar.setLoopState(loopStateObserverGetValue);
            this.simpleProgressBar.setLoopState(loopStateObserverGetValue);
        }
        if ((dirtyFlags & 0x600L) != 0) {
            // The full bar takes all three listeners: getProgressListener supplies its touch-up
            // listener, getSimpleProgressListener its progress listener and getLoopListener its
            // repeat-touch listener.
            this.progressBar.setOnTouchUpListener(playbackCreateTouchUpListenerProgressListenerControllerProgressBarSimpleProgressListener);
            this.progressBar.setProgressListener(playbackCreateSimpleProgressListenerProgressListenerControllerProgressBarSimpleProgressListener);
            this.progressBar.setRepeatTouchedItemSetListener(playbackCreateLoopListenerProgressListenerControllerProgressBarSimpleProgressListener);
        }
        if ((dirtyFlags & 0x608L) != 0) {
            this.progressBar.setProgress(durationObserverGetValueLong);
        }
        // Sizes and drawables from resources are set only under 0x400, so they are applied on the
        // first pass after construction and on each later invalidateAll, never on ordinary data
        // changes.
        if ((dirtyFlags & 0x400L) != 0) {
            this.progressBar.setProgressBarHeight(this.progressBar.getResources().getDimension(R.dimen.drive_mode_progress_bar_height));
            this.progressBar.setRepeatDrawable(AppCompatResources.getDrawable(this.progressBar.getContext(), R.drawable.shape_repeat_indicator));
            this.progressBar.setRepeatDrawableTopMargin(this.progressBar.getResources().getDimension(R.dimen.audio_player_repeat_indicator_top_margin));
            this.progressBar.setRepeatEditDrawable(AppCompatResources.getDrawable(this.progressBar.getContext(), R.drawable.ic_controller_s));
            this.progressBar.setRepeatTouchedRange(this.progressBar.getResources().getDimension(R.dimen.player_default_touch_range));
            this.simpleProgressBar.setProgressBarHeight(this.simpleProgressBar.getResources().getDimension(R.dimen.drive_mode_progress_bar_zoom_height));
            this.simpleProgressBar.setRepeatDrawable(AppCompatResources.getDrawable(this.simpleProgressBar.getContext(), R.drawable.shape_repeat_zoom_indicator));
        }
        if ((dirtyFlags & 0x601L) != 0) {
            // The full bar's seek-enabled setting follows isPlaying, false when the value is
            // missing.
            this.progressBar.setProgressbarSeekEnabled(isPlayingObserverGetValue);
        }
        if ((dirtyFlags & 0x604L) != 0) {
            // The current repeat event item, possibly null, is handed to the full bar.
            this.progressBar.setRepeatTouchedItemComposer(repeatItemObserverGetValue);
        }
        if ((dirtyFlags & 0x640L) != 0) {
            this.simpleProgressBar.setProgress(progressObserverGetValueLong);
        }
        if ((dirtyFlags & 0x620L) != 0) {
            // timeText shows the remaining-time text read from getRemainTimeText.
            TextViewBindingAdapter.setText(this.timeText, titleObserverGetValue);
        }
        if ((dirtyFlags & 0x700L) != 0) {
            // Applies the colour already resolved in the read phase whenever the playback state or
            // the view model changed.
            this.timeText.setTextColor(playbackStateObserverGetValueCompanionAWhiteAWhite2);
        }
    }

    /**
     * Pending-change bits, always read and written under the binding's lock. The all-ones start
     * value is replaced with 0x400 by invalidateAll in the constructor.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): playback.isPlaying()
        flag 1 (0x2L): playback.getPlaybackPosition()
        flag 2 (0x4L): playback.getRepeatEvent()
        flag 3 (0x8L): playback.getLastSyncTime()
        flag 4 (0x10L): playback.getSeekMode()
        flag 5 (0x20L): playback.getRemainTimeText()
        flag 6 (0x40L): playback.getSeekPosition()
        flag 7 (0x80L): playback.getRepeatStateLiveData()
        flag 8 (0x100L): playback.getPlaybackState()
        flag 9 (0x200L): playback
        flag 10 (0x400L): invalidate all
        flag 11 (0x800L): playback state != PLAYING
        flag 12 (0x1000L): playback state == PLAYING
    flag mapping end*/
}
