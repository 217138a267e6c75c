/*
 * Keeps the views of a channel header layout in step with the LiveData values of a
 * ChannelEndViewModel. The constructor resolves the views, creates three indexed click listeners
 * and invalidates everything. After that, setViewModel and each observed LiveData change only set
 * bits in the shared mDirtyFlags mask, under synchronized(this), and request a rebind.
 * executeBindings later takes and clears that mask, reads just the values whose bits are set,
 * re-registers their observers and writes only the affected views. Clicks from the listeners come
 * back through onItemClick, and two small callback holders forward live-info clicks to the view
 * model.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.binding3.ImageBindings;
import app.binding3.ViewBindingAdaptersKt;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import app.util2.TextViewUtilsKtKt;
import app.util2.TimeFormatter;
import channelend.ChannelEndViewModel;
import channelend.NoticeBindingAdaptersKt;
import com.naver.naveraudio.data.model.live.LiveStatus;
import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;
import com.naver.naveraudio.ui.ends.channel.ChannelNoticeView;
import com.naver.naveraudio.ui.ends.channel.CpUserButton;
import com.naver.naveraudio.ui.ends.channel.LiveInfoView;
import com.naver.naveraudio.ui.ends.channel.NotificationButton;
import com.naver.naveraudio.ui.ends.channel.SubscribeButton;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

/**
 * Gets its view fields and mViewModel from ChannelHeaderBinding, and serves as the
 * ItemClickHandler for its own IndexedClickListener instances.
 */
public class ChannelHeaderBinding2 extends ChannelHeaderBinding implements IndexedClickListener.ItemClickHandler {

    /**
     * No included layouts are mapped, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts;

    /**
     * Maps view ids to binding slots 16 to 21 for views that mapBindings finds by id rather than
     * through binding tags. The private constructor reads these slots back as the title area,
     * barrier, notification group, coupon list, underline and tooltip views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludedLayouts = null;

        // Each slot number here must stay below the 22 passed to mapBindings, because that count
        // sizes the bindings array the slots index into.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.naver.naveraudio.R.id.area_title, 16);
        sViewsWithIds.put(com.naver.naveraudio.R.id.barrier_contents, 17);
        sViewsWithIds.put(com.naver.naveraudio.R.id.group_notification, 18);
        sViewsWithIds.put(com.naver.naveraudio.R.id.layout_coupon_list, 19);
        sViewsWithIds.put(com.naver.naveraudio.R.id.underLine, 20);
        sViewsWithIds.put(com.naver.naveraudio.R.id.channel_end_tooltip, 21);
    }

    // views
    @NonNull
    private final TextView recordView;
    // variables
    private PrimaryAction primaryAction;
    /**
     * Both callback holders are created on the first bind that has a view model and are reused
     * after that. Each later pass only re-points them at the current view model.
     */
    private SecondaryAction secondaryAction;
    // listeners
    @Nullable
    private final View.OnClickListener onFollowClickListener;
    /**
     * Created with index 3, so its clicks reach the case 3 branch of onItemClick. It is handed to
     * the cp user button as its live-start click.
     */
    @Nullable
    private final View.OnClickListener onLiveStartClickListener;
    /**
     * Created with index 2 and handed to the cp user button as its create-clip click, which routes
     * to case 2 of onItemClick.
     */
    @Nullable
    private final View.OnClickListener onCreateClipClickListener;

    /**
     * Bits 0 to 21 mirror the 22 observed LiveData field ids, bit 22 (0x400000) marks a new view
     * model, and bit 23 (0x800000) marks a full invalidation. Starting at -1 makes every bit
     * pending until invalidateAll in the constructor replaces the mask with bit 23 alone.
     */
    private long mDirtyFlags = -1L;

