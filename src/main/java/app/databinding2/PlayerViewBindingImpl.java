/*
 * Binds a media player screen's views to a ClipPlayerViewModel held in the mediaState field.
 * Setting a model or a change in one of its sixteen LiveData values sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings then takes a snapshot of the bits and clears them, re-reads
 * only the values whose bit or model bit is set, and updates only the matching views. The
 * constructor creates nine IndexedClickListener objects that call back into onItemClick with their
 * own index, and onItemClick maps that index to a view-model action.
 */
package app.databinding2;

import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

/**
 * Implements ItemClickHandler so each listener built in the constructor reports clicks to
 * onItemClick with the index it was given. The view fields and variable fields come from
 * ClipPlayerBinding.
 */
public class PlayerViewBindingImpl extends ClipPlayerBinding implements app.ui.listeners.IndexedClickListener.ItemClickHandler {

    /**
     * Null because the layout pulls in no included layouts, so mapBindings only has to resolve the
     * layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps the ids of views that have no binding expression to their slots 15–25 in the bindings
     * array. Views that do have expressions fill slots 0–14 and are found through their layout
     * tags, which the constructor then clears.
     */
    private static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        viewIndexMap.put(R.id.close, 15);
        viewIndexMap.put(R.id.tv_timer_remains, 16);
        viewIndexMap.put(R.id.group_channel, 17);
        viewIndexMap.put(R.id.thumbnail_container, 18);
        viewIndexMap.put(R.id.overlay_controller, 19);
        viewIndexMap.put(R.id.container_comment_info, 20);
        viewIndexMap.put(R.id.label_count, 21);
        viewIndexMap.put(R.id.dot_comment, 22);
        viewIndexMap.put(R.id.like_animation_view, 23);
        viewIndexMap.put(R.id.container_settings, 24);
        viewIndexMap.put(R.id.holder_snack_bar, 25);
    }
    // listeners
    private final android.view.View.OnClickListener bookmarkClickListener;
    /**
     * Each listener is an IndexedClickListener bound to this object, and its index picks the case
     * in onItemClick. For example, nextClickListener carries 4, so a tap on nextButton ends in
     * mediaState.skipNext().
     */
    private final android.view.View.OnClickListener nextClickListener;
    private final android.view.View.OnClickListener backgroundClickListener;
    private final android.view.View.OnClickListener likeClickListener;
    private final android.view.View.OnClickListener prevClickListener;
    private final android.view.View.OnClickListener shareClickListener;
    private final android.view.View.OnClickListener controllerClickListener;
    private final android.view.View.OnClickListener timeClickListener;
    private final android.view.View.OnClickListener moreClickListener;

    /**
     * mapBindings walks the view tree under root and fills a 26-slot array (indices 0–25), using
     * viewIndexMap for the slots from 15 up.
     */
    public PlayerViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includedLayouts, viewIndexMap));
    }
    /**
     * Receives the filled array and casts each slot to the view type that the matching
     * ClipPlayerBinding constructor parameter expects.
     */
    private PlayerViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        // The 16 is the count of local field ids (0–15) that executeBindings registers LiveData
        // under, the same ids onFieldChange switches on. The slot order below must follow the
        // superclass parameter order. A swapped index either throws ClassCastException or binds
        // the wrong view to a field.
        super(bindingComponent, root, 16
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[15]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.FrameLayout) bindings[24]
            , (com.naver.naveraudio.player.PlayControllerBar) bindings[14]
            , (android.view.View) bindings[22]
            , (androidx.constraintlayout.widget.Group) bindings[17]
            , (android.widget.FrameLayout) bindings[25]
            , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (com.airbnb.lottie.LottieAnimationView) bindings[23]
            , (com.naver.naveraudio.player.OverlayControllerLayout) bindings[19]
            , (com.naver.naveraudio.player.PlayerBottomMenu) bindings[11]
            , (com.naver.naveraudio.player.MediaPlayerProgressBar) bindings[13]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.naver.naveraudio.ui.view.MultiMarqueeTextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the layout tags on every view that has a binding, after the superclass has
        // captured the views.
        this.backgroundImage.setTag(null);
        this.rootLayout.setTag(null);
        this.playControllerBar.setTag(null);
        this.thumbnailImage.setTag(null);
        this.prevButton.setTag(null);
        this.nextButton.setTag(null);
        this.moreButton.setTag(null);
        this.profileImage.setTag(null);
        this.bottomMenu.setTag(null);
        this.progressBar.setTag(null);
        this.subtitleText.setTag(null);
        this.timeText.setTag(null);
        this.durationText.setTag(null);
        this.shareButton.setTag(null);
        this.marqueeText.setTag(null);
        // Links this binding to the root view, once the views have been captured.
        setRootTag(root);
        // listeners
        bookmarkClickListener = new app.ui.listeners.IndexedClickListener(this, 8);
        // The listeners are created after the super call, so they capture a fully built binding.
        // The indexes 1–9 each match exactly one case in onItemClick.
        nextClickListener = new app.ui.listeners.IndexedClickListener(this, 4);
        backgroundClickListener = new app.ui.listeners.IndexedClickListener(this, 1);
        likeClickListener = new app.ui.listeners.IndexedClickListener(this, 9);
        prevClickListener = new app.ui.listeners.IndexedClickListener(this, 5);
        shareClickListener = new app.ui.listeners.IndexedClickListener(this, 2);
        controllerClickListener = new app.ui.listeners.IndexedClickListener(this, 6);
        timeClickListener = new app.ui.listeners.IndexedClickListener(this, 3);
        moreClickListener = new app.ui.listeners.IndexedClickListener(this, 7);
        // Makes sure the first binding pass attaches the click listeners and reads every LiveData
        // value.
        invalidateAll();
    }

    /**
     * Reports pending work while any dirty bit is set. The read happens under the same lock that
     * the setters and change handlers use when they write bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces mDirtyFlags with 0x80000 (flag 19) instead of OR-ing into it. Every per-value mask
     * in executeBindings contains that bit; for example, 0xc0001 is 0x80000|0x40000|0x1. So this
     * one bit makes the next pass re-read all sixteen values and attach the listeners again.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 524288L;
        }
        requestRebind();
    }

    /**
     * Routes variable id 44 to setClipInfo, 36 to setPlaybackState and 53 to setMediaState. Any
     * other id returns false so the caller knows the variable does not belong to this layout. An
     * object of the wrong type for a known id throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (44 == variableId) {
            setClipInfo((player2.SettingControllerViewModel) variable);
        }
        else if (36 == variableId) {
            setPlaybackState((player.viewmodel.PlaybackViewModel) variable);
        }
        else if (53 == variableId) {
            setMediaState((player4.ClipPlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setPlaybackState(@Nullable player.viewmodel.PlaybackViewModel PlaybackState) {
        this.playbackState = PlaybackState;
    }
    @Override
    public void setClipInfo(@Nullable player2.SettingControllerViewModel ClipInfo) {
        this.clipInfo = ClipInfo;
    }
    /**
     * Sets flag 18 (0x40000), which every value mask in executeBindings includes. The next pass
     * therefore fetches all sixteen LiveData objects from the new model and re-registers them
     * under ids 0–15, which moves the observation off the previous model's LiveData. A null model
     * makes every value fall back to its default: false, 0 or null.
     */
    @Override
    public void setMediaState(@Nullable player4.ClipPlayerViewModel MediaState) {
        this.mediaState = MediaState;
        synchronized(this) {
            mDirtyFlags |= 0x40000L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }

    /**
     * localFieldId is the id a LiveData was registered under in executeBindings, and each case
     * marks bit 1 << id. An unknown id returns false, so nothing is marked and no rebind is
     * scheduled. A true result asks the base class to schedule a binding pass.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeControllerVisible((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangePlaying((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeDuration((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 4 :
                return onChangeTimerRemains((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeProgress((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 6 :
                return onChangeSubtitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangePlaybackSpeed((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
            case 8 :
                return onChangeLiked((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeThumbnailUrl((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeLabelColor((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 11 :
                return onChangeBookmarks((androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.legacy.vo.Bookmark>>) object, fieldId);
            case 12 :
                return onChangeLikeCount((androidx.lifecycle.MutableLiveData<java.lang.Long>) object, fieldId);
            case 13 :
                return onChangeCoverUrl((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 14 :
                return onChangeControllerSelected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 15 :
                return onChangeSkipState((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 stands for a change of the whole LiveData value, and any other field id is
     * ignored. Local id 0 is registered to mediaState.getHasChapters(). The handlers below follow
     * the same pattern for ids 1–15. For example, a change to the LiveData at id 5
     * (getPlaybackPosition) sets 0x20, and the next pass re-reads only that value and calls
     * progressBar.setProgress.
     */
    private boolean onChangeControllerVisible(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ControllerVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(androidx.lifecycle.MutableLiveData<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlaying(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Playing, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDuration(androidx.lifecycle.MutableLiveData<java.lang.Long> Duration, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTimerRemains(androidx.lifecycle.MutableLiveData<java.lang.Integer> TimerRemains, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgress(androidx.lifecycle.MutableLiveData<java.lang.Long> Progress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(androidx.lifecycle.MutableLiveData<java.lang.String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlaybackSpeed(androidx.lifecycle.MutableLiveData<java.lang.Float> PlaybackSpeed, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLiked(androidx.lifecycle.MutableLiveData<java.lang.Boolean> Liked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeThumbnailUrl(androidx.lifecycle.MutableLiveData<java.lang.String> ThumbnailUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelColor(androidx.lifecycle.MutableLiveData<java.lang.Integer> LabelColor, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBookmarks(androidx.lifecycle.MutableLiveData<java.util.List<com.naver.naveraudio.legacy.vo.Bookmark>> Bookmarks, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLikeCount(androidx.lifecycle.MutableLiveData<java.lang.Long> LikeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCoverUrl(androidx.lifecycle.MutableLiveData<java.lang.String> CoverUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeControllerSelected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ControllerSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSkipState(androidx.lifecycle.MutableLiveData<java.lang.Boolean> SkipState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied to a local and cleared in one locked step. A change that arrives
        // during this pass sets a fresh bit and schedules another pass instead of being wiped out
        // by the clear.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their defaults (0, false or null) whenever the model or a LiveData is
        // null. They are only pushed to views under the same mask that computed them.
        float playbackSpeedViewModelValueFloat = 0;
        boolean liked = false;
        // The field is read once, so a setMediaState call from another thread cannot swap models
        // in the middle of a pass.
        player4.ClipPlayerViewModel mediaState = this.mediaState;
        java.lang.String subtitleViewModelValueString = null;
        boolean controllerSelected = false;
        java.lang.String durationTextViewModelValuePlayerContentsChannelName = null;
        android.content.Context nextButtonContext = null;
        boolean hasChapters = false;
        android.graphics.drawable.Drawable prevButtonDrawable = null;
        boolean skipState = false;
        int boxStringValueSize = 0;
        java.lang.Integer labelColorViewModelValue = null;
        java.util.List<com.naver.naveraudio.legacy.vo.Bookmark> bookmarksViewModelValue = null;
        android.graphics.drawable.Drawable nextButtonDrawable = null;
        long likeCountViewModelValue = 0;
        java.lang.Integer timerRemainsViewModelValue = null;
        java.lang.String imageUrl = null;
        java.lang.String thumbnailUrlViewModelValue = null;
        long durationViewModelValue = 0;
        long progressViewModelValue = 0;
        android.content.Context prevButtonContext = null;
        boolean hasPrevious = false;
        java.lang.String title = null;
        int timeTextVisibility = 0;

        // 0xcffff covers value bits 0–15, the model bit 18 and the initial bit 19. When none of
        // these is set, every LiveData read is skipped.
        if ((dirtyFlags & 0xcffffL) != 0) {


                    // Runs when bit 0 changed, a new model was set (0x40000) or this is the first
                    // pass (0x80000).
                    if ((dirtyFlags & 0xc0001L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Boolean> controllerVisibleData = null;
                        // Re-registering under id 0, even with null, replaces any LiveData
                        // previously observed under that id.
                        if (mediaState != null) {
                            controllerVisibleData = mediaState.getHasChapters();
                        }
                        updateLiveDataRegistration(0, controllerVisibleData);
                        // safeUnbox turns a null LiveData or a null value into false.
                        hasChapters = ViewDataBinding.safeUnbox(controllerVisibleData != null ? controllerVisibleData.getValue() : null);
                        // Records which branch was taken in bits 24/25 of the local copy only, not
                        // in mDirtyFlags.
                        if((dirtyFlags & 0xc0001L) != 0) {
                            if(hasChapters) {
                                    dirtyFlags |= 0x2000000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000000L;
                            }
                        }
                        // true makes timeText VISIBLE. false or a missing value makes it GONE, so
                        // timeText is hidden until the model reports chapters.
                        timeTextVisibility = hasChapters ? android.view.View.VISIBLE : android.view.View.GONE;
                    }
                    // The channel name goes to durationText as its text. With no model or no value
                    // it stays null.
                    if ((dirtyFlags & 0xc0002L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.String> titleData = null;
                        if (mediaState != null) {
                            titleData = mediaState.getChannelName();
                        }
                        updateLiveDataRegistration(1, titleData);
                        if (titleData != null) {
                            durationTextViewModelValuePlayerContentsChannelName = titleData.getValue();
                        }
                    }
                    // getHasPrevious decides which drawable prevButton shows.
                    if ((dirtyFlags & 0xc0004L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Boolean> playingData = null;
                        if (mediaState != null) {
                            playingData = mediaState.getHasPrevious();
                        }
                        updateLiveDataRegistration(2, playingData);
                        hasPrevious = ViewDataBinding.safeUnbox(playingData != null ? playingData.getValue() : null);
                        if ((dirtyFlags & 0xc0004L) != 0) {
                            if((dirtyFlags & 0xc0004L) != 0) {
                                if(hasPrevious) {
                                        dirtyFlags |= 0x800000L;
                                }
                                else {
                                        dirtyFlags |= 0x400000L;
                                }
                            }


                                // The drawable is resolved with prevButton's own context. Despite
                                // its local name, nextButtonDrawable is the one applied to
                                // prevButton further down.
                                nextButtonContext = this.prevButton.getContext();
                                // true selects the normal left arrow. false or null selects the
                                // dim variant, so the button looks inactive when there is no
                                // previous item.
                                nextButtonDrawable = hasPrevious ? AppCompatResources.getDrawable(nextButtonContext, R.drawable.ic_pause_arrow_left) : AppCompatResources.getDrawable(nextButtonContext, R.drawable.ic_pause_arrow_left_dim);
                        }
                    }
                    // The duration becomes the progress bar's max. A null value unboxes to 0.
                    if ((dirtyFlags & 0xc0008L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Long> durationData = null;
                        if (mediaState != null) {
                            durationData = mediaState.getDuration();
                        }
                        updateLiveDataRegistration(3, durationData);
                        durationViewModelValue = ViewDataBinding.safeUnbox(durationData != null ? durationData.getValue() : null);
                    }
                    // The value read here is the comment count from getCommentCount, despite the
                    // local names. It is turned into text for subtitleText.
                    if ((dirtyFlags & 0xc0010L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Integer> timerRemainsData = null;
                        if (mediaState != null) {
                            timerRemainsData = mediaState.getCommentCount();
                        }
                        updateLiveDataRegistration(4, timerRemainsData);
                        if (timerRemainsData != null) {
                            timerRemainsViewModelValue = timerRemainsData.getValue();
                        }

                        // Integer.toString gives the shown text, for example 12 becomes "12". A
                        // null count leaves the string null.
                        if (timerRemainsViewModelValue != null) {
                            subtitleViewModelValueString = timerRemainsViewModelValue.toString();
                        }
                    }
                    // The playback position becomes the progress bar's progress, with null read as
                    // 0.
                    if ((dirtyFlags & 0xc0020L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Long> progressData = null;
                        if (mediaState != null) {
                            progressData = mediaState.getPlaybackPosition();
                        }
                        updateLiveDataRegistration(5, progressData);
                        progressViewModelValue = ViewDataBinding.safeUnbox(progressData != null ? progressData.getValue() : null);
                    }
                    // getEpisodeTitle feeds the local title, which becomes marqueeText's text.
                    if ((dirtyFlags & 0xc0040L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.String> subtitleData = null;
                        if (mediaState != null) {
                            subtitleData = mediaState.getEpisodeTitle();
                        }
                        updateLiveDataRegistration(6, subtitleData);
                        if (subtitleData != null) {
                            title = subtitleData.getValue();
                        }
                    }
                    // A null speed unboxes to 0f before it reaches bottomMenu.
                    if ((dirtyFlags & 0xc0080L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Float> playbackSpeedData = null;
                        if (mediaState != null) {
                            playbackSpeedData = mediaState.getPlaybackSpeed();
                        }
                        updateLiveDataRegistration(7, playbackSpeedData);
                        playbackSpeedViewModelValueFloat = ViewDataBinding.safeUnbox(playbackSpeedData != null ? playbackSpeedData.getValue() : null);
                    }
                    // The liked flag for playControllerBar, with null read as false.
                    if ((dirtyFlags & 0xc0100L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Boolean> likedData = null;
                        if (mediaState != null) {
                            likedData = mediaState.getLiked();
                        }
                        updateLiveDataRegistration(8, likedData);
                        liked = ViewDataBinding.safeUnbox(likedData != null ? likedData.getValue() : null);
                    }
                    // getThumbnailUrl is loaded into profileImage, not into thumbnailImage.
                    if ((dirtyFlags & 0xc0200L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.String> thumbnailUrlData = null;
                        if (mediaState != null) {
                            thumbnailUrlData = mediaState.getThumbnailUrl();
                        }
                        updateLiveDataRegistration(9, thumbnailUrlData);
                        if (thumbnailUrlData != null) {
                            thumbnailUrlViewModelValue = thumbnailUrlData.getValue();
                        }
                    }
                    // getLiveEndIcon gives a nullable Integer that is passed as it is to the
                    // marquee start-drawable adapter. Nothing here replaces a null value.
                    if ((dirtyFlags & 0xc0400L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Integer> labelColorData = null;
                        if (mediaState != null) {
                            labelColorData = mediaState.getLiveEndIcon();
                        }
                        updateLiveDataRegistration(10, labelColorData);
                        if (labelColorData != null) {
                            labelColorViewModelValue = labelColorData.getValue();
                        }
                    }
                    // Only the number of bookmarks is used, not the list itself.
                    if ((dirtyFlags & 0xc0800L) != 0) {

                        androidx.lifecycle.LiveData<java.util.List<com.naver.naveraudio.legacy.vo.Bookmark>> bookmarksData = null;
                        if (mediaState != null) {
                            bookmarksData = mediaState.getBookmarks();
                        }
                        updateLiveDataRegistration(11, bookmarksData);
                        if (bookmarksData != null) {
                            bookmarksViewModelValue = bookmarksData.getValue();
                        }

                        // For example, a list of 3 bookmarks gives 3. A null list or null LiveData
                        // leaves the count at 0.
                        if (bookmarksViewModelValue != null) {
                            boxStringValueSize = bookmarksViewModelValue.size();
                        }
                    }
                    // The like count for playControllerBar, with null read as 0.
                    if ((dirtyFlags & 0xc1000L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Long> likeCountData = null;
                        if (mediaState != null) {
                            likeCountData = mediaState.getLikeCount();
                        }
                        updateLiveDataRegistration(12, likeCountData);
                        likeCountViewModelValue = ViewDataBinding.safeUnbox(likeCountData != null ? likeCountData.getValue() : null);
                    }
                    // getImageUrl is loaded into thumbnailImage.
                    if ((dirtyFlags & 0xc2000L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.String> coverUrlData = null;
                        if (mediaState != null) {
                            coverUrlData = mediaState.getImageUrl();
                        }
                        updateLiveDataRegistration(13, coverUrlData);
                        if (coverUrlData != null) {
                            imageUrl = coverUrlData.getValue();
                        }
                    }
                    // Whether the controller button in bottomMenu shows as selected, with null
                    // read as false.
                    if ((dirtyFlags & 0xc4000L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Boolean> controllerSelectedData = null;
                        if (mediaState != null) {
                            controllerSelectedData = mediaState.getControllerSelected();
                        }
                        updateLiveDataRegistration(14, controllerSelectedData);
                        controllerSelected = ViewDataBinding.safeUnbox(controllerSelectedData != null ? controllerSelectedData.getValue() : null);
                    }
                    // getHasNext decides which drawable nextButton shows.
                    if ((dirtyFlags & 0xc8000L) != 0) {

                        androidx.lifecycle.LiveData<java.lang.Boolean> skipStateData = null;
                        if (mediaState != null) {
                            skipStateData = mediaState.getHasNext();
                        }
                        updateLiveDataRegistration(15, skipStateData);
                        skipState = ViewDataBinding.safeUnbox(skipStateData != null ? skipStateData.getValue() : null);
                        // Records which branch was taken in bits 20/21 of the local copy only.
                        if ((dirtyFlags & 0xc8000L) != 0) {
                            if((dirtyFlags & 0xc8000L) != 0) {
                                if(skipState) {
                                        dirtyFlags |= 0x200000L;
                                }
                                else {
                                        dirtyFlags |= 0x100000L;
                                }
                            }


                                // The drawable is resolved with nextButton's context. The local
                                // named prevButtonDrawable is the one applied to nextButton.
                                prevButtonContext = nextButton.getContext();
                                // true selects the normal right arrow. false or null selects the
                                // dim one.
                                prevButtonDrawable = skipState ? AppCompatResources.getDrawable(prevButtonContext, R.drawable.ic_pause_arrow_right) : AppCompatResources.getDrawable(prevButtonContext, R.drawable.ic_pause_arrow_right_dim);
                        }
                    }
        }

        // The listeners are attached only on the initial bit, and setMediaState does not attach
        // them again. They need no rebinding because onItemClick reads mediaState at the moment of
        // the click.
        if ((dirtyFlags & 0x80000L) != 0) {
            this.backgroundImage.setOnClickListener(backgroundClickListener);
            this.playControllerBar.setOnBookmarkButtonClick(bookmarkClickListener);
            this.playControllerBar.setOnLikeButtonClick(likeClickListener);
            this.prevButton.setOnClickListener(prevClickListener);
            this.nextButton.setOnClickListener(nextClickListener);
            this.moreButton.setOnClickListener(moreClickListener);
            this.bottomMenu.setOnControllerButtonClick(controllerClickListener);
            this.timeText.setOnClickListener(timeClickListener);
            this.shareButton.setOnClickListener(shareClickListener);
        }
        // Each view update uses the same mask as the read that computed its value. A value that
        // was not recomputed in this pass would still hold its default and would otherwise
        // overwrite the view with 0, false or null.
        if ((dirtyFlags & 0xc0800L) != 0) {
            this.playControllerBar.setBookmarkCount(boxStringValueSize);
        }
        if ((dirtyFlags & 0xc1000L) != 0) {
            this.playControllerBar.setLikeCount(likeCountViewModelValue);
        }
        if ((dirtyFlags & 0xc0100L) != 0) {
            this.playControllerBar.setLiked(liked);
        }
        // imageUrl is passed on even when it is null.
        if ((dirtyFlags & 0xc2000L) != 0) {
            this.thumbnailImage.setImageURI((String) imageUrl);
        }
        // nextButton gets the drawable chosen from getHasNext.
        if ((dirtyFlags & 0xc8000L) != 0) {
            app.binding3.ImageBindings2.setSrcCompat(this.nextButton, prevButtonDrawable);
        }
        // prevButton gets the drawable chosen from getHasPrevious.
        if ((dirtyFlags & 0xc0004L) != 0) {
            app.binding3.ImageBindings2.setSrcCompat(this.prevButton, nextButtonDrawable);
        }
        // profileImage gets the thumbnail URL, which may be null.
        if ((dirtyFlags & 0xc0200L) != 0) {
            this.profileImage.setImageURI((String) thumbnailUrlViewModelValue);
        }
        // Updates the selected state of the bottom menu's controller button.
        if ((dirtyFlags & 0xc4000L) != 0) {
            this.bottomMenu.setControllerSelected(controllerSelected);
        }
        // Pushes the playback speed into bottomMenu.
        if ((dirtyFlags & 0xc0080L) != 0) {
            this.bottomMenu.setPlaybackSpeed(playbackSpeedViewModelValueFloat);
        }
        // When both duration and position changed in the same pass, the max is set before the
        // progress.
        if ((dirtyFlags & 0xc0008L) != 0) {
            this.progressBar.setMax(durationViewModelValue);
        }
        // The playback position in the same units as the max set above.
        if ((dirtyFlags & 0xc0020L) != 0) {
            this.progressBar.setProgress(progressViewModelValue);
        }
        // The comment count text goes to subtitleText.
        if ((dirtyFlags & 0xc0010L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleViewModelValueString);
        }
        // Shows or hides timeText from the chapters flag computed above.
        if ((dirtyFlags & 0xc0001L) != 0) {
            this.timeText.setVisibility(timeTextVisibility);
        }
        // The channel name becomes durationText's text.
        if ((dirtyFlags & 0xc0002L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.durationText, durationTextViewModelValuePlayerContentsChannelName);
        }
        // marqueeText gets its start drawable and its text from two separate values, each updated
        // only when its own bit is set.
        if ((dirtyFlags & 0xc0400L) != 0) {
            widget.MarqueeBindingAdapter.setDrawableStart(this.marqueeText, labelColorViewModelValue);
        }
        // Sets marqueeText's text from the episode title.
        if ((dirtyFlags & 0xc0040L) != 0) {
            widget.MarqueeBindingAdapter.setTextValue(this.marqueeText, title);
        }
    }
    // callback impls
    @Override
    public final void onItemClick(int id, android.view.View view) {
        // localize variables for thread safety
        // mediaState != null
        boolean mediaStateJavaLangObjectNull = false;
        // mediaState
        player4.ClipPlayerViewModel mediaState = this.mediaState;



        // id is the index the pressed listener was built with. The model is read once into a
        // local, so the null check and the call use the same object. With no model, or with an id
        // outside 1–9, a click does nothing.
        mediaStateJavaLangObjectNull = (mediaState) != (null);
        // The index-to-action map is: 1 background togglePlay, 2 share, 3 timeText comments, 4
        // skipNext, 5 skipPrevious, 6 bottomMenu controller mode, 7 more, 8 bookmark, 9 like.
        switch(id) {
            case 8: {
                if(mediaStateJavaLangObjectNull) {
                    mediaState.onClickBookmark();
                }
                break;
            }
            case 4: {
                if(mediaStateJavaLangObjectNull) {
                    mediaState.skipNext();
                }
                break;
            }
            case 1: {
                if(mediaStateJavaLangObjectNull) {
                    mediaState.togglePlay();
                }
                break;
            }
            case 9: {
                if(mediaStateJavaLangObjectNull) {
                    mediaState.onClickLike();
                }
                break;
            }
            case 5: {
                if(mediaStateJavaLangObjectNull) {
                    mediaState.skipPrevious();
                }
                break;
            }
            case 2: {
                if(mediaStateJavaLangObjectNull) {
                    mediaState.onClickShare();
                }
                break;
            }
            case 6: {
                if(mediaStateJavaLangObjectNull) {
                    mediaState.toggleControllerMode();
                }
                break;
            }
            case 3: {
                if(mediaStateJavaLangObjectNull) {
                    mediaState.onClickComments();
                }
                break;
            }
            case 7: {
                if(mediaStateJavaLangObjectNull) {
                    mediaState.onClickMore();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): controllerVisible
        flag 1 (0x2L): title
        flag 2 (0x4L): playing
        flag 3 (0x8L): duration
        flag 4 (0x10L): timerRemains
        flag 5 (0x20L): progress
        flag 6 (0x40L): subtitle
        flag 7 (0x80L): playbackSpeed
        flag 8 (0x100L): liked
        flag 9 (0x200L): thumbnailUrl
        flag 10 (0x400L): labelColor
        flag 11 (0x800L): bookmarks
        flag 12 (0x1000L): likeCount
        flag 13 (0x2000L): coverUrl
        flag 14 (0x4000L): controllerSelected
        flag 15 (0x8000L): skipState
        flag 18 (0x40000L): mediaState
        flag 19 (0x80000L): initial binding (click listeners)
        flag 20 (0x100000L): skipState false
        flag 21 (0x200000L): skipState true
        flag 22 (0x400000L): playing false
        flag 23 (0x800000L): playing true
        flag 24 (0x1000000L): controllerVisible false
        flag 25 (0x2000000L): controllerVisible true
    flag mapping end*/
}
