/*
 * Binds the live broadcaster screen's views to two view models, a chat model, a LiveData count and
 * a plain Integer count. Values flow into views, and chat text, summary text and countdown state
 * flow back into the models. Setters and LiveData callbacks never touch views: they OR a bit into
 * mDirtyFlags under the object lock and request a rebind. executeBindings later snapshots those
 * bits, re-reads only the values whose bits are set, re-registers their LiveData by local field id
 * and updates only the affected views. The ids passed to updateLiveDataRegistration must match the
 * cases in onFieldChange, whose handlers choose the bits that executeBindings masks test.
 */
package app.databinding2;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.data.model.live.LiveStatus;
import com.naver.naveraudio.legacy.customview.ElleleTextView;
import com.naver.naveraudio.ui.live.LikeAnimContainer;
import com.naver.naveraudio.ui.live.LiveNoticeView;
import com.naver.naveraudio.ui.live.broadcast.LiveCountdownBindingKtKt;
import com.naver.naveraudio.ui.live.broadcast.LiveCountdownButton;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.binding3.ImageBindings;
import app.binding3.MarginBindingAdaptersKt;
import app.binding3.ViewBindingAdaptersKt;
import app.binding4.BindingAdapters;
import app.image.ImageSizeSpec;
import app.live2.AnimationStateListener;
import app.live2.LikeAnimBindingsKt;
import app.live2.LiveChatAdapter;
import app.live2.NoticeBindingAdapterKt;
import app.ui.listeners.IndexedClickListener;
import app.util2.MathUtils;
import live.LiveContent;
import live.LiveStat;
import live.viewmodel.LiveBroadcastViewModel;
import live.viewmodel.LiveChannelViewModel;
import live.viewmodel.LiveChatViewModel;

/**
 * Implements ItemClickHandler so that the two IndexedClickListener instances built in the
 * constructor with ids 1 and 2 can be handled by onItemClick.
 */
public class LiveBroadcasterBinding extends LiveBroadcastBinding implements IndexedClickListener.ItemClickHandler {

