/*
 * Binds the audio player control panel to three view models: a SyncScriptViewModel held in track,
 * a PlaybackViewModel, and a SettingControllerViewModel held in volumeState. Setting a model, or a
 * change in one of seven observed LiveData values, sets a bit in mDirtyFlags and asks for a
 * rebind. executeBindings then takes and clears those bits, reads only the LiveData whose bits are
 * set, moves its observers to them, and pushes the values into views. Button clicks go through
 * IndexedClickListener objects that call onItemClick with a fixed source id, which forwards to the
 * current model.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.synebex.SyncScriptViewModel;
import app.playback3.AbLoopRange;
import app.timing.SkipInterval;
import app.ui.listeners.IndexedClickListener;
import app.binding3.ImageBindings2;
import app.binding3.TextViewBindings;
import app.binding3.ViewBindingAdaptersKt;
import player.viewmodel.PlaybackViewModel;
import player2.SettingControllerViewModel;

import com.naver.naveraudio.R;
import com.naver.naveraudio.network.api.response.ScriptResponse;
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerVolumeProgressBar;

/**
 * Implements ItemClickHandler so the shared listener objects can route clicks back here by source
 * id.
 */
public class PlayerControlsBindingImpl extends AudioPlayerControlBinding2
        implements IndexedClickListener.ItemClickHandler {

  @Nullable private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views that take part in no expression but are still needed are looked up by id; mapBindings
    // stores each one at the slot given here, 16 to 32.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.ruler_left_1, 16);
    sViewsWithIds.put(R.id.ruler_left_2, 17);
    sViewsWithIds.put(R.id.ruler_left_3, 18);
    sViewsWithIds.put(R.id.ruler_right_1, 19);
    sViewsWithIds.put(R.id.ruler_right_2, 20);
    sViewsWithIds.put(R.id.ruler_right_3, 21);
    sViewsWithIds.put(R.id.layout_prev_jump, 22);
    sViewsWithIds.put(R.id.ic_prev, 23);
    sViewsWithIds.put(R.id.space, 24);
    sViewsWithIds.put(R.id.layout_next_jump, 25);
    sViewsWithIds.put(R.id.ic_next, 26);
    sViewsWithIds.put(R.id.layout_volume_control, 27);
    sViewsWithIds.put(R.id.player_volume_plus, 28);
    sViewsWithIds.put(R.id.layout_speed_control, 29);
    sViewsWithIds.put(R.id.speed_control_list, 30);
    sViewsWithIds.put(R.id.ruler_center, 31);
    sViewsWithIds.put(R.id.bottom_center_space, 32);
  }

  /**
   * Cached listener reused across binding passes; withViewModel swaps only its target model, so
   * likeContainer keeps the same listener object.
   */
  private ChapterClickListener chapterClickListener;
  /**
   * Starts at -1 so every bit is set until the constructor's invalidateAll replaces it with 0x400.
   * Bits 0x1 to 0x40 match observed LiveData slots 0 to 6, 0x80 is track, 0x100 the
   * PlaybackViewModel, 0x200 volumeState, and 0x400 a full refresh.
   */
  private long mDirtyFlags = -1L;
  // views
  @NonNull private final ConstraintLayout controlsLayout;
  /**
   * The root (slot 0) and this container (slot 9) are held here only so their tags can be cleared
   * in the constructor.
   */
  @NonNull private final ConstraintLayout volumeLayout;
  // listeners
  @Nullable private final View.OnClickListener mCallback8;
  /**
   * Each callback carries a fixed source id that onItemClick switches on: mCallback8 is 1,
   * mCallback9 is 2, mCallback7 is 3, mCallback5 is 4 and mCallback6 is 5.
   */
  @Nullable private final View.OnClickListener mCallback5;
  @Nullable private final View.OnClickListener mCallback7;
  @Nullable private final View.OnClickListener mCallback6;
  @Nullable private final View.OnClickListener mCallback9;

  /**
   * Finds all 33 view slots under root through mapBindings, then hands the array to the private
   * constructor.
   */
  public PlayerControlsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
  }

  private PlayerControlsBindingImpl(
      @Nullable DataBindingComponent bindingComponent,
      @NonNull View root,
      @NonNull final Object[] bindings) {
    // Passes 7 as the observed-field count, matching local field ids 0 to 6 in onFieldChange. Each
    // ruler slot is wrapped in its own binding only when that view exists; otherwise null is
    // passed.
    super(
        bindingComponent,
        root,
        7,
        (Space) bindings[32],
        (ImageButton) bindings[6],
        (ImageButton) bindings[4],
        (ImageButton) bindings[3],
        (ImageButton) bindings[1],
        (ImageView) bindings[26],
        (ImageView) bindings[23],
        (ImageView) bindings[14],
        (ImageView) bindings[11],
        (ConstraintLayout) bindings[13],
        (ConstraintLayout) bindings[25],
        (ConstraintLayout) bindings[22],
        (ConstraintLayout) bindings[29],
        (ConstraintLayout) bindings[10],
        (ConstraintLayout) bindings[27],
        (TextView) bindings[5],
        (ImageView) bindings[7],
        (ImageView) bindings[28],
        (AudioPlayerVolumeProgressBar) bindings[8],
        (TextView) bindings[2],
        (View) bindings[31],
        bindings[16] != null ? RulerLinesBinding.bind((View) bindings[16]) : null,
        bindings[17] != null ? RulerLinesBinding.bind((View) bindings[17]) : null,
        bindings[18] != null ? RulerLinesBinding.bind((View) bindings[18]) : null,
        bindings[19] != null ? RulerLinesBinding2.bind((View) bindings[19]) : null,
        bindings[20] != null ? RulerLinesBinding2.bind((View) bindings[20]) : null,
        bindings[21] != null ? RulerLinesBinding2.bind((View) bindings[21]) : null,
        (Space) bindings[24],
        (RecyclerView) bindings[30],
        (TextView) bindings[15],
        (TextView) bindings[12]);
    // mapBindings used these tags to locate the views; they are cleared once the views are stored.
    this.playButton.setTag(null);
    this.nextButton.setTag(null);
    this.prevButton.setTag(null);
    this.repeatButton.setTag(null);
    this.likeIcon.setTag(null);
    this.moreIcon.setTag(null);
    this.seekContainer.setTag(null);
    this.likeContainer.setTag(null);
    this.controlsLayout = (ConstraintLayout) bindings[0];
    this.controlsLayout.setTag(null);
    this.volumeLayout = (ConstraintLayout) bindings[9];
    this.volumeLayout.setTag(null);
    this.titleText.setTag(null);
    this.speakerIcon.setTag(null);
    this.volumeBar.setTag(null);
    this.timeText.setTag(null);
    this.elapsedText.setTag(null);
    this.durationText.setTag(null);
    // Marks root as belonging to this binding, so the binding can be found again from the view.
    setRootTag(root);
    // listeners
    mCallback8 = new IndexedClickListener(this, 1);
    mCallback5 = new IndexedClickListener(this, 4);
    mCallback7 = new IndexedClickListener(this, 3);
    mCallback6 = new IndexedClickListener(this, 5);
    mCallback9 = new IndexedClickListener(this, 2);
    // Schedules the first full pass. The callbacks must already exist at this point, because the
    // 0x400 pass installs them.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Any nonzero bit means executeBindings still has work to do.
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
      // Assigns rather than ORs: 0x400 is part of every mask in executeBindings, so any bits
      // pending before this call are still covered.
      mDirtyFlags = 0x400L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings; returning
    // true tells the base class a rebind is needed.
    switch (localFieldId) {
      case 0:
        // As registered in executeBindings: slot 0 is the repeat button state, 1 the backward skip
        // interval, 2 the sync-scroll setting, 3 the forward interval, 4 the script response, 5
        // the loop range and 6 the volume level.
        return onChangeChapterInfo((LiveData<PlaybackViewModel.RepeatButtonState>) object, fieldId);
      case 1:
        return onChangeCurrentPosition((MutableLiveData<SkipInterval>) object, fieldId);
      case 2:
        return onChangeSelected((LiveData<Boolean>) object, fieldId);
      case 3:
        return onChangeTotalPosition((MutableLiveData<SkipInterval>) object, fieldId);
      case 4:
        return onChangeScript((LiveData<ScriptResponse>) object, fieldId);
      case 5:
        return onChangeVolumeState((MutableLiveData<AbLoopRange>) object, fieldId);
      case 6:
        return onChangeVolumeLevel((MutableLiveData<Integer>) object, fieldId);
    }
    // Unknown slots cause no rebind.
    return false;
  }

  /**
   * Sets bit 0x1, which the 0x501 branch uses to refresh the repeat icon and background.
   */
  private boolean onChangeChapterInfo(
      LiveData<PlaybackViewModel.RepeatButtonState> chapterInfo, int fieldId) {
    // LiveData changes arrive with fieldId 0; any other id is ignored and returns false.
    switch (fieldId) {
      case 0:
        {
          synchronized (this) {
            mDirtyFlags |= 0x1L;
          }
          return true;
        }
    }
    return false;
  }

  /**
   * Sets bit 0x2, read by the 0x602 branch that formats the backward skip seconds.
   */
  private boolean onChangeCurrentPosition(MutableLiveData<SkipInterval> currentPosition, int fieldId) {
    switch (fieldId) {
      case 0:
        {
          synchronized (this) {
            mDirtyFlags |= 0x2L;
          }
          return true;
        }
    }
    return false;
  }

  /**
   * Bit 0x4 drives the selected state of likeContainer from the sync-scroll setting (mask 0x484).
   */
  private boolean onChangeSelected(LiveData<Boolean> selected, int fieldId) {
    switch (fieldId) {
      case 0:
        {
          synchronized (this) {
            mDirtyFlags |= 0x4L;
          }
          return true;
        }
    }
    return false;
  }

  /**
   * Bit 0x8 drives the forward seconds text in titleText (mask 0x608).
   */
  private boolean onChangeTotalPosition(MutableLiveData<SkipInterval> totalPosition, int fieldId) {
    switch (fieldId) {
      case 0:
        {
          synchronized (this) {
            mDirtyFlags |= 0x8L;
          }
          return true;
        }
    }
    return false;
  }

  /**
   * Bit 0x10 drives the alpha and activated state that depend on whether a script response exists
   * (mask 0x490).
   */
  private boolean onChangeScript(LiveData<ScriptResponse> script, int fieldId) {
    switch (fieldId) {
      case 0:
        {
          synchronized (this) {
            mDirtyFlags |= 0x10L;
          }
          return true;
        }
    }
    return false;
  }

  /**
   * Bit 0x20 drives elapsedText alpha from the loop range (mask 0x520).
   */
  private boolean onChangeVolumeState(MutableLiveData<AbLoopRange> volumeState, int fieldId) {
    switch (fieldId) {
      case 0:
        {
          synchronized (this) {
            mDirtyFlags |= 0x20L;
          }
          return true;
        }
    }
    return false;
  }

  /**
   * Bit 0x40 drives the speaker icon and the volume bar level (mask 0x640).
   */
  private boolean onChangeVolumeLevel(MutableLiveData<Integer> volumeLevel, int fieldId) {
    switch (fieldId) {
      case 0:
        {
          synchronized (this) {
            mDirtyFlags |= 0x40L;
          }
          return true;
        }
    }
    return false;
  }

  /**
   * Stores the model and sets bit 0x100, so every branch that reads the PlaybackViewModel reruns.
   * It then notifies property id 36, the same id setVariable routes here.
   */
  @Override
  public void setPlayerViewModel(@Nullable PlaybackViewModel playerViewModel) {
    this.mPlayerViewModel = playerViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x100L;
    }
    notifyPropertyChanged(36);
    super.requestRebind();
  }

  /**
   * Bit 0x80 reruns every branch that reads track; id 43 matches the one setVariable routes here.
   */
  @Override
  public void setTrack(@Nullable SyncScriptViewModel chapterViewModel) {
    this.track = chapterViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(43);
    super.requestRebind();
  }

  /**
   * Bit 0x200 covers every volumeState read; id 53 matches the one setVariable routes here.
   */
  @Override
  public void setVolumeState(@Nullable SettingControllerViewModel controlsViewModel) {
    this.volumeState = controlsViewModel;
    synchronized (this) {
      mDirtyFlags |= 0x200L;
    }
    notifyPropertyChanged(53);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(final int variableId, @Nullable final Object variable) {
    // Returns false for ids this binding does not handle; a known id given a model of the wrong
    // type fails the cast.
    boolean variableSet = true;
    if (43 == variableId) {
      setTrack((SyncScriptViewModel) variable);
    } else if (36 == variableId) {
      setPlayerViewModel((PlaybackViewModel) variable);
    } else if (53 == variableId) {
      setVolumeState((SettingControllerViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    // Takes and clears the pending bits under the lock, so changes that arrive during this pass
    // set fresh bits for the next one.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Reads the three models once, so the whole pass works on the same instances.
    SyncScriptViewModel chapterViewModel = this.track;
    PlaybackViewModel playerViewModel = this.mPlayerViewModel;
    SettingControllerViewModel controlsViewModel = this.volumeState;
    Integer volumeLevelMValue = null;
    Drawable volumeIconValue = null;
    boolean androidxDatabindingViewDataBindingSafeUnboxSyncScrollSetting = false;
    boolean androidxDatabindingViewDataBindingSafeUnboxChapterViewModelScriptResponseValueNull = false;
    float alphaGroup = 0.0f;
    float elapsedTextVolumeAdjust = 0.0f;
    ChapterClickListener androidViewViewOnClickListenerChapterViewModelOnSyncScrollToggleClick = null;
    int repeatIcon = 0;
    int repeatBg = 0;
    float volumeBackgroundBg = 0.0f;
    String controlsViewModelForwardItemSecondsString = null;
    String controlsViewModelBackwardItemSecondsString = null;
    int volumeLevelUnboxed = 0;
    AudioPlayerVolumeProgressBar.VolumeControlListener volumeListener = null;

    // 0x494 combines the bits for track, its two LiveData fields and a full refresh.
    if ((dirtyFlags & 0x494L) != 0) {
      if ((dirtyFlags & 0x484L) != 0) {
        // read chapterViewModel.syncScrollSetting
        LiveData<Boolean> syncScrollSetting = (chapterViewModel != null) ? chapterViewModel.getSyncScrollSettingLive() : null;
        // Registering slot 2 again moves the observer to the current model's LiveData, or drops it
        // when track is null.
        updateLiveDataRegistration(2, syncScrollSetting);

        // safeUnbox turns a missing value into false.
        androidxDatabindingViewDataBindingSafeUnboxSyncScrollSetting = ViewDataBinding.safeUnbox(syncScrollSetting != null ? syncScrollSetting.getValue() : null);
      }
      if ((dirtyFlags & 0x490L) != 0) {
        // read chapterViewModel.scriptResponse
        LiveData<ScriptResponse> chapterViewModelScriptResponse = (chapterViewModel != null) ? chapterViewModel.getScriptResponse() : null;
        updateLiveDataRegistration(4, chapterViewModelScriptResponse);

        // True only when the response LiveData exists and holds a non-null value.
        androidxDatabindingViewDataBindingSafeUnboxChapterViewModelScriptResponseValueNull = (chapterViewModelScriptResponse != null ? chapterViewModelScriptResponse.getValue() : null) != null;
        if ((dirtyFlags & 0x490L) != 0) {
          if (androidxDatabindingViewDataBindingSafeUnboxChapterViewModelScriptResponseValueNull) {
            dirtyFlags |= 0x40000L;
            dirtyFlags |= 0x4000L;
          } else {
            dirtyFlags |= 0x20000L;
            dirtyFlags |= 0x2000L;
          }
        }

        // Example: with a response loaded, both alphas are 1.0; without one, moreIcon drops to 0.5
        // and durationText to 0.35.
        alphaGroup = androidxDatabindingViewDataBindingSafeUnboxChapterViewModelScriptResponseValueNull ? 1.0f : 0.5f;
        elapsedTextVolumeAdjust = androidxDatabindingViewDataBindingSafeUnboxChapterViewModelScriptResponseValueNull ? 1.0f : 0.35f;
      }
      if ((dirtyFlags & 0x480L) != 0) {
        // The listener is built only for a non-null track; otherwise it stays null and
        // likeContainer loses its click handler.
        if (chapterViewModel != null) {
          // reuse the cached click listener
          androidViewViewOnClickListenerChapterViewModelOnSyncScrollToggleClick = this.chapterClickListener;
          if (androidViewViewOnClickListenerChapterViewModelOnSyncScrollToggleClick == null) {
            androidViewViewOnClickListenerChapterViewModelOnSyncScrollToggleClick = new ChapterClickListener();
            this.chapterClickListener = androidViewViewOnClickListenerChapterViewModelOnSyncScrollToggleClick;
          }
          // For a non-null model, withViewModel returns the listener itself, so the cached
          // instance is pointed at the new model rather than replaced.
          androidViewViewOnClickListenerChapterViewModelOnSyncScrollToggleClick = androidViewViewOnClickListenerChapterViewModelOnSyncScrollToggleClick.withViewModel(chapterViewModel);
        }
      }
    }
    // 0x521 combines the PlaybackViewModel bit, its two LiveData bits and a full refresh.
    if ((dirtyFlags & 0x521L) != 0) {
      if ((dirtyFlags & 0x501L) != 0) {
        // read playerViewModel.repeatButtonState
        LiveData<PlaybackViewModel.RepeatButtonState> chapterInfo = (playerViewModel != null) ? playerViewModel.getRepeatButtonState() : null;
        updateLiveDataRegistration(0, chapterInfo);

        PlaybackViewModel.RepeatButtonState repeatButtonStateValue = (chapterInfo != null) ? chapterInfo.getValue() : null;
        // With no state value, repeatBg and repeatIcon stay 0 and are still applied below.
        if (repeatButtonStateValue != null) {
          repeatBg = repeatButtonStateValue.getBgColorRes();
          repeatIcon = repeatButtonStateValue.getIconRes();
        }
      }
      if ((dirtyFlags & 0x520L) != 0) {
        // read playerViewModel.repeatStateLiveData
        LiveData<AbLoopRange> volumeState = (playerViewModel != null) ? playerViewModel.getRepeatStateLiveData() : null;
        updateLiveDataRegistration(5, volumeState);

        AbLoopRange volumeStateMValue = (volumeState != null) ? volumeState.getValue() : null;

        // A missing loop range counts the same as status 0.
        boolean repeatRangeEmpty = volumeStateMValue == null || volumeStateMValue.getStatus() == 0;
        if ((dirtyFlags & 0x520L) != 0) {
          if (repeatRangeEmpty) {
            dirtyFlags |= 0x10000L;
          } else {
            dirtyFlags |= 0x8000L;
          }
        }
        // Example: status 0 or no value gives elapsedText an alpha of 0.7; any other status gives
        // 1.0.
        volumeBackgroundBg = repeatRangeEmpty ? 0.7f : 1.0f;
      }
    }
    // 0x64a combines volumeState, its three LiveData bits and a full refresh.
    if ((dirtyFlags & 0x64aL) != 0) {
      if ((dirtyFlags & 0x602L) != 0) {
        // read controlsViewModel.backwardItem
        LiveData<SkipInterval> controlsViewModelBackwardItem = (controlsViewModel != null) ? controlsViewModel.getBackwardItem() : null;
        updateLiveDataRegistration(1, controlsViewModelBackwardItem);

        SkipInterval controlsViewModelBackwardItemValue = (controlsViewModelBackwardItem != null) ? controlsViewModelBackwardItem.getValue() : null;
        // Example: a 10-second interval gives "10"; a missing model or value gives "0".
        controlsViewModelBackwardItemSecondsString = String.valueOf(controlsViewModelBackwardItemValue != null ? controlsViewModelBackwardItemValue.getSeconds() : 0);
      }
      if ((dirtyFlags & 0x608L) != 0) {
        // read controlsViewModel.forwardItem
        LiveData<SkipInterval> controlsViewModelForwardItem = (controlsViewModel != null) ? controlsViewModel.getForwardItem() : null;
        updateLiveDataRegistration(3, controlsViewModelForwardItem);

        SkipInterval controlsViewModelForwardItemValue = (controlsViewModelForwardItem != null) ? controlsViewModelForwardItem.getValue() : null;
        controlsViewModelForwardItemSecondsString = String.valueOf(controlsViewModelForwardItemValue != null ? controlsViewModelForwardItemValue.getSeconds() : 0);
      }
      // read controlsViewModel.volumeListener
      volumeListener = ((dirtyFlags & 0x600L) != 0 && controlsViewModel != null) ? controlsViewModel.getVolumeListener() : null;
      if ((dirtyFlags & 0x640L) != 0) {
        // read controlsViewModel.volumeLevel
        LiveData<Integer> controlsViewModelVolumeLevel = (controlsViewModel != null) ? controlsViewModel.getVolumeLevel() : null;
        updateLiveDataRegistration(6, controlsViewModelVolumeLevel);

        if (controlsViewModelVolumeLevel != null) {
          volumeLevelMValue = controlsViewModelVolumeLevel.getValue();
        }
        // A null volume unboxes to 0, which selects the mute drawable; any positive level, such as
        // 5, selects the volume-minus drawable.
        int volumeLevelUnboxedForIcon = ViewDataBinding.safeUnbox(volumeLevelMValue);
        volumeLevelUnboxed = ViewDataBinding.safeUnbox(volumeLevelMValue);
        boolean volumeAudible = volumeLevelUnboxedForIcon > 0;
        if ((dirtyFlags & 0x640L) != 0) {
          if (volumeAudible) {
            dirtyFlags |= 0x1000L;
          } else {
            dirtyFlags |= 0x800L;
          }
        }
        volumeIconValue = AppCompatResources.getDrawable(this.speakerIcon.getContext(),
            volumeAudible ? R.drawable.ic_player_volume_minus : R.drawable.ic_player_control_volume_mute);
      }
    }
    // Work done only on a full refresh: click listeners, the volume bar height and the fixed label
    // depend on no model, so they are set once per invalidateAll.
    if ((dirtyFlags & 0x400L) != 0) {
      // playButton gets source 4 (skipForward), nextButton 3 (skipBackward), prevButton 2
      // (skipBackwardCached), repeatButton 1 (skipForwardCached) and seekContainer 5
      // (onRepeatButtonClick).
      this.playButton.setOnClickListener(mCallback5);
      this.nextButton.setOnClickListener(mCallback7);
      this.prevButton.setOnClickListener(mCallback9);
      this.repeatButton.setOnClickListener(mCallback8);
      this.seekContainer.setOnClickListener(mCallback6);
      {
        android.content.res.Resources volumeBarResources = this.volumeBar.getResources();
        float volumeDimen = volumeBarResources.getDimension(R.dimen.audio_player_progress_bar_height);
        this.volumeBar.setProgressBarHeight(volumeDimen);
      }
      {
        java.lang.String elapsedTextResources = this.elapsedText.getResources().getString(R.string.control_repeat_region);
        TextViewBindings.setTextOrHide(this.elapsedText, elapsedTextResources);
      }
    }
    if ((dirtyFlags & 0x501L) != 0) {
      // Both resource ids are 0 when no repeat state exists.
      ImageBindings2.setSrcCompatResource(this.likeIcon, repeatIcon);
      ViewBindingAdaptersKt.setBackgroundDrawableRes(this.seekContainer, repeatBg);
    }
    // setAlpha needs API 11 or higher, hence the SDK check.
    if ((dirtyFlags & 0x490L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
      this.moreIcon.setAlpha(alphaGroup);
      this.likeContainer.setActivated(androidxDatabindingViewDataBindingSafeUnboxChapterViewModelScriptResponseValueNull);
      this.durationText.setAlpha(elapsedTextVolumeAdjust);
    }
    if ((dirtyFlags & 0x480L) != 0) {
      // Null when track is null, which removes any listener set earlier.
      this.likeContainer.setOnClickListener(androidViewViewOnClickListenerChapterViewModelOnSyncScrollToggleClick);
    }
    if ((dirtyFlags & 0x484L) != 0) {
      this.likeContainer.setSelected(androidxDatabindingViewDataBindingSafeUnboxSyncScrollSetting);
    }
    if ((dirtyFlags & 0x608L) != 0) {
      // titleText shows the forward interval, while timeText below shows the backward one.
      TextViewBindingAdapter.setText(this.titleText, controlsViewModelForwardItemSecondsString);
    }
    if ((dirtyFlags & 0x640L) != 0) {
      ImageBindings2.setSrcCompat(this.speakerIcon, volumeIconValue);
      this.volumeBar.setCurrentVolume(volumeLevelUnboxed);
    }
    // The listener changes only when volumeState changes or on a full refresh.
    if ((dirtyFlags & 0x600L) != 0) {
      this.volumeBar.setVolumeControlListener(volumeListener);
    }
    if ((dirtyFlags & 0x602L) != 0) {
      TextViewBindingAdapter.setText(this.timeText, controlsViewModelBackwardItemSecondsString);
    }
    if ((dirtyFlags & 0x520L) != 0 && ViewDataBinding.getBuildSdkInt() >= 11) {
      // Runs after the fixed label was set in the full-refresh block, so the alpha applies to that
      // text.
      this.elapsedText.setAlpha(volumeBackgroundBg);
    }
  }

  // callback impls
  @Override
  public final void onItemClick(int sourceId, android.view.View callbackArg_0) {
    // Reads the current model at click time, so a click after a model swap reaches the new model;
    // when the model is null, the click is ignored.
    switch (sourceId) {
      case 1: {
        SettingControllerViewModel controlsViewModel = volumeState;
        if (controlsViewModel != null) {
          controlsViewModel.skipForwardCached();
        }
        break;
      }
      case 4: {
        SettingControllerViewModel controlsViewModel = volumeState;
        if (controlsViewModel != null) {
          controlsViewModel.skipForward();
        }
        break;
      }
      case 3: {
        SettingControllerViewModel controlsViewModel = volumeState;
        if (controlsViewModel != null) {
          controlsViewModel.skipBackward();
        }
        break;
      }
      case 5: {
        PlaybackViewModel playerViewModel = mPlayerViewModel;
        if (playerViewModel != null) {
          playerViewModel.onRepeatButtonClick();
        }
        break;
      }
      case 2: {
        SettingControllerViewModel controlsViewModel = volumeState;
        if (controlsViewModel != null) {
          controlsViewModel.skipBackwardCached();
        }
        break;
      }
    }
  }

  /**
   * Forwards a click to the model given to withViewModel; returning null for a null model keeps a
   * listener with no target off the view.
   */
  public static class ChapterClickListener implements android.view.View.OnClickListener {
    private SyncScriptViewModel mViewModel;

    public ChapterClickListener withViewModel(SyncScriptViewModel value) {
      this.mViewModel = value;
      return (value == null) ? null : this;
    }

    @Override
    public void onClick(android.view.View arg0) {
      // mViewModel is non-null whenever this listener was attached by executeBindings, which
      // attaches it only after pointing it at a non-null model.
      this.mViewModel.onSyncScrollToggleClick(arg0);
    }
  }

}
