/*
 * Binds a layout to a LiveFinishedViewModel: twelve LiveData values from the model drive texts,
 * images, visibilities, the switch state and the background, start icon and text of badgeText,
 * while clicks and switch toggles go back into the model. Each LiveData owns one bit of dirtyFlags
 * (0x1 to 0x800), setting the model owns 0x1000 and a full invalidation owns 0x2000. Change
 * callbacks and setSettings only set bits and request a rebind. executeBindings then takes and
 * clears the bits under the lock, re-reads only the values whose bit (or the model or full bit) is
 * set, and pushes each to its view under the same mask.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.facebook.drawee.view.SimpleDraweeView;
import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import app.binding3.ImageBindings;
import app.binding3.TextViewBindings;
import app.image.ImageSizeSpec;
import app.ui.listeners.IndexedClickListener;
import live.viewmodel.LiveFinishedViewModel;

public class LiveControlsBinding extends SwitchItemBinding implements
        IndexedClickListener.ItemClickHandler {
    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Maps view ids to slots in the bindings array that mapBindings fills; these four views are
     * found by id, and slots 0 to 15 hold the views the constructor reads by index.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        // Slot 16 is passed to the superclass as the FrameLayout; the other three fill slots 17 to
        // 19 in the same call.
        viewsWithIds.put(R.id.holder_live_end_snack_bar, 16);
        viewsWithIds.put(R.id.label_save_live, 17);
        viewsWithIds.put(R.id.iv_tooltip_bubble, 18);
        viewsWithIds.put(R.id.tv_tooltip_message, 19);
    }

    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final SimpleDraweeView profileImage;
    @NonNull
    private final View overlayView;
    @NonNull
    private final AudiSimpleDraweeView coverImage;
    @NonNull
    private final TextView badgeText;
    @NonNull
    private final TextView liveBadgeText;
    /**
     * These four click listeners are built once in the constructor with ids 2, 3, 4 and 1, which
     * onItemClick uses to pick the model action.
     */
    @Nullable
    private final android.view.View.OnClickListener textClickListener;
    @Nullable
    private final android.view.View.OnClickListener secondClickListener;
    @Nullable
    private final android.view.View.OnClickListener thirdClickListener;
    @Nullable
    private final android.view.View.OnClickListener overlayClickListener;
    /**
     * Created on the first bind that has a model, then reused; each rebind just points it at the
     * current model.
     */
    private SecondaryClickListener mSecondaryClickListener;
    private ActionClickListener mPrimaryClickListener;
    /**
     * Reverse path of the two-way switch binding: when the user toggles toggleSwitch, its checked
     * state is written into the model's getSubscribeAction LiveData. If there is no model or that
     * LiveData is null, the toggle is not written anywhere.
     */
    private InverseBindingListener checkedChangeListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    boolean switchIsChecked = toggleSwitch.isChecked();
                    LiveFinishedViewModel settings = LiveControlsBinding.this.settings;
                    MutableLiveData<Boolean> switchOn1 = null;
                    if (settings != null) switchOn1 = settings.getSubscribeAction();
                    if (switchOn1 != null) {
                        switchOn1.setValue(switchIsChecked);
                    }
                }
            };
    /**
     * Starts with all bits set, so hasPendingBindings is true even before the constructor's
     * invalidateAll replaces the value with 0x2000.
     */
    private long dirtyFlags = -1L;

    public LiveControlsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array, slots 0 to 19, covering both the tagged views and
        // the four id-mapped views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20,
                includedLayouts, viewsWithIds));
    }

    private LiveControlsBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // 12 is the number of observable slots, matching the registration ids 0 to 11 used with
        // updateLiveDataRegistration and switched on in onFieldChange.
        super(bindingComponent, root, 12
                , (TextView) bindings[10]
                , (ImageView) bindings[3]
                , (Group) bindings[14]
                , (Group) bindings[15]
                , (FrameLayout) bindings[16]
                , (ImageView) bindings[13]
                , (ImageView) bindings[12]
                , (ImageView) bindings[18]
                , (TextView) bindings[17]
                , (TextView) bindings[6]
                , (View) bindings[4]
                , (TextView) bindings[7]
                , (SwitchCompat) bindings[11]
                , (TextView) bindings[19]
        );
        // mapBindings locates these views through their tags, so each tag is cleared afterwards to
        // leave it free for other code.
        this.actionText.setTag(null);
        this.iconImage.setTag(null);
        this.group.setTag(null);
        this.secondGroup.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.profileImage = (SimpleDraweeView) bindings[1];
        this.profileImage.setTag(null);
        this.overlayView = (View) bindings[2];
        this.overlayView.setTag(null);
        this.coverImage = (AudiSimpleDraweeView) bindings[5];
        this.coverImage.setTag(null);
        this.badgeText = (TextView) bindings[8];
        this.badgeText.setTag(null);
        this.liveBadgeText = (TextView) bindings[9];
        this.liveBadgeText.setTag(null);
        this.titleText.setTag(null);
        this.divider.setTag(null);
        this.valueText.setTag(null);
        this.toggleSwitch.setTag(null);
        setRootTag(root);
        // listeners
        this.textClickListener = new IndexedClickListener(this, 2);
        this.secondClickListener = new IndexedClickListener(this, 3);
        this.thirdClickListener = new IndexedClickListener(this, 4);
        this.overlayClickListener = new IndexedClickListener(this, 1);
        // Forces the first executeBindings to run every block, including the one-time listener
        // setup that only the 0x2000 bit triggers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of OR-ing, because 0x2000 is part of every block's mask below, so
            // that one bit already makes every view update.
            dirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Only this binding's own flags are checked; nothing here tracks nested bindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 24 is the variable id for the model. Any other id returns false, so the caller can tell
        // the variable was not taken.
        if (24 == variableId) {
            setSettings((LiveFinishedViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot passed to updateLiveDataRegistration in
        // executeBindings. For example, slot 4 is the getStatsText LiveData, and a change there
        // sets bit 0x10. Returning true tells the base class that this binding is now dirty.
        switch (localFieldId) {
            case 0:
                return onNameChanged((MutableLiveData<String>) object, fieldId);
            case 1:
                return onTitleChanged((MutableLiveData<String>) object, fieldId);
            case 2:
                return onCheckedChanged((MutableLiveData<Boolean>) object, fieldId);
            case 3:
                return onEnabledChanged((MutableLiveData<Boolean>) object, fieldId);
            case 4:
                return onLabelChanged((MutableLiveData<String>) object, fieldId);
            case 5:
                return onSubtitleChanged((MutableLiveData<String>) object, fieldId);
            case 6:
                return onLiveFlagChanged((MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return onVisibleChanged((MutableLiveData<Boolean>) object, fieldId);
            case 8:
                return onCountChanged((MutableLiveData<Integer>) object, fieldId);
            case 9:
                return onTotalChanged((MutableLiveData<Integer>) object, fieldId);
            case 10:
                return onIndexChanged((MutableLiveData<Integer>) object, fieldId);
            case 11:
                return onBoolFlagChanged((MutableLiveData<Boolean>) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onNameChanged(MutableLiveData<String> settingsName, int fieldId) {
        // Slot 0 is the getEndedInfo LiveData shown in titleText. Only fieldId 0 marks the binding
        // dirty, and any other id is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(MutableLiveData<String> settingsTitle, int fieldId) {
        // Slot 1 is the getTitle LiveData that feeds the blurred profileImage.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onCheckedChanged(MutableLiveData<Boolean> settingsLiveDoneVisible, int fieldId) {
        // Slot 2 is the getSubscribeAction LiveData that sets the switch's checked state.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onEnabledChanged(MutableLiveData<Boolean> settingsIsLiving, int fieldId) {
        // Slot 3 is the getTooltipVisible LiveData that controls liveBadgeText's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onLabelChanged(MutableLiveData<String> settingsBadgeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(MutableLiveData<String> settingsSubtitle, int fieldId) {
        // Slot 5 is the getSubtitle LiveData that is loaded into coverImage.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean onLiveFlagChanged(MutableLiveData<Boolean> settingsLiveReplayVisible, int fieldId) {
        // Slot 6 is the getReplayVisible LiveData that switches between group and iconImage.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onVisibleChanged(MutableLiveData<Boolean> settingsLiveDiscardVisible, int fieldId) {
        // Slot 7 is the getEndedBannerVisible LiveData that drives secondGroup and overlayView.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onCountChanged(MutableLiveData<Integer> settingsLivePeakViewer, int fieldId) {
        // Slot 8 is the getSubscribeButtonBackground LiveData, a drawable resource id used as
        // badgeText's background.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onTotalChanged(MutableLiveData<Integer> settingsLiveTotalCount, int fieldId) {
        // Slot 9 is the getSubscribeButtonText LiveData, a string resource id for badgeText.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onIndexChanged(MutableLiveData<Integer> settingsLiveTotalViewer, int fieldId) {
        // Slot 10 is the getSubscribeButtonIcon LiveData, the start drawable for badgeText.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onBoolFlagChanged(MutableLiveData<Boolean> settingsIsSubscribe, int fieldId) {
        // Slot 11 is the getProgressVisible LiveData, which controls badgeText's visibility.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a LiveData change during this pass
        // sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // The model is read once into a local so that every block in this pass uses the same
        // instance even if setSettings runs meanwhile.
        LiveFinishedViewModel settings = this.settings;
        ActionClickListener actionClickListener;
        int liveBadgeVisibility;
        String valueTextString;
        String coverImageUrl;
        Drawable badgeTextBackground;
        int groupVisibility;
        int secondGroupVisibility;
        SecondaryClickListener secondaryClickListener;
        boolean switchChecked;
        int badgeVisibility;
        int badgeTextRes;
        int badgeDrawableStartRes;
        int iconImageVisibility;
        String profileImageUrl;
        String titleTextString;
        // 0x3fff covers all fourteen bits. Each block below tests its own bit together with
        // 0x3000, so a new model or a full invalidation re-reads everything. Example: if only the
        // getStatsText value changes, the flags are 0x10; 0x10 & 0x3010 is nonzero, so valueText
        // updates, while 0x10 & 0x3001 is zero, so titleText is left alone.
        if ((dirtyFlags & 0x3fffL) != 0) {
            // The two view listeners depend only on the model, so only the model and full bits
            // matter here.
            if ((dirtyFlags & 0x3000L) != 0 && settings != null) {
                ActionClickListener primaryListener = mPrimaryClickListener;
                if (primaryListener == null) {
                    primaryListener = new ActionClickListener();
                    mPrimaryClickListener = primaryListener;
                }
                // setValue returns null when the model is null, so the view loses its listener
                // instead of keeping one that points at an old model.
                actionClickListener = primaryListener.setValue(settings);
                SecondaryClickListener secondaryListener = mSecondaryClickListener;
                if (secondaryListener == null) {
                    secondaryListener = new SecondaryClickListener();
                    mSecondaryClickListener = secondaryListener;
                }
                secondaryClickListener = secondaryListener.setValue(settings);
            } else {
                actionClickListener = null;
                secondaryClickListener = null;
            }
            if ((dirtyFlags & 0x3001L) != 0) {
                LiveData<String> settingsTitleText;
                if (settings != null) {
                    settingsTitleText = settings.getEndedInfo();
                } else {
                    settingsTitleText = null;
                }
                // Registering with a new LiveData (or null) in slot 0 moves the observation there,
                // so after a model swap the old model's LiveData no longer marks this binding
                // dirty.
                updateLiveDataRegistration(0, settingsTitleText);
                if (settingsTitleText != null) {
                    titleTextString = settingsTitleText.getValue();
                } else {
                    titleTextString = null;
                }
            } else {
                titleTextString = null;
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                LiveData<String> settingsProfileImageUrl;
                if (settings != null) {
                    settingsProfileImageUrl = settings.getTitle();
                } else {
                    settingsProfileImageUrl = null;
                }
                updateLiveDataRegistration(1, settingsProfileImageUrl);
                if (settingsProfileImageUrl != null) {
                    profileImageUrl = settingsProfileImageUrl.getValue();
                } else {
                    profileImageUrl = null;
                }
            } else {
                profileImageUrl = null;
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                LiveData<Boolean> settingsSwitchChecked;
                if (settings != null) {
                    settingsSwitchChecked = settings.getSubscribeAction();
                } else {
                    settingsSwitchChecked = null;
                }
                updateLiveDataRegistration(2, settingsSwitchChecked);
                // safeUnbox turns a null Boolean into false, so a missing model or an unset value
                // leaves the switch unchecked.
                switchChecked = ViewDataBinding.safeUnbox(settingsSwitchChecked != null ? settingsSwitchChecked.getValue() : null);
            } else {
                switchChecked = false;
            }
            long liveBadgeFlags = dirtyFlags & 0x3008L;
            if (liveBadgeFlags != 0) {
                LiveData<Boolean> settingsLiveBadgeVisible;
                if (settings != null) {
                    settingsLiveBadgeVisible = settings.getTooltipVisible();
                } else {
                    settingsLiveBadgeVisible = null;
                }
                updateLiveDataRegistration(3, settingsLiveBadgeVisible);
                // A null value counts as false, which makes liveBadgeText GONE.
                boolean isLiveBadgeVisible = ViewDataBinding.safeUnbox(settingsLiveBadgeVisible != null ? settingsLiveBadgeVisible.getValue() : null);
                if (liveBadgeFlags != 0) {
                    dirtyFlags |= isLiveBadgeVisible ? 32768L : 16384L;
                }
                if (!isLiveBadgeVisible) {
                    liveBadgeVisibility = View.GONE;
                } else {
                    liveBadgeVisibility = View.VISIBLE;
                }
            } else {
                // When this block is skipped, the 0 here is never applied, because the setter
                // below runs under the same mask; the same holds for every default in the else
                // branches.
                liveBadgeVisibility = 0;
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                LiveData<String> settingsValueText;
                if (settings != null) {
                    settingsValueText = settings.getStatsText();
                } else {
                    settingsValueText = null;
                }
                updateLiveDataRegistration(4, settingsValueText);
                if (settingsValueText != null) {
                    valueTextString = settingsValueText.getValue();
                } else {
                    valueTextString = null;
                }
            } else {
                valueTextString = null;
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                LiveData<String> settingsCoverImageUrl;
                if (settings != null) {
                    settingsCoverImageUrl = settings.getSubtitle();
                } else {
                    settingsCoverImageUrl = null;
                }
                updateLiveDataRegistration(5, settingsCoverImageUrl);
                if (settingsCoverImageUrl != null) {
                    coverImageUrl = settingsCoverImageUrl.getValue();
                } else {
                    coverImageUrl = null;
                }
            } else {
                coverImageUrl = null;
            }
            long groupFlags = dirtyFlags & 0x3040L;
            if (groupFlags != 0) {
                LiveData<Boolean> settingsGroupVisible;
                if (settings != null) {
                    settingsGroupVisible = settings.getReplayVisible();
                } else {
                    settingsGroupVisible = null;
                }
                updateLiveDataRegistration(6, settingsGroupVisible);
                boolean isGroupVisible = ViewDataBinding.safeUnbox(settingsGroupVisible != null ? settingsGroupVisible.getValue() : null);
                if (groupFlags != 0) {
                    dirtyFlags |= isGroupVisible ? 2228224L : 1114112L;
                }
                // the icon and the group are shown alternately
                iconImageVisibility = isGroupVisible ? View.GONE : View.VISIBLE;
                if (isGroupVisible) {
                    groupVisibility = View.VISIBLE;
                } else {
                    groupVisibility = View.GONE;
                }
            } else {
                groupVisibility = 0;
                iconImageVisibility = 0;
            }
            long secondGroupFlags = dirtyFlags & 0x3080L;
            if (secondGroupFlags != 0) {
                LiveData<Boolean> settingsSecondGroupVisible;
                if (settings != null) {
                    settingsSecondGroupVisible = settings.getEndedBannerVisible();
                } else {
                    settingsSecondGroupVisible = null;
                }
                updateLiveDataRegistration(7, settingsSecondGroupVisible);
                // The same visibility is later applied to both secondGroup and overlayView.
                boolean isSecondGroupVisible = ViewDataBinding.safeUnbox(settingsSecondGroupVisible != null ? settingsSecondGroupVisible.getValue() : null);
                if (secondGroupFlags != 0) {
                    dirtyFlags |= isSecondGroupVisible ? 8388608L : 4194304L;
                }
                if (!isSecondGroupVisible) {
                    secondGroupVisibility = View.GONE;
                } else {
                    secondGroupVisibility = View.VISIBLE;
                }
            } else {
                secondGroupVisibility = 0;
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                LiveData<Integer> settingsBadgeBackgroundRes;
                if (settings != null) {
                    settingsBadgeBackgroundRes = settings.getSubscribeButtonBackground();
                } else {
                    settingsBadgeBackgroundRes = null;
                }
                updateLiveDataRegistration(8, settingsBadgeBackgroundRes);
                // A null Integer unboxes to 0, and that value is then passed straight to
                // ContextCompat.getDrawable as a resource id.
                int badgeBackgroundRes = ViewDataBinding.safeUnbox(settingsBadgeBackgroundRes != null ? settingsBadgeBackgroundRes.getValue() : null);
                badgeTextBackground = ContextCompat.getDrawable(getRoot().getContext(), badgeBackgroundRes);
            } else {
                badgeTextBackground = null;
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                LiveData<Integer> settingsBadgeTextRes;
                if (settings != null) {
                    settingsBadgeTextRes = settings.getSubscribeButtonText();
                } else {
                    settingsBadgeTextRes = null;
                }
                updateLiveDataRegistration(9, settingsBadgeTextRes);
                // The resource ids are stored as plain ints and resolved only by the
                // TextViewBindings helpers that apply them.
                badgeTextRes = ViewDataBinding.safeUnbox(settingsBadgeTextRes != null ? settingsBadgeTextRes.getValue() : null);
            } else {
                badgeTextRes = 0;
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                LiveData<Integer> settingsBadgeDrawableStartRes;
                if (settings != null) {
                    settingsBadgeDrawableStartRes = settings.getSubscribeButtonIcon();
                } else {
                    settingsBadgeDrawableStartRes = null;
                }
                updateLiveDataRegistration(10, settingsBadgeDrawableStartRes);
                badgeDrawableStartRes = ViewDataBinding.safeUnbox(settingsBadgeDrawableStartRes != null ? settingsBadgeDrawableStartRes.getValue() : null);
            } else {
                badgeDrawableStartRes = 0;
            }
            long badgeFlags = dirtyFlags & 0x3800L;
            if (badgeFlags != 0) {
                LiveData<Boolean> settingsBadgeVisible;
                if (settings != null) {
                    settingsBadgeVisible = settings.getProgressVisible();
                } else {
                    settingsBadgeVisible = null;
                }
                updateLiveDataRegistration(11, settingsBadgeVisible);
                boolean isBadgeVisible = ViewDataBinding.safeUnbox(settingsBadgeVisible != null ? settingsBadgeVisible.getValue() : null);
                if (badgeFlags != 0) {
                    dirtyFlags |= isBadgeVisible ? 524288L : 262144L;
                }
                // badgeText is VISIBLE only when the value is true; false or null makes it GONE.
                badgeVisibility = isBadgeVisible ? View.VISIBLE : View.GONE;
            } else {
                badgeVisibility = 0;
            }
        } else {
            // Reached only when none of the fourteen bits is set, so none of the setters below run
            // and these values go unused.
            groupVisibility = 0;
            secondGroupVisibility = 0;
            profileImageUrl = null;
            actionClickListener = null;
            iconImageVisibility = 0;
            badgeDrawableStartRes = 0;
            badgeTextRes = 0;
            badgeVisibility = 0;
            liveBadgeVisibility = 0;
            coverImageUrl = null;
            secondaryClickListener = null;
            titleTextString = null;
            badgeTextBackground = null;
            switchChecked = false;
            valueTextString = null;
        }
        if ((dirtyFlags & 0x3000L) != 0) {
            // actionText calls the model's onDoneClick and liveBadgeText calls onReplayClick,
            // through the reusable listener objects.
            this.actionText.setOnClickListener(actionClickListener);
            this.liveBadgeText.setOnClickListener(secondaryClickListener);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            this.iconImage.setVisibility(iconImageVisibility);
            this.group.setVisibility(groupVisibility);
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            this.secondGroup.setVisibility(secondGroupVisibility);
            // overlayView uses the same visibility as secondGroup, so it is shown exactly when
            // that group is.
            this.overlayView.setVisibility(secondGroupVisibility);
        }
        // Only a full invalidation sets 0x2000, so this static setup runs on the first bind and
        // after invalidateAll, not on model or value changes. leftIcon gets id 4, rightIcon id 3,
        // overlayView id 1 and badgeText id 2.
        if ((dirtyFlags & 0x2000L) != 0) {
            this.leftIcon.setOnClickListener(thirdClickListener);
            this.rightIcon.setOnClickListener(secondClickListener);
            this.overlayView.setOnClickListener(overlayClickListener);
            this.badgeText.setOnClickListener(textClickListener);
            View divider = this.divider;
            divider.setBackgroundDrawable(AppCompatResources.getDrawable(divider.getContext(),
                    R.drawable.img_live_profile_border_inactive));
            // Hooks checkedChangeListener to the switch so that user toggles flow back into the
            // model; no plain checked-change listener is passed.
            CompoundButtonBindingAdapter.setListeners(this.toggleSwitch, null, checkedChangeListener);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            // profileImage is fed from getTitle, loaded through the blur helper.
            ImageBindings.setBlurImageSrc(this.profileImage, profileImageUrl);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            // coverImage loads the getSubtitle value at the A_380 size spec.
            ImageBindings.setImageSrc(this.coverImage, coverImageUrl, ImageSizeSpec.A_380);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            ViewBindingAdapter.setBackground(this.badgeText, badgeTextBackground);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            TextViewBindings.setDrawableStart(this.badgeText, badgeDrawableStartRes);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            TextViewBindings.setTextRes(this.badgeText, badgeTextRes);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            this.badgeText.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            this.liveBadgeText.setVisibility(liveBadgeVisibility);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleTextString);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            TextViewBindingAdapter.setText(this.valueText, valueTextString);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            // Pushes the model's value to the switch. User toggles take the reverse path through
            // checkedChangeListener.
            CompoundButtonBindingAdapter.setChecked(this.toggleSwitch, switchChecked);
        }
    }

    @Override
    public void setSettings(@Nullable LiveFinishedViewModel Settings) {
        // Only bit 0x1000 is added. Since every block mask includes it, the next pass re-reads and
        // re-registers all twelve LiveData against the new model.
        this.settings = Settings;
        synchronized (this) {
            dirtyFlags |= 0x1000L;
        }
        // Tells observers of this binding that variable 24 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int callbackArg_0, android.view.View callbackArg_1) {
        LiveFinishedViewModel settings;
        // The model is read again on each click, so a model set after the listeners were attached
        // is the one that gets called; with no model, the click does nothing.
        switch (callbackArg_0) {
            // Id 1 comes from overlayView and hides the tooltip.
            case 1: {
                settings = this.settings;
                if (settings != null) {
                    settings.onTooltipVisibilityChanged(false);
                }
                break;
            }
            // Id 2 comes from badgeText and passes the clicked view to onSubscribeClick.
            case 2: {
                settings = this.settings;
                if (settings != null) {
                    settings.onSubscribeClick(callbackArg_1);
                }
                break;
            }
            // Id 3 comes from rightIcon and shows the tooltip, while id 4 from leftIcon hides it.
            case 3: {
                settings = this.settings;
                if (settings != null) {
                    settings.onTooltipVisibilityChanged(true);
                }
                break;
            }
            case 4: {
                settings = this.settings;
                if (settings != null) {
                    settings.onTooltipVisibilityChanged(false);
                }
                break;
            }
        }
    }

    /**
     * View listener that forwards a click to the model's onReplayClick and is attached to
     * liveBadgeText. One instance is kept by the binding and re-pointed at each new model.
     */
    public static class SecondaryClickListener implements android.view.View.OnClickListener {
        private LiveFinishedViewModel value;
        public SecondaryClickListener setValue(LiveFinishedViewModel value) {
            this.value = value;
            // Returning null for a null model lets the caller clear the view's listener and set
            // the value in one expression.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onReplayClick(arg0);
        }
    }

    /**
     * View listener that forwards a click to the model's onDoneClick and is attached to
     * actionText. It is reused across rebinds in the same way as SecondaryClickListener.
     */
    public static class ActionClickListener implements android.view.View.OnClickListener {
        private LiveFinishedViewModel value;
        public ActionClickListener setValue(LiveFinishedViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDoneClick(arg0);
        }
    }
}
