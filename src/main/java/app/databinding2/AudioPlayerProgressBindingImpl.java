/*
 * Binds a player progress layout (a constraint layout holding a control group, two progress bars
 * and four text views) to two variables: a ChapterPlayerViewModel and a PlaybackViewModel. The
 * setters and the LiveData change callbacks only set bits in mDirtyFlags and ask for a rebind.
 * executeBindings later takes a snapshot of those bits and clears them. It then re-reads only the
 * values whose bits are set, re-registers observers on the LiveData it reads, and writes the
 * results into the views. Bits 0x1 to 0x2000 stand for the fourteen observed slots in slot order,
 * 0x4000 and 0x8000 for the two variables, and 0x10000 for a full refresh, so a slot number, its
 * bit and its onFieldChange case must stay in step.
 */
package app.databinding2;

import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.ProgressBarBindings;
import app.binding3.TextViewBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.event.PlaybackProgressEvent;
import app.playback3.AbLoopRange;
import app.player.ChapterPlayerViewModel;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.Bookmark;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar;
import com.naver.playback.PlaybackState;
import livedata.ObservableValue;
import player.viewmodel.PlaybackViewModel;
import loop.LoopListener;
import loop.RepeatItem;

import java.util.List;

public class AudioPlayerProgressBindingImpl extends AudioPlayerControlBinding  {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the guideline is looked up by view id, because it carries no bound expression. The
        // views that do carry one are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        // Puts the guideline at index 8 of the bindings array, which is the index the constructor
        // casts to Guideline.
        sViewsWithIds.put(R.id.guide_progress_bar_bottom, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces this with the full-refresh bit.
     */
    private long mDirtyFlags = -1L;

    public AudioPlayerProgressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the size of the bindings array, covering indices 0 to 8 that the private
        // constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private AudioPlayerProgressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 14 is the number of observed slots, matching cases 0 to 13 in onFieldChange and the slot
        // numbers passed to updateLiveDataRegistration.
        super(bindingComponent, root, 14
            , (androidx.constraintlayout.widget.Group) bindings[1]
            , (androidx.constraintlayout.widget.Guideline) bindings[8]
            , (com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerProgressBar) bindings[2]
            , (com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags that mapBindings used to find these views.
        this.controlGroup.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.simpleProgressBar.setTag(null);
        this.currentTimeText.setTag(null);
        this.totalTimeText.setTag(null);
        this.titleText.setTag(null);
        this.artistText.setTag(null);
        // Links the root view to this binding so the binding can be looked up from it.
        setRootTag(root);
        // Schedules the first bind with only the full-refresh bit set. Every mask in
        // executeBindings includes that bit, so this first pass computes everything.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: any pending slot bits are dropped, which is harmless
                // because 0x10000 alone makes every block re-read its value.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, whether from a slot, a variable or a full refresh, means
            // executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 6 and 35 are the binding ids for playerState and progress. Any other id returns false,
        // telling the caller that this binding has no such variable.
        if (6 == variableId) {
            setPlayerState((ChapterPlayerViewModel) variable);
        }
        else if (35 == variableId) {
            setProgress((PlaybackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPlayerState(@Nullable ChapterPlayerViewModel PlayerState) {
        // The field is stored before the bit is set, so a rebind that reads the bit also sees the
        // new model. Bit 0x4000 only triggers the bookmark and margin block (mask 0x14020).
        this.mPlayerState = PlayerState;
        synchronized(this) {
            mDirtyFlags |= 0x4000L;
        }
        // Notifies listeners that observe this binding itself that the playerState property
        // changed.
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    @Override
    public void setProgress(@Nullable PlaybackViewModel Progress) {
        // Bit 0x8000 is part of every mask that reads from the progress model. Swapping the model
        // therefore re-reads all of its values and moves each observed slot onto the new model's
        // LiveData.
        this.mProgress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x8000L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. Each case casts the object
        // to the type registered in that slot and sets that slot's bit. Returning true requests a
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeElapsedTime((MutableLiveData<Float>) object, fieldId);
            case 1 :
                return onChangeTimeInfo((MutableLiveData<PlaybackProgressEvent>) object, fieldId);
            case 2 :
                return onChangeSubtitle((LiveData<String>) object, fieldId);
            case 3 :
                return onChangeSeekPercent((MutableLiveData<Float>) object, fieldId);
            case 4 :
                return onChangeDurationText((LiveData<String>) object, fieldId);
            case 5 :
                return onChangeBookmarks((MutableLiveData<List<Bookmark>>) object, fieldId);
            case 6 :
                return onChangePlaybackState((LiveData<PlaybackState>) object, fieldId);
            case 7 :
                return onChangeSeekEnabled((LiveData<Boolean>) object, fieldId);
            case 8 :
                return onChangeSeekState((ObservableValue<PlaybackViewModel.SeekMode>) object, fieldId);
            case 9 :
                return onChangeProgress((MutableLiveData<Long>) object, fieldId);
            case 10 :
                return onChangeLeftText((LiveData<String>) object, fieldId);
            case 11 :
                return onChangeLoopState((MutableLiveData<AbLoopRange>) object, fieldId);
            case 12 :
                return onChangeRightText((LiveData<String>) object, fieldId);
            case 13 :
                return onChangeRepeatItem((MutableLiveData<RepeatItem>) object, fieldId);
        }
        // An unknown slot marks nothing dirty and requests no rebind.
        return false;
    }
    /**
     * Slot 0 holds progress.seekProgress, as registered in executeBindings. Only fieldId 0, a
     * change of the whole value, marks bit 0x1; any other fieldId is ignored.
     */
    private boolean onChangeElapsedTime(MutableLiveData<Float> ElapsedTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1 holds progress.playbackPosition, whose event supplies position, duration and
     * buffering for the progress bars.
     */
    private boolean onChangeTimeInfo(MutableLiveData<PlaybackProgressEvent> TimeInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(LiveData<String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeekPercent(MutableLiveData<Float> SeekPercent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDurationText(LiveData<String> DurationText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5 is the only slot fed by playerState rather than progress; its bit 0x20 drives the top
     * margins of the time texts.
     */
    private boolean onChangeBookmarks(MutableLiveData<List<Bookmark>> Bookmarks, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlaybackState(LiveData<PlaybackState> PlaybackState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSeekEnabled(LiveData<Boolean> SeekEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 8 is an ObservableValue rather than LiveData, but it is registered and flagged the same
     * way.
     */
    private boolean onChangeSeekState(ObservableValue<PlaybackViewModel.SeekMode> SeekState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(MutableLiveData<Long> Progress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeftText(LiveData<String> LeftText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLoopState(MutableLiveData<AbLoopRange> LoopState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightText(LiveData<String> RightText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 13 holds progress.repeatEvent; its bit shares mask 0x1a000 with nothing else.
     */
    private boolean onChangeRepeatItem(MutableLiveData<RepeatItem> RepeatItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                        mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock. A change that arrives during this pass then
        // sets fresh bits and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each variable is read once, so a setter that runs during this pass cannot mix two models
        // within one bind.
        ChapterPlayerViewModel playerState = mPlayerState;
        PlaybackViewModel progress = mProgress;
        // These defaults are written to views only by blocks guarded by the same mask as the block
        // that computes the value, so a skipped computation never pushes a default.
        float currentTimeTextMarginTop = 0.0f;
        float artistTextMarginTop = 0.0f;
        boolean seeking = false;
        int currentTimeTextColor = 0;
        String remainTimeText = null;
        AudioPlayerSimpleProgressBar.ProgressListener simpleProgressListener = null;
        LoopListener loopListener = null;
        long seekPosition = 0L;
        String message = null;
        String progressText = null;
        boolean seekEnabled = false;
        String seekTimeText = null;
        float seekProgress = 0.0f;
        int bufferingPercent = 0;
        AbLoopRange loopState = null;
        PlaybackViewModel.SeekMode seekMode = null;
        AudioPlayerProgressBar.OnTouchUpListener touchUpListener = null;
        long duration = 0L;
        String currentTimeTextFont = null;
        float scrubProgress = 0.0f;
        long position = 0L;
        RepeatItem repeatItem = null;

        // Runs on a full refresh (0x10000), a new playerState (0x4000) or a bookmark list change
        // (0x20).
        if ((dirtyFlags & 0x14020L) != 0) {
                MutableLiveData<List<Bookmark>> playerStateBookmarks = null;
                if (playerState != null) {
                    // read playerState.bookmarks
                    playerStateBookmarks = playerState.getBookmarks();
                }
                // Moves slot 5's observer to the current bookmarks LiveData, or drops it when
                // there is none, so later list changes reach onChangeBookmarks.
                updateLiveDataRegistration(5, playerStateBookmarks);

                List<Bookmark> bookmarks = null;
                if (playerStateBookmarks != null) {
                    // read playerState.bookmarks.value
                    bookmarks = playerStateBookmarks.getValue();
                }

                // read playerState.bookmarks.value.size() != 0
                boolean hasBookmarks = bookmarks != null && bookmarks.size() != 0;
            if((dirtyFlags & 0x14020L) != 0) {
                if(hasBookmarks) {
                        dirtyFlags |= 0x1100000L;
                }
                else {
                        dirtyFlags |= 0x880000L;
                }
            }

                // With bookmarks, both margins use audio_player_progress_time_margin_top; without
                // them, both use the _no_bookmark dimension.
                Resources resources = currentTimeText.getResources();
                // the time texts sit lower when there are bookmarks to show above them
                currentTimeTextMarginTop = hasBookmarks ? resources.getDimension(R.dimen.audio_player_progress_time_margin_top) : resources.getDimension(R.dimen.audio_player_progress_time_margin_top_no_bookmark);
                artistTextMarginTop = hasBookmarks ? artistText.getResources().getDimension(R.dimen.audio_player_progress_time_margin_top) : artistText.getResources().getDimension(R.dimen.audio_player_progress_time_margin_top_no_bookmark);
        }
        // Mask 0x18001 is full refresh, new progress model, or slot 0. The result drives
        // titleText's translation, not any text.
        if ((dirtyFlags & 0x18001L) != 0) {
                MutableLiveData<Float> progressSeekProgress = null;
                if (progress != null) {
                    // read progress.seekProgress
                    progressSeekProgress = progress.getSeekProgress();
                }
                updateLiveDataRegistration(0, progressSeekProgress);

                // read androidx.databinding.ViewDataBinding.safeUnbox(progress.seekProgress.value)
                seekProgress = androidx.databinding.ViewDataBinding.safeUnbox(progressSeekProgress != null ? progressSeekProgress.getValue() : null);
        }
        if ((dirtyFlags & 0x18002L) != 0) {
                MutableLiveData<PlaybackProgressEvent> timeInfo = null;
                if (progress != null) {
                    // read progress.playbackPosition
                    timeInfo = progress.getPlaybackPosition();
                }
                // Slot 1 must point at the current model's LiveData; otherwise position updates
                // from a newly set model would not trigger a rebind.
                updateLiveDataRegistration(1, timeInfo);

                PlaybackProgressEvent timeInfoValue = null;
                if (timeInfo != null) {
                    // read progress.playbackPosition.value
                    timeInfoValue = timeInfo.getValue();
                }
                long timeInfoPosition = 0L;
                long timeInfoDuration = 0L;
                int timeInfoBufferingPercent = 0;
                // A null event leaves position, duration and buffering at 0, which are then
                // written to the progress bars.
                if (timeInfoValue != null) {
                    timeInfoPosition = timeInfoValue.getPosition();
                    timeInfoDuration = timeInfoValue.getDuration();
                    timeInfoBufferingPercent = timeInfoValue.getBufferingPercent();
                }
                // The values are already primitives here, so boxing and unboxing them passes them
                // through unchanged.
                position = androidx.databinding.ViewDataBinding.safeUnbox(Long.valueOf(timeInfoPosition));
                duration = androidx.databinding.ViewDataBinding.safeUnbox(Long.valueOf(timeInfoDuration));
                bufferingPercent = androidx.databinding.ViewDataBinding.safeUnbox(Integer.valueOf(timeInfoBufferingPercent));
        }
        // The listeners are not observed, so they are re-read only on a full refresh or a new
        // progress model. A null model leaves them null, and null is then set on the progress bar.
        if ((dirtyFlags & 0x18000L) != 0 && progress != null) {
                // read progress.progressListener
                touchUpListener = progress.getProgressListener();
                // read progress.simpleProgressListener
                simpleProgressListener = progress.getSimpleProgressListener();
                // read progress.loopListener
                loopListener = progress.getLoopListener();
        }
        if ((dirtyFlags & 0x18004L) != 0) {
                LiveData<String> progressGetRemainTimeText = null;
                if (progress != null) {
                    // read progress.remainTimeText
                    progressGetRemainTimeText = progress.getRemainTimeText();
                }
                // Slot 2 observes remainTimeText, whose value becomes artistText's text.
                updateLiveDataRegistration(2, progressGetRemainTimeText);

                if (progressGetRemainTimeText != null) {
                    // read progress.remainTimeText.value
                    remainTimeText = progressGetRemainTimeText.getValue();
                }
        }
        if ((dirtyFlags & 0x18008L) != 0) {
                MutableLiveData<Float> progressGetScrubProgress = null;
                if (progress != null) {
                    // read progress.scrubProgress
                    progressGetScrubProgress = progress.getScrubProgress();
                }
                // Slot 3 observes scrubProgress, which positions totalTimeText further down.
                updateLiveDataRegistration(3, progressGetScrubProgress);

                // read androidx.databinding.ViewDataBinding.safeUnbox(progress.scrubProgress.value)
                scrubProgress = androidx.databinding.ViewDataBinding.safeUnbox(progressGetScrubProgress != null ? progressGetScrubProgress.getValue() : null);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
                LiveData<String> progressGetProgressText = null;
                if (progress != null) {
                    // read progress.progressText
                    progressGetProgressText = progress.getProgressText();
                }
                // Slot 4 observes progressText, which becomes currentTimeText's text.
                updateLiveDataRegistration(4, progressGetProgressText);

                if (progressGetProgressText != null) {
                    // read progress.progressText.value
                    progressText = progressGetProgressText.getValue();
                }
        }
        if ((dirtyFlags & 0x18040L) != 0) {
                LiveData<PlaybackState> progressGetPlaybackState = null;
                if (progress != null) {
                    // read progress.playbackState
                    progressGetPlaybackState = progress.getPlaybackState();
                }
                updateLiveDataRegistration(6, progressGetPlaybackState);

                // read progress.playbackState.value == PLAYING
                boolean playing = (progressGetPlaybackState != null ? progressGetPlaybackState.getValue() : null) == PlaybackState.PLAYING;
            if((dirtyFlags & 0x18040L) != 0) {
                if(playing) {
                        dirtyFlags |= 0x440000L;
                }
                else {
                        dirtyFlags |= 0x220000L;
                }
            }

                // read progress.playbackState.value == PLAYING ? @string/ns_medium : @string/ns_light
                currentTimeTextFont = currentTimeText.getResources().getString(playing ? R.string.ns_medium : R.string.ns_light);
                // read progress.playbackState.value == PLAYING ? @color/aWhite : @color/white_40
                currentTimeTextColor = (playing) ? (androidx.databinding.ViewDataBinding.getColorFromResource(currentTimeText, R.color.aWhite)) : (androidx.databinding.ViewDataBinding.getColorFromResource(currentTimeText, R.color.white_40));
        }
        if ((dirtyFlags & 0x18080L) != 0) {
                LiveData<Boolean> progressIsPlaying = null;
                if (progress != null) {
                    // read progress.isPlaying
                    progressIsPlaying = progress.isPlaying();
                }
                updateLiveDataRegistration(7, progressIsPlaying);

                // read androidx.databinding.ViewDataBinding.safeUnbox(progress.isPlaying.value)
                seekEnabled = androidx.databinding.ViewDataBinding.safeUnbox(progressIsPlaying != null ? progressIsPlaying.getValue() : null);
        }
        if ((dirtyFlags & 0x18100L) != 0) {
            ObservableValue<PlaybackViewModel.SeekMode> progressGetSeekMode = null;
            if (progress != null) {
                // read progress.seekMode
                progressGetSeekMode = progress.getSeekMode();
            }
            // Registered through the same call as the LiveData slots, so changes to the
            // ObservableValue reach onChangeSeekState as slot 8.
            updateLiveDataRegistration(8, progressGetSeekMode);

            if (progressGetSeekMode != null) {
                // read progress.seekMode.value
                seekMode = progressGetSeekMode.getValue();
            }

            // read progress.seekMode.value == SEEKING
            seeking = seekMode == PlaybackViewModel.SeekMode.SEEKING;
        }
        if ((dirtyFlags & 0x18200L) != 0) {
                MutableLiveData<Long> progressGetSeekPosition = null;
                if (progress != null) {
                    // read progress.seekPosition
                    progressGetSeekPosition = progress.getSeekPosition();
                }
                updateLiveDataRegistration(9, progressGetSeekPosition);

                // read androidx.databinding.ViewDataBinding.safeUnbox(progress.seekPosition.value)
                seekPosition = androidx.databinding.ViewDataBinding.safeUnbox(progressGetSeekPosition != null ? progressGetSeekPosition.getValue() : null);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
                LiveData<String> progressGetMessage = null;
                if (progress != null) {
                    // read progress.message
                    progressGetMessage = progress.getMessage();
                }
                // Slot 10 observes message, which ends up in totalTimeText.
                updateLiveDataRegistration(10, progressGetMessage);

                if (progressGetMessage != null) {
                    // read progress.message.value
                    message = progressGetMessage.getValue();
                }
        }
        if ((dirtyFlags & 0x18800L) != 0) {
                MutableLiveData<AbLoopRange> repeatState = null;
                if (progress != null) {
                    // read progress.repeatStateLiveData
                    repeatState = progress.getRepeatStateLiveData();
                }
                // Slot 11 observes repeatStateLiveData; its AbLoopRange goes to both progress
                // bars.
                updateLiveDataRegistration(11, repeatState);

                if (repeatState != null) {
                    // read progress.repeatStateLiveData.value
                    loopState = repeatState.getValue();
                }
        }
        if ((dirtyFlags & 0x19000L) != 0) {
                LiveData<String> progressGetSeekTimeText = null;
                if (progress != null) {
                    // read progress.seekTimeText
                    progressGetSeekTimeText = progress.getSeekTimeText();
                }
                // Slot 12 observes seekTimeText, which becomes titleText's text.
                updateLiveDataRegistration(12, progressGetSeekTimeText);

                if (progressGetSeekTimeText != null) {
                    // read progress.seekTimeText.value
                    seekTimeText = progressGetSeekTimeText.getValue();
                }
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
                MutableLiveData<RepeatItem> progressGetRepeatEvent = null;
                if (progress != null) {
                    // read progress.repeatEvent
                    progressGetRepeatEvent = progress.getRepeatEvent();
                }
                // Slot 13 observes repeatEvent; its RepeatItem goes to the progress bar's repeat
                // composer.
                updateLiveDataRegistration(13, progressGetRepeatEvent);

                if (progressGetRepeatEvent != null) {
                    // read progress.repeatEvent.value
                    repeatItem = progressGetRepeatEvent.getValue();
                }
        }

        // From here on, each block writes values to views under the same mask that computed them.
        // The control group's visibility follows the seeking flag.
        if ((dirtyFlags & 0x18100L) != 0) {
            this.controlGroup.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(seeking));
            ProgressBarBindings.setSeekingMode(this.progressBar, seekMode);
        }
        // All four values come from one PlaybackProgressEvent read. The simple bar takes only the
        // duration, because its progress comes from seekPosition instead.
        if ((dirtyFlags & 0x18002L) != 0) {
            this.progressBar.setBufferingPercentage(bufferingPercent);
            this.progressBar.setDuration(duration);
            this.progressBar.setProgress(position);
            this.simpleProgressBar.setDuration(duration);
        }
        if ((dirtyFlags & 0x18800L) != 0) {
            this.progressBar.setLoopState(loopState);
            this.simpleProgressBar.setLoopState(loopState);
        }
        // A null progress model reaches here with null listeners, which clears the previous
        // model's listeners from the bar.
        if ((dirtyFlags & 0x18000L) != 0) {
            this.progressBar.setOnTouchUpListener(touchUpListener);
            this.progressBar.setProgressListener(simpleProgressListener);
            this.progressBar.setRepeatTouchedItemSetListener(loopListener);
        }
        // Only a full refresh reaches this block. These sizes and drawables come from resources
        // alone and depend on neither variable.
        if ((dirtyFlags & 0x10000L) != 0) {
            this.progressBar.setProgressBarHeight(progressBar.getResources().getDimension(R.dimen.audio_player_progress_bar_height));
            this.progressBar.setProgressBarTopMargin(progressBar.getResources().getDimension(R.dimen.audio_player_progress_bar_top_margin));
            this.progressBar.setRepeatDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(progressBar.getContext(),R.drawable.shape_repeat_indicator));
            this.progressBar.setRepeatDrawableTopMargin(progressBar.getResources().getDimension(R.dimen.audio_player_repeat_indicator_top_margin));
            this.progressBar.setRepeatEditDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(progressBar.getContext(),R.drawable.ic_controller_s));
            this.progressBar.setRepeatTouchedRange(progressBar.getResources().getDimension(R.dimen.player_default_touch_range));
            this.simpleProgressBar.setProgressBarHeight(simpleProgressBar.getResources().getDimension(R.dimen.audio_player_info_zoom_progress_bar_height));
            this.simpleProgressBar.setRepeatDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(simpleProgressBar.getContext(),R.drawable.shape_repeat_zoom_indicator));
        }
        if ((dirtyFlags & 0x18080L) != 0) {
            this.progressBar.setProgressbarSeekEnabled(seekEnabled);
        }
        if ((dirtyFlags & 0x1a000L) != 0) {
            this.progressBar.setRepeatTouchedItemComposer(repeatItem);
        }
        // The simple bar tracks seekPosition rather than playback position.
        if ((dirtyFlags & 0x18200L) != 0) {
            this.simpleProgressBar.setProgress(seekPosition);
        }
        if ((dirtyFlags & 0x14020L) != 0) {
            // Both margins come from the same bookmark check, so the two texts stay aligned.
            ViewBindingAdaptersKt.setLayoutMarginTop(this.currentTimeText, currentTimeTextMarginTop);
            ViewBindingAdaptersKt.setLayoutMarginTop(this.artistText, artistTextMarginTop);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.currentTimeText, progressText);
        }
        // Colour and font come from the same playing flag, so they always change together.
        if ((dirtyFlags & 0x18040L) != 0) {
            this.currentTimeText.setTextColor(currentTimeTextColor);
            TextViewBindings.setFontFamily(this.currentTimeText, currentTimeTextFont);
        }
        if ((dirtyFlags & 0x18400L) != 0) {
            // setTextOrHide receives the message, which may be null when the model or value is
            // missing.
            TextViewBindings.setTextOrHide(this.totalTimeText, message);
        }
        if ((dirtyFlags & 0x18008L) != 0) {
            // totalTimeText is translated by scrubProgress, while titleText below is translated by
            // seekProgress.
            ViewBindingAdaptersKt.setTranslationRestricted(this.totalTimeText, scrubProgress, false);
        }
        if ((dirtyFlags & 0x19000L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, seekTimeText);
        }
        if ((dirtyFlags & 0x18001L) != 0) {
            ViewBindingAdaptersKt.setTranslationRestricted(this.titleText, seekProgress, false);
        }
        // remainTimeText may be null when there is no model or value.
        if ((dirtyFlags & 0x18004L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.artistText, remainTimeText);
        }
    }
}
