/*
 * Binds the live player overlay layout to three view models (playerControl, liveInfo and
 * chatModel), pushing their LiveData values into views and routing clicks and text edits back to
 * them. Each observed LiveData sits in a local slot from 0 to 13, and a change in slot n sets bit
 * 1<<n of mDirtyFlags. The three variable setters set bits 14 to 16, and invalidateAll sets bit
 * 17, which every view-update mask in executeBindings includes. executeBindings takes and clears
 * the flags under the lock, recomputes only the values whose masks match, re-registers each
 * LiveData it reads, and then writes to views under the same masks. Clicks reach the view models
 * through the reusable listener holders at the end and through onItemClick, and chat input edits
 * flow back through mTitleInverseBindingListener.
 */
package app.databinding2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bosphere.fadingedgelayout.FadingEdgeLayout;
import com.naver.naveraudio.R;
import com.naver.naveraudio.data.model.live.LiveStatus;
import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.player.OverlayControllerLayout;
import com.naver.naveraudio.ui.live.LikeAnimContainer;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import com.naver.naveraudio.ui.view.MultiMarqueeTextView;
import com.naver.playback.PlaybackState;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import app.util2.MathUtils;
import app.live2.LikeAnimBindingsKt;
import app.live2.LiveChatAdapter;
import app.binding3.ImageBindings;
import app.binding3.ViewBindingAdaptersKt;
import widget.MarqueeBindingAdapter;
import live.LiveContent;
import live.player.LivePlayerViewModel;
import live.viewmodel.LiveChannelViewModel;
import live.viewmodel.LiveChatViewModel;

/**
 * Implements ItemClickHandler so the two IndexedClickListener instances built in the constructor,
 * tagged 1 and 2, call back into onItemClick with their tag.
 */
public class LivePlayerOverlayBinding extends FragmentLivePlayerBinding implements IndexedClickListener.ItemClickHandler {

	/**
	 * Null because this layout includes no other layouts.
	 */
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes;
	/**
	 * Maps view ids of views that carry ids but no binding expressions to their slots, 24 to 33,
	 * in the array built by mapBindings.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	/**
	 * mTimeText, mStatusText and mPlayIcon come from bindings slots 2, 3 and 8 and are held here
	 * rather than passed to the superclass constructor.
	 */
	@NonNull
	private final TextView mTimeText;
	@NonNull
	private final TextView mStatusText;
	@NonNull
	private final ImageView mPlayIcon;
	/**
	 * Attached to closeButton and dispatched to onItemClick case 1; mOnClickListener2 goes to
	 * playToggleButton and case 2.
	 */
	@Nullable
	private final android.view.View.OnClickListener mOnClickListener1;
	@Nullable
	private final android.view.View.OnClickListener mOnClickListener2;
	/**
	 * These holders are created lazily in executeBindings on first use and then reused, with only
	 * their view model swapped on each rebind.
	 */
	private LivePlayerOverlayBinding.ShareClickListener mShareClickListener;
	private LivePlayerOverlayBinding.ActionLongClickListener mActionLongClickListener;
	private LivePlayerOverlayBinding.ReportClickListener mReportClickListener;
	private LivePlayerOverlayBinding.SubscribeClickListener mSubscribeClickListener;
	private LivePlayerOverlayBinding.TitleTextWatcher mTitleTextWatcher;
	private LivePlayerOverlayBinding.NoticeClickListener mNoticeClickListener;
	private LivePlayerOverlayBinding.ActionClickListener mActionClickListener;
	// one bit per observed LiveData / variable, plus the bits of derived expressions
	private long mDirtyFlags;
	/**
	 * Two-way path for the chat input: copies chatInput's current text into liveInfo's input text
	 * LiveData, which is in turn bound back to chatInput under slot 12.
	 */
	private InverseBindingListener mTitleInverseBindingListener;