    public ChannelHeaderBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a 22-slot array. Slots 0 to 15 come from the
        // layout's binding tags, and slots 16 to 21 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludedLayouts, sViewsWithIds));
    }

    private ChannelHeaderBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 22 passed to the base class is the number of LiveData field ids this binding can
        // observe, matching cases 0 to 21 in onFieldChange. The casts fix which slot feeds which
        // view field, so slot numbers and the layout must change together.
        super(bindingComponent, root, 22
                , (View) bindings[16]
                , (Barrier) bindings[17]
                , (CpUserButton) bindings[9]
                , (NotificationButton) bindings[5]
                , (SubscribeButton) bindings[4]
                , (FrameLayout) bindings[7]
                , (ConstraintLayout) bindings[18]
                , (ConstraintLayout) bindings[0]
                , (AudiSimpleDraweeView) bindings[1]
                , (LinearLayout) bindings[19]
                , (ChannelNoticeView) bindings[6]
                , (PagerSlidingTabStrip) bindings[11]
                , (TextView) bindings[15]
                , (TextView) bindings[14]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (View) bindings[20]
                , (LiveInfoView) bindings[10]
                , (View) bindings[21]
        );
        // Clears the binding tags that mapBindings used to find each expression-bound view.
        this.cpUserButton.setTag(null);
        this.notificationButton.setTag(null);
        this.subscribeButton.setTag(null);
        this.tabContainer.setTag(null);
        this.infoLayout.setTag(null);
        this.coverImage.setTag(null);
        // recordView is not a field of the base class, so slot 8 is stored on this class instead.
        this.recordView = (TextView) bindings[8];
        this.recordView.setTag(null);
        this.noticeView.setTag(null);
        this.tabStrip.setTag(null);
        this.titleText.setTag(null);
        this.nameText.setTag(null);
        this.followerText.setTag(null);
        this.countText.setTag(null);
        this.dateText.setTag(null);
        this.descriptionText.setTag(null);
        this.liveInfoView.setTag(null);
        // Tags the root view with this binding so the library can look the binding up again from
        // its root.
        setRootTag(root);
        // listeners
        onFollowClickListener = new IndexedClickListener(this, 1);
        // The index given to each listener selects the onItemClick branch. onFollowClickListener
        // uses index 1 and is attached to the tab container.
        onLiveStartClickListener = new IndexedClickListener(this, 3);
        onCreateClipClickListener = new IndexedClickListener(this, 2);
        // Must come after the listeners exist, because the first executeBindings it schedules
        // applies the one-time block that hands those listeners to the views.
        invalidateAll();
    }

    @Override
    public final void onItemClick(int itemId, View view) {
        // 1: record area, 2: create clip, 3: live start
        switch (itemId) {
            // Reached from the tab container's listener; it asks the view model to check whether
            // subscribing is available.
            case 1: {
                ChannelEndViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.checkSubscribeAvailable();
                }
                break;
            }
            // Reached from the cp user button's create-clip click.
            case 2: {
                ChannelEndViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.uploadClip();
                }
                break;
            }
            // Makes the same view model call as SecondaryAction.invoke, so the cp user button's
            // live-start click and the live info view's live click end in the same action.
            case 3: {
                ChannelEndViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.selectLive();
                }
                break;
            }
        }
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (24 == variableId) {
            setViewModel((ChannelEndViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ChannelEndViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x400000L;
        }
        // Notifies observers of this binding that property 24 changed before the rebind is
        // requested.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x800000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markDirtyBoolean0((MutableLiveData<Boolean>) object, fieldId);
            case 1:
                return markDirtyLiveStatus((MutableLiveData<LiveStatus>) object, fieldId);
            case 2:
                return markDirtyString2((MutableLiveData<String>) object, fieldId);
            case 3:
                return markDirtyBoolean3((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return markDirtyString4((MutableLiveData<String>) object, fieldId);
            case 5:
                return markDirtyString5((MutableLiveData<String>) object, fieldId);
            case 6:
                return markDirtyBoolean6((MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return markDirtyString7((MutableLiveData<String>) object, fieldId);
            case 8:
                return markDirtyInteger8((MutableLiveData<Integer>) object, fieldId);
            case 9:
                return markDirtyBoolean9((MutableLiveData<Boolean>) object, fieldId);
            case 10:
                return markDirtyLong10((MutableLiveData<Long>) object, fieldId);
            case 11:
                return markDirtyBoolean11((MutableLiveData<Boolean>) object, fieldId);
            case 12:
                return markDirtyString12((MutableLiveData<String>) object, fieldId);
            case 13:
                return markDirtyString13((MutableLiveData<String>) object, fieldId);
            case 14:
                return markDirtyBoolean14((MutableLiveData<Boolean>) object, fieldId);
            case 15:
                return markDirtyBoolean15((MutableLiveData<Boolean>) object, fieldId);
            case 16:
                return markDirtyInteger16((MutableLiveData<Integer>) object, fieldId);
            case 17:
                return markDirtyString17((MutableLiveData<String>) object, fieldId);
            case 18:
                return markDirtyBoolean18((MutableLiveData<Boolean>) object, fieldId);
            case 19:
                return markDirtyBoolean19((MutableLiveData<Boolean>) object, fieldId);
            case 20:
                return markDirtyBoolean20((MutableLiveData<Boolean>) object, fieldId);
            case 21:
                return markDirtyString21((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    /**
     * Field 0 is the description flag. Its bit, 0x1, appears in masks 0xc00001 only, so it
     * re-reads the flag and updates just countText's visibility. For LiveData the library reports
     * fieldId 0; any other id is ignored, and returning true asks the base class to rebind.
     */
    private boolean markDirtyBoolean0(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 1, live status: bit 0x2 re-reads the status and feeds only liveInfoView.setLiveStatus.
     */
    private boolean markDirtyLiveStatus(MutableLiveData<LiveStatus> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 2, the notice text flag: bit 0x4 shares mask 0xc10004 with field 16, so either change
     * recomputes the formatted metadata shown in nameText.
     */
    private boolean markDirtyString2(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 3, the subscribed flag: bit 0x8 drives only the notification button's visibility.
     */
    private boolean markDirtyBoolean3(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 4, live title: bit 0x10 updates only liveInfoView's title.
     */
    private boolean markDirtyString4(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 5, notice URL: bit 0x20 falls inside mask 0xe00020, which it shares with field 21
     * (0x200000), so the notice view's visibility and content are rebuilt together.
     */
    private boolean markDirtyString5(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 6, the voice creator flag: bit 0x40 is in mask 0xc00040, which sets tab container
     * visibility and the record label. It is also in the cp user mask 0xc40040, so it can change
     * the cp user button's visibility.
     */
    private boolean markDirtyBoolean6(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 7, description: bit 0x80 rewrites the text of countText.
     */
    private boolean markDirtyString7(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 8, episode count: bit 0x100 reformats the string placed in followerText.
     */
    private boolean markDirtyInteger8(MutableLiveData<Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 9 observes the same getSubscribedFlag LiveData as field 3. Its bit, 0x200, drives
     * subscribeButton.setSubscribed instead.
     */
    private boolean markDirtyBoolean9(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 10, live subscriber count: bit 0x400 feeds liveInfoView.setReservedTime.
     */
    private boolean markDirtyLong10(MutableLiveData<Long> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 11 observes the same getVoiceCreatorFlagLive as field 6. Bit 0x800 switches the
     * visibility of the subscribe button, nameText and followerText.
     */
    private boolean markDirtyBoolean11(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 12, channel name: bit 0x1000 rewrites descriptionText.
     */
    private boolean markDirtyString12(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 13: bit 0x2000 rewrites dateText with the value of getNoticeTextLiveData.
     */
    private boolean markDirtyString13(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 14, voice creator within period: bit 0x4000 reconfigures the tab strip's minimum
     * width, expansion and side padding.
     */
    private boolean markDirtyBoolean14(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 15, live flag: bit 0x8000 toggles liveInfoView between VISIBLE and GONE.
     */
    private boolean markDirtyBoolean15(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 16, subscribed count: bit 0x10000 is in mask 0xc10004 with field 2 and recomputes
     * nameText's metadata.
     */
    private boolean markDirtyInteger16(MutableLiveData<Integer> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 17: bit 0x20000 reloads coverImage from the value of getNoticeUrlLiveData.
     */
    private boolean markDirtyString17(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 18, cp user flag: bit 0x40000 is in mask 0xc40040 and decides the cp user button's
     * visibility together with field 6.
     */
    private boolean markDirtyBoolean18(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 19: bit 0x80000 sets the notification button's on/off state from getSubscribeFlag.
     */
    private boolean markDirtyBoolean19(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 20, live channel flag: bit 0x100000 forms mask 0xd00000 with bits 22 and 23 and
     * toggles the cp user button's live-start entry.
     */
    private boolean markDirtyBoolean20(MutableLiveData<Boolean> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field 21, notice text: bit 0x200000 is the extra bit in mask 0xe00020, where it joins field
     * 5 to rebuild the notice view.
     */
    private boolean markDirtyString21(MutableLiveData<String> object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the mask under the lock. A change that lands while views are being
        // written sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ChannelEndViewModel viewModel = mViewModel;
        float tabPaddingLeftRight = 0.0F;
        MutableLiveData<Boolean> viewModelVoiceCreatorFlagLive = null;
        boolean descriptionFlag;
        boolean noticeTextEmpty;
        LiveStatus liveStatus;
        String channelMetadata;
        String liveTitle;
        SecondaryAction viewModelSecondaryAction;
        String description;
        View.OnClickListener viewModelNoticeClickListener;
        String noticeText;
        String recordText;
        String episodeCountText;
        long liveSubscriberCount;
        String channelName;
        String noticeTextLiveDataValue;
        int subscribeVisibility;
        boolean voiceCreatorWithinPeriod;
        int liveInfoVisibility;
        String coverImageUrl;
        int notificationVisibility;
        boolean voiceCreator;
        boolean subscribed;
        boolean notificationOn;
        Boolean voiceCreatorValue;
        String noticeUrl;
        boolean shouldExpand;
        boolean cpUser;
        boolean liveChannel;
        PrimaryAction viewModelPrimaryAction;
        View.OnClickListener viewModelSubscribeClickListener;
        View.OnClickListener viewModelNotificationClickListener;
        int followerVisibility;

        // 0xffffff covers bits 0 to 23. When none of them is set, only the defaults in the else
        // branch apply, and every writer below is skipped.
        if ((dirtyFlags & 0xffffffL) != 0L) {
            // Example: a description flag change sets only bit 0, so this group runs and the other
            // groups keep their defaults. safeUnbox turns a null LiveData or null value into
            // false.
            if ((dirtyFlags & 0xc00001L) != 0L) {
                LiveData viewModelDescriptionFlag;
                if (viewModel != null) {
                    viewModelDescriptionFlag = viewModel.getDescriptionFlag();
                } else {
                    viewModelDescriptionFlag = null;
                }
                // Registering under id 0 moves the observer to the current view model's LiveData,
                // or drops it when that is null, so a replaced view model stops driving the view.
                updateLiveDataRegistration(0, viewModelDescriptionFlag);
                descriptionFlag = ViewDataBinding.safeUnbox(viewModelDescriptionFlag != null ? (Boolean) viewModelDescriptionFlag.getValue() : null);
            } else {
                descriptionFlag = false;
            }
            if ((dirtyFlags & 0xc00002L) != 0L) {
                LiveData viewModelLiveStatus;
                if (viewModel != null) {
                    viewModelLiveStatus = viewModel.getLiveStatus();
                } else {
                    viewModelLiveStatus = null;
                }
                updateLiveDataRegistration(1, viewModelLiveStatus);
                if (viewModelLiveStatus != null) {
                    liveStatus = (LiveStatus) viewModelLiveStatus.getValue();
                } else {
                    liveStatus = null;
                }
            } else {
                liveStatus = null;
            }
            // Two LiveData feed one string: the String value of getNoticeTextFlag and the
            // subscribed count, with a null count unboxed to 0. Both go through
            // TimeFormatter.formatChannelEndMetadata with the root context, and the result is
            // later set on nameText.
            if ((dirtyFlags & 0xc10004L) != 0L) {
                LiveData viewModelNoticeTextFlag;
                LiveData viewModelSubscribedCount;
                if (viewModel != null) {
                    viewModelNoticeTextFlag = viewModel.getNoticeTextFlag();
                    viewModelSubscribedCount = viewModel.getSubscribedCount();
                } else {
                    viewModelNoticeTextFlag = null;
                    viewModelSubscribedCount = null;
                }
                updateLiveDataRegistration(2, viewModelNoticeTextFlag);
                updateLiveDataRegistration(16, viewModelSubscribedCount);
                channelMetadata = TimeFormatter.formatChannelEndMetadata(
                        viewModelNoticeTextFlag != null ? (String) viewModelNoticeTextFlag.getValue() : null,
                        ViewDataBinding.safeUnbox(viewModelSubscribedCount != null ? (Integer) viewModelSubscribedCount.getValue() : null),
                        getRoot().getContext());
            } else {
                channelMetadata = null;
            }
            // Field 3 decides the notification button's visibility: INVISIBLE, which keeps its
            // layout space, when not subscribed, and VISIBLE when subscribed.
            long subscribedFlagDirty = dirtyFlags & 0xc00008L;
            if (subscribedFlagDirty != 0L) {
                LiveData viewModelSubscribedFlag;
                if (viewModel != null) {
                    viewModelSubscribedFlag = viewModel.getSubscribedFlag();
                } else {
                    viewModelSubscribedFlag = null;
                }
                updateLiveDataRegistration(3, viewModelSubscribedFlag);
                boolean subscribedFlag = ViewDataBinding.safeUnbox(viewModelSubscribedFlag != null ? (Boolean) viewModelSubscribedFlag.getValue() : null);
                if (subscribedFlagDirty != 0L) {
                    dirtyFlags |= subscribedFlag ? 0x8000000L : 0x4000000L;
                }
                if (!subscribedFlag) {
                    notificationVisibility = View.INVISIBLE;
                } else {
                    notificationVisibility = View.VISIBLE;
                }
            } else {
                notificationVisibility = 0;
            }
            // Listeners and callbacks depend only on the view model itself, so only bits 22 and 23
            // refresh them. With no view model all five stay null, and the views later receive
            // null listeners.
            if ((dirtyFlags & 0xc00000L) != 0L && viewModel != null) {
                PrimaryAction primaryActionCallback = this.primaryAction;
                if (primaryActionCallback == null) {
                    primaryActionCallback = new PrimaryAction();
                    this.primaryAction = primaryActionCallback;
                }
                // setValue returns the holder itself for a non-null view model, so the same
                // PrimaryAction instance reaches the live info view on every pass.
                viewModelPrimaryAction = primaryActionCallback.setValue(viewModel);
                viewModelSubscribeClickListener = viewModel.getSubscribeClickListener();
                SecondaryAction secondaryActionCallback = this.secondaryAction;
                if (secondaryActionCallback == null) {
                    secondaryActionCallback = new SecondaryAction();
                    this.secondaryAction = secondaryActionCallback;
                }
                viewModelSecondaryAction = secondaryActionCallback.setValue(viewModel);
                viewModelNotificationClickListener = viewModel.getNotificationClickListener();
                viewModelNoticeClickListener = viewModel.getNoticeClickListener();
            } else {
                viewModelPrimaryAction = null;
                viewModelSubscribeClickListener = null;
                viewModelSecondaryAction = null;
                viewModelNotificationClickListener = null;
                viewModelNoticeClickListener = null;
            }
            if ((dirtyFlags & 0xc00010L) != 0L) {
                LiveData viewModelLiveTitle;
                if (viewModel != null) {
                    viewModelLiveTitle = viewModel.getLiveTitle();
                } else {
                    viewModelLiveTitle = null;
                }
                updateLiveDataRegistration(4, viewModelLiveTitle);
                if (viewModelLiveTitle != null) {
                    liveTitle = (String) viewModelLiveTitle.getValue();
                } else {
                    liveTitle = null;
                }
            } else {
                liveTitle = null;
            }
            // Notice URL (field 5) and notice text (field 21) are read together because they drive
            // one visibility and one bindNotice call. noticeTextEmpty is true only for a non-null
            // empty string; null text counts as not empty.
            long noticeDirty = dirtyFlags & 0xe00020L;
            if (noticeDirty != 0L) {
                LiveData viewModelNoticeUrl;
                LiveData viewModelNoticeText;
                if (viewModel != null) {
                    viewModelNoticeUrl = viewModel.getNoticeUrl();
                    viewModelNoticeText = viewModel.getNoticeText();
                } else {
                    viewModelNoticeUrl = null;
                    viewModelNoticeText = null;
                }
                updateLiveDataRegistration(5, viewModelNoticeUrl);
                updateLiveDataRegistration(21, viewModelNoticeText);
                if (viewModelNoticeUrl != null) {
                    noticeUrl = (String) viewModelNoticeUrl.getValue();
                } else {
                    noticeUrl = null;
                }
                if (viewModelNoticeText != null) {
                    noticeText = (String) viewModelNoticeText.getValue();
                } else {
                    noticeText = null;
                }
                if (noticeText != null) {
                    noticeTextEmpty = noticeText.isEmpty();
                } else {
                    noticeTextEmpty = false;
                }
                // Records the text's emptiness on the local mask. Bit 0x8000000000 is what later
                // allows the URL's emptiness to be checked at all.
                if (noticeDirty != 0L) {
                    if (noticeTextEmpty) {
                        dirtyFlags |= 0x8000000000L;
                    } else {
                        dirtyFlags |= 0x4000000000L;
                    }
                }
            } else {
                noticeUrl = null;
                noticeText = null;
                noticeTextEmpty = false;
            }
            // The LiveData and its boxed value are kept in locals so that the cp user step after
            // this phase can fall back on them.
            long voiceCreatorDirty = dirtyFlags & 0xc00040L;
            if (voiceCreatorDirty != 0L) {
                if (viewModel != null) {
                    viewModelVoiceCreatorFlagLive = viewModel.getVoiceCreatorFlagLive();
                } else {
                    viewModelVoiceCreatorFlagLive = null;
                }
                updateLiveDataRegistration(6, viewModelVoiceCreatorFlagLive);
                if (viewModelVoiceCreatorFlagLive != null) {
                    voiceCreatorValue = viewModelVoiceCreatorFlagLive.getValue();
                } else {
                    voiceCreatorValue = null;
                }
                voiceCreator = ViewDataBinding.safeUnbox(voiceCreatorValue);
                if (voiceCreatorDirty != 0L) {
                    if (voiceCreator) {
                        dirtyFlags |= 0x800000000L;
                    } else {
                        dirtyFlags |= 0x400000000L;
                    }
                }
                // The record label resource follows the flag: channel_header_record_vc for a voice
                // creator, channel_header_record otherwise, loaded from recordView's resources.
                if (voiceCreator) {
                    recordText = recordView.getResources().getString(com.naver.naveraudio.R.string.channel_header_record_vc);
                } else {
                    recordText = recordView.getResources().getString(com.naver.naveraudio.R.string.channel_header_record);
                }
            } else {
                recordText = null;
                viewModelVoiceCreatorFlagLive = null;
                voiceCreatorValue = null;
                voiceCreator = false;
            }
            if ((dirtyFlags & 0xc00080L) != 0L) {
                LiveData viewModelDescription;
                if (viewModel != null) {
                    viewModelDescription = viewModel.getDescription();
                } else {
                    viewModelDescription = null;
                }
                updateLiveDataRegistration(7, viewModelDescription);
                if (viewModelDescription != null) {
                    description = (String) viewModelDescription.getValue();
                } else {
                    description = null;
                }
            } else {
                description = null;
            }
            if ((dirtyFlags & 0xc00100L) != 0L) {
                LiveData viewModelEpisodeCount;
                if (viewModel != null) {
                    viewModelEpisodeCount = viewModel.getEpisodeCount();
                } else {
                    viewModelEpisodeCount = null;
                }
                updateLiveDataRegistration(8, viewModelEpisodeCount);
                // The count is passed boxed, possibly null, as the format argument of
                // format_voice_creator_cdata. The resulting text goes to followerText.
                Integer episodeCount = viewModelEpisodeCount != null ? (Integer) viewModelEpisodeCount.getValue() : null;
                episodeCountText = followerText.getResources().getString(com.naver.naveraudio.R.string.format_voice_creator_cdata, episodeCount);
            } else {
                episodeCountText = null;
            }
            if ((dirtyFlags & 0xc00200L) != 0L) {
                LiveData viewModelSubscribedFlag;
                if (viewModel != null) {
                    viewModelSubscribedFlag = viewModel.getSubscribedFlag();
                } else {
                    viewModelSubscribedFlag = null;
                }
                updateLiveDataRegistration(9, viewModelSubscribedFlag);
                subscribed = ViewDataBinding.safeUnbox(viewModelSubscribedFlag != null ? (Boolean) viewModelSubscribedFlag.getValue() : null);
            } else {
                subscribed = false;
            }
            if ((dirtyFlags & 0xc00400L) != 0L) {
                LiveData viewModelLiveSubscriberCount;
                if (viewModel != null) {
                    viewModelLiveSubscriberCount = viewModel.getLiveSubscriberCount();
                } else {
                    viewModelLiveSubscriberCount = null;
                }
                updateLiveDataRegistration(10, viewModelLiveSubscriberCount);
                // A null count becomes 0L and is later passed to liveInfoView.setReservedTime.
                liveSubscriberCount = ViewDataBinding.safeUnbox(viewModelLiveSubscriberCount != null ? (Long) viewModelLiveSubscriberCount.getValue() : null);
            } else {
                liveSubscriberCount = 0L;
            }
            // Example: flag true gives followerText VISIBLE while the subscribe button and
            // nameText go GONE. Flag false reverses this, so exactly one of the two sides shows.
            long voiceCreatorVisibilityDirty = dirtyFlags & 0xc00800L;
            if (voiceCreatorVisibilityDirty != 0L) {
                LiveData voiceCreatorFlagLive;
                if (viewModel != null) {
                    voiceCreatorFlagLive = viewModel.getVoiceCreatorFlagLive();
                } else {
                    voiceCreatorFlagLive = null;
                }
                updateLiveDataRegistration(11, voiceCreatorFlagLive);
                boolean voiceCreatorFlag = ViewDataBinding.safeUnbox(voiceCreatorFlagLive != null ? (Boolean) voiceCreatorFlagLive.getValue() : null);
                if (voiceCreatorVisibilityDirty != 0L) {
                    dirtyFlags |= voiceCreatorFlag ? 0x20200000000L : 0x10100000000L;
                }
                if (voiceCreatorFlag) {
                    followerVisibility = View.VISIBLE;
                } else {
                    followerVisibility = View.GONE;
                }
                if (voiceCreatorFlag) {
                    subscribeVisibility = View.GONE;
                } else {
                    subscribeVisibility = View.VISIBLE;
                }
            } else {
                followerVisibility = 0;
                subscribeVisibility = 0;
            }
            // The channel name read here is written into descriptionText.
            if ((dirtyFlags & 0xc01000L) != 0L) {
                LiveData viewModelChannelName;
                if (viewModel != null) {
                    viewModelChannelName = viewModel.getChannelName();
                } else {
                    viewModelChannelName = null;
                }
                updateLiveDataRegistration(12, viewModelChannelName);
                if (viewModelChannelName != null) {
                    channelName = (String) viewModelChannelName.getValue();
                } else {
                    channelName = null;
                }
            } else {
                channelName = null;
            }
            // The value of getNoticeTextLiveData is written into dateText.
            if ((dirtyFlags & 0xc02000L) != 0L) {
                LiveData viewModelNoticeTextLiveData;
                if (viewModel != null) {
                    viewModelNoticeTextLiveData = viewModel.getNoticeTextLiveData();
                } else {
                    viewModelNoticeTextLiveData = null;
                }
                updateLiveDataRegistration(13, viewModelNoticeTextLiveData);
                if (viewModelNoticeTextLiveData != null) {
                    noticeTextLiveDataValue = (String) viewModelNoticeTextLiveData.getValue();
                } else {
                    noticeTextLiveDataValue = null;
                }
            } else {
                noticeTextLiveDataValue = null;
            }
            // Within the period, the tab strip keeps minimum tab widths, uses the
            // end_pagertab_horizontal_padding dimension as side padding and does not expand.
            // Outside it, the padding stays 0.0F and shouldExpand is true.
            long withinPeriodDirty = dirtyFlags & 0xc04000L;
            if (withinPeriodDirty != 0L) {
                LiveData viewModelVoiceCreatorWithinPeriod;
                if (viewModel != null) {
                    viewModelVoiceCreatorWithinPeriod = viewModel.getVoiceCreatorWithinPeriod();
                } else {
                    viewModelVoiceCreatorWithinPeriod = null;
                }
                updateLiveDataRegistration(14, viewModelVoiceCreatorWithinPeriod);
                voiceCreatorWithinPeriod = ViewDataBinding.safeUnbox(viewModelVoiceCreatorWithinPeriod != null ? (Boolean) viewModelVoiceCreatorWithinPeriod.getValue() : null);
                if (withinPeriodDirty != 0L) {
                    dirtyFlags |= voiceCreatorWithinPeriod ? 0x2000000L : 0x1000000L;
                }
                if (voiceCreatorWithinPeriod) {
                    tabPaddingLeftRight = tabStrip.getResources().getDimension(com.naver.naveraudio.R.dimen.end_pagertab_horizontal_padding);
                }
                shouldExpand = ViewDataBinding.safeUnbox(Boolean.valueOf(!voiceCreatorWithinPeriod));
            } else {
                voiceCreatorWithinPeriod = false;
                shouldExpand = false;
            }
            // liveInfoView is GONE unless the live flag is true; a null value counts as false.
            long liveFlagDirty = dirtyFlags & 0xc08000L;
            if (liveFlagDirty != 0L) {
                LiveData viewModelLiveFlag;
                if (viewModel != null) {
                    viewModelLiveFlag = viewModel.getLiveFlag();
                } else {
                    viewModelLiveFlag = null;
                }
                updateLiveDataRegistration(15, viewModelLiveFlag);
                boolean liveFlag = ViewDataBinding.safeUnbox(viewModelLiveFlag != null ? (Boolean) viewModelLiveFlag.getValue() : null);
                if (liveFlagDirty != 0L) {
                    dirtyFlags |= liveFlag ? 0x20000000L : 0x10000000L;
                }
                if (!liveFlag) {
                    liveInfoVisibility = View.GONE;
                } else {
                    liveInfoVisibility = View.VISIBLE;
                }
            } else {
                liveInfoVisibility = 0;
            }
            // The URL read here is loaded into coverImage with ImageSizeSpec.A_300.
            if ((dirtyFlags & 0xc20000L) != 0L) {
                LiveData viewModelNoticeUrlLiveData;
                if (viewModel != null) {
                    viewModelNoticeUrlLiveData = viewModel.getNoticeUrlLiveData();
                } else {
                    viewModelNoticeUrlLiveData = null;
                }
                updateLiveDataRegistration(17, viewModelNoticeUrlLiveData);
                if (viewModelNoticeUrlLiveData != null) {
                    coverImageUrl = (String) viewModelNoticeUrlLiveData.getValue();
                } else {
                    coverImageUrl = null;
                }
            } else {
                coverImageUrl = null;
            }
            // Mask 0xc40040 covers field 6 as well as field 18, because cp user visibility also
            // depends on the voice creator flag. When cpUser is true, bit 0x2000000000 on the
            // local mask tells the next phase to read that flag.
            long cpUserDirty = dirtyFlags & 0xc40040L;
            if (cpUserDirty != 0L) {
                LiveData viewModelCpUser;
                if (viewModel != null) {
                    viewModelCpUser = viewModel.getCpUserFlag();
                } else {
                    viewModelCpUser = null;
                }
                updateLiveDataRegistration(18, viewModelCpUser);
                cpUser = ViewDataBinding.safeUnbox(viewModelCpUser != null ? (Boolean) viewModelCpUser.getValue() : null);
                if (cpUserDirty != 0L) {
                    dirtyFlags |= cpUser ? 0x2000000000L : 0x1000000000L;
                }
            } else {
                cpUser = false;
            }
            // getSubscribeFlag is a different LiveData from the getSubscribedFlag observed by
            // fields 3 and 9, and it sets only the notification button's on/off state.
            if ((dirtyFlags & 0xc80000L) != 0L) {
                LiveData viewModelSubscribeFlag;
                if (viewModel != null) {
                    viewModelSubscribeFlag = viewModel.getSubscribeFlag();
                } else {
                    viewModelSubscribeFlag = null;
                }
                updateLiveDataRegistration(19, viewModelSubscribeFlag);
                notificationOn = ViewDataBinding.safeUnbox(viewModelSubscribeFlag != null ? (Boolean) viewModelSubscribeFlag.getValue() : null);
            } else {
                notificationOn = false;
            }
            // Mask 0xd00000 is field 20 plus bits 22 and 23.
            if ((dirtyFlags & 0xd00000L) != 0L) {
                LiveData viewModelLiveChannelFlag;
                if (viewModel != null) {
                    viewModelLiveChannelFlag = viewModel.getLiveChannelFlag();
                } else {
                    viewModelLiveChannelFlag = null;
                }
                updateLiveDataRegistration(20, viewModelLiveChannelFlag);
                liveChannel = ViewDataBinding.safeUnbox(viewModelLiveChannelFlag != null ? (Boolean) viewModelLiveChannelFlag.getValue() : null);
            } else {
                liveChannel = false;
            }
        } else {
            // Nothing pending: every value takes its default, and no writer below fires because
            // none of their masks match.
            tabPaddingLeftRight = 0.0F;
            viewModelNoticeClickListener = null;
            viewModelSecondaryAction = null;
            viewModelSubscribeClickListener = null;
            viewModelNotificationClickListener = null;
            viewModelPrimaryAction = null;
            noticeUrl = null;
            voiceCreatorValue = null;
            recordText = null;
            coverImageUrl = null;
            noticeText = null;
            channelMetadata = null;
            episodeCountText = null;
            description = null;
            noticeTextLiveDataValue = null;
            channelName = null;
            liveStatus = null;
            liveTitle = null;
            liveChannel = false;
            cpUser = false;
            followerVisibility = 0;
            notificationOn = false;
            subscribeVisibility = 0;
            notificationVisibility = 0;
            liveInfoVisibility = 0;
            descriptionFlag = false;
            shouldExpand = false;
            voiceCreatorWithinPeriod = false;
            subscribed = false;
            voiceCreator = false;
            noticeTextEmpty = false;
            liveSubscriberCount = 0L;
        }
        // the cp user button is shown only for cp users who are not voice creators
        boolean cpUserButtonVisible;
        // Runs only when the cp user group found cpUser true. Example: a cp user who is not a
        // voice creator gets a visible button, while a voice creator's button is hidden. With a
        // view model, the flag is read again and registered again under id 6, replacing the same
        // registration.
        if ((dirtyFlags & 0x2000000000L) != 0L) {
            LiveData voiceCreatorFlagLive = viewModel != null ? viewModel.getVoiceCreatorFlagLive() : viewModelVoiceCreatorFlagLive;
            updateLiveDataRegistration(6, voiceCreatorFlagLive);
            voiceCreator = ViewDataBinding.safeUnbox(voiceCreatorFlagLive != null ? (Boolean) voiceCreatorFlagLive.getValue() : voiceCreatorValue);
            if ((dirtyFlags & 0xc00040L) != 0L) {
                if (voiceCreator) {
                    dirtyFlags |= 0x800000000L;
                } else {
                    dirtyFlags |= 0x400000000L;
                }
            }
            cpUserButtonVisible = !voiceCreator;
        } else {
            cpUserButtonVisible = false;
        }
        // the notice view is hidden when both the notice text and url are empty
        boolean noticeUrlEmpty;
        // noticeUrlEmpty can be true only when this pass found the text empty and the URL is a
        // non-null empty string.
        if ((dirtyFlags & 0x8000000000L) != 0L && noticeUrl != null) {
            noticeUrlEmpty = noticeUrl.isEmpty();
        } else {
            noticeUrlEmpty = false;
        }
        // Forces the button hidden whenever the cp user group is not dirty or the user is not a cp
        // user.
        if ((dirtyFlags & 0xc40040L) == 0L || !cpUser) {
            cpUserButtonVisible = false;
        }
        // Trace: text "" with URL "" gives GONE. Text "" with URL "x", or null text with any URL,
        // gives VISIBLE.
        long noticeVisibilityDirty = dirtyFlags & 0xe00020L;
        int noticeVisibility;
        if (noticeVisibilityDirty != 0L) {
            if (!noticeTextEmpty) {
                noticeUrlEmpty = false;
            }
            if (noticeVisibilityDirty != 0L) {
                dirtyFlags |= noticeUrlEmpty ? 0x80000000L : 0x40000000L;
            }
            noticeVisibility = noticeUrlEmpty ? View.GONE : View.VISIBLE;
        } else {
            noticeVisibility = 0;
        }
        if ((dirtyFlags & 0xc40040L) != 0L) {
            this.cpUserButton.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(cpUserButtonVisible));
        }
        if ((dirtyFlags & 0xd00000L) != 0L) {
            this.cpUserButton.setLiveStartVisible(liveChannel);
        }
        // Only bit 23, from invalidateAll, runs this block. The fixed listeners, tab fonts and
        // title bubble background are therefore applied once per full invalidation, not on each
        // view model change.
        if ((dirtyFlags & 0x800000L) != 0L) {
            this.cpUserButton.setOnCreateClipClick(onCreateClipClickListener);
            this.cpUserButton.setOnLiveStartClick(onLiveStartClickListener);
            this.tabContainer.setOnClickListener(onFollowClickListener);
            this.tabStrip.setBoldTypeface(com.naver.naveraudio.R.font.ns_bold);
            this.tabStrip.setTypeface(com.naver.naveraudio.R.font.ns_regular);
            TextView titleTextView = this.titleText;
            TextViewUtilsKtKt.setBackgroundVectorCompat(titleTextView, AppCompatResources.getDrawable(titleTextView.getContext(), com.naver.naveraudio.R.drawable.ic_img_bubble));
        }
        // Reassigned whenever the view model changes; with no view model, null is passed, which
        // replaces any earlier listener or callback.
        if ((dirtyFlags & 0xc00000L) != 0L) {
            this.notificationButton.setOnClickListener(viewModelNotificationClickListener);
            this.subscribeButton.setOnClickListener(viewModelSubscribeClickListener);
            this.noticeView.setOnClickListener(viewModelNoticeClickListener);
            this.liveInfoView.setOnLiveClick(viewModelSecondaryAction);
            this.liveInfoView.setOnMoreClick(viewModelPrimaryAction);
        }
        if ((dirtyFlags & 0xc00008L) != 0L) {
            this.notificationButton.setVisibility(notificationVisibility);
        }
        if ((dirtyFlags & 0xc80000L) != 0L) {
            this.notificationButton.setNotification(notificationOn);
        }
        // nameText shares the subscribe button's visibility, so it hides together with that button
        // for voice creators.
        if ((dirtyFlags & 0xc00800L) != 0L) {
            this.subscribeButton.setVisibility(subscribeVisibility);
            this.nameText.setVisibility(subscribeVisibility);
            this.followerText.setVisibility(followerVisibility);
        }
        if ((dirtyFlags & 0xc00200L) != 0L) {
            this.subscribeButton.setSubscribed(subscribed);
        }
        // Tab container visibility and the record label both follow field 6.
        if ((dirtyFlags & 0xc00040L) != 0L) {
            this.tabContainer.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(voiceCreator));
            TextViewBindingAdapter.setText(this.recordView, recordText);
        }
        if ((dirtyFlags & 0xc20000L) != 0L) {
            ImageBindings.setImageSrc(this.coverImage, coverImageUrl, ImageSizeSpec.A_300);
        }
        // Visibility is set first, then bindNotice receives the URL and text from the same pass.
        if ((dirtyFlags & 0xe00020L) != 0L) {
            this.noticeView.setVisibility(noticeVisibility);
            NoticeBindingAdaptersKt.bindNotice(this.noticeView, noticeUrl, noticeText);
        }
        // The three tab strip settings change together because all of them derive from the single
        // within-period flag.
        if ((dirtyFlags & 0xc04000L) != 0L) {
            this.tabStrip.setPstsEnableTabsMinWidth(voiceCreatorWithinPeriod);
            this.tabStrip.setPstsShouldExpand(shouldExpand);
            this.tabStrip.setPstsTabPaddingLeftRight(tabPaddingLeftRight);
        }
        if ((dirtyFlags & 0xc10004L) != 0L) {
            TextViewBindingAdapter.setText(this.nameText, channelMetadata);
        }
        if ((dirtyFlags & 0xc00100L) != 0L) {
            TextViewBindingAdapter.setText(this.followerText, episodeCountText);
        }
        if ((dirtyFlags & 0xc00080L) != 0L) {
            TextViewBindingAdapter.setText(this.countText, description);
        }
        // countText takes its text from field 7 and its visibility from field 0, so each can
        // change without touching the other.
        if ((dirtyFlags & 0xc00001L) != 0L) {
            this.countText.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(descriptionFlag));
        }
        if ((dirtyFlags & 0xc02000L) != 0L) {
            TextViewBindingAdapter.setText(this.dateText, noticeTextLiveDataValue);
        }
        if ((dirtyFlags & 0xc01000L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, channelName);
        }
        // Each liveInfoView writer follows its own field, so a title change does not reset its
        // status, reserved time or visibility.
        if ((dirtyFlags & 0xc08000L) != 0L) {
            this.liveInfoView.setVisibility(liveInfoVisibility);
        }
        if ((dirtyFlags & 0xc00002L) != 0L) {
            this.liveInfoView.setLiveStatus(liveStatus);
        }
        if ((dirtyFlags & 0xc00400L) != 0L) {
            this.liveInfoView.setReservedTime(liveSubscriberCount);
        }
        if ((dirtyFlags & 0xc00010L) != 0L) {
            this.liveInfoView.setTitle(liveTitle);
        }
    }

    // callback impls
    public static class PrimaryAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private ChannelEndViewModel value;
        /**
         * Returns null for a null view model, so the live info view receives null rather than a
         * holder with no target; otherwise it returns itself.
         */
        public PrimaryAction setValue(ChannelEndViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public kotlin.Unit invoke() {
            // Invoked from the live info view's more click, and asks the view model to emit live
            // channel info.
            this.value.emitLiveChannelInfo();
            return null;
        }
    }
    /**
     * Same holder pattern as PrimaryAction; it is handed to setOnLiveClick and forwards each
     * invocation to selectLive on the stored view model.
     */
    public static class SecondaryAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
        private ChannelEndViewModel value;
        public SecondaryAction setValue(ChannelEndViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public kotlin.Unit invoke() {
            this.value.selectLive();
            return null;
        }
    }
}
