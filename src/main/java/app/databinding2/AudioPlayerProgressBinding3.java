package app.databinding2;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.binding3.ProgressBarBindings;
import app.binding3.TextViewBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.event.PlaybackProgressEvent;
import app.playback3.AbLoopRange;
import loop.LoopListener;
import loop.RepeatItem;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.Bookmark;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar;
import com.naver.playback.PlaybackState;
import dalvarix.DalvaRixViewModel;
import player.viewmodel.PlaybackViewModel;

import java.util.List;

/**
 * Binds the audio player progress layout to a PlaybackViewModel and a DalvaRixViewModel. Each
 * observed LiveData or view model owns one bit in mDirtyFlags, and executeBindings only recomputes
 * and pushes the values whose bits are set.
 */
public class AudioPlayerProgressBinding3 extends AudioPlayerProgressBinding2  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Views with an id but no expressions are found by id. The guideline lands at index 8 of
        // the bindings array and is handed to the super constructor.
        sViewsWithIds.put(R.id.guide_progress_bar_bottom, 8);
        sViewsWithIds.put(R.id.bookmark_view, 9);
    }
    // pending rebind bits: 0..14 observed live data, 15/16 the view models, 17 full rebind
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public AudioPlayerProgressBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, so indices 0..8 are filled. Index 0 is the root
        // ConstraintLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private AudioPlayerProgressBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 15 is the count of LiveData slots this binding may observe. It must cover every
        // localFieldId used in updateLiveDataRegistration and onFieldChange, which here are 0..14.
        super(bindingComponent, root, 15
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar) bindings[2]
            , (com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (com.naver.naveraudio.ui.view.BookmarkProgressView) bindings[9]
            );
        // Clears the tag that mapBindings used to locate each bound view, so the tag is free again
        // once binding is set up.
        this.playerGroup.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.progressBar.setTag(null);
        this.simpleProgressBar.setTag(null);
        this.elapsedTimeText.setTag(null);
        this.totalTimeText.setTag(null);
        this.trackTitleText.setTag(null);
        this.artistNameText.setTag(null);
        setRootTag(root);
        // The first pass must push every value, including the static resources guarded by the
        // full-rebind bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags instead of OR-ing into them. Bit 17 alone enables every
                // block in executeBindings, because each mask includes 0x20000.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a lone view-model bit that would only
            // re-read listeners.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 35 and 53 are the binding ids of the two variables. Any other id returns false, so the
        // caller knows the variable does not belong to this layout.
        if (35 == variableId) {
            setPlayerState((player.viewmodel.PlaybackViewModel) variable);
        }
        else if (53 == variableId) {
            setProgressState((dalvarix.DalvaRixViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerState(@Nullable player.viewmodel.PlaybackViewModel PlaybackViewModel) {
        this.playerState = PlaybackViewModel;
        synchronized(this) {
            // Bit 15 is part of every PlaybackViewModel mask (0x28xxx). Swapping the model
            // therefore re-reads and re-registers all fifteen playback values, but not the
            // bookmarks.
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    @Override
    public void setProgressState(@Nullable dalvarix.DalvaRixViewModel DalvaRixViewModel) {
        this.progressState = DalvaRixViewModel;
        synchronized(this) {
            // Bit 16 appears only in the bookmark mask 0x30080. Swapping this model touches
            // nothing but the two top margins.
            mDirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration, and each case maps to the
        // bit of the same index. fieldId 0 is a whole-value change. Any other fieldId returns
        // false, so it schedules no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeProgressData((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 1 :
                return onChangeAudioInfoData((androidx.lifecycle.MutableLiveData<app.event.PlaybackProgressEvent>) object, fieldId);
            case 2 :
                // Slots 2 and 8 both register the same seek-mode LiveData. A change sets both bit
                // 2 (bar seek mode) and bit 8 (group visibility).
                return onChangeSeekStateData((livedata.ObservableValue<player.viewmodel.PlaybackViewModel.SeekMode>) object, fieldId);
            case 3 :
                return onChangeSubtitleData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeRatioData((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 5 :
                return onChangeLabelData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeStateData((androidx.lifecycle.LiveData<com.naver.playback.PlaybackState>) object, fieldId);
            case 7 :
                return onChangeBookmarksData((androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.legacy.vo.Bookmark>>) object, fieldId);
            case 8 :
                return onChangePlayStateData((livedata.ObservableValue<player.viewmodel.PlaybackViewModel.SeekMode>) object, fieldId);
            case 9 :
                return onChangeDurationData((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 10 :
                return onChangeTimeTextData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeLoopStateData((androidx.lifecycle.MutableLiveData<app.playback3.AbLoopRange>) object, fieldId);
            case 12 :
                return onChangeTitleData((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeSeekableData((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 14 :
                return onChangeRepeatData((androidx.lifecycle.MutableLiveData<loop.RepeatItem>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgressData(androidx.lifecycle.MutableLiveData<java.lang.Float> ProgressData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAudioInfoData(androidx.lifecycle.MutableLiveData<app.event.PlaybackProgressEvent> AudioInfoData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeekStateData(livedata.ObservableValue<player.viewmodel.PlaybackViewModel.SeekMode> SeekStateData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitleData(androidx.lifecycle.LiveData<java.lang.String> SubtitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRatioData(androidx.lifecycle.MutableLiveData<java.lang.Float> RatioData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelData(androidx.lifecycle.LiveData<java.lang.String> LabelData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStateData(androidx.lifecycle.LiveData<com.naver.playback.PlaybackState> StateData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBookmarksData(androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.legacy.vo.Bookmark>> BookmarksData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlayStateData(livedata.ObservableValue<player.viewmodel.PlaybackViewModel.SeekMode> PlayStateData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDurationData(androidx.lifecycle.MutableLiveData<java.lang.Long> DurationData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimeTextData(androidx.lifecycle.LiveData<java.lang.String> TimeTextData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoopStateData(androidx.lifecycle.MutableLiveData<app.playback3.AbLoopRange> LoopStateData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleData(androidx.lifecycle.LiveData<java.lang.String> TitleData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeekableData(androidx.lifecycle.LiveData<java.lang.Boolean> SeekableData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRepeatData(androidx.lifecycle.MutableLiveData<loop.RepeatItem> RepeatData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock. A change arriving during this pass sets fresh bits
        // and requests another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PlaybackViewModel playbackViewModel = this.playerState;
        DalvaRixViewModel dalvaRixViewModel = this.progressState;
        List<Bookmark> bookmarks = null;
        boolean seeking;
        int bufferingPercentage;
        long seekPosition;
        PlaybackViewModel.SeekMode seekMode;
        String progressText;
        LoopListener repeatItemSetListener;
        String fontFamily;
        AudioPlayerSimpleProgressBar.ProgressListener simpleProgressListener;
        String seekTimeText;
        boolean progressbarSeekEnabled;
        AbLoopRange loopState;
        String message;
        String remainTimeText;
        AudioPlayerProgressBar.OnTouchUpListener progressListener;
        int timeTextColor;
        float seekProgress;
        float scrubProgress;
        long progress;
        long duration;
        RepeatItem repeatItem;
        // 0x2ff7f is every playback bit (0..6, 8..14) plus bits 15 and 17. Bit 7 and bit 16 belong
        // to the bookmark block below. Values not recomputed default to 0, false or null, but they
        // are also not applied below, because the same masks gate the setters.
        if ((dirtyFlags & 0x2ff7fL) != 0) {
            // Each mask is the value's own bit plus the view-model bit and the full-rebind bit.
            // For example, 0x28001 = 0x20000 | 0x8000 | 0x1.
            if ((dirtyFlags & 0x28001L) != 0) {
                LiveData<Float> seekProgressData = null;
                if (playbackViewModel != null) {
                    seekProgressData = playbackViewModel.getSeekProgress();
                }
                // Registration runs even when the view model is null. A null source drops the
                // observer previously held in slot 0, so an old model stops triggering rebinds.
                updateLiveDataRegistration(0, seekProgressData);
                // safeUnbox turns a null value into 0.0F, so an unset LiveData positions the label
                // at the start.
                seekProgress = ViewDataBinding.safeUnbox(seekProgressData != null ? seekProgressData.getValue() : null);
            } else {
                seekProgress = 0.0F;
            }
            if ((dirtyFlags & 0x28002L) != 0) {
                LiveData<PlaybackProgressEvent> playbackPositionData = null;
                if (playbackViewModel != null) {
                    playbackPositionData = playbackViewModel.getPlaybackPosition();
                }
                updateLiveDataRegistration(1, playbackPositionData);
                PlaybackProgressEvent playbackPosition = null;
                if (playbackPositionData != null) {
                    playbackPosition = playbackPositionData.getValue();
                }
                long progressValue = 0L;
                long durationValue = 0L;
                int bufferingValue = 0;
                // With no event yet, progress, duration and buffering all stay 0, and the bars are
                // reset rather than left stale.
                if (playbackPosition != null) {
                    progressValue = playbackPosition.getProgress();
                    durationValue = playbackPosition.getDuration();
                    bufferingValue = playbackPosition.getBufferingPercentage();
                }
                progress = ViewDataBinding.safeUnbox(Long.valueOf(progressValue));
                duration = ViewDataBinding.safeUnbox(Long.valueOf(durationValue));
                bufferingPercentage = ViewDataBinding.safeUnbox(Integer.valueOf(bufferingValue));
            } else {
                progress = 0L;
                duration = 0L;
                bufferingPercentage = 0;
            }
            // Listeners are plain getters, not observed. They are refreshed only when the view
            // model changes or on a full rebind.
            if ((dirtyFlags & 0x28000L) != 0 && playbackViewModel != null) {
                progressListener = playbackViewModel.getProgressListener();
                simpleProgressListener = playbackViewModel.getSimpleProgressListener();
                repeatItemSetListener = playbackViewModel.getRepeatItemSetListener();
            } else {
                progressListener = null;
                simpleProgressListener = null;
                repeatItemSetListener = null;
            }
            if ((dirtyFlags & 0x28004L) != 0) {
                LiveData<PlaybackViewModel.SeekMode> seekModeData = null;
                if (playbackViewModel != null) {
                    seekModeData = playbackViewModel.getSeekMode();
                }
                updateLiveDataRegistration(2, seekModeData);
                if (seekModeData != null) {
                    seekMode = seekModeData.getValue();
                } else {
                    seekMode = null;
                }
            } else {
                seekMode = null;
            }
            if ((dirtyFlags & 0x28008L) != 0) {
                LiveData<String> remainTimeTextData = null;
                if (playbackViewModel != null) {
                    remainTimeTextData = playbackViewModel.getRemainTimeText();
                }
                updateLiveDataRegistration(3, remainTimeTextData);
                if (remainTimeTextData != null) {
                    remainTimeText = remainTimeTextData.getValue();
                } else {
                    remainTimeText = null;
                }
            } else {
                remainTimeText = null;
            }
            if ((dirtyFlags & 0x28010L) != 0) {
                LiveData<Float> scrubProgressData = null;
                if (playbackViewModel != null) {
                    scrubProgressData = playbackViewModel.getScrubProgress();
                }
                updateLiveDataRegistration(4, scrubProgressData);
                scrubProgress = ViewDataBinding.safeUnbox(scrubProgressData != null ? scrubProgressData.getValue() : null);
            } else {
                scrubProgress = 0.0F;
            }
            if ((dirtyFlags & 0x28020L) != 0) {
                LiveData<String> progressTextData = null;
                if (playbackViewModel != null) {
                    progressTextData = playbackViewModel.getProgressText();
                }
                updateLiveDataRegistration(5, progressTextData);
                if (progressTextData != null) {
                    progressText = progressTextData.getValue();
                } else {
                    progressText = null;
                }
            } else {
                progressText = null;
            }
            long playbackStateFlags = dirtyFlags & 0x28040L;
            if (playbackStateFlags != 0) {
                LiveData<PlaybackState> playbackStateData = null;
                if (playbackViewModel != null) {
                    playbackStateData = playbackViewModel.getPlaybackState();
                }
                updateLiveDataRegistration(6, playbackStateData);
                // Only PLAYING counts as playing. A null state or any other state selects the
                // light font and the dimmed colour.
                boolean playing = (playbackStateData != null ? playbackStateData.getValue() : null) == PlaybackState.PLAYING;
                if (playbackStateFlags != 0) {
                    if (playing) {
                        // These bits are set on the local copy only, after mDirtyFlags was
                        // cleared. No mask below includes them.
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x400000L;
                    }
                }
                // Resources are read from the time view, so they follow that view's configuration.
                fontFamily = elapsedTimeText.getResources().getString(playing ? R.string.ns_medium : R.string.ns_light);
                timeTextColor = getColorFromResource(elapsedTimeText, playing ? R.color.aWhite : R.color.white_40);
            } else {
                fontFamily = null;
                timeTextColor = 0;
            }
            if ((dirtyFlags & 0x28100L) != 0) {
                LiveData<PlaybackViewModel.SeekMode> seekModeData = null;
                if (playbackViewModel != null) {
                    seekModeData = playbackViewModel.getSeekMode();
                }
                updateLiveDataRegistration(8, seekModeData);
                // Only SEEKING shows the player group. Null or any other mode hides it via
                // booleanToVisibility.
                seeking = (seekModeData != null ? seekModeData.getValue() : null) == PlaybackViewModel.SeekMode.SEEKING;
            } else {
                seeking = false;
            }
            if ((dirtyFlags & 0x28200L) != 0) {
                LiveData<Long> seekPositionData = null;
                if (playbackViewModel != null) {
                    seekPositionData = playbackViewModel.getSeekPosition();
                }
                updateLiveDataRegistration(9, seekPositionData);
                // A null seek position unboxes to 0L.
                seekPosition = ViewDataBinding.safeUnbox(seekPositionData != null ? seekPositionData.getValue() : null);
            } else {
                seekPosition = 0L;
            }
            if ((dirtyFlags & 0x28400L) != 0) {
                LiveData<String> messageData = null;
                if (playbackViewModel != null) {
                    messageData = playbackViewModel.getMessage();
                }
                updateLiveDataRegistration(10, messageData);
                if (messageData != null) {
                    message = messageData.getValue();
                } else {
                    message = null;
                }
            } else {
                message = null;
            }
            if ((dirtyFlags & 0x28800L) != 0) {
                LiveData<AbLoopRange> repeatStateData = null;
                if (playbackViewModel != null) {
                    repeatStateData = playbackViewModel.getRepeatStateLiveData();
                }
                updateLiveDataRegistration(11, repeatStateData);
                if (repeatStateData != null) {
                    loopState = repeatStateData.getValue();
                } else {
                    loopState = null;
                }
            } else {
                loopState = null;
            }
            if ((dirtyFlags & 0x29000L) != 0) {
                LiveData<String> seekTimeTextData = null;
                if (playbackViewModel != null) {
                    seekTimeTextData = playbackViewModel.getSeekTimeText();
                }
                updateLiveDataRegistration(12, seekTimeTextData);
                if (seekTimeTextData != null) {
                    seekTimeText = seekTimeTextData.getValue();
                } else {
                    seekTimeText = null;
                }
            } else {
                seekTimeText = null;
            }
            if ((dirtyFlags & 0x2a000L) != 0) {
                LiveData<Boolean> seekEnabledData = null;
                if (playbackViewModel != null) {
                    seekEnabledData = playbackViewModel.isPlaybackActive();
                }
                updateLiveDataRegistration(13, seekEnabledData);
                // A null value from isPlaybackActive unboxes to false.
                progressbarSeekEnabled = ViewDataBinding.safeUnbox(seekEnabledData != null ? seekEnabledData.getValue() : null);
            } else {
                progressbarSeekEnabled = false;
            }
            if ((dirtyFlags & 0x2c000L) != 0) {
                LiveData<RepeatItem> repeatEventData = null;
                if (playbackViewModel != null) {
                    repeatEventData = playbackViewModel.getRepeatEvent();
                }
                updateLiveDataRegistration(14, repeatEventData);
                if (repeatEventData != null) {
                    repeatItem = repeatEventData.getValue();
                } else {
                    repeatItem = null;
                }
            } else {
                repeatItem = null;
            }
        } else {
            repeatItem = null;
            loopState = null;
            progressListener = null;
            seekMode = null;
            repeatItemSetListener = null;
            simpleProgressListener = null;
            remainTimeText = null;
            message = null;
            seekTimeText = null;
            fontFamily = null;
            progressText = null;
            progress = 0L;
            duration = 0L;
            progressbarSeekEnabled = false;
            bufferingPercentage = 0;
            seekProgress = 0.0F;
            scrubProgress = 0.0F;
            timeTextColor = 0;
            seeking = false;
            seekPosition = 0L;
        }
        // Bookmarks come from the DalvaRixViewModel. 0x30080 is bit 7 (the list), bit 16 (that
        // view model) and bit 17 (full rebind).
        long bookmarkFlags = dirtyFlags & 0x30080L;
        float albumTopMargin;
        float timeTopMargin;
        if (bookmarkFlags != 0) {
            LiveData<List<Bookmark>> bookmarksData = null;
            if (dalvaRixViewModel != null) {
                bookmarksData = dalvaRixViewModel.getBookmarks();
            }
            updateLiveDataRegistration(7, bookmarksData);
            if (bookmarksData != null) {
                bookmarks = bookmarksData.getValue();
            }
            // A null list and an empty list are treated alike and select the no-bookmark margins.
            boolean hasBookmarks = bookmarks != null && bookmarks.size() != 0;
            if (bookmarkFlags != 0) {
                if (hasBookmarks) {
                    dirtyFlags |= 0x200000L;
                    dirtyFlags |= 0x2000000L;
                }
                else {
                    dirtyFlags |= 0x100000L;
                    dirtyFlags |= 0x1000000L;
                }
            }
            Resources albumResources = artistNameText.getResources();
            if (hasBookmarks) {
                // getDimension returns pixels as a float, already scaled for the display density.
                albumTopMargin = albumResources.getDimension(R.dimen.audio_player_progress_time_margin_top);
            } else {
                albumTopMargin = albumResources.getDimension(R.dimen.audio_player_progress_time_margin_top_no_bookmark);
            }
            if (hasBookmarks) {
                timeTopMargin = elapsedTimeText.getResources().getDimension(R.dimen.audio_player_progress_time_margin_top);
            } else {
                timeTopMargin = elapsedTimeText.getResources().getDimension(R.dimen.audio_player_progress_time_margin_top_no_bookmark);
            }
        } else {
            timeTopMargin = 0.0F;
            albumTopMargin = 0.0F;
        }

        if ((dirtyFlags & 0x28100L) != 0) {
            // The group's visibility tracks the seek mode from slot 8, not the one from slot 2.
            this.playerGroup.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(seeking));
        }
        if ((dirtyFlags & 0x28004L) != 0) {
            ProgressBarBindings.setSeekingMode(this.progressBar, seekMode);
        }
        // One playback event feeds the main bar's buffering, duration and progress. The simple bar
        // takes only the duration, and its progress comes from the seek position instead.
        if ((dirtyFlags & 0x28002L) != 0) {
            this.progressBar.setBufferingPercentage(bufferingPercentage);
            this.progressBar.setDuration(duration);
            this.progressBar.setProgress(progress);
            this.simpleProgressBar.setDuration(duration);
        }
        if ((dirtyFlags & 0x28800L) != 0) {
            this.progressBar.setLoopState(loopState);
            this.simpleProgressBar.setLoopState(loopState);
        }
        if ((dirtyFlags & 0x28000L) != 0) {
            this.progressBar.setOnTouchUpListener(progressListener);
            this.progressBar.setProgressListener(simpleProgressListener);
            this.progressBar.setRepeatTouchedItemSetListener(repeatItemSetListener);
        }
        // Sizes and drawables never change at runtime, so they are applied only on a full rebind
        // (invalidateAll). A view-model swap does not re-apply them.
        if ((dirtyFlags & 0x20000L) != 0) {
            this.progressBar.setProgressBarHeight(this.progressBar.getResources().getDimension(R.dimen.audio_player_progress_bar_height));
            this.progressBar.setProgressBarTopMargin(this.progressBar.getResources().getDimension(R.dimen.audio_player_progress_bar_top_margin));
            this.progressBar.setRepeatDrawable(AppCompatResources.getDrawable(this.progressBar.getContext(), R.drawable.shape_repeat_indicator));
            this.progressBar.setRepeatDrawableTopMargin(this.progressBar.getResources()
                    .getDimension(R.dimen.audio_player_repeat_indicator_top_margin));
            this.progressBar.setRepeatEditDrawable(AppCompatResources.getDrawable(this.progressBar.getContext(), R.drawable.ic_controller_s));
            this.progressBar.setRepeatTouchedRange(this.progressBar.getResources().getDimension(R.dimen.player_default_touch_range));
            this.simpleProgressBar.setProgressBarHeight(this.simpleProgressBar.getResources().getDimension(R.dimen.audio_player_info_zoom_progress_bar_height));
            this.simpleProgressBar.setRepeatDrawable(AppCompatResources.getDrawable(this.simpleProgressBar.getContext(), R.drawable.shape_repeat_indicator));
        }
        if ((dirtyFlags & 0x2a000L) != 0) {
            this.progressBar.setProgressbarSeekEnabled(progressbarSeekEnabled);
        }
        if ((dirtyFlags & 0x2c000L) != 0) {
            this.progressBar.setRepeatTouchedItemComposer(repeatItem);
        }
        if ((dirtyFlags & 0x28200L) != 0) {
            // The simple bar shows the seek position, not the playback progress.
            this.simpleProgressBar.setProgress(seekPosition);
        }
        // Both margins are applied together, so the time and album views always share the bookmark
        // or no-bookmark spacing.
        if ((dirtyFlags & 0x30080L) != 0) {
            ViewBindingAdaptersKt.setLayoutMarginTop(this.elapsedTimeText, timeTopMargin);
            ViewBindingAdaptersKt.setLayoutMarginTop(this.artistNameText, albumTopMargin);
        }
        if ((dirtyFlags & 0x28020L) != 0) {
            TextViewBindingAdapter.setText(this.elapsedTimeText, progressText);
        }
        if ((dirtyFlags & 0x28040L) != 0) {
            this.elapsedTimeText.setTextColor(timeTextColor);
            TextViewBindings.setFontFamily(this.elapsedTimeText, fontFamily);
        }
        if ((dirtyFlags & 0x28400L) != 0) {
            TextViewBindings.setTextOrHide(this.totalTimeText, message);
        }
        if ((dirtyFlags & 0x28010L) != 0) {
            // The label follows the scrub progress. The last argument is passed as false, as it is
            // for the track title below.
            ViewBindingAdaptersKt.setTranslationRestricted(this.totalTimeText, scrubProgress, false);
        }
        if ((dirtyFlags & 0x29000L) != 0) {
            TextViewBindingAdapter.setText(this.trackTitleText, seekTimeText);
        }
        if ((dirtyFlags & 0x28001L) != 0) {
            ViewBindingAdaptersKt.setTranslationRestricted(this.trackTitleText, seekProgress, false);
        }
        if ((dirtyFlags & 0x28008L) != 0) {
            TextViewBindingAdapter.setText(this.artistNameText, remainTimeText);
        }
    }
}