	static {
		sIncludes = null;
		// Slots 24 to 33 follow the 0 to 23 slots of views found by their layout tags, and the
		// private constructor casts array entries by these indices.
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.groupTop, 24);
		sViewsWithIds.put(R.id.top_bar, 25);
		sViewsWithIds.put(R.id.close, 26);
		sViewsWithIds.put(R.id.groupCount, 27);
		sViewsWithIds.put(R.id.barrierAlarm, 28);
		sViewsWithIds.put(R.id.groupNoticeContent, 29);
		sViewsWithIds.put(R.id.textReserved, 30);
		sViewsWithIds.put(R.id.chatEdgeGradient, 31);
		sViewsWithIds.put(R.id.keyboardHeight, 32);
		sViewsWithIds.put(R.id.overlay_controller, 33);
	}

	public LivePlayerOverlayBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// mapBindings walks the root view and collects all 34 views into one array, which the
		// private constructor then unpacks.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
	}

	private LivePlayerOverlayBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// The 14 passed here is the number of local observable slots, matching cases 0 to 13 in
		// onFieldChange.
		super(bindingComponent, root, 14, (Barrier) bindings[28], (LottieAnimationView) bindings[7], (TextView) bindings[10],
				(FadingEdgeLayout) bindings[31], (ImageButton) bindings[19], (ImageView) bindings[21], (ImageView) bindings[26],
				(ConstraintLayout) bindings[0], (LinearLayout) bindings[27], (RelativeLayout) bindings[29], (FrameLayout) bindings[17],
				(ConstraintLayout) bindings[24], (EditText) bindings[20], (View) bindings[32], (TextView) bindings[12],
				(LikeAnimContainer) bindings[22], (RecyclerView) bindings[18], (ImageView) bindings[13], (ImageButton) bindings[23],
				(TextView) bindings[4], (ImageView) bindings[15], (TextView) bindings[16], (ImageView) bindings[5],
				(OverlayControllerLayout) bindings[33], (TextView) bindings[11], (AudiSimpleDraweeView) bindings[9], (TextView) bindings[14],
				(ImageView) bindings[1], (TextView) bindings[30], (RelativeLayout) bindings[25], (MultiMarqueeTextView) bindings[6]);
		mTitleInverseBindingListener = new InverseBindingListener() {
			@Override
			public void onChange() {
				// If liveInfo or its input text LiveData is null, the typed text is dropped and
				// nothing is written.
				String textInput = TextViewBindingAdapter.getTextString(chatInput);
				LiveChatViewModel liveInfoOverlayVm = liveInfo;
				if (liveInfoOverlayVm != null) {
					MutableLiveData<CharSequence> inputText = liveInfoOverlayVm.getInputText();
					if (inputText != null) {
						inputText.setValue(textInput);
					}
				}
			}
		};
		// This value is short-lived: invalidateAll at the end of the constructor replaces it with
		// bit 17 alone.
		mDirtyFlags = -1L;
		// Clearing each bound view's tag removes the marker mapBindings used to find it.
		this.loadingAnimation.setTag(null);
		this.subtitle.setTag(null);
		this.closeButton.setTag(null);
		this.playToggleButton.setTag(null);
		this.controlsLayout.setTag(null);
		this.groupNoticeContent.setTag(null);
		this.chatInput.setTag(null);
		this.viewerCount.setTag(null);
		this.likeAnimContainer.setTag(null);
		this.chatList.setTag(null);
		this.mTimeText = (TextView) bindings[2];
		this.mTimeText.setTag(null);
		this.mStatusText = (TextView) bindings[3];
		this.mStatusText.setTag(null);
		this.mPlayIcon = (ImageView) bindings[8];
		this.mPlayIcon.setTag(null);
		this.shareIcon.setTag(null);
		this.coverImage.setTag(null);
		this.thumbnail.setTag(null);
		this.videoContainer.setTag(null);
		this.title.setTag(null);
		this.badgeIcon.setTag(null);
		this.nameText.setTag(null);
		this.profileImage.setTag(null);
		this.durationText.setTag(null);
		this.muteIcon.setTag(null);
		this.marqueeTitle.setTag(null);
		// Associates the root view with this binding object.
		setRootTag(root);
		this.mOnClickListener1 = new IndexedClickListener(this, 1);
		this.mOnClickListener2 = new IndexedClickListener(this, 2);
		// Schedules the first full bind, because bit 17 matches every block in executeBindings.
		invalidateAll();
	}

	/**
	 * Every handler below follows one pattern: only fieldId 0, a change of the LiveData's value,
	 * marks the slot's bit and returns true to request a rebind, and any other fieldId returns
	 * false. Slot 5 holds chatModel's getInputNotEmpty, which drives playToggleButton's enabled
	 * state.
	 */
	private boolean onAudioPlayerChanged(MutableLiveData<Boolean> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 32L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 7, chatModel's getClickedView, feeds the single-like animation.
	 */
	private boolean onVideoPlayerChanged(MutableLiveData<View> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 128L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 10, chatModel's getLikeCount, fills viewerCount.
	 */
	private boolean onPlaybackLiveStateLiveData(LiveData<Integer> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 1024L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 2, chatModel's getLongClickedView, feeds the long-press like animation.
	 */
	private boolean onThumbnailVisible(MutableLiveData<View> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 4L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 9, chatModel's content LiveData, drives the title, notice, description, thumbnail URL
	 * and live status views.
	 */
	private boolean onLiveDataInfo(MutableLiveData<LiveContent> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 512L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 1, chatModel's getHeartCount, fills nameText.
	 */
	private boolean onHeartCountLiveData(LiveData<Integer> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 2L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 13, chatModel's playback state, drives mPlayIcon and the loading animation.
	 */
	private boolean onPlaybackStateLiveData(MutableLiveData<PlaybackState> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 8192L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 6, playerControl's channel, drives durationText's text, background, bell icon and click
	 * listener.
	 */
	private boolean onChannel(LiveData<ChannelVO> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 64L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 12, liveInfo's input text, is written into chatInput.
	 */
	private boolean onCommentText(MutableLiveData<CharSequence> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 4096L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 11, liveInfo's recent-chat visibility, shows or hides closeButton.
	 */
	private boolean onSubscribed(MutableLiveData<Boolean> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 2048L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 0, chatModel's comment text, is written into mTimeText.
	 */
	private boolean onTextChat(MutableLiveData<CharSequence> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 1L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 3 holds the same getInputNotEmpty LiveData as slot 5 and toggles the visibility of the
	 * send and action buttons.
	 */
	private boolean onAudioVisible(MutableLiveData<Boolean> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 8L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 8, chatModel's getLikedLiveData, toggles badgeIcon.
	 */
	private boolean onEnabled(MutableLiveData<Boolean> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 256L;
				return true;
			}
		}
		return false;
	}

	/**
	 * Slot 4, chatModel's getLiveChangedLiveData, toggles groupNoticeContent and mStatusText.
	 */
	private boolean onShowNoticeLiveData(LiveData<Boolean> livedata, int fieldId) {
		if (fieldId == 0) {
			synchronized (this) {
				mDirtyFlags |= 16L;
				return true;
			}
		}
		return false;
	}

	@Override
	public final void onItemClick(int viewId, View view) {
		switch (viewId) {
			case 2: {
				LiveChatViewModel liveInfoOverlayVm = this.liveInfo;
				if(liveInfoOverlayVm != null) {
					// The string passed along is the same resource that executeBindings stores as
					// chatInput's tag.
					String key = this.playToggleButton.getResources().getString(R.string.ace_screen_live_player_v2);
					liveInfoOverlayVm.onClickSend(view, key);
				}
				break;
			}
			case 1: {
				LiveChatViewModel liveInfoOverlayVm2 = this.liveInfo;
				if(liveInfoOverlayVm2 != null) {
					String key2 = this.closeButton.getResources().getString(R.string.ace_screen_live_player_v2);
					liveInfoOverlayVm2.onRecentChatClick(view, key2);
				}
				break;
			}
		}
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized(this) {
			// Taking and clearing the flags under the lock means a change arriving mid-bind sets
			// fresh bits for the next pass instead of being lost.
			dirtyFlags = this.mDirtyFlags;
			this.mDirtyFlags = 0L;
		}
		LiveChannelViewModel mPlayerControlObj = this.playerControl;
		LiveChatViewModel mLiveInfoObj = this.liveInfo;
		LivePlayerViewModel mChatModelObj = this.chatModel;
		// Mask 0x24040 is bits 17, 14 and 6: a full invalidation, a new playerControl, or a new
		// channel value.
		long channelDirtyFlags = dirtyFlags & 0x24040L;
		Drawable subscribeBackground;
		String subscribeText;
		SubscribeClickListener subscribeClickListener;
		Drawable bellIcon;
		if (channelDirtyFlags != 0L) {
			LiveData<ChannelVO> channelData;
			if (mPlayerControlObj != null) {
				channelData = mPlayerControlObj.getChannel();
			} else {
				channelData = null;
			}
			// Re-registering slot 6 moves observation to the current channel LiveData, or stops it
			// when playerControl or its channel is null.
			this.updateLiveDataRegistration(6, channelData);
			ChannelVO channel;
			if (channelData != null) {
				channel = channelData.getValue();
			} else {
				channel = null;
			}
			Boolean notification;
			boolean subscribed;
			if (channel != null) {
				notification = channel.isNotification();
				subscribed = channel.isSubscribed();
			} else {
				// A null channel reads as unsubscribed with notifications off, since safeUnbox
				// turns the null Boolean into false.
				subscribed = false;
				notification = null;
			}
			if (channelDirtyFlags != 0L) {
				// Records the subscribed branch as bit 25 or 24 in the local flags only; no later
				// test in this method reads those bits.
				dirtyFlags |= subscribed ? 33554432L : 16777216L;
			}
			boolean notificationOn = ViewDataBinding.safeUnbox(notification);
			Resources resources;
			int subscribeTextRes;
			// The text follows the subscribed flag, but the background and bell icon below follow
			// the notification flag instead.
			if (subscribed) {
				resources = this.durationText.getResources();
				subscribeTextRes = R.string.live_player_subscribed;
			} else {
				resources = this.durationText.getResources();
				subscribeTextRes = R.string.live_player_unsubscribed;
			}
			subscribeText = resources.getString(subscribeTextRes);
			if ((dirtyFlags & 0x24040L) != 0L) {
				dirtyFlags |= notificationOn ? 137441050624L : 68720525312L;
			}
			// Example: a channel that is subscribed with notifications off gets the subscribed
			// text together with the unsubscribed background and the bell-off icon.
			if (notificationOn) {
				subscribeBackground = AppCompatResources.getDrawable(this.durationText.getContext(), R.drawable.bg_live_player_subscribed);
			} else {
				subscribeBackground = AppCompatResources.getDrawable(this.durationText.getContext(), R.drawable.bg_player_unsubscribed);
			}
			bellIcon = AppCompatResources.getDrawable(this.durationText.getContext(),
					notificationOn ? R.drawable.ic_bell_on_12 : R.drawable.ic_bell_off_12);
			if ((dirtyFlags & 0x24000L) != 0L && mPlayerControlObj != null) {
				SubscribeClickListener subscribeClickListenerOldValue = this.mSubscribeClickListener;
				if (subscribeClickListenerOldValue == null) {
					subscribeClickListenerOldValue = new SubscribeClickListener();
					this.mSubscribeClickListener = subscribeClickListenerOldValue;
				}
				subscribeClickListener = subscribeClickListenerOldValue.setViewModel(mPlayerControlObj);
			} else {
				subscribeClickListener = null;
			}
		} else {
			subscribeClickListener = null;
			subscribeBackground = null;
			bellIcon = null;
			subscribeText = null;
		}
		int recentChatVisibility;
		RecyclerView.OnScrollListener chatScrollListener;
		TextView.OnEditorActionListener editorActionListener;
		LiveChatAdapter chatAdapter;
		CharSequence inputText;
		// Mask 0x29800 covers bit 17, the liveInfo variable (bit 15), and liveInfo's slots 11 and
		// 12.
		if ((dirtyFlags & 0x29800L) != 0L) {
			// Adapter, editor action listener and scroll listener are plain getters, not LiveData,
			// so they are refreshed only when liveInfo itself changes and are never registered.
			if ((dirtyFlags & 0x28000L) != 0L && mLiveInfoObj != null) {
				chatAdapter = mLiveInfoObj.getAdapter();
				editorActionListener = mLiveInfoObj.getEditorActionListener();
				chatScrollListener = mLiveInfoObj.getScrollListener();
			} else {
				chatAdapter = null;
				editorActionListener = null;
				chatScrollListener = null;
			}
			long recentChatDirtyFlags = dirtyFlags & 0x28800L;
			if (recentChatDirtyFlags != 0L) {
				LiveData<Boolean> recentChatVisibleData;
				if (mLiveInfoObj != null) {
					recentChatVisibleData = mLiveInfoObj.getRecentChatVisible();
				} else {
					recentChatVisibleData = null;
				}
				this.updateLiveDataRegistration(11, recentChatVisibleData);
				boolean recentChatVisible = ViewDataBinding.safeUnbox(recentChatVisibleData != null ? recentChatVisibleData.getValue() : null);
				if (recentChatDirtyFlags != 0L) {
					dirtyFlags |= recentChatVisible ? 536870912L : 268435456L;
				}
				// Example: recent-chat visible true gives 0 (VISIBLE) for closeButton; false or a
				// null value gives 8 (GONE).
				if (!recentChatVisible) {
					recentChatVisibility = 8;
				} else {
					recentChatVisibility = 0;
				}
			} else {
				recentChatVisibility = 0;
			}
			if ((dirtyFlags & 0x29000L) != 0L) {
				LiveData<CharSequence> inputTextData;
				if (mLiveInfoObj != null) {
					inputTextData = mLiveInfoObj.getInputText();
				} else {
					inputTextData = null;
				}
				this.updateLiveDataRegistration(12, inputTextData);
				if (inputTextData != null) {
					inputText = inputTextData.getValue();
				} else {
					inputText = null;
				}
			} else {
				inputText = null;
			}
		} else {
			recentChatVisibility = 0;
			inputText = null;
			chatAdapter = null;
			editorActionListener = null;
			chatScrollListener = null;
		}
		boolean liveStarted;
		boolean noticeMissing;
		int playIconVisibility;
		ActionLongClickListener actionLongClickListener;
		View.OnTouchListener actionTouchListener;
		String heartCountString;
		View likeSourceView;
		ReportClickListener reportClickListener;
		int badgeVisibility;
		CharSequence commentText;
		Drawable liveStatusDrawable;
		String viewerCountString;
		boolean showNotice;
		ShareClickListener shareClickListener;
		int timeTextVisibility;
		String thumbnailUrl;
		String title;
		int chatSendVisibility;
		NoticeClickListener noticeClickListener;
		PlaybackState playbackState;
		boolean inputNotEmpty;
		TitleTextWatcher titleTextWatcher;
		int actionButtonVisibility;
		ActionClickListener actionClickListener;
		View likedView;
		String notice;
		String description;
		LiveData<PlaybackState> playbackStateData;
		int statusTextVisibility;
		// Mask 0x327bf covers bits 16 and 17 and every chatModel slot (0 to 5, 7 to 10 and 13).
		// Slots 6, 11 and 12 belong to the other two variables.
		if ((dirtyFlags & 0x327bfL) != 0L) {
			if ((dirtyFlags & 0x30001L) != 0L) {
				LiveData<CharSequence> commentTextData;
				if (mChatModelObj != null) {
					commentTextData = mChatModelObj.getCommentText();
				} else {
					commentTextData = null;
				}
				this.updateLiveDataRegistration(0, commentTextData);
				if (commentTextData != null) {
					commentText = commentTextData.getValue();
				} else {
					commentText = null;
				}
			} else {
				commentText = null;
			}
			if ((dirtyFlags & 0x30000L) != 0L && mChatModelObj != null) {
				ShareClickListener shareClickListenerOldValue = this.mShareClickListener;
				if (shareClickListenerOldValue == null) {
					shareClickListenerOldValue = new ShareClickListener();
					this.mShareClickListener = shareClickListenerOldValue;
				}
				shareClickListener = shareClickListenerOldValue.setViewModel(mChatModelObj);
				// The touch listener comes straight from chatModel rather than through a holder.
				actionTouchListener = mChatModelObj.getTouchListener();
				ActionLongClickListener actionLongClickListenerOldValue = this.mActionLongClickListener;
				if (actionLongClickListenerOldValue == null) {
					actionLongClickListenerOldValue = new ActionLongClickListener();
					this.mActionLongClickListener = actionLongClickListenerOldValue;
				}
				actionLongClickListener = actionLongClickListenerOldValue.setViewModel(mChatModelObj);
				ReportClickListener reportClickListenerOldValue = this.mReportClickListener;
				if (reportClickListenerOldValue == null) {
					reportClickListenerOldValue = new ReportClickListener();
					this.mReportClickListener = reportClickListenerOldValue;
				}
				reportClickListener = reportClickListenerOldValue.setViewModel(mChatModelObj);
				TitleTextWatcher titleTextWatcherOldValue = this.mTitleTextWatcher;
				if (titleTextWatcherOldValue == null) {
					titleTextWatcherOldValue = new TitleTextWatcher();
					this.mTitleTextWatcher = titleTextWatcherOldValue;
				}
				titleTextWatcher = titleTextWatcherOldValue.setViewModel(mChatModelObj);
				NoticeClickListener noticeClickListenerOldValue = this.mNoticeClickListener;
				if (noticeClickListenerOldValue == null) {
					noticeClickListenerOldValue = new NoticeClickListener();
					this.mNoticeClickListener = noticeClickListenerOldValue;
				}
				noticeClickListener = noticeClickListenerOldValue.setViewModel(mChatModelObj);
				ActionClickListener actionClickListenerOldValue = this.mActionClickListener;
				if (actionClickListenerOldValue == null) {
					actionClickListenerOldValue = new ActionClickListener();
					this.mActionClickListener = actionClickListenerOldValue;
				}
				actionClickListener = actionClickListenerOldValue.setViewModel(mChatModelObj);
			} else {
				noticeClickListener = null;
				actionClickListener = null;
				reportClickListener = null;
				shareClickListener = null;
				actionLongClickListener = null;
				titleTextWatcher = null;
				actionTouchListener = null;
			}
			if ((dirtyFlags & 0x30002L) != 0L) {
				LiveData<Integer> heartCountData;
				if (mChatModelObj != null) {
					heartCountData = mChatModelObj.getHeartCount();
				} else {
					heartCountData = null;
				}
				this.updateLiveDataRegistration(1, heartCountData);
				// A null heart count is unboxed to 0 before formatting.
				heartCountString = MathUtils.formatInt(ViewDataBinding.safeUnbox(heartCountData != null ? heartCountData.getValue() : null));
			} else {
				heartCountString = null;
			}
			if ((dirtyFlags & 0x30004L) != 0L) {
				LiveData<View> likeSourceViewData;
				if (mChatModelObj != null) {
					likeSourceViewData = mChatModelObj.getLongClickedView();
				} else {
					likeSourceViewData = null;
				}
				this.updateLiveDataRegistration(2, likeSourceViewData);
				if (likeSourceViewData != null) {
					likeSourceView = likeSourceViewData.getValue();
				} else {
					likeSourceView = null;
				}
			} else {
				likeSourceView = null;
			}
			long inputActiveDirtyFlags = dirtyFlags & 0x30008L;
			if (inputActiveDirtyFlags != 0L) {
				LiveData<Boolean> inputActiveData;
				if (mChatModelObj != null) {
					inputActiveData = mChatModelObj.getInputNotEmpty();
				} else {
					inputActiveData = null;
				}
				this.updateLiveDataRegistration(3, inputActiveData);
				boolean inputActive = ViewDataBinding.safeUnbox(inputActiveData != null ? inputActiveData.getValue() : null);
				if (inputActiveDirtyFlags != 0L) {
					// Records the branch in the local flags only; the visibilities are set
					// directly below.
					dirtyFlags |= inputActive ? 2199157473280L : 1099578736640L;
				}
				// Example: input not empty true shows playToggleButton (chatSendVisibility 0) and
				// hides coverImage (actionButtonVisibility 8); false or null does the opposite.
				if (inputActive) {
					actionButtonVisibility = 8;
				} else {
					actionButtonVisibility = 0;
				}
				if (inputActive) {
					chatSendVisibility = 0;
				} else {
					chatSendVisibility = 8;
				}
			} else {
				chatSendVisibility = 0;
				actionButtonVisibility = 0;
			}
			long showNoticeDirtyFlags = dirtyFlags & 0x30010L;
			if (showNoticeDirtyFlags != 0L) {
				LiveData<Boolean> showNoticeData;
				if (mChatModelObj != null) {
					showNoticeData = mChatModelObj.getLiveChangedLiveData();
				} else {
					showNoticeData = null;
				}
				this.updateLiveDataRegistration(4, showNoticeData);
				Boolean showNoticeValue;
				if (showNoticeData != null) {
					showNoticeValue = showNoticeData.getValue();
				} else {
					showNoticeValue = null;
				}
				// The same value is unboxed twice: showNotice feeds groupNoticeContent through
				// booleanToVisibility, and statusTextShown sets mStatusText to 0 or 8.
				showNotice = ViewDataBinding.safeUnbox(showNoticeValue);
				boolean statusTextShown = ViewDataBinding.safeUnbox(showNoticeValue);
				if (showNoticeDirtyFlags != 0L) {
					dirtyFlags |= statusTextShown ? 549755813888L : 274877906944L;
				}
				if (statusTextShown) {
					statusTextVisibility = 0;
				} else {
					statusTextVisibility = 8;
				}
			} else {
				statusTextVisibility = 0;
				showNotice = false;
			}
			if ((dirtyFlags & 0x30020L) != 0L) {
				LiveData<Boolean> inputNotEmptyData;
				if (mChatModelObj != null) {
					inputNotEmptyData = mChatModelObj.getInputNotEmpty();
				} else {
					inputNotEmptyData = null;
				}
				// The same LiveData as slot 3, registered again here so that its changes also
				// refresh playToggleButton's enabled state.
				this.updateLiveDataRegistration(5, inputNotEmptyData);
				inputNotEmpty = ViewDataBinding.safeUnbox(inputNotEmptyData != null ? inputNotEmptyData.getValue() : null);
			} else {
				inputNotEmpty = false;
			}
			if ((dirtyFlags & 0x30080L) != 0L) {
				LiveData<View> likedViewData;
				if (mChatModelObj != null) {
					likedViewData = mChatModelObj.getClickedView();
				} else {
					likedViewData = null;
				}
				this.updateLiveDataRegistration(7, likedViewData);
				if (likedViewData != null) {
					likedView = likedViewData.getValue();
				} else {
					likedView = null;
				}
			} else {
				likedView = null;
			}
			long badgeDirtyFlags = dirtyFlags & 0x30100L;
			if (badgeDirtyFlags != 0L) {
				LiveData<Boolean> badgeVisibleData;
				if (mChatModelObj != null) {
					badgeVisibleData = mChatModelObj.getLikedLiveData();
				} else {
					badgeVisibleData = null;
				}
				this.updateLiveDataRegistration(8, badgeVisibleData);
				boolean badgeVisible = ViewDataBinding.safeUnbox(badgeVisibleData != null ? badgeVisibleData.getValue() : null);
				if (badgeDirtyFlags != 0L) {
					dirtyFlags |= badgeVisible ? 2147483648L : 1073741824L;
				}
				// Liked true shows badgeIcon; false or null hides it with 8.
				if (!badgeVisible) {
					badgeVisibility = 8;
				} else {
					badgeVisibility = 0;
				}
			} else {
				badgeVisibility = 0;
			}
			// Mask 0x32200 includes the playback slot (bit 13), so content is re-read on a
			// playback-only change; the loading animation needs liveStarted alongside the playback
			// state.
			if ((dirtyFlags & 0x32200L) != 0L) {
				LiveData<LiveContent> contentData;
				if (mChatModelObj != null) {
					contentData = mChatModelObj.getContentLiveData();
				} else {
					contentData = null;
				}
				this.updateLiveDataRegistration(9, contentData);
				LiveContent content;
				if (contentData != null) {
					content = contentData.getValue();
				} else {
					content = null;
				}
				LiveStatus status;
				if (content != null) {
					status = content.getStatus();
				} else {
					status = null;
				}
				// liveStarted is true only for status STARTED; null content or a null status gives
				// false.
				liveStarted = ViewDataBinding.safeUnbox(Boolean.valueOf(status == LiveStatus.STARTED));
				if ((dirtyFlags & 0x30200L) != 0L) {
					dirtyFlags |= liveStarted ? 8830452760576L : 4415226380288L;
				}
				if ((dirtyFlags & 0x32200L) != 0L) {
					dirtyFlags |= liveStarted ? 140737488355328L : 70368744177664L;
				}
				// The remaining content values use mask 0x30200, which leaves out bit 13, so a
				// playback-only change skips them and their views.
				long contentDirtyFlags = dirtyFlags & 0x30200L;
				if (contentDirtyFlags != 0L) {
					// Example: STARTED shows mTimeText and gives muteIcon the ic_live_ing
					// drawable; any other status hides mTimeText (8) and uses the ic_live_wait
					// drawable.
					if (liveStarted) {
						timeTextVisibility = 0;
					} else {
						timeTextVisibility = 8;
					}
					Context context;
					int liveStatusDrawableRes;
					if (liveStarted) {
						context = this.muteIcon.getContext();
						liveStatusDrawableRes = R.drawable.ic_live_ing_40_x_20;
					} else {
						context = this.muteIcon.getContext();
						liveStatusDrawableRes = R.drawable.ic_live_wait_40_x_20;
					}
					liveStatusDrawable = AppCompatResources.getDrawable(context, liveStatusDrawableRes);
				} else {
					liveStatusDrawable = null;
					timeTextVisibility = 0;
				}
				if (contentDirtyFlags != 0L) {
					if (content != null) {
						title = content.getTitle();
						notice = content.getNotice();
						thumbnailUrl = content.getThumbnailUrl();
						description = content.getDescription();
					} else {
						description = null;
						title = null;
						notice = null;
						thumbnailUrl = null;
					}
					// Sets bit 19 for a null notice and bit 18 for a non-null one; only bit 18 is
					// tested later, to decide whether the trim check runs.
					noticeMissing = notice == null;
					if (contentDirtyFlags != 0L) {
						dirtyFlags |= noticeMissing ? 524288L : 262144L;
					}
				} else {
					description = null;
					title = null;
					notice = null;
					thumbnailUrl = null;
					noticeMissing = false;
				}
			} else {
				liveStatusDrawable = null;
				description = null;
				title = null;
				timeTextVisibility = 0;
				liveStarted = false;
				notice = null;
				thumbnailUrl = null;
				noticeMissing = false;
			}
			if ((dirtyFlags & 0x30400L) != 0L) {
				LiveData<Integer> viewerCountData;
				if (mChatModelObj != null) {
					viewerCountData = mChatModelObj.getLikeCount();
				} else {
					viewerCountData = null;
				}
				// viewerCount's text comes from getLikeCount under slot 10, with null unboxed to 0
				// before formatting.
				this.updateLiveDataRegistration(10, viewerCountData);
				viewerCountString = MathUtils.formatInt(ViewDataBinding.safeUnbox(viewerCountData != null ? viewerCountData.getValue() : null));
			} else {
				viewerCountString = null;
			}
			long playbackDirtyFlags = dirtyFlags & 0x32000L;
			if (playbackDirtyFlags != 0L) {
				if (mChatModelObj != null) {
					playbackStateData = mChatModelObj.getPlaybackStateLiveData();
				} else {
					playbackStateData = null;
				}
				this.updateLiveDataRegistration(13, playbackStateData);
				if (playbackStateData != null) {
					playbackState = playbackStateData.getValue();
				} else {
					playbackState = null;
				}
				// A null playback state also counts as not playing.
				boolean notPlaying = ViewDataBinding.safeUnbox(Boolean.valueOf(playbackState != PlaybackState.PLAYING));
				if (playbackDirtyFlags != 0L) {
					dirtyFlags |= notPlaying ? 8589934592L : 4294967296L;
				}
				// Example: PLAYING hides mPlayIcon (8); any other state, or none, shows it (0).
				playIconVisibility = notPlaying ? 0 : 8;
			} else {
				playIconVisibility = 0;
				playbackStateData = null;
				playbackState = null;
			}
		} else {
			title = null;
			statusTextVisibility = 0;
			inputNotEmpty = false;
			description = null;
			actionButtonVisibility = 0;
			notice = null;
			thumbnailUrl = null;
			liveStatusDrawable = null;
			timeTextVisibility = 0;
			chatSendVisibility = 0;
			playbackStateData = null;
			playbackState = null;
			likedView = null;
			likeSourceView = null;
			showNotice = false;
			viewerCountString = null;
			noticeClickListener = null;
			actionClickListener = null;
			shareClickListener = null;
			titleTextWatcher = null;
			liveStarted = false;
			noticeMissing = false;
			playIconVisibility = 0;
			badgeVisibility = 0;
			heartCountString = null;
			reportClickListener = null;
			commentText = null;
			actionLongClickListener = null;
			actionTouchListener = null;
		}
		boolean noticeBlank;
		// Bit 18 (0x40000) is set from noticeMissing only when the notice is non-null. The trim check
		// therefore never runs on a null notice.
		if ((dirtyFlags & 0x40000L) != 0L) {
			String trimmedNotice;
			if (notice != null) {
				trimmedNotice = notice.trim();
			} else {
				trimmedNotice = null;
			}
			// Example: a notice of "   " trims to "" and is blank; "Today" trims to "Today" and is
			// not.
			if (trimmedNotice != null) {
				noticeBlank = trimmedNotice.isEmpty();
			} else {
				noticeBlank = false;
			}
		} else {
			noticeBlank = false;
		}
		boolean playing;
		// Bit 47 is set only when the live status is STARTED (see where liveStarted is set). Playback
		// state is therefore re-read for the live animation only while the stream is live. When
		// the playbackDirtyFlags block already fetched the LiveData, that reference is reused. A null LiveData
		// falls back to the previously read state.
		if ((dirtyFlags & 0x800000000000L) != 0L) {
			if (mChatModelObj != null) {
				playbackStateData = mChatModelObj.getPlaybackStateLiveData();
			}
			this.updateLiveDataRegistration(13, playbackStateData);
			playing = ViewDataBinding.safeUnbox(Boolean.valueOf((playbackStateData != null ? playbackStateData.getValue()
					: playbackState) == PlaybackState.PLAYING));
		} else {
			playing = false;
		}
		// Decides the thumbnail view's visibility from the notice under the content mask 0x30200.
		long noticeDirtyFlags = dirtyFlags & 0x30200L;
		int noticeButtonVisibility;
		if (noticeDirtyFlags != 0L) {
			// A null notice never reaches the trim check, so it is forced to count as blank here.
			if (noticeMissing) {
				noticeBlank = true;
			}
			if (noticeDirtyFlags != 0L) {
				dirtyFlags |= noticeBlank ? 8388608L : 4194304L;
			}
			// Example: a null notice or "   " gives 8 (GONE); "Today" gives 0 (VISIBLE).
			if (noticeBlank) {
				noticeButtonVisibility = 8;
			} else {
				noticeButtonVisibility = 0;
			}
		} else {
			noticeButtonVisibility = 0;
		}
		// Example: STARTED with PLAYING shows loadingAnimation (0); STARTED with any other state,
		// or a status other than STARTED, gives 8.
		long liveAnimDirtyFlags = dirtyFlags & 0x32200L;
		int liveAnimVisibility;
		if (liveAnimDirtyFlags != 0L) {
			// Clears any playing value left over when the stream has not started; it only matters
			// when bit 47 was not set.
			if (!liveStarted) {
				playing = false;
			}
			if (liveAnimDirtyFlags != 0L) {
				dirtyFlags |= playing ? 35184372088832L : 17592186044416L;
			}
			liveAnimVisibility = playing ? 0 : 8;
		} else {
			liveAnimVisibility = 0;
		}
		if ((dirtyFlags & 0x32200L) != 0L) {
			this.loadingAnimation.setVisibility(liveAnimVisibility);
		}
		// Content views are mapped as follows: subtitle gets the description, title gets the
		// notice, marqueeTitle gets the title, profileImage loads thumbnailUrl at the A_300 size,
		// and muteIcon gets the live status drawable.
		if ((dirtyFlags & 0x30200L) != 0L) {
			TextViewBindingAdapter.setText(this.subtitle, description);
			this.mTimeText.setVisibility(timeTextVisibility);
			this.thumbnail.setVisibility(noticeButtonVisibility);
			TextViewBindingAdapter.setText(this.title, notice);
			ImageBindings.setImageSrc(this.profileImage, thumbnailUrl, ImageSizeSpec.A_300);
			ImageViewBindingAdapter.setImageDrawable(this.muteIcon, liveStatusDrawable);
			MarqueeBindingAdapter.setTextValue(this.marqueeTitle, title);
		}
		// Bit 17 is set only by invalidateAll, so this setup runs on a full invalidation and not
		// on ordinary rebinds.
		if ((0x20000L & dirtyFlags) != 0L) {
			this.closeButton.setOnClickListener(mOnClickListener1);
			this.playToggleButton.setOnClickListener(mOnClickListener2);
			View chatInputView = this.chatInput;
			chatInputView.setTag(chatInputView.getResources().getString(R.string.ace_screen_live_player_v2));
			// The input type call is applied only on build SDK level 3 or later.
			if (ViewDataBinding.getBuildSdkInt() >= 3) {
				this.chatInput.setRawInputType(1);
			}
		}
		if ((dirtyFlags & 0x28800L) != 0L) {
			this.closeButton.setVisibility(recentChatVisibility);
		}
		if ((dirtyFlags & 0x30020L) != 0L) {
			// playToggleButton is enabled only while the input is not empty; a null value disables
			// it.
			this.playToggleButton.setEnabled(inputNotEmpty);
		}
		if ((dirtyFlags & 0x30008L) != 0L) {
			this.playToggleButton.setVisibility(chatSendVisibility);
			this.coverImage.setVisibility(actionButtonVisibility);
		}
		if ((dirtyFlags & 0x30010L) != 0L) {
			this.groupNoticeContent.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(showNotice));
			this.mStatusText.setVisibility(statusTextVisibility);
		}
		if ((dirtyFlags & 0x29000L) != 0L) {
			// Sets chatInput's text from liveInfo's input text; edits travel back through
			// mTitleInverseBindingListener.
			TextViewBindingAdapter.setText(this.chatInput, inputText);
		}
		if ((dirtyFlags & 0x28000L) != 0L) {
			// All three are replaced together, and become null when liveInfo is null.
			this.chatInput.setOnEditorActionListener(editorActionListener);
			this.chatList.setAdapter(chatAdapter);
			this.chatList.setOnScrollListener(chatScrollListener);
		}
		if ((dirtyFlags & 0x30000L) != 0L) {
			// The inverse listener is installed along with chatModel's text watcher under the
			// chatModel mask, even though it writes into liveInfo.
			TextViewBindingAdapter.setTextWatcher(this.chatInput, null, titleTextWatcher, null, mTitleInverseBindingListener);
			this.shareIcon.setOnClickListener(shareClickListener);
			this.coverImage.setOnClickListener(actionClickListener);
			this.coverImage.setOnLongClickListener(actionLongClickListener);
			this.coverImage.setOnTouchListener(actionTouchListener);
			this.thumbnail.setOnClickListener(noticeClickListener);
			this.videoContainer.setOnClickListener(reportClickListener);
		}
		if ((0x30400L & dirtyFlags) != 0L) {
			TextViewBindingAdapter.setText(this.viewerCount, viewerCountString);
		}
		if ((dirtyFlags & 0x30004L) != 0L) {
			// Passes the latest long-clicked view to the like container; it is null when chatModel
			// or its value is null.
			LikeAnimBindingsKt.bindLongLikeEvent(this.likeAnimContainer, likeSourceView);
		}
		if ((dirtyFlags & 0x30080L) != 0L) {
			// Passes the latest clicked view for a single like event, under slot 7.
			LikeAnimBindingsKt.bindSingleLikeEvent(this.likeAnimContainer, likedView);
		}
		if ((dirtyFlags & 0x30001L) != 0L) {
			// mTimeText shows the comment text from field 0. Its visibility is driven separately
			// by the live status, through timeTextVisibility.
			TextViewBindingAdapter.setText(this.mTimeText, commentText);
		}
		if ((0x32000L & dirtyFlags) != 0L) {
			this.mPlayIcon.setVisibility(playIconVisibility);
		}
		if ((dirtyFlags & 0x30100L) != 0L) {
			this.badgeIcon.setVisibility(badgeVisibility);
		}
		if ((dirtyFlags & 0x30002L) != 0L) {
			// nameText shows the formatted heart count from slot 1.
			TextViewBindingAdapter.setText(this.nameText, heartCountString);
		}
		if ((0x24040L & dirtyFlags) != 0L) {
			// Background, bell icon and text are written together so durationText always shows one
			// consistent channel state.
			ViewBindingAdapter.setBackground(this.durationText, subscribeBackground);
			TextViewBindingAdapter.setDrawableStart(this.durationText, bellIcon);
			TextViewBindingAdapter.setText(this.durationText, subscribeText);
		}
		if ((dirtyFlags & 0x24000L) != 0L) {
			// Uses mask 0x24000, the same mask that builds the listener, so a channel-only change
			// leaves the current listener in place.
			this.durationText.setOnClickListener(subscribeClickListener);
		}
	}

	@Override
	public void setPlayerControl(@Nullable LiveChannelViewModel playerControl) {
		this.playerControl = playerControl;
		synchronized (this) {
			mDirtyFlags |= 0x4000L;
		}
		notifyPropertyChanged(5);
		super.requestRebind();
	}

	@Override
	public void setLiveInfo(@Nullable LiveChatViewModel liveInfo) {
		this.liveInfo = liveInfo;
		synchronized (this) {
			mDirtyFlags |= 0x8000L;
		}
		notifyPropertyChanged(7);
		super.requestRebind();
	}

	@Override
	public void setChatModel(@Nullable LivePlayerViewModel chatModel) {
		this.chatModel = chatModel;
		synchronized (this) {
			mDirtyFlags |= 0x10000L;
		}
		notifyPropertyChanged(24);
		super.requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if (mDirtyFlags == 0L) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			mDirtyFlags = 131072L;
		}
		requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0:
				return onTextChat((MutableLiveData) object, fieldId);
			case 1:
				return onHeartCountLiveData((LiveData) object, fieldId);
			case 2:
				return onThumbnailVisible((MutableLiveData) object, fieldId);
			case 3:
				return onAudioVisible((MutableLiveData) object, fieldId);
			case 4:
				return onShowNoticeLiveData((LiveData) object, fieldId);
			case 5:
				return onAudioPlayerChanged((MutableLiveData) object, fieldId);
			case 6:
				return onChannel((LiveData) object, fieldId);
			case 7:
				return onVideoPlayerChanged((MutableLiveData) object, fieldId);
			case 8:
				return onEnabled((MutableLiveData) object, fieldId);
			case 9:
				return onLiveDataInfo((MutableLiveData) object, fieldId);
			case 10:
				return onPlaybackLiveStateLiveData((LiveData) object, fieldId);
			case 11:
				return onSubscribed((MutableLiveData) object, fieldId);
			case 12:
				return onCommentText((MutableLiveData) object, fieldId);
			case 13:
				return onPlaybackStateLiveData((MutableLiveData) object, fieldId);
			default:
				return false;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
		if (5 == variableId) {
			setPlayerControl((LiveChannelViewModel) variable);
		} else if (7 == variableId) {
			setLiveInfo((LiveChatViewModel) variable);
		} else {
			if (24 != variableId) {
				return false;
			}
			setChatModel((LivePlayerViewModel) variable);
		}
		return true;
	}

	/**
	 * Holder reused across rebinds and attached to durationText; a click calls the channel model's
	 * onSubscribeClick.
	 */
	public static class SubscribeClickListener implements View.OnClickListener {
		private LiveChannelViewModel viewModel;

		/**
		 * Returning null for a null view model makes the view's listener get cleared instead of
		 * pointing at a holder with no model.
		 */
		public SubscribeClickListener setViewModel(LiveChannelViewModel viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			viewModel.onSubscribeClick(view);
		}
	}

	/**
	 * Attached to shareIcon; a click calls chatModel's onClickMore.
	 */
	public static class ShareClickListener implements View.OnClickListener {
		private LivePlayerViewModel viewModel;

		public ShareClickListener setViewModel(LivePlayerViewModel viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			viewModel.onClickMore(view);
		}
	}

	/**
	 * Attached to coverImage for long presses; the model's return value becomes onLongClick's
	 * result, which tells Android whether the press was consumed.
	 */
	public static class ActionLongClickListener implements View.OnLongClickListener {
		private LivePlayerViewModel viewModel;

		public ActionLongClickListener setViewModel(LivePlayerViewModel viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public boolean onLongClick(View view) {
			return viewModel.onLongClickLike(view);
		}
	}

	/**
	 * Attached to videoContainer; a click calls chatModel's onClickHide.
	 */
	public static class ReportClickListener implements View.OnClickListener {
		private LivePlayerViewModel viewModel;

		public ReportClickListener setViewModel(LivePlayerViewModel viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			viewModel.onClickHide(view);
		}
	}

	/**
	 * Passed to setTextWatcher for chatInput, and forwards each text change with its start, before
	 * and count values to chatModel.
	 */
	public static class TitleTextWatcher implements TextViewBindingAdapter.OnTextChanged {
		private LivePlayerViewModel viewModel;

		public TitleTextWatcher setViewModel(LivePlayerViewModel viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public void onTextChanged(CharSequence text, int start, int before, int count) {
			viewModel.onTextChanged(text, start, before, count);
		}
	}

	/**
	 * Attached to the thumbnail view, whose visibility follows the notice; a click calls
	 * chatModel's onClickExpand.
	 */
	public static class NoticeClickListener implements View.OnClickListener {
		private LivePlayerViewModel viewModel;

		public NoticeClickListener setViewModel(LivePlayerViewModel viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			viewModel.onClickExpand(view);
		}
	}

	/**
	 * Attached to coverImage for plain clicks; a click calls chatModel's onClickLike.
	 */
	public static class ActionClickListener implements View.OnClickListener {
		private LivePlayerViewModel viewModel;

		public ActionClickListener setViewModel(LivePlayerViewModel viewModel) {
			this.viewModel = viewModel;
			return viewModel == null ? null : this;
		}

		@Override
		public void onClick(View view) {
			viewModel.onClickLike(view);
		}
	}
}
