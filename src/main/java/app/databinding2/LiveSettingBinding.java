/*
 * Binds a live-broadcast settings form (four text fields with letter counters, a notification
 * switch, a background list, a date text and a done button) to a LiveSettingViewModel and a
 * LiveSharedViewModel event handler. Eleven dirty bits track pending work: 0x1 to 0x80 for the
 * eight observed LiveData slots 0 to 7, 0x100 for a new event handler, 0x200 for a new view model
 * and 0x400 for invalidateAll. Data flows both ways: executeBindings pushes LiveData values into
 * the views, while the inverse listeners write edits back into the same LiveData, whose observers
 * then set bits for the next pass. A done tap goes through onItemClick to the event handler.
 */
package app.databinding2;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.binding4.BindingAdapters;
import app.ui.listeners.IndexedClickListener;
import live.viewmodel.LiveSettingViewModel;
import live.viewmodel.LiveSharedViewModel;
import livedata.SingleLiveEvent;
import live.settings.ChannelThumbnailAdapter;

import com.naver.naveraudio.R;

public class LiveSettingBinding extends LiveSettingBindingBase implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Label views and the divider are reached by id, as slots 15 to 23 of the 24 returned by
     * mapBindings; they are handed to the base class but never bound, so their tags are not
     * cleared below.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.label_live_title, 15);
        sViewsWithIds.put(R.id.label_background_image, 16);
        sViewsWithIds.put(R.id.label_live_notice, 17);
        sViewsWithIds.put(R.id.tv_send_notification, 18);
        sViewsWithIds.put(R.id.label_live_attention, 19);
        sViewsWithIds.put(R.id.label_live_host, 20);
        sViewsWithIds.put(R.id.label_live_description, 21);
        sViewsWithIds.put(R.id.label_live_date, 22);
        sViewsWithIds.put(R.id.divider_2, 23);
    }

    /**
     * Created on first need and then reused: each pass that rebinds the time text's click target
     * just points this same object at the current view model.
     */
    private ViewModelClickListener clickListener;
    // Inverse binding: edited text and switch state are pushed back into the view model
    private InverseBindingListener castWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String castValue = TextViewBindingAdapter.getTextString(castEdit);
            LiveSettingViewModel viewModel = LiveSettingBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelCast = viewModel.getCast();
                if (viewModelCast != null) {
                    // setValue fires the slot-7 observer, which sets bit 0x80 and reruns the
                    // binding; TextViewBindingAdapter.setText then finds the same text and leaves
                    // the field and its cursor alone, so the round trip does not loop. setValue
                    // has to run on the main thread, which is where text watchers fire.
                    viewModelCast.setValue(castValue);
                }
            }
        }
    };
    private InverseBindingListener noticeWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String noticeValue = TextViewBindingAdapter.getTextString(noticeEdit);
            LiveSettingViewModel viewModel = LiveSettingBinding.this.viewModel;
            // As in every listener here, nothing is written while the view model or its LiveData
            // is null, so an edit made before a model is set stays only in the view.
            if (viewModel != null) {
                MutableLiveData<String> viewModelNotice = viewModel.getNotice();
                if (viewModelNotice != null) {
                    viewModelNotice.setValue(noticeValue);
                }
            }
        }
    };
    private InverseBindingListener descriptionWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String descriptionValue = TextViewBindingAdapter.getTextString(descriptionEdit);
            LiveSettingViewModel viewModel = LiveSettingBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelDescription = viewModel.getDescription();
                if (viewModelDescription != null) {
                    viewModelDescription.setValue(descriptionValue);
                }
            }
        }
    };
    private InverseBindingListener titleWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            String titleValue = TextViewBindingAdapter.getTextString(titleEdit);
            LiveSettingViewModel viewModel = LiveSettingBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelTitle = viewModel.getTitle();
                if (viewModelTitle != null) {
                    viewModelTitle.setValue(titleValue);
                }
            }
        }
    };
    private InverseBindingListener notificationListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // The switch state is read at the moment it changes and lands in notificationEnabled
            // (slot 6, bit 0x40); the next pass then calls setChecked with the same value, which
            // does not toggle the switch again.
            boolean notificationEnabled = notificationSwitch.isChecked();
            LiveSettingViewModel viewModel = LiveSettingBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<Boolean> viewModelNotificationEnabled = viewModel.getNotificationEnabled();
                if (viewModelNotificationEnabled != null) {
                    viewModelNotificationEnabled.setValue(notificationEnabled);
                }
            }
        }
    };
    /**
     * The constructor's invalidateAll replaces this with 0x400 before any pass runs.
     */
    private long dirtyFlags = -1L;
    @Nullable
    private final View.OnClickListener doneClickListener;

    public LiveSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 24 slots: 0 to 14 are the tagged views that get bound, 15 to 23 the
        // labels and divider from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    private LiveSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observed slots, 0 to 7, that onFieldChange dispatches. The views
        // follow the base class's parameter order, not slot order, so the divider from slot 23
        // comes first and the scroll view root is slot 0.
        super(bindingComponent, root, 8
                , (View) bindings[23]
                , (Group) bindings[13]
                , (EditText) bindings[3]
                , (EditText) bindings[2]
                , (EditText) bindings[4]
                , (EditText) bindings[1]
                , (ImageView) bindings[11]
                , (TextView) bindings[16]
                , (TextView) bindings[19]
                , (TextView) bindings[22]
                , (TextView) bindings[21]
                , (TextView) bindings[20]
                , (TextView) bindings[17]
                , (TextView) bindings[15]
                , (RecyclerView) bindings[14]
                , (NestedScrollView) bindings[0]
                , (Switch) bindings[5]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[8]
                , (TextView) bindings[12]
                , (TextView) bindings[10]
                , (TextView) bindings[18]
                , (TextView) bindings[6]
        );
        // Clearing the tags mapBindings used to find the bound views.
        this.updateGroup.setTag(null);
        this.castEdit.setTag(null);
        this.noticeEdit.setTag(null);
        this.descriptionEdit.setTag(null);
        this.titleEdit.setTag(null);
        this.flagImage.setTag(null);
        this.bgRecyclerView.setTag(null);
        this.scrollView.setTag(null);
        this.notificationSwitch.setTag(null);
        this.noticeCountText.setTag(null);
        this.descriptionCountText.setTag(null);
        this.castCountText.setTag(null);
        this.doneButton.setTag(null);
        this.timeText.setTag(null);
        this.titleCountText.setTag(null);
        setRootTag(root);
        // Source id 1; onItemClick ignores the id because this is the only indexed listener.
        doneClickListener = new IndexedClickListener(this, 1);
        invalidateAll();
    }

    /**
     * Each onChange method maps one observed LiveData to one dirty bit, counting only fieldId 0:
     * settingsValid 0x1, timeText 0x2, description 0x4, title 0x8, notice 0x10, flagEvent 0x20,
     * notificationEnabled 0x40, cast 0x80. Returning true lets the base class schedule a rebind.
     */
    private boolean onChangeNotice(MutableLiveData<String> notice, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDescription(MutableLiveData<String> description, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeNotificationEnabled(MutableLiveData<Boolean> notificationEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCast(MutableLiveData<String> cast, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTimeText(MutableLiveData<String> timeText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSettingsValid(MediatorLiveData<Boolean> settingsValid, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeTitle(MutableLiveData<String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeFlagEvent(SingleLiveEvent<Boolean> flagEvent, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        // Needs both the event handler and the view model; if either is missing the tap does
        // nothing. The model supplies both arguments at tap time, so the settings sent are built
        // from its values then.
        LiveSettingViewModel viewModel = this.viewModel;
        LiveSharedViewModel eventHandler = this.eventHandler;
        if (eventHandler != null && viewModel != null) {
            eventHandler.onDoneClicked(viewModel.isUpdate(), viewModel.buildSettings());
        }
    }

    @Override
    public void setViewModel(@Nullable LiveSettingViewModel viewModel) {
        // Bit 0x200 is in every data mask, so a new model re-reads all its LiveData, moves the
        // observers in slots 0 to 4, 6 and 7, and rebinds the time text's click target; 24 is the
        // id setVariable routes here.
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setEventHandler(@Nullable LiveSharedViewModel eventHandler) {
        // Bit 0x100 is only in the 0x720 and 0x520 masks: the flag event is fetched again into
        // slot 5 and the flag-dependent views are restyled; 45 is the id setVariable routes here.
        this.eventHandler = eventHandler;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock, so changes arriving mid-pass set bits for another
        // pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LiveSharedViewModel eventHandler = this.eventHandler;
        LiveSettingViewModel viewModel = this.viewModel;
        float switchAlpha = 0.0F;
        int flagImageVisibility;
        int timeTextColor;
        boolean timeClickable;
        boolean switchClickable;
        // 0x720 is the flag event bit plus event handler, view model and invalidate; the model bit
        // is included because the time text's click target, built from the model, is applied under
        // the same mask.
        if ((dirtyFlags & 0x720L) != 0L) {
            SingleLiveEvent<Boolean> flagEvent = null;
            if (eventHandler != null) {
                flagEvent = eventHandler.getFlagEvent();
            }
            updateLiveDataRegistration(5, flagEvent);
            // A null handler, null event or null value all unbox to false, meaning not flagged.
            boolean flagged = ViewDataBinding.safeUnbox(flagEvent != null ? flagEvent.getValue() : null);
            if ((dirtyFlags & 0x520L) != 0L) {
                dirtyFlags |= flagged ? 84152320L : 42076160L;
            }
            // 0x520 leaves out the view-model bit, so a new model alone does not restyle. Example
            // flagged true: flag image GONE, switch unclickable at alpha 0.5, time text warm_grey;
            // false: image visible, switch clickable at 1.0, time text text_black.
            if ((dirtyFlags & 0x520L) != 0L) {
                flagImageVisibility = flagged ? View.GONE : View.VISIBLE;
                switchClickable = !flagged;
                timeTextColor = ViewDataBinding.getColorFromResource(timeText,
                        flagged ? R.color.warm_grey : R.color.text_black);
                switchAlpha = flagged ? 0.5F : 1.0F;
            } else {
                flagImageVisibility = 0;
                timeTextColor = 0;
                switchClickable = false;
            }
            // Computed for every 0x720 pass, since the time text's listener and clickability are
            // applied together under that mask.
            timeClickable = ViewDataBinding.safeUnbox(Boolean.valueOf(!flagged));
        } else {
            timeClickable = false;
            flagImageVisibility = 0;
            timeTextColor = 0;
            switchClickable = false;
        }
        String doneText;
        boolean notificationEnabled;
        Drawable doneBackground;
        int doneTextColor;
        boolean settingsValid;
        String title;
        String description;
        String descriptionCount;
        String titleCount;
        ViewModelClickListener timeClickListener;
        String notice;
        String castCount;
        String timeTextValue;
        ChannelThumbnailAdapter bgAdapter;
        String cast;
        String noticeCount;
        int updateGroupVisibility;
        // 0x7ff covers all eleven bits. Each sub-block below tests its own slot bit plus 0x600
        // (new model or invalidate), so a title edit, bit 0x8, rebuilds only the title and its
        // count.
        if ((dirtyFlags & 0x7ffL) != 0L) {
            long settingsValidDirty = dirtyFlags & 0x601L;
            if (settingsValidDirty != 0L) {
                MediatorLiveData<Boolean> viewModelSettingsValid = null;
                if (viewModel != null) {
                    viewModelSettingsValid = viewModel.getSettingsValid();
                }
                // Slot 0. A missing model or value unboxes to false, which picks the disabled
                // background, warm_grey text and, in the apply phase, an unclickable done button.
                updateLiveDataRegistration(0, viewModelSettingsValid);
                settingsValid = ViewDataBinding.safeUnbox(
                        viewModelSettingsValid != null ? viewModelSettingsValid.getValue() : null);
                if (settingsValidDirty != 0L) {
                    dirtyFlags |= settingsValid ? 4259840L : 2129920L;
                }
                if (settingsValid) {
                    doneBackground = AppCompatResources.getDrawable(doneButton.getContext(), R.drawable.bg_live_setting_done_enabled);
                } else {
                    doneBackground = AppCompatResources.getDrawable(doneButton.getContext(), R.drawable.bg_live_setting_done_disabled);
                }
                doneTextColor = ViewDataBinding.getColorFromResource(doneButton,
                        settingsValid ? R.color.aWhite : R.color.warm_grey);
            } else {
                doneBackground = null;
                doneTextColor = 0;
                settingsValid = false;
            }
            if ((dirtyFlags & 0x602L) != 0L) {
                MutableLiveData<String> viewModelTimeText = null;
                if (viewModel != null) {
                    viewModelTimeText = viewModel.getTimeText();
                }
                // Slot 1; the text is passed through as is, and null when there is no model.
                updateLiveDataRegistration(1, viewModelTimeText);
                if (viewModelTimeText != null) {
                    timeTextValue = viewModelTimeText.getValue();
                } else {
                    timeTextValue = null;
                }
            } else {
                timeTextValue = null;
            }
            if ((dirtyFlags & 0x604L) != 0L) {
                MutableLiveData<String> viewModelDescription = null;
                if (viewModel != null) {
                    viewModelDescription = viewModel.getDescription();
                }
                updateLiveDataRegistration(2, viewModelDescription);
                if (viewModelDescription != null) {
                    description = viewModelDescription.getValue();
                } else {
                    description = null;
                }
                // Example: description "abc" gives length 3 and is formatted with
                // format_letter_count together with the fixed cap 150; null counts as 0. Title,
                // notice and cast follow the same pattern with caps 25, 1000 and 28.
                int descriptionLength = description != null ? description.length() : 0;
                descriptionCount = String.format(descriptionCountText.getResources().getString(R.string.format_letter_count),
                        Integer.valueOf(descriptionLength), Integer.valueOf(150));
            } else {
                description = null;
                descriptionCount = null;
            }
            if ((dirtyFlags & 0x608L) != 0L) {
                MutableLiveData<String> viewModelTitle = null;
                if (viewModel != null) {
                    viewModelTitle = viewModel.getTitle();
                }
                updateLiveDataRegistration(3, viewModelTitle);
                if (viewModelTitle != null) {
                    title = viewModelTitle.getValue();
                } else {
                    title = null;
                }
                int titleLength = title != null ? title.length() : 0;
                titleCount = String.format(titleCountText.getResources().getString(R.string.format_letter_count),
                        Integer.valueOf(titleLength), Integer.valueOf(25));
            } else {
                titleCount = null;
                title = null;
            }
            if ((dirtyFlags & 0x610L) != 0L) {
                MutableLiveData<String> viewModelNotice = null;
                if (viewModel != null) {
                    viewModelNotice = viewModel.getNotice();
                }
                updateLiveDataRegistration(4, viewModelNotice);
                if (viewModelNotice != null) {
                    notice = viewModelNotice.getValue();
                } else {
                    notice = null;
                }
                int noticeLength = notice != null ? notice.length() : 0;
                noticeCount = String.format(noticeCountText.getResources().getString(R.string.format_letter_count),
                        Integer.valueOf(noticeLength), Integer.valueOf(1000));
            } else {
                noticeCount = null;
                notice = null;
            }
            // isUpdate and the adapter have no observed slot, so they are only read when a model
            // is set or on a full invalidate.
            long updateDirty = dirtyFlags & 0x600L;
            if (updateDirty != 0L) {
                boolean isUpdateForGroup;
                boolean isUpdateForText;
                if (viewModel != null) {
                    bgAdapter = viewModel.getBgAdapter();
                    // Example: isUpdate true makes the group VISIBLE and the done text
                    // live_setting_save; false gives GONE and live_setting_done.
                    isUpdateForGroup = viewModel.isUpdate();
                    isUpdateForText = viewModel.isUpdate();
                } else {
                    bgAdapter = null;
                    isUpdateForGroup = false;
                    isUpdateForText = false;
                }
                if (updateDirty != 0L) {
                    dirtyFlags |= isUpdateForGroup ? 16384L : 8192L;
                }
                if ((dirtyFlags & 0x600L) != 0L) {
                    dirtyFlags |= isUpdateForText ? 1048576L : 524288L;
                }
                updateGroupVisibility = isUpdateForGroup ? View.VISIBLE : View.GONE;
                if (isUpdateForText) {
                    doneText = doneButton.getResources().getString(R.string.live_setting_save);
                } else {
                    doneText = doneButton.getResources().getString(R.string.live_setting_done);
                }
            } else {
                doneText = null;
                updateGroupVisibility = 0;
                bgAdapter = null;
            }
            // Points the shared listener at the current model; with no model timeClickListener
            // stays null and the time text gets no listener.
            if ((dirtyFlags & 0x720L) != 0L && viewModel != null) {
                if (clickListener == null) {
                    clickListener = new ViewModelClickListener();
                }
                timeClickListener = clickListener.setValue(viewModel);
            } else {
                timeClickListener = null;
            }
            if ((dirtyFlags & 0x640L) != 0L) {
                MutableLiveData<Boolean> viewModelNotificationEnabled = null;
                if (viewModel != null) {
                    viewModelNotificationEnabled = viewModel.getNotificationEnabled();
                }
                updateLiveDataRegistration(6, viewModelNotificationEnabled);
                notificationEnabled = ViewDataBinding.safeUnbox(
                        viewModelNotificationEnabled != null ? viewModelNotificationEnabled.getValue() : null);
            } else {
                notificationEnabled = false;
            }
            if ((dirtyFlags & 0x680L) != 0L) {
                MutableLiveData<String> viewModelCast = null;
                if (viewModel != null) {
                    viewModelCast = viewModel.getCast();
                }
                updateLiveDataRegistration(7, viewModelCast);
                if (viewModelCast != null) {
                    cast = viewModelCast.getValue();
                } else {
                    cast = null;
                }
                int castLength = cast != null ? cast.length() : 0;
                castCount = String.format(castCountText.getResources().getString(R.string.format_letter_count),
                        Integer.valueOf(castLength), Integer.valueOf(28));
            } else {
                castCount = null;
                cast = null;
            }
        } else {
            // No bit is set, so none of the apply blocks below runs and these defaults never reach
            // a view.
            updateGroupVisibility = 0;
            castCount = null;
            noticeCount = null;
            description = null;
            titleCount = null;
            title = null;
            cast = null;
            notice = null;
            descriptionCount = null;
            bgAdapter = null;
            doneText = null;
            timeClickListener = null;
            timeTextValue = null;
            doneBackground = null;
            notificationEnabled = false;
            doneTextColor = 0;
            settingsValid = false;
        }
        // Apply phase: each block uses the same mask as the block that computed its values, so
        // views only receive values computed in this pass; with no model that can mean null text
        // or a null adapter.
        if ((dirtyFlags & 0x600L) != 0L) {
            this.updateGroup.setVisibility(updateGroupVisibility);
            this.bgRecyclerView.setAdapter(bgAdapter);
            TextViewBindingAdapter.setText(this.doneButton, doneText);
        }
        if ((dirtyFlags & 0x680L) != 0L) {
            TextViewBindingAdapter.setText(this.castEdit, cast);
            TextViewBindingAdapter.setText(this.castCountText, castCount);
        }
        // Only a full invalidate installs the text watchers, the scroll-view touch handling and
        // the switch listener; they read the viewModel field when they fire, so a new model needs
        // no reattachment.
        if ((dirtyFlags & 0x400L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.castEdit, null, null, null, castWatcher);
            BindingAdapters.setInterceptTouchEvent(this.noticeEdit, this.scrollView);
            TextViewBindingAdapter.setTextWatcher(this.noticeEdit, null, null, null, noticeWatcher);
            BindingAdapters.setInterceptTouchEvent(this.descriptionEdit, this.scrollView);
            TextViewBindingAdapter.setTextWatcher(this.descriptionEdit, null, null, null, descriptionWatcher);
            TextViewBindingAdapter.setTextWatcher(this.titleEdit, null, null, null, titleWatcher);
            CompoundButtonBindingAdapter.setListeners(this.notificationSwitch, null, notificationListener);
        }
        if ((dirtyFlags & 0x610L) != 0L) {
            TextViewBindingAdapter.setText(this.noticeEdit, notice);
            TextViewBindingAdapter.setText(this.noticeCountText, noticeCount);
        }
        if ((dirtyFlags & 0x604L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionEdit, description);
            TextViewBindingAdapter.setText(this.descriptionCountText, descriptionCount);
        }
        if ((dirtyFlags & 0x608L) != 0L) {
            TextViewBindingAdapter.setText(this.titleEdit, title);
            TextViewBindingAdapter.setText(this.titleCountText, titleCount);
        }
        if ((dirtyFlags & 0x520L) != 0L) {
            this.flagImage.setVisibility(flagImageVisibility);
            this.notificationSwitch.setClickable(switchClickable);
            this.timeText.setTextColor(timeTextColor);
            // setAlpha exists from API level 11; older builds skip it and keep the switch fully
            // opaque.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.notificationSwitch.setAlpha(switchAlpha);
            }
        }
        if ((dirtyFlags & 0x640L) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.notificationSwitch, notificationEnabled);
        }
        // setOnClick sets the listener and then clickable to settingsValid, so the done button can
        // only be tapped while the settings are valid.
        if ((dirtyFlags & 0x601L) != 0L) {
            ViewBindingAdapter.setBackground(this.doneButton, doneBackground);
            this.doneButton.setTextColor(doneTextColor);
            ViewBindingAdapter.setOnClick(this.doneButton, doneClickListener, settingsValid);
        }
        if ((dirtyFlags & 0x602L) != 0L) {
            TextViewBindingAdapter.setText(this.timeText, timeTextValue);
        }
        if ((dirtyFlags & 0x720L) != 0L) {
            // Clickable only while not flagged; the listener itself may be null when there is no
            // model.
            ViewBindingAdapter.setOnClick(this.timeText, timeClickListener, timeClickable);
        }
    }

    /**
     * Holds the view model behind the time text's click and opens its date picker. setValue
     * returns null for a null model so the result can be passed straight to setOnClick; setValue
     * must have been called before a click arrives.
     */
    public static class ViewModelClickListener implements View.OnClickListener {
        private LiveSettingViewModel value;

        public ViewModelClickListener setValue(LiveSettingViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            this.value.showDatePicker(view);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: 0x400 lies in every mask, so the next pass re-reads and
            // reapplies everything and installs the listeners.
            dirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers match the updateLiveDataRegistration calls in executeBindings; any other
        // slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeSettingsValid((MediatorLiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeTimeText((MutableLiveData<String>) object, fieldId);
            case 2:
                return onChangeDescription((MutableLiveData<String>) object, fieldId);
            case 3:
                return onChangeTitle((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangeNotice((MutableLiveData<String>) object, fieldId);
            case 5:
                return onChangeFlagEvent((SingleLiveEvent<Boolean>) object, fieldId);
            case 6:
                return onChangeNotificationEnabled((MutableLiveData<Boolean>) object, fieldId);
            case 7:
                return onChangeCast((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 45 is the event handler and 24 the view model, the same ids their setters notify; any
        // other id returns false.
        if (45 == variableId) {
            setEventHandler((LiveSharedViewModel) variable);
        }
        else if (24 == variableId) {
            setViewModel((LiveSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}