    /**
     * Describes the included layout that mapBindings must resolve into a child binding; it is
     * filled once in the static block at the bottom.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no binding expressions to their slot in the 42-entry array that
     * mapBindings returns, so the constructor can cast them by index.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Built in the constructor with id 1 and attached to muteButton only during a full
     * invalidation; case 1 of onItemClick handles it.
     */
    @Nullable
    private final View.OnClickListener primaryClickListener;
    /**
     * Built with id 2 and attached to titleText; case 2 of onItemClick handles it and forwards to
     * onClickSend.
     */
    @Nullable
    private final View.OnClickListener secondaryClickListener;
    /**
     * The six listener fields below are created lazily on the first rebind that has a state model,
     * then reused, so a new model only swaps the model they point at.
     */
    private LikeClickListener likeClickListener;
    private ChatClickListener chatClickListener;
    private MicClickListener micClickListener;
    private ProfileClickListener profileClickListener;
    private CloseClickListener closeClickListener;
    private ChatEnterClickListener chatEnterClickListener;
    /**
     * Two-way path for the countdown button: reads the button's current state and writes it into
     * the state model's countdown LiveData. It does nothing if the model or its LiveData is null.
     */
    private InverseBindingListener countdownListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            LiveCountdownButton.State countdownState = LiveCountdownBindingKtKt.getLiveCountdownState(countdownButton);
            LiveBroadcastViewModel liveBroadcastState = LiveBroadcasterBinding.this.liveBroadcastState;
            if (liveBroadcastState != null) {
                MutableLiveData<LiveCountdownButton.State> countdownStateValue = liveBroadcastState.getCountdownState();
                if (countdownStateValue != null) {
                    // Writing here changes LiveData that executeBindings registered under id 11,
                    // so the new value comes back through onCountdownChanged and a later rebind.
                    countdownStateValue.setValue(countdownState);
                }
            }
        }
    };
    /**
     * Two-way path for chatInput: copies the edited text into the header model's input-text
     * LiveData. That LiveData is the same one executeBindings registers under id 17 and sets back
     * into chatInput.
     */
    private InverseBindingListener chatTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String chatTextVal = TextViewBindingAdapter.getTextString(chatInput);
            LiveChatViewModel liveBroadcastHeader = LiveBroadcasterBinding.this.liveBroadcastHeader;
            if (liveBroadcastHeader != null) {
                MutableLiveData<CharSequence> chatText = liveBroadcastHeader.getInputText();
                if (chatText != null) {
                    chatText.setValue(chatTextVal);
                }
            }
        }
    };
    /**
     * Two-way path for label4: copies its text into the state model's summary LiveData. That
     * LiveData is registered under id 9 and drives label4's text at the end of executeBindings.
     */
    private InverseBindingListener subjectTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String subjectTextVal = TextViewBindingAdapter.getTextString(label4);
            LiveBroadcastViewModel liveBroadcastState = LiveBroadcasterBinding.this.liveBroadcastState;
            if (liveBroadcastState != null) {
                MutableLiveData<CharSequence> summaryText = liveBroadcastState.getSummaryText();
                if (summaryText != null) {
                    summaryText.setValue(subjectTextVal);
                }
            }
        }
    };
    /**
     * One bit per variable or observed LiveData. It starts with every bit set, but the
     * constructor's invalidateAll replaces that with 0x1000000 before the first pass. Every read
     * and write is made under synchronized(this) because callbacks may arrive while
     * executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public LiveBroadcasterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and returns 42 slots: tagged views by their layout
        // index, the ids in sViewsWithIds at their mapped slot, and the included layout's binding
        // at slot 29.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 42, sIncludes, sViewsWithIds));
    }

    /**
     * Local field 0 is the countdown-animation-visible LiveData. Field id 0 means the value itself
     * changed, so bit 0x1 is set and the countdown animation block, mask 0x1801001, runs again.
     * Any other field id returns false, so no rebind is scheduled.
     */
    private boolean onMuteStateChanged(MutableLiveData<Boolean> liveBroadcastViewerMuteActive, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 4 is the same countdown-animation-visible LiveData, registered a second time.
     * Bit 0x10 drives the countdown animation's visibility (mask 0x1800010), while bit 0x1 drives
     * its playback.
     */
    private boolean onPreviewEnabledChanged(MutableLiveData<Boolean> EnabledChanged, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 5, the single-like view LiveData; bit 0x20 reruns only the single-like event
     * binding.
     */
    private boolean onBannerViewChanged(MutableLiveData<View> llbannerView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 6, the pocket-owner count; bit 0x40 re-formats the number shown in label1.
     */
    private boolean onViewerCountChanged(LiveData<Integer> WrapApiResultState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 1, the long-like view LiveData; bit 0x2 reruns the long-like event binding on
     * likeAnimContainer.
     */
    private boolean onTooltipViewChanged(MutableLiveData<View> tooltipView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 14, the live detail; bit 0x4000 refreshes the images, title, notice and profile
     * border, all read from one LiveContent.
     */
    private boolean onLiveDetailChanged(LiveData<LiveContent> liveDetail, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 19, the live stat; bit 0x80000 recomputes label4's alpha and colour from whether
     * the stat has a start time.
     */
    private boolean onOwnerInfoChanged(LiveData<LiveStat> presenter, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 10, the presenter follow count; bit 0x400 re-formats label3.
     */
    private boolean onLikeCountChanged(LiveData<Integer> LikeCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 2, the big-like event; bit 0x4 passes the event value to bindBigLikeEvent again.
     */
    private boolean onLiveInfoChanged(MutableLiveData<kotlin.Unit> liveInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 18, the multi-like count; bit 0x40000 passes the unboxed count to
     * bindMultiLikeEvent.
     */
    private boolean onEditLimitChanged(MutableLiveData<Integer> experimentalLimit, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 11, the countdown state. Bit 0x800 is part of the countdown-button,
     * mic-animation and button-visibility masks, so one state change can affect all three.
     */
    private boolean onCountdownChanged(MutableLiveData<LiveCountdownButton.State> countdownState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 3, the countdown start value; bit 0x8 re-formats viewerCountText.
     */
    private boolean onCountChanged(LiveData<Integer> count, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 7, the LiveData passed to setLiveCount. Its value change sets the same bit 0x80
     * as the setter, so the notice's expanded state is recomputed either way.
     */
    private boolean onLiveStatusChanged(LiveData<Integer> liveStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 17, the header's input text. Bit 0x20000 reruns the text, text size and
     * titleText alpha bindings for chatInput.
     */
    private boolean onTitleTextChanged(MutableLiveData<CharSequence> titleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 8, the header's recent-chat-visible LiveData; bit 0x100 updates muteButton's
     * visibility.
     */
    private boolean onChatEnabledChanged(MutableLiveData<Boolean> chatEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 13 carries a BaseBinding rather than LiveData; a change sets bit 0x2000.
     */
    private boolean onPresenterChanged(BaseBinding liveBroadcastViewer, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 9, the summary text; bit 0x200 sets label4's text again.
     */
    private boolean onSubtitleChanged(MutableLiveData<CharSequence> liveBroadcastSubtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 16, the live-finished flag. Bit 0x10000 feeds topBar, countdownButton, titleText
     * and chatInput visibility, and through derived bits also the button and like-animation
     * visibility.
     */
    private boolean onBroadcastFlagChanged(MutableLiveData<Boolean> broadcastFlag, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 12, the countdown animation loop flag; bit 0x1000 shares the countdown playback
     * block with field 0.
     */
    private boolean onRecordingChanged(LiveData<Boolean> recordingData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Local field 15, the mic animation visibility; bit 0x8000 reruns the like animation's
     * playback and visibility.
     */
    private boolean onFinishedChanged(LiveData<Boolean> finishedData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Receives clicks from the two IndexedClickListener instances; the ids 1 and 2 are the ones
     * given to them in the constructor. A null header model makes the click a no-op.
     */
    @Override
    public final void onItemClick(int sourceId, View callbackArg) {

        switch (sourceId) {
            case 1: {
                LiveChatViewModel liveBroadcastHeader = this.liveBroadcastHeader;
                if (liveBroadcastHeader != null) {
                    // The same string resource is also set as chatInput's tag in the one-time
                    // wiring block, so both callbacks and the view carry one identifier.
                    liveBroadcastHeader.onRecentChatClick(callbackArg, muteButton.getResources().getString(R.string.ace_screen_live_broadcaster_v2));
                }
                break;
            }
            case 2: {
                LiveChatViewModel liveBroadcastHeader = this.liveBroadcastHeader;
                if (liveBroadcastHeader != null) {
                    // The resources come from titleText here and from muteButton above; both views
                    // share the same Resources, so the string is the same.
                    liveBroadcastHeader.onClickSend(callbackArg, titleText.getResources().getString(R.string.ace_screen_live_broadcaster_v2));
                }
                break;
            }
        }
    }

    @Override
    public void setLiveBroadcastViewer(@Nullable LiveChannelViewModel liveBroadcastViewer) {

        this.liveBroadcastViewer = liveBroadcastViewer;
    }

    @Override
    public void setLiveBroadcastHeader(@Nullable LiveChatViewModel header) {

        // Bit 0x200000 is part of every header mask (0x1220100, 0x1200000, 0x1200100, 0x1220000),
        // so a new header refreshes the adapter, listeners, input text and recent-chat visibility
        // together.
        this.liveBroadcastHeader = header;
        synchronized (this) {
            this.mDirtyFlags |= 0x200000L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock: a change arriving after this point sets a fresh bit
        // and schedules another pass, rather than being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Fields are copied once so every section of this pass sees the same models, even if a
        // setter runs concurrently.
        LiveChatViewModel liveBroadcastHeader = this.liveBroadcastHeader;
        LiveData<Integer> liveCount = this.liveCount;
        Integer countValue = this.count;
        LiveBroadcastViewModel liveBroadcastState = this.liveBroadcastState;
        float sendAlpha = 0.0F;
        boolean subjectTextIsNull;
        LiveChatAdapter innerAdapter;
        RecyclerView.OnScrollListener innerRecyclerMoveListener;
        boolean recentChatFullVisible;
        float chatInputTextSize;
        TextView.OnEditorActionListener subjectEditListener;
        CharSequence subjectText;
        // Header section, mask 0x1220100: the full-invalidate bit 0x1000000, header bit 0x200000,
        // input-text bit 0x20000 and recent-chat bit 0x100.
        if ((dirtyFlags & 0x1220100L) != 0L) {
            // The adapter and the two listeners are not LiveData, so they are only re-read when
            // the header itself is replaced or everything is invalidated.
            if ((dirtyFlags & 0x1200000L) != 0L && liveBroadcastHeader != null) {
                innerAdapter = liveBroadcastHeader.getAdapter();
                subjectEditListener = liveBroadcastHeader.getEditorActionListener();
                innerRecyclerMoveListener = liveBroadcastHeader.getScrollListener();
            } else {
                innerAdapter = null;
                subjectEditListener = null;
                innerRecyclerMoveListener = null;
            }
            if ((dirtyFlags & 0x1200100L) != 0L) {
                LiveData<Boolean> recentChatFullVisibleData = null;
                if (liveBroadcastHeader != null) {
                    recentChatFullVisibleData = liveBroadcastHeader.getRecentChatVisible();
                }
                // Registering under id 8 replaces any observer on the previous header's LiveData,
                // so changes from an old header no longer mark this binding dirty.
                updateLiveDataRegistration(8, recentChatFullVisibleData);
                recentChatFullVisible = safeUnbox(recentChatFullVisibleData != null ? recentChatFullVisibleData.getValue() : null);
            } else {
                recentChatFullVisible = false;
            }
            long subjectTextFlags = dirtyFlags & 0x1220000L;
            if (subjectTextFlags != 0L) {
                LiveData<CharSequence> subjectTextData = null;
                if (liveBroadcastHeader != null) {
                    subjectTextData = liveBroadcastHeader.getInputText();
                }
                // Id 17 must match case 17 in onFieldChange, which sets 0x20000, the bit this
                // section is guarded by.
                updateLiveDataRegistration(17, subjectTextData);
                if (subjectTextData != null) {
                    subjectText = subjectTextData.getValue();
                } else {
                    subjectText = null;
                }
                subjectTextIsNull = subjectText == null;
                if (subjectTextFlags != 0L) {
                    if (subjectTextIsNull) {
                        // Bit 0x200000000 is set only for non-null text; the blank check further
                        // down tests it before trimming, so it never calls toString on null.
                        dirtyFlags |= 0x400000000L;
                    } else {
                        dirtyFlags |= 0x200000000L;
                    }
                }
                // Empty and null are treated alike: for "" or null chatInput gets the hint text
                // size, and for "hi" it gets the normal input size.
                boolean subjectTextIsEmpty = subjectText == null || subjectText.length() == 0;
                if ((dirtyFlags & 0x1220000L) != 0L) {
                    dirtyFlags |= subjectTextIsEmpty ? 72057594037927936L : 36028797018963968L;
                }
                chatInputTextSize = subjectTextIsEmpty
                        ? chatInput.getResources().getDimension(R.dimen.live_chat_input_text_hint_size)
                        : chatInput.getResources().getDimension(R.dimen.live_chat_input_text_size);
            } else {
                chatInputTextSize = 0.0F;
                subjectText = null;
                subjectTextIsNull = false;
            }
        } else {
            chatInputTextSize = 0.0F;
            subjectText = null;
            innerAdapter = null;
            subjectTextIsNull = false;
            subjectEditListener = null;
            recentChatFullVisible = false;
            innerRecyclerMoveListener = null;
        }

        // Notice section, mask 0x1400080: liveCount bit 0x80, Integer count bit 0x400000 and full
        // invalidation.
        long noticeFlags = dirtyFlags & 0x1400080L;
        float noticeMarginEnd;
        Drawable noticeBackground;
        if (noticeFlags != 0L) {
            Integer liveCountValue = liveCount != null ? liveCount.getValue() : null;
            // safeUnbox maps null to 0, so a null count with a null LiveData value still compares
            // 0 == 0 and expands the notice.
            int countUnboxed = safeUnbox(countValue);
            // the notice is expanded while the live count equals the bound count
            boolean noticeExpanded = safeUnbox(liveCountValue) == countUnboxed;
            if (noticeFlags != 0L) {
                dirtyFlags |= noticeExpanded ? 1125968626319360L : 562984313159680L;
            }
            // Both the background drawable and the end margin switch together, so expanded and
            // collapsed layouts never mix.
            noticeBackground = AppCompatResources.getDrawable(noticeView.getContext(),
                    noticeExpanded ? R.drawable.shape_live_bg_notice_expanded : R.drawable.shape_live_bg_notice_collapsed);
            Resources resources = noticeView.getResources();
            noticeMarginEnd = resources.getDimension(noticeExpanded
                    ? R.dimen.live_chat_notice_expanded_margin_end
                    : R.dimen.live_chat_notice_collapsed_margin_end);
        } else {
            noticeMarginEnd = 0.0F;
            noticeBackground = null;
        }

        Boolean micAnimationVisibleValue;
        LiveData<Boolean> micAnimationVisibleData;
        LiveData<LiveCountdownButton.State> countdownStateData;
        boolean banContentIsNull;
        boolean statusIsInit;
        int summaryTextColor;
        float summaryTextAlpha;
        AnimationStateListener bigAnimListener;
        AnimationStateListener animationStateListener;
        boolean countdownAnimationVisible;
        View longLikeView;
        String countdownStartText;
        boolean countdownAnimationLoop;
        int countdownAnimationVisibility;
        String pocketOwnersText;
        CharSequence summaryText;
        String followCountText;
        boolean micOn;
        boolean loading;
        String ownerFrontImage;
        boolean liveFinished;
        int countdownButtonVisibility;
        MicClickListener micClick;
        ProfileClickListener profileClick;
        ChatEnterClickListener chatEnterClick;
        LikeClickListener likeClick;
        kotlin.Unit bigLikeEvent;
        View singleLikeView;
        LiveStatus ownerStatus;
        String ownerProfileImage;
        ChatClickListener chatClick;
        String ownerBlurImage;
        String ownerLiveBanContent;
        String ownerLiveTitle;
        int multiLikeCount;
        CloseClickListener closeClick;
        boolean micAnimationVisible;
        LiveCountdownButton.State countdownState;
        // State-model section. Mask 0x18dde7f is the state bit 0x800000, full invalidation, and
        // each LiveData bit this section reads; the header-only bits 0x100, 0x20000 and 0x200000
        // are left out.
        if ((dirtyFlags & 0x18dde7fL) != 0L) {

            // Listeners are rebuilt only for a new state model or full invalidation. With a null
            // model every listener stays null, so the views lose their click handlers.
            if ((dirtyFlags & 0x1800000L) != 0L && liveBroadcastState != null) {
                if (likeClickListener == null) {
                    likeClickListener = new LikeClickListener();
                }
                // setValue returns the same cached instance pointed at the current model; it would
                // return null only for a null model, which this branch excludes.
                likeClick = likeClickListener.setValue(liveBroadcastState);
                bigAnimListener = liveBroadcastState.getBigAnimListener();
                if (chatClickListener == null) {
                    chatClickListener = new ChatClickListener();
                }
                chatClick = chatClickListener.setValue(liveBroadcastState);
                if (micClickListener == null) {
                    micClickListener = new MicClickListener();
                }
                micClick = micClickListener.setValue(liveBroadcastState);
                if (profileClickListener == null) {
                    profileClickListener = new ProfileClickListener();
                }
                profileClick = profileClickListener.setValue(liveBroadcastState);
                if (closeClickListener == null) {
                    closeClickListener = new CloseClickListener();
                }
                closeClick = closeClickListener.setValue(liveBroadcastState);
                animationStateListener = liveBroadcastState.getAnimationStateListener();
                if (chatEnterClickListener == null) {
                    chatEnterClickListener = new ChatEnterClickListener();
                }
                chatEnterClick = chatEnterClickListener.setValue(liveBroadcastState);
            } else {
                chatEnterClick = null;
                chatClick = null;
                likeClick = null;
                bigAnimListener = null;
                micClick = null;
                profileClick = null;
                animationStateListener = null;
                closeClick = null;
            }
            // Both animation LiveData are read together because setLottiePlay needs the visible
            // flag and the loop flag in the same call.
            if ((dirtyFlags & 0x1801001L) != 0L) {
                LiveData<Boolean> countdownAnimationVisibleData;
                LiveData<Boolean> countdownAnimationLoopData;
                if (liveBroadcastState != null) {
                    countdownAnimationVisibleData = liveBroadcastState.getCountdownAnimationVisible();
                    countdownAnimationLoopData = liveBroadcastState.getCountdownAnimationLoop();
                } else {
                    countdownAnimationVisibleData = null;
                    countdownAnimationLoopData = null;
                }
                // Ids 0 and 12 route through onMuteStateChanged and onRecordingChanged, which set
                // 0x1 and 0x1000, the two LiveData bits in this section's mask.
                updateLiveDataRegistration(0, countdownAnimationVisibleData);
                updateLiveDataRegistration(12, countdownAnimationLoopData);
                Boolean visibleValue = countdownAnimationVisibleData != null ? countdownAnimationVisibleData.getValue() : null;
                Boolean loopValue = countdownAnimationLoopData != null ? countdownAnimationLoopData.getValue() : null;
                countdownAnimationVisible = safeUnbox(visibleValue);
                countdownAnimationLoop = safeUnbox(loopValue);
            } else {
                countdownAnimationVisible = false;
                countdownAnimationLoop = false;
            }
            // The long-like view is forwarded as is; a null LiveData or value hands null to
            // bindLongLikeEvent.
            if ((dirtyFlags & 0x1800002L) != 0L) {
                LiveData<View> longLikeViewData = null;
                if (liveBroadcastState != null) {
                    longLikeViewData = liveBroadcastState.getLongLikeView();
                }
                updateLiveDataRegistration(1, longLikeViewData);
                longLikeView = longLikeViewData != null ? longLikeViewData.getValue() : null;
            } else {
                longLikeView = null;
            }
            // The big-like event is a Unit value, so the binding only forwards whether there is
            // one; a null value is passed on as null.
            if ((dirtyFlags & 0x1800004L) != 0L) {
                LiveData<kotlin.Unit> bigLikeEventData = null;
                if (liveBroadcastState != null) {
                    bigLikeEventData = liveBroadcastState.getBigLikeEvent();
                }
                updateLiveDataRegistration(2, bigLikeEventData);
                bigLikeEvent = bigLikeEventData != null ? bigLikeEventData.getValue() : null;
            } else {
                bigLikeEvent = null;
            }
            // A missing LiveData or value is unboxed to 0, so formatInt receives 0 rather than
            // null.
            if ((dirtyFlags & 0x1800008L) != 0L) {
                LiveData<Integer> liveCountdownStart = null;
                if (liveBroadcastState != null) {
                    liveCountdownStart = liveBroadcastState.getCountdownStart();
                }
                updateLiveDataRegistration(3, liveCountdownStart);
                countdownStartText = MathUtils.formatInt(
                        safeUnbox(liveCountdownStart != null ? liveCountdownStart.getValue() : null));
            } else {
                countdownStartText = null;
            }
            long countdownVisibleFlags = dirtyFlags & 0x1800010L;
            // Reads getCountdownAnimationVisible again under id 4, so a change to that one
            // LiveData sets both 0x1 and 0x10 and reruns playback and visibility.
            if (countdownVisibleFlags != 0L) {
                LiveData<Boolean> countdownVisibleData = null;
                if (liveBroadcastState != null) {
                    countdownVisibleData = liveBroadcastState.getCountdownAnimationVisible();
                }
                updateLiveDataRegistration(4, countdownVisibleData);
                boolean countdownVisible = safeUnbox(countdownVisibleData != null ? countdownVisibleData.getValue() : null);
                if (countdownVisibleFlags != 0L) {
                    dirtyFlags |= countdownVisible ? 1099511627776L : 549755813888L;
                }
                // Example: a true value gives VISIBLE; false or null gives GONE.
                countdownAnimationVisibility = countdownVisible ? View.VISIBLE : View.GONE;
            } else {
                countdownAnimationVisibility = 0;
            }
            if ((dirtyFlags & 0x1800020L) != 0L) {
                LiveData<View> singleLikeViewData = null;
                if (liveBroadcastState != null) {
                    singleLikeViewData = liveBroadcastState.getSingleLikeView();
                }
                updateLiveDataRegistration(5, singleLikeViewData);
                singleLikeView = singleLikeViewData != null ? singleLikeViewData.getValue() : null;
            } else {
                singleLikeView = null;
            }
            // Same unbox-then-format path as the countdown start, with the result shown in label1.
            if ((dirtyFlags & 0x1800040L) != 0L) {
                LiveData<Integer> numberOfPocketOwners = null;
                if (liveBroadcastState != null) {
                    numberOfPocketOwners = liveBroadcastState.getNumberOfPocketOwners();
                }
                updateLiveDataRegistration(6, numberOfPocketOwners);
                pocketOwnersText = MathUtils.formatInt(
                        safeUnbox(numberOfPocketOwners != null ? numberOfPocketOwners.getValue() : null));
            } else {
                pocketOwnersText = null;
            }
            // The summary text is passed through unchanged, null included; label4's inverse
            // listener writes edits back to the same LiveData.
            if ((dirtyFlags & 0x1800200L) != 0L) {
                LiveData<CharSequence> summaryTextData = null;
                if (liveBroadcastState != null) {
                    summaryTextData = liveBroadcastState.getSummaryText();
                }
                updateLiveDataRegistration(9, summaryTextData);
                summaryText = summaryTextData != null ? summaryTextData.getValue() : null;
            } else {
                summaryText = null;
            }
            // The follow count goes through safeUnbox and formatInt, so a missing value shows as
            // the formatted 0; the result goes to label3.
            if ((dirtyFlags & 0x1800400L) != 0L) {
                LiveData<Integer> presenterFollowCount = null;
                if (liveBroadcastState != null) {
                    presenterFollowCount = liveBroadcastState.getPresenterFollowCount();
                }
                updateLiveDataRegistration(10, presenterFollowCount);
                followCountText = MathUtils.formatInt(
                        safeUnbox(presenterFollowCount != null ? presenterFollowCount.getValue() : null));
            } else {
                followCountText = null;
            }
            // Countdown state and mic visibility are read together because the like animation's
            // setLottiePlay takes micOn and micAnimationVisible in one call.
            if ((dirtyFlags & 0x1808800L) != 0L) {
                if (liveBroadcastState != null) {
                    countdownStateData = liveBroadcastState.getCountdownState();
                    micAnimationVisibleData = liveBroadcastState.getMicAnimationVisible();
                } else {
                    micAnimationVisibleData = null;
                    countdownStateData = null;
                }
                updateLiveDataRegistration(11, countdownStateData);
                updateLiveDataRegistration(15, micAnimationVisibleData);
                countdownState = countdownStateData != null ? countdownStateData.getValue() : null;
                micAnimationVisibleValue = micAnimationVisibleData != null ? micAnimationVisibleData.getValue() : null;
                // micOn is true only for the MIC_ON state; null or any other state gives false.
                micOn = countdownState == LiveCountdownButton.State.MIC_ON;
                micAnimationVisible = safeUnbox(micAnimationVisibleValue);
                if ((dirtyFlags & 0x8000000000000L) != 0L) {
                    dirtyFlags |= micAnimationVisible ? 288230376151711744L : 144115188075855872L;
                }
            } else {
                micOn = false;
                countdownState = null;
                countdownStateData = null;
                micAnimationVisibleValue = null;
                micAnimationVisibleData = null;
                micAnimationVisible = false;
            }
            // Live-detail section, mask 0x1804000; one LiveContent supplies every owner value, so
            // a null detail clears them all to null at once.
            long liveDetailFlags = dirtyFlags & 0x1804000L;
            if (liveDetailFlags != 0L) {
                LiveData<LiveContent> liveDetailGet;
                if (liveBroadcastState != null) {
                    // isLoading is a plain getter, not LiveData, so the loading flag passed to the
                    // thumbnail is only refreshed when the detail or the model changes.
                    loading = liveBroadcastState.isLoading();
                    liveDetailGet = liveBroadcastState.getLiveDetail();
                } else {
                    liveDetailGet = null;
                    loading = false;
                }
                updateLiveDataRegistration(14, liveDetailGet);
                LiveContent liveDetail = liveDetailGet != null ? liveDetailGet.getValue() : null;
                if (liveDetail != null) {
                    ownerFrontImage = liveDetail.getBgImageUrl();
                    ownerLiveTitle = liveDetail.getTitle();
                    ownerProfileImage = liveDetail.getThumbnailUrl();
                    ownerStatus = liveDetail.getStatus();
                    ownerBlurImage = liveDetail.getOverlayImageUrl();
                    ownerLiveBanContent = liveDetail.getNotice();
                } else {
                    ownerStatus = null;
                    ownerLiveBanContent = null;
                    ownerFrontImage = null;
                    ownerLiveTitle = null;
                    ownerProfileImage = null;
                    ownerBlurImage = null;
                }
                // A null detail gives a null status, which is neither INIT nor STARTED, so no
                // profile border is drawn.
                statusIsInit = ownerStatus == LiveStatus.INIT;
                banContentIsNull = ownerLiveBanContent == null;
                if (liveDetailFlags != 0L) {
                    // For a non-INIT status this sets bit 0x20000000000, the only case in which
                    // the STARTED check below runs.
                    dirtyFlags |= statusIsInit ? 4398046511104L : 2199023255552L;
                }
                if ((dirtyFlags & 0x1804000L) != 0L) {
                    // A non-null notice sets 0x2000000, which lets the trim check below run; a
                    // null notice skips it and is later treated as blank.
                    dirtyFlags |= banContentIsNull ? 67108864L : 33554432L;
                }
            } else {
                ownerStatus = null;
                ownerLiveBanContent = null;
                statusIsInit = false;
                loading = false;
                ownerFrontImage = null;
                ownerLiveTitle = null;
                ownerProfileImage = null;
                ownerBlurImage = null;
                banContentIsNull = false;
            }
            // Mask 0x1818800 adds the countdown bit 0x800 and the mic bit 0x8000 to the finished
            // bit 0x10000, because the derived button and animation visibilities depend on
            // liveFinished.
            if ((dirtyFlags & 0x1818800L) != 0L) {
                LiveData<Boolean> liveFinishedGet = null;
                if (liveBroadcastState != null) {
                    liveFinishedGet = liveBroadcastState.getLiveFinished();
                }
                updateLiveDataRegistration(16, liveFinishedGet);
                liveFinished = safeUnbox(liveFinishedGet != null ? liveFinishedGet.getValue() : null);
                if ((dirtyFlags & 0x1810000L) != 0L) {
                    dirtyFlags |= liveFinished ? 1073741824L : 536870912L;
                }
                if ((dirtyFlags & 0x1810800L) != 0L) {
                    // When not finished this sets 0x202000000000, which later enables both
                    // countdown visibility calculations; when finished they are skipped, because
                    // the buttons are forced to GONE anyway.
                    dirtyFlags |= liveFinished ? 70643622084608L : 35321811042304L;
                }
                if ((dirtyFlags & 0x1818000L) != 0L) {
                    if (liveFinished) {
                        dirtyFlags |= 0x10000000000000L;
                    } else {
                        // When not finished this sets 0x8000000000000, the bit that lets the mic
                        // visibility below be computed.
                        dirtyFlags |= 0x8000000000000L;
                    }
                }
                // Example: liveFinished true hides countdownButton; false, or a pass in which only
                // the countdown bit changed, leaves it VISIBLE.
                if ((dirtyFlags & 0x1810000L) != 0L && liveFinished) {
                    countdownButtonVisibility = View.GONE;
                } else {
                    countdownButtonVisibility = View.VISIBLE;
                }
            } else {
                liveFinished = false;
                countdownButtonVisibility = 0;
            }
            if ((dirtyFlags & 0x1840000L) != 0L) {
                LiveData<Integer> multiLikeCountData = null;
                if (liveBroadcastState != null) {
                    multiLikeCountData = liveBroadcastState.getMultiLikeCount();
                }
                updateLiveDataRegistration(18, multiLikeCountData);
                // A null LiveData or value becomes 0 before it reaches bindMultiLikeEvent.
                multiLikeCount = safeUnbox(multiLikeCountData != null ? multiLikeCountData.getValue() : null);
            } else {
                multiLikeCount = 0;
            }
            // Only whether the stat has a start time matters here; a null stat counts as having
            // none.
            long liveStatFlags = dirtyFlags & 0x1880000L;
            if (liveStatFlags != 0L) {
                LiveData<LiveStat> liveStatData = null;
                if (liveBroadcastState != null) {
                    liveStatData = liveBroadcastState.getLiveStat();
                }
                updateLiveDataRegistration(19, liveStatData);
                LiveStat info = liveStatData != null ? liveStatData.getValue() : null;
                boolean startTimeIsNull = (info != null ? info.getStartTime() : null) == null;
                if (liveStatFlags != 0L) {
                    dirtyFlags |= startTimeIsNull ? 1170935903116328960L : 585467951558164480L;
                }
                // No start time gives alpha 0.4 and the aWhite colour, and a start time gives
                // alpha 1.0 and the watermelon colour.
                summaryTextAlpha = startTimeIsNull ? 0.4F : 1.0F;
                summaryTextColor = getColorFromResource(this.label4,
                        startTimeIsNull ? R.color.aWhite : R.color.watermelon);
            } else {
                summaryTextAlpha = 0.0F;
                summaryTextColor = 0;
            }
        } else {
            // No state-related bit is dirty: every value gets a default, but the matching view
            // updates below are masked off, so these defaults are never applied.
            summaryTextAlpha = 0.0F;
            liveFinished = false;
            ownerFrontImage = null;
            ownerStatus = null;
            ownerLiveBanContent = null;
            countdownButtonVisibility = 0;
            closeClick = null;
            ownerBlurImage = null;
            ownerLiveTitle = null;
            ownerProfileImage = null;
            loading = false;
            singleLikeView = null;
            multiLikeCount = 0;
            longLikeView = null;
            bigLikeEvent = null;
            likeClick = null;
            chatClick = null;
            chatEnterClick = null;
            profileClick = null;
            micClick = null;
            micAnimationVisibleValue = null;
            micAnimationVisibleData = null;
            micAnimationVisible = false;
            countdownState = null;
            countdownStateData = null;
            banContentIsNull = false;
            statusIsInit = false;
            micOn = false;
            countdownAnimationVisibility = 0;
            countdownAnimationVisible = false;
            pocketOwnersText = null;
            followCountText = null;
            countdownStartText = null;
            summaryText = null;
            summaryTextColor = 0;
            countdownAnimationLoop = false;
            bigAnimListener = null;
            animationStateListener = null;
        }

        boolean subjectTextBlank;
        // Runs only for non-null input text. Example: "  " trims to "" and counts as blank, while
        // " a " does not.
        if ((dirtyFlags & 0x200000000L) != 0L) {
            String subjectString = subjectText != null ? subjectText.toString() : null;
            String trimmedSubject = subjectString != null ? subjectString.trim() : null;
            subjectTextBlank = trimmedSubject != null ? trimmedSubject.isEmpty() : false;
        } else {
            subjectTextBlank = false;
        }

        // Runs only when the live status was not INIT; STARTED gets the active border drawable,
        // and every other status gets null.
        long startedFlags = dirtyFlags & 0x20000000000L;
        Drawable profileBorder;
        if (startedFlags != 0L) {
            boolean started = ownerStatus == LiveStatus.STARTED;
            if (startedFlags != 0L) {
                dirtyFlags |= started ? 4294967296L : 2147483648L;
            }
            profileBorder = started
                    ? AppCompatResources.getDrawable(badgeIcon.getContext(), R.drawable.img_live_profile_border_active)
                    : null;
        } else {
            profileBorder = null;
        }

        int notCountdownVisibility;
        int countdownVisibility;
        if ((dirtyFlags & 0x202000000000L) != 0L) {
            // Takes the countdown LiveData from the model when one is present and registers it
            // under id 11 again. The null-model fallback is the value from the earlier countdown
            // section.
            LiveData<LiveCountdownButton.State> stateData = liveBroadcastState != null
                    ? liveBroadcastState.getCountdownState() : countdownStateData;
            updateLiveDataRegistration(11, stateData);
            countdownState = stateData != null ? stateData.getValue() : countdownState;
            long notCountdownFlags = dirtyFlags & 0x2000000000L;
            if (notCountdownFlags != 0L) {
                // Example: COUNTDOWN hides the views that use notCountdownVisibility, and any
                // other state, null included, shows them.
                boolean notCountdown = countdownState != LiveCountdownButton.State.COUNTDOWN;
                if (notCountdownFlags != 0L) {
                    dirtyFlags |= notCountdown ? 268435456L : 134217728L;
                }
                notCountdownVisibility = notCountdown ? View.VISIBLE : View.GONE;
            } else {
                notCountdownVisibility = 0;
            }
            long countdownFlags = dirtyFlags & 0x200000000000L;
            if (countdownFlags != 0L) {
                // The exact opposite test: only COUNTDOWN makes countdownVisibility VISIBLE.
                boolean isCountdown = countdownState == LiveCountdownButton.State.COUNTDOWN;
                if (countdownFlags != 0L) {
                    dirtyFlags |= isCountdown ? 4611686018427387904L : 2305843009213693952L;
                }
                countdownVisibility = isCountdown ? View.VISIBLE : View.GONE;
            } else {
                countdownVisibility = 0;
            }
        } else {
            countdownVisibility = 0;
            notCountdownVisibility = 0;
        }

        boolean banContentBlank;
        // Only reached for non-null notice text; whitespace-only text such as "   " counts as
        // blank.
        if ((dirtyFlags & 0x2000000L) != 0L) {
            String trimmedBanContent = ownerLiveBanContent != null ? ownerLiveBanContent.trim() : null;
            banContentBlank = trimmedBanContent != null ? trimmedBanContent.isEmpty() : false;
        } else {
            banContentBlank = false;
        }

        long micVisibleFlags = dirtyFlags & 0x8000000000000L;
        int micAnimationVisibility;
        if (micVisibleFlags != 0L) {
            // Re-reads the mic LiveData from the model and registers it under id 15 again; this
            // runs only when the live has not finished.
            LiveData<Boolean> micVisibleData = liveBroadcastState != null
                    ? liveBroadcastState.getMicAnimationVisible() : micAnimationVisibleData;
            updateLiveDataRegistration(15, micVisibleData);
            micAnimationVisible = safeUnbox(micVisibleData != null ? micVisibleData.getValue() : micAnimationVisibleValue);
            if (micVisibleFlags != 0L) {
                dirtyFlags |= micAnimationVisible ? 288230376151711744L : 144115188075855872L;
            }
            micAnimationVisibility = micAnimationVisible ? View.VISIBLE : View.GONE;
        } else {
            micAnimationVisibility = 0;
        }

        // Notice visibility: a null notice or a blank one hides noticeView, and text such as "Hi"
        // shows it.
        long liveDetailFlags = dirtyFlags & 0x1804000L;
        int noticeVisibility;
        if (liveDetailFlags != 0L) {
            if (banContentIsNull) {
                banContentBlank = true;
            }
            // INIT overrides the border chosen above with the inactive drawable, so INIT, STARTED
            // and every other status each get a distinct border.
            if (statusIsInit) {
                profileBorder = AppCompatResources.getDrawable(badgeIcon.getContext(), R.drawable.img_live_profile_border_inactive);
            }
            if (liveDetailFlags != 0L) {
                dirtyFlags |= banContentBlank ? 281474976710656L : 140737488355328L;
            }
            noticeVisibility = banContentBlank ? View.GONE : View.VISIBLE;
        } else {
            noticeVisibility = 0;
            profileBorder = null;
        }

        // Null input counts as blank here. titleText, the view wired to onClickSend, gets alpha
        // 0.4 for null or whitespace-only text and 1.0 otherwise.
        long subjectTextFlags = dirtyFlags & 0x1220000L;
        if (subjectTextFlags != 0L) {
            if (subjectTextIsNull) {
                subjectTextBlank = true;
            }
            if (subjectTextFlags != 0L) {
                dirtyFlags |= subjectTextBlank ? 17592186044416L : 8796093022208L;
            }
            sendAlpha = subjectTextBlank ? 0.4F : 1.0F;
        }

        // A finished live hides all three buttons. Otherwise closeButton and menuButton follow
        // notCountdownVisibility and shareButton follows countdownVisibility, so they swap places
        // during COUNTDOWN.
        long buttonFlags = dirtyFlags & 0x1810800L;
        int buttonVisibility;
        int shareButtonVisibility;
        if (buttonFlags != 0L) {
            shareButtonVisibility = liveFinished ? View.GONE : countdownVisibility;
            buttonVisibility = liveFinished ? View.GONE : notCountdownVisibility;
        } else {
            buttonVisibility = 0;
            shareButtonVisibility = 0;
        }
        long likeAnimationFlags = dirtyFlags & 0x1818000L;
        // A finished live hides the like animation; otherwise it follows the mic visibility, and 0
        // is only a placeholder when the mask is clear.
        int likeAnimationVisibility = likeAnimationFlags != 0L ? liveFinished ? View.GONE : micAnimationVisibility : 0;

        // Second phase: each block below applies values already computed, using the same mask that
        // produced them, so unrelated views are not touched.
        if ((dirtyFlags & 0x1804000L) != 0L) {
            BindingAdapters.setImageUri(this.thumbnail, ownerBlurImage, loading);
            ImageBindings.setImageSrc(this.background, ownerFrontImage, ImageSizeSpec.F_640_640);
            this.noticeView.setVisibility(noticeVisibility);
            NoticeBindingAdapterKt.bindNoticeText(this.noticeView, ownerLiveBanContent);
            ImageBindings.setImageSrc(this.avatar, ownerProfileImage, ImageSizeSpec.A_300);
            this.badgeIcon.setBackgroundDrawable(profileBorder);
            TextViewBindingAdapter.setText(this.label2, ownerLiveTitle);
        }
        // These four views all follow liveFinished: three through booleanToVisibility, and
        // countdownButton through the GONE/VISIBLE value computed above.
        if ((dirtyFlags & 0x1810000L) != 0L) {
            this.topBar.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(liveFinished));
            this.countdownButton.setVisibility(countdownButtonVisibility);
            this.titleText.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(liveFinished));
            this.chatInput.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(liveFinished));
        }
        // Click handlers move with the state model; a null model passes null and detaches them.
        if ((dirtyFlags & 0x1800000L) != 0L) {
            this.closeButton.setOnClickListener(closeClick);
            this.menuButton.setOnClickListener(micClick);
            this.countdownButton.setOnClickListener(profileClick);
            this.chatButton.setOnClickListener(chatEnterClick);
            this.shareButton.setOnClickListener(chatClick);
            this.icCountLike.setOnClickListener(likeClick);
            // Only stubs that are already inflated have a binding to receive the state model under
            // variable id 24, the same id setVariable maps to setLiveBroadcastState.
            if (this.liveBroadcasterDim.isInflated()) {
                this.liveBroadcasterDim.getBinding().setVariable(24, liveBroadcastState);
            }
            if (this.liveBroadcasterLiveFinishTooltip.isInflated()) {
                this.liveBroadcasterLiveFinishTooltip.getBinding().setVariable(24, liveBroadcastState);
            }
            if (this.liveBroadcasterMicMuteTooltip.isInflated()) {
                this.liveBroadcasterMicMuteTooltip.getBinding().setVariable(24, liveBroadcastState);
            }
            // Both animator listeners come from the state model; a null model passes null for
            // each.
            BindingAdapters.setAnimatorListener(this.likeAnimation, bigAnimListener);
            BindingAdapters.setAnimatorListener(this.countdownAnimation, animationStateListener);
        }
        if (buttonFlags != 0L) {
            this.closeButton.setVisibility(buttonVisibility);
            this.menuButton.setVisibility(buttonVisibility);
            this.shareButton.setVisibility(shareButtonVisibility);
        }
        // Pushes the countdown state into the button; the countdownListener attached below sends
        // user changes back to the model.
        if ((dirtyFlags & 0x1800800L) != 0L) {
            LiveCountdownBindingKtKt.setLiveCountdownState(this.countdownButton, countdownState);
        }
        // Runs only on full invalidation: the listeners, text watchers and tag do not depend on
        // any variable, so they are attached once and left in place.
        if ((dirtyFlags & 0x1000000L) != 0L) {
            LiveCountdownBindingKtKt.setLiveCountdownStateListener(this.countdownButton, countdownListener);
            this.muteButton.setOnClickListener(primaryClickListener);
            this.titleText.setOnClickListener(secondaryClickListener);
            this.chatInput.setTag(this.chatInput.getResources().getString(R.string.ace_screen_live_broadcaster_v2));
            TextViewBindingAdapter.setTextWatcher(this.chatInput, null, null, null, chatTextListener);
            TextViewBindingAdapter.setTextWatcher(this.label4, null, null, null, subjectTextListener);
            if (getBuildSdkInt() >= 3) {
                // The value 1 is InputType.TYPE_CLASS_TEXT; setRawInputType changes the input type
                // without changing how the text is transformed.
                this.chatInput.setRawInputType(1);
            }
        }
        // Only the header's recent-chat flag controls muteButton's visibility, through
        // booleanToVisibility.
        if ((dirtyFlags & 0x1200100L) != 0L) {
            this.muteButton.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(recentChatFullVisible));
        }
        // The text, its size and titleText's alpha are all derived from the same input text, so
        // they are updated together.
        if ((dirtyFlags & 0x1220000L) != 0L) {
            if (getBuildSdkInt() >= 11) {
                this.titleText.setAlpha(sendAlpha);
            }
            TextViewBindingAdapter.setText(this.chatInput, subjectText);
            TextViewBindingAdapter.setTextSize(this.chatInput, chatInputTextSize);
        }
        // The four like-event bindings below each have their own bit, so one like stream updating
        // does not replay the others.
        if ((dirtyFlags & 0x1800004L) != 0L) {
            LikeAnimBindingsKt.bindBigLikeEvent(this.likeAnimContainer, bigLikeEvent);
        }
        if ((dirtyFlags & 0x1800002L) != 0L) {
            LikeAnimBindingsKt.bindLongLikeEvent(this.likeAnimContainer, longLikeView);
        }
        if ((dirtyFlags & 0x1840000L) != 0L) {
            LikeAnimBindingsKt.bindMultiLikeEvent(this.likeAnimContainer, multiLikeCount);
        }
        if ((dirtyFlags & 0x1800020L) != 0L) {
            LikeAnimBindingsKt.bindSingleLikeEvent(this.likeAnimContainer, singleLikeView);
        }
        if ((dirtyFlags & 0x1400080L) != 0L) {
            // Background and end margin are applied together; the null arguments to
            // setMarginValues are the margins this binding leaves unset.
            ViewBindingAdapter.setBackground(this.noticeView, noticeBackground);
            MarginBindingAdaptersKt.setMarginValues(this.noticeView, null, noticeMarginEnd, null, null);
        }
        // The chat adapter, scroll listener and editor action listener are swapped only when the
        // header changes or everything is invalidated.
        if ((dirtyFlags & 0x1200000L) != 0L) {
            this.chatInput.setOnEditorActionListener(subjectEditListener);
            this.chatList.setAdapter(innerAdapter);
            this.chatList.setOnScrollListener(innerRecyclerMoveListener);
        }
        if (likeAnimationFlags != 0L) {
            this.likeAnimation.setVisibility(likeAnimationVisibility);
        }
        // The like animation plays according to micOn and the mic visibility; it shares the mask
        // of the countdown-state and mic LiveData.
        if ((dirtyFlags & 0x1808800L) != 0L) {
            BindingAdapters.setLottiePlay(this.likeAnimation, micOn, micAnimationVisible);
        }
        if ((dirtyFlags & 0x1800010L) != 0L) {
            this.countdownAnimation.setVisibility(countdownAnimationVisibility);
        }
        if ((dirtyFlags & 0x1801001L) != 0L) {
            // Playback of the countdown animation uses the visible and loop flags from ids 0 and
            // 12.
            BindingAdapters.setLottiePlay(this.countdownAnimation, countdownAnimationVisible, countdownAnimationLoop);
        }
        if ((dirtyFlags & 0x1800040L) != 0L) {
            TextViewBindingAdapter.setText(this.label1, pocketOwnersText);
        }
        if ((dirtyFlags & 0x1800400L) != 0L) {
            TextViewBindingAdapter.setText(this.label3, followCountText);
        }
        if ((dirtyFlags & 0x1800008L) != 0L) {
            TextViewBindingAdapter.setText(this.viewerCountText, countdownStartText);
        }
        if ((dirtyFlags & 0x1880000L) != 0L) {
            // The alpha and the colour both come from the live-stat check, so label4 dims and
            // recolours together.
            if (getBuildSdkInt() >= 11) {
                this.label4.setAlpha(summaryTextAlpha);
            }
            this.label4.setTextColor(summaryTextColor);
        }
        if ((dirtyFlags & 0x1800200L) != 0L) {
            // This sets the summary text; label4's alpha and colour are set in the block above.
            TextViewBindingAdapter.setText(this.label4, summaryText);
        }

        // Flushes the included layout and any inflated stub bindings in the same pass, so nested
        // views do not lag a frame behind this one.
        executeBindingsOn(overlayBinding);
        if (this.liveBroadcasterDim.getBinding() != null) {
            executeBindingsOn(this.liveBroadcasterDim.getBinding());
        }
        if (this.liveBroadcasterLiveFinishTooltip.getBinding() != null) {
            executeBindingsOn(this.liveBroadcasterLiveFinishTooltip.getBinding());
        }
        if (this.liveBroadcasterMicMuteTooltip.getBinding() != null) {
            executeBindingsOn(this.liveBroadcasterMicMuteTooltip.getBinding());
        }
    }


    @Override
    public void setLiveBroadcastState(@Nullable LiveBroadcastViewModel liveBroadcastState) {
        this.liveBroadcastState = liveBroadcastState;
        synchronized (this) {
            mDirtyFlags |= 0x800000L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setLiveCount(@Nullable LiveData<Integer> liveCount) {
        // Registers under id 7 before the value is stored, so later value changes reach
        // onLiveStatusChanged; a null argument removes the old observer.
        updateLiveDataRegistration(7, liveCount);
        this.liveCount = liveCount;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override
    public void setCount(@Nullable Integer count) {
        this.count = count;
        synchronized (this) {
            mDirtyFlags |= 0x400000L;
        }
        notifyPropertyChanged(28);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.overlayBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1000000L;
        }
        overlayBinding.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onMuteStateChanged((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return onTooltipViewChanged((MutableLiveData<View>) object, fieldId);
            case 2:
                return onLiveInfoChanged((MutableLiveData<kotlin.Unit>) object, fieldId);
            case 3:
                return onCountChanged((LiveData<Integer>) object, fieldId);
            case 4:
                return onPreviewEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 5:
                return onBannerViewChanged((MutableLiveData<View>) object, fieldId);
            case 6:
                return onViewerCountChanged((LiveData<Integer>) object, fieldId);
            case 7:
                return onLiveStatusChanged((LiveData<Integer>) object, fieldId);
            case 8:
                return onChatEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 9:
                return onSubtitleChanged((MutableLiveData<CharSequence>) object, fieldId);
            case 10:
                return onLikeCountChanged((LiveData<Integer>) object, fieldId);
            case 11:
                return onCountdownChanged((MutableLiveData<LiveCountdownButton.State>) object, fieldId);
            case 12:
                return onRecordingChanged((LiveData<Boolean>) object, fieldId);
            case 13:
                return onPresenterChanged((BaseBinding) object, fieldId);
            case 14:
                return onLiveDetailChanged((LiveData<LiveContent>) object, fieldId);
            case 15:
                return onFinishedChanged((LiveData<Boolean>) object, fieldId);
            case 16:
                return onBroadcastFlagChanged((MutableLiveData<Boolean>) object, fieldId);
            case 17:
                return onTitleTextChanged((MutableLiveData<CharSequence>) object, fieldId);
            case 18:
                return onEditLimitChanged((MutableLiveData<Integer>) object, fieldId);
            case 19:
                return onOwnerInfoChanged((LiveData<LiveStat>) object, fieldId);
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner to the included overlay binding so that its LiveData observers follow
        // the same lifecycle as this binding's.
        super.setLifecycleOwner(lifecycleOwner);
        overlayBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (5 == variableId) {
            setLiveBroadcastViewer((LiveChannelViewModel) variable);
            return true;
        } else if (7 == variableId) {
            setLiveBroadcastHeader((LiveChatViewModel) variable);
            return true;
        } else if (27 == variableId) {
            setLiveCount((LiveData<Integer>) variable);
            return true;
        } else if (28 == variableId) {
            setCount((Integer) variable);
            return true;
        } else if (24 == variableId) {
            setLiveBroadcastState((LiveBroadcastViewModel) variable);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Casts each mapBindings slot to its view type. Slots 26, 27 and 28 are ViewStubs wrapped in
     * proxies, and slot 29 is the included layout's binding. The 20 passed to super is the number
     * of local field ids, 0 through 19, that onFieldChange handles.
     */
    private LiveBroadcasterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 20, (View) bindings[30], (AudiSimpleDraweeView) bindings[2], (View) bindings[17],
                (View) bindings[33], (View) bindings[32], (AudiSimpleDraweeView) bindings[3], (Barrier) bindings[40],
                (Barrier) bindings[31], (ImageButton) bindings[25], (ImageButton) bindings[24],
                (LiveCountdownButton) bindings[22], (ImageButton) bindings[15], (TextView) bindings[20],
                (ImageButton) bindings[7], (TextView) bindings[23], (ImageButton) bindings[8],
                (ConstraintLayout) bindings[1], (View) bindings[35], (LikeAnimContainer) bindings[18],
                (LiveNoticeView) bindings[16], (CoordinatorLayout) bindings[0], (EditText) bindings[19],
                (FrameLayout) bindings[41], (ImageView) bindings[38], (ImageView) bindings[37],
                (ImageView) bindings[36], (AudiSimpleDraweeView) bindings[4], (ImageView) bindings[5],
                (View) bindings[34], (RecyclerView) bindings[14], (FadingEdgeLayout) bindings[39],
                new ViewStubProxy((ViewStub) bindings[26]), new ViewStubProxy((ViewStub) bindings[28]),
                (BaseBinding) bindings[29], new ViewStubProxy((ViewStub) bindings[27]),
                (LottieAnimationView) bindings[21], (LottieAnimationView) bindings[6], (TextView) bindings[13],
                (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[10],
                (ElleleTextView) bindings[9]);
        // Clears the layout tags that mapBindings used to locate these views, so the tags are free
        // for other use.
        thumbnail.setTag(null);
        topBar.setTag(null);
        background.setTag(null);
        closeButton.setTag(null);
        menuButton.setTag(null);
        countdownButton.setTag(null);
        muteButton.setTag(null);
        titleText.setTag(null);
        chatButton.setTag(null);
        shareButton.setTag(null);
        icCountLike.setTag(null);
        coordinator.setTag(null);
        likeAnimContainer.setTag(null);
        noticeView.setTag(null);
        rootLayout.setTag(null);
        chatInput.setTag(null);
        avatar.setTag(null);
        badgeIcon.setTag(null);
        chatList.setTag(null);
        // Giving each stub proxy this binding as its container lets the binding created on
        // inflation be nested under this one.
        liveBroadcasterDim.setContainingBinding(this);
        liveBroadcasterLiveFinishTooltip.setContainingBinding(this);
        setContainedBinding(overlayBinding);
        liveBroadcasterMicMuteTooltip.setContainingBinding(this);
        likeAnimation.setTag(null);
        countdownAnimation.setTag(null);
        label1.setTag(null);
        label3.setTag(null);
        viewerCountText.setTag(null);
        label4.setTag(null);
        label2.setTag(null);
        // Stores this binding on the root view so the binding can later be looked up from the
        // view.
        setRootTag(root);
        primaryClickListener = new IndexedClickListener(this, 1);
        secondaryClickListener = new IndexedClickListener(this, 2);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // one-time listeners.
        invalidateAll();
    }

    /**
     * Attached to icCountLike; a click calls onClickMore on the model last given to setValue.
     */
    public static class LikeClickListener implements View.OnClickListener {
        private LiveBroadcastViewModel viewModel;

        /**
         * Returns null for a null model so the caller can pass the result straight to
         * setOnClickListener and clear the handler.
         */
        public LikeClickListener setValue(LiveBroadcastViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Relies on being attached only after setValue returned this, which happens only for a
            // non-null model.
            this.viewModel.onClickMore(arg0);
        }
    }

    /**
     * Attached to menuButton; a click calls onClickSettings on the current model.
     */
    public static class MicClickListener implements View.OnClickListener {
        private LiveBroadcastViewModel viewModel;

        public MicClickListener setValue(LiveBroadcastViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onClickSettings(arg0);
        }
    }

    /**
     * Attached to shareButton; a click calls onClickStop on the current model.
     */
    public static class ChatClickListener implements View.OnClickListener {
        private LiveBroadcastViewModel viewModel;

        public ChatClickListener setValue(LiveBroadcastViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onClickStop(arg0);
        }
    }

    /**
     * Attached to chatButton; a click calls onClickClose on the current model.
     */
    public static class ChatEnterClickListener implements View.OnClickListener {
        private LiveBroadcastViewModel viewModel;

        public ChatEnterClickListener setValue(LiveBroadcastViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onClickClose(arg0);
        }
    }

    /**
     * Attached to countdownButton; a click calls onClickToggle on the current model.
     */
    public static class ProfileClickListener implements View.OnClickListener {
        private LiveBroadcastViewModel viewModel;

        public ProfileClickListener setValue(LiveBroadcastViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onClickToggle(arg0);
        }
    }

    /**
     * Attached to closeButton; a click calls onViewClick on the current model.
     */
    public static class CloseClickListener implements View.OnClickListener {
        private LiveBroadcastViewModel viewModel;

        public CloseClickListener setValue(LiveBroadcastViewModel value) {
            this.viewModel = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            this.viewModel.onViewClick(arg0);
        }
    }

    static {
        // Declares that layout index 1 includes one layout whose binding goes into slot 29. That
        // slot is where the constructor reads the overlay BaseBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(42);
        sIncludes.setIncludes(1, new String[]{"live_broadcaster_live_start_tooltip"}, new int[]{29}, new int[]{R.layout.live_broadcaster_live_start_tooltip});
        // Slots 26 to 41 hold views found by id; the constructor casts each slot number listed
        // here to the matching view type.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.live_broadcaster_dim, 26);
        sViewsWithIds.put(R.id.live_broadcaster_mic_mute_tooltip, 27);
        sViewsWithIds.put(R.id.live_broadcaster_live_finish_tooltip, 28);
        sViewsWithIds.put(R.id.area_status_bar, 30);
        sViewsWithIds.put(R.id.barrier_status_bar, 31);
        sViewsWithIds.put(R.id.background_gradient_top, 32);
        sViewsWithIds.put(R.id.background_gradient_bottom, 33);
        sViewsWithIds.put(R.id.img_live_profile_mask, 34);
        sViewsWithIds.put(R.id.container_background_tint, 35);
        sViewsWithIds.put(R.id.ic_count_user, 36);
        sViewsWithIds.put(R.id.ic_count_play, 37);
        sViewsWithIds.put(R.id.ic_count_like, 38);
        sViewsWithIds.put(R.id.list_chat_fading_edge, 39);
        sViewsWithIds.put(R.id.barrier_bottom, 40);
        sViewsWithIds.put(R.id.holder_live_snack_bar, 41);
    }

}
