/*
 * Binds the publish screen's views to a PublishAudioViewModel, carrying text both ways and
 * forwarding clicks. Changes arrive through setModel or through LiveData observers routed by
 * onFieldChange; each sets one bit in mDirtyFlags and requests a rebind. executeBindings later
 * snapshots those bits, reads only the LiveData values they touch, and writes those values into
 * the views. Edits in the title and body fields flow back into the model through the two
 * InverseBindingListener fields, and clicks reach the model through onItemClick, keyed by callback
 * id. The included switch layout is kept in step: invalidation, the lifecycle owner, the model and
 * pending checks are all forwarded to it.
 */
package app.databinding;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.InverseBindingListener;

import com.naver.naveraudio.R;
import com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel;

import app.ui.listeners.IndexedClickListener;

/**
 * Source bits in mDirtyFlags: 0x1 title-limit text, 0x2 title, 0x4 scheduled flag, 0x8
 * voice-creator flag, 0x10 channel name, 0x20 the included switch binding, 0x40 description, 0x80
 * description-limit text, 0x100 model replaced, 0x200 full invalidation. Bits from 0x400 upward
 * are set only in the local copy inside executeBindings, to record which branch of a condition was
 * taken.
 */
public class PublishFragmentBinding extends PublishBinding implements IndexedClickListener.ItemClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array has twenty slots. Slot 1, the inner ConstraintLayout, contains the
        // included layout, whose binding lands in slot 12; the constructor casts that slot to
        // PublishSwitchBinding.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(20);
        sIncludes.setIncludes(1, 
            new String[] {"layout_publish_reservation"},
            new int[] {12},
            new int[] {-2130247662});
        // These are views that carry an id but no expression. Each id maps to its slot, 13 to 19,
        // so mapBindings can place the view in the array for the super constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(-2130313109, 13);
        sViewsWithIds.put(-2130313162, 14);
        sViewsWithIds.put(-2130313160, 15);
        sViewsWithIds.put(-2130313159, 16);
        sViewsWithIds.put(-2130313158, 17);
        sViewsWithIds.put(-2130313185, 18);
        sViewsWithIds.put(-2130313153, 19);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x200
     * before any bind runs. Every read and write holds the lock on this.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * The numeric suffix of each callback field is not the id it passes to onItemClick: mCallback3
     * carries 2 and mCallback2 carries 3.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public PublishFragmentBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the 20-slot array, which the private
        // constructor then casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private PublishFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 8 is the number of observed-field slots. It matches the localFieldId cases 0 to 7 in
        // onFieldChange and the slot indices passed to updateLiveDataRegistration.
        super(bindingComponent, root, 8
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[18]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (com.naver.naveraudio.ui.view.AudiSimpleDraweeView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (PublishSwitchBinding) bindings[12]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            );
        // These views were located through their binding tags; once mapped, the tags are cleared.
        this.imageView.setTag(null);
        this.leftGuardline.setTag(null);
        this.titleEdit.setTag(null);
        this.bodyEdit.setTag(null);
        this.iconView.setTag(null);
        this.badgeView.setTag(null);
        // Makes this binding the container of the included switch binding, so a rebind the child
        // requests is routed through this one.
        setContainedBinding(this.switchView);
        // Slot 1 is the inner ConstraintLayout that holds the include; slot 0 is the outer
        // FrameLayout handed to the super constructor.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.dateText.setTag(null);
        this.countText.setTag(null);
        this.infoText.setTag(null);
        this.statusText.setTag(null);
        // Tags the root with this binding, so later lookups from the root view return this
        // instance.
        setRootTag(root);
        // listeners
        mCallback3 = new IndexedClickListener(this, 2);
        // Close uses callback id 2, set just above. The mic uses 1 and the publish button uses 3.
        // onItemClick dispatches on these ids, not on the field names.
        mCallback1 = new IndexedClickListener(this, 1);
        // Resulting wiring: an imageView click sends id 2, which calls cancel; an iconView click
        // sends id 1, which calls selectThumbnail; a statusText click sends id 3, which calls
        // submit. The listeners are attached in the 0x200 branch of executeBindings.
        mCallback2 = new IndexedClickListener(this, 3);
        // Queues the first full bind, which attaches the listeners and writes every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. 0x200 alone is in every mask that executeBindings
                // tests, so any narrower bits still pending would add nothing.
                mDirtyFlags = 0x200L;
        }
        // The included binding is invalidated too, so a full refresh of this screen also redraws
        // the switch layout.
        this.switchView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bindings are pending if either this binding or the included one has bits not yet
            // applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (switchView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the model variable is recognised; it uses the same id that setModel passes to
        // notifyPropertyChanged. Any other id returns false, which tells the caller the variable
        // was not taken.
        if (8454144 == variableId) {
            setModel((com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable PublishAudioViewModel model) {
        // The model is stored before the bit is set, so a bind triggered by the notification below
        // already sees the new model.
        this.mModel = model;
        synchronized(this) {
            // 0x100 is in every per-value mask, so a new model re-reads each LiveData it uses and
            // moves each observer to the new instance.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(8454144);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes an observer callback by the slot it was registered under in executeBindings: 0
        // title limit, 1 title, 2 scheduled, 3 voice creator, 4 channel name, 5 switch binding, 6
        // description, 7 description limit. Unknown slots return false, meaning nothing was marked
        // dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTitleText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeReserved((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeBusy((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeSubmitLabel((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeSwitchView((PublishSwitchBinding) object, fieldId);
            case 6 :
                return onChangeDescriptionText((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeFooterText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderText(androidx.lifecycle.LiveData<java.lang.String> ModelHeaderText, int fieldId) {
        // fieldId 0 is the whole-value change a LiveData observer reports, and any other id is
        // ignored. Returning true tells the caller that a rebind is needed. The seven handlers
        // below follow the same shape, each with its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleText(androidx.lifecycle.MutableLiveData<java.lang.String> ModelTitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReserved(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelReserved, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBusy(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ModelBusy, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubmitLabel(androidx.lifecycle.MutableLiveData<java.lang.String> ModelSubmitLabel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSwitchView(PublishSwitchBinding SwitchView, int fieldId) {
        // 0x20 lies outside the 0x3df mask, so it leads to none of the reads in executeBindings.
        // The child's own values are applied by executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDescriptionText(androidx.lifecycle.MutableLiveData<java.lang.String> ModelDescriptionText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeFooterText(androidx.lifecycle.LiveData<java.lang.String> ModelFooterText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included binding observes LiveData as well, so it is given the same owner and both
        // observe under one lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        this.switchView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock. A change that arrives while views are being
            // written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelFooterTextGetValue = null;
        androidx.lifecycle.LiveData<java.lang.String> modelFooterText = null;
        java.lang.String modelDescriptionTextGetValue = null;
        java.lang.String modelTitleTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelDescriptionText = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelTitleText = null;
        java.lang.String modelSubmitLabelGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelBusy = null;
        com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel model = mModel;
        java.lang.Boolean modelReservedGetValue = null;
        java.lang.String modelHeaderTextGetValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> modelSubmitLabel = null;
        boolean reserved = false;
        int isReservedJavaLangStringR0PublishBtnPublishReservationR0PublishBtnPublishImmediately = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> modelReserved = null;
        androidx.lifecycle.LiveData<java.lang.String> modelHeaderText = null;
        int isEditModeViewBtnPublishEditId = 0;
        java.lang.Boolean modelBusyGetValue = null;
        int roleVoiceCreatorViewGONEViewVISIBLE = 0;
        boolean modelIsEditMode = false;
        Drawable micIconDrawable = null;

        // 0x3df covers every source bit except 0x20.
        if ((dirtyFlags & 0x3dfL) != 0) {


            // Edit mode is read whenever the scheduled bit or a model-level bit is dirty, because
            // both affect the status label. In edit mode 0x20000 is set and the scheduled branch
            // below is skipped. Otherwise, including when model is null, 0x10000 sends control
            // into that branch.
            if ((dirtyFlags & 0x304L) != 0) {

                if (model != null) {
                    // read model.isEditMode()
                    modelIsEditMode = model.isEditMode();
                }
                if(modelIsEditMode) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {


                if (model != null) {
                    // read model.getTitleLimitLiveData()
                    modelHeaderText = model.getTitleLimitLiveData();
                }
                // Re-registering under slot 0 moves the observer to the current LiveData, or drops
                // it when that LiveData is null, so later changes route to onChangeHeaderText.
                updateLiveDataRegistration(0, modelHeaderText);


                if (modelHeaderText != null) {
                    // read model.getTitleLimitLiveData().getValue()
                    modelHeaderTextGetValue = modelHeaderText.getValue();
                }
            }
            if ((dirtyFlags & 0x302L) != 0) {


                if (model != null) {
                    // read model.getEpisodeTitleLiveData()
                    modelTitleText = model.getEpisodeTitleLiveData();
                }
                updateLiveDataRegistration(1, modelTitleText);


                if (modelTitleText != null) {
                    // read model.getEpisodeTitleLiveData().getValue()
                    modelTitleTextGetValue = modelTitleText.getValue();
                }
            }
            if ((dirtyFlags & 0x308L) != 0) {


                if (model != null) {
                    // read model.getVoiceCreatorLiveData()
                    modelBusy = model.getVoiceCreatorLiveData();
                }
                updateLiveDataRegistration(3, modelBusy);


                if (modelBusy != null) {
                    // read model.getVoiceCreatorLiveData().getValue()
                    modelBusyGetValue = modelBusy.getValue();
                }
                // safeUnbox turns a null value into false, so a missing model or an unset LiveData
                // gives the VISIBLE state.
                boolean busy = androidx.databinding.ViewDataBinding.safeUnbox(modelBusyGetValue);
            if((dirtyFlags & 0x308L) != 0) {
                if(busy) {
                        dirtyFlags |= 0xa000L;
                }
                else {
                        dirtyFlags |= 0x5000L;
                }
            }


                // The badge drawable is picked from two resource ids by the same flag.
                micIconDrawable = AppCompatResources.getDrawable(this.badgeView.getContext(), busy ? -2130378737 : -2130378740);
                // read ViewDataBinding.safeUnbox(model.getVoiceCreatorLiveData().getValue())
                roleVoiceCreatorViewGONEViewVISIBLE = busy ? android.view.View.GONE : android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x310L) != 0) {


                if (model != null) {
                    // read model.getChannelNameLiveData()
                    modelSubmitLabel = model.getChannelNameLiveData();
                }
                updateLiveDataRegistration(4, modelSubmitLabel);


                if (modelSubmitLabel != null) {
                    // read model.getChannelNameLiveData().getValue()
                    modelSubmitLabelGetValue = modelSubmitLabel.getValue();
                }
            }
            if ((dirtyFlags & 0x340L) != 0) {


                if (model != null) {
                    // read model.getEpisodeDescriptionLiveData()
                    modelDescriptionText = model.getEpisodeDescriptionLiveData();
                }
                updateLiveDataRegistration(6, modelDescriptionText);


                if (modelDescriptionText != null) {
                    // read model.getEpisodeDescriptionLiveData().getValue()
                    modelDescriptionTextGetValue = modelDescriptionText.getValue();
                }
            }
            if ((dirtyFlags & 0x380L) != 0) {


                if (model != null) {
                    // read model.getDescriptionLimitLiveData()
                    modelFooterText = model.getDescriptionLimitLiveData();
                }
                updateLiveDataRegistration(7, modelFooterText);


                if (modelFooterText != null) {
                    // read model.getDescriptionLimitLiveData().getValue()
                    modelFooterTextGetValue = modelFooterText.getValue();
                }
            }
        }
        // the reserved state is only read when not in edit mode
        if ((dirtyFlags & 0x10000L) != 0) {

                // Reached only after the 0x304 branch found edit mode false, so a change to the
                // scheduled LiveData re-reads edit mode first. For example, scheduled true gives
                // btn_publish_reservation, while a null value unboxes to false and gives
                // btn_publish_immediately.
                if (model != null) {
                    // read model.getScheduledLiveData()
                    modelReserved = model.getScheduledLiveData();
                }
                updateLiveDataRegistration(2, modelReserved);


                if (modelReserved != null) {
                    // read model.getScheduledLiveData().getValue()
                    modelReservedGetValue = modelReserved.getValue();
                }


                // read ViewDataBinding.safeUnbox(model.getScheduledLiveData().getValue())
                reserved = androidx.databinding.ViewDataBinding.safeUnbox(modelReservedGetValue);
            if((dirtyFlags & 0x10000L) != 0) {
                if(reserved) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }


                isReservedJavaLangStringR0PublishBtnPublishReservationR0PublishBtnPublishImmediately = ((reserved) ? (R.string.btn_publish_reservation) : (R.string.btn_publish_immediately));
        }
        // When edit mode is true the scheduled branch was skipped and its label stays 0, but this
        // choice never uses it.
        if ((dirtyFlags & 0x304L) != 0) {



                // read isEditMode() ? @string/btn_publish_edit : reservation label
                isEditModeViewBtnPublishEditId = ((modelIsEditMode) ? (R.string.btn_publish_edit) : isReservedJavaLangStringR0PublishBtnPublishReservationR0PublishBtnPublishImmediately);
        }

        // Runs only on full invalidation, so the listeners and text watchers are attached once per
        // invalidateAll, not on every value change. The watchers feed user edits back through the
        // two inverse listeners.
        if ((dirtyFlags & 0x200L) != 0) {

            this.imageView.setOnClickListener(mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleEdit, null, null, null, mainTitleTextEditandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.bodyEdit, null, null, null, mainTextTextEdit2androidTextAttrChanged);
            this.iconView.setOnClickListener(mCallback1);
            this.statusText.setOnClickListener(mCallback2);
        }
        if ((dirtyFlags & 0x340L) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text already matches. The
            // echo of a user edit coming back through the inverse listener therefore leaves the
            // field untouched.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bodyEdit, modelDescriptionTextGetValue);
        }
        if ((dirtyFlags & 0x302L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleEdit, modelTitleTextGetValue);
        }
        if ((dirtyFlags & 0x308L) != 0) {

            this.badgeView.setImageDrawable(micIconDrawable);
            // The included layout's root and dateText share one visibility value, computed from
            // the voice-creator flag.
            this.switchView.getRoot().setVisibility(roleVoiceCreatorViewGONEViewVISIBLE);
            this.dateText.setVisibility(roleVoiceCreatorViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x300L) != 0) {

            // The model is passed on a model change or a full invalidation. The switch binding
            // then binds its own views when executeBindingsOn runs below.
            this.switchView.setModel(model);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameText, modelSubmitLabelGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, modelHeaderTextGetValue);
        }
        if ((dirtyFlags & 0x380L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, modelFooterTextGetValue);
        }
        if ((dirtyFlags & 0x304L) != 0) {

            // This setText overload takes the int as a string resource id.
            this.statusText.setText(isEditModeViewBtnPublishEditId);
        }
        // Runs the included binding's pending work after this binding's, so the child sees the
        // model just passed to it.
        executeBindingsOn(switchView);
    }
    // callback impls
    @Override
    public final void onItemClick(int __sourceId, android.view.View callbackArg_0) {
        // Each case reads mModel once into a local and skips the call when it is null, so a click
        // before setModel does nothing.
        switch(__sourceId) {
            case 2: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.cancel();
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel model = mModel;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.selectThumbnail();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                // model
                com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {


                    model.submit();
                }
                break;
            }
        }
    }
    /**
     * Copies the current titleEdit text into the model's title LiveData, and does nothing when the
     * model or that LiveData is null. The write sets 0x2 through onChangeTitleText, and the
     * following setText finds equal text. As a field initialiser it exists before the
     * constructor's first bind attaches it.
     */
    private InverseBindingListener mainTitleTextEditandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getEpisodeTitleLiveData()
            //         is model.getEpisodeTitleLiveData().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(titleEdit);
            // localize variables for thread safety
            androidx.lifecycle.MutableLiveData<java.lang.String> modelTitleText = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model.getEpisodeTitleLiveData() != null
            boolean modelTitleTextJavaLangObjectNull = false;
            // model
            com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel model = mModel;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelTitleText = model.getEpisodeTitleLiveData();

                modelTitleTextJavaLangObjectNull = (modelTitleText) != (null);
                if (modelTitleTextJavaLangObjectNull) {




                    modelTitleText.setValue(((java.lang.String) callbackArg0));
                }
            }
        }
    };
    /**
     * Same flow for bodyEdit and the description LiveData, whose change sets 0x40 through
     * onChangeDescriptionText.
     */
    private InverseBindingListener mainTextTextEdit2androidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.getEpisodeDescriptionLiveData()
            //         is model.getEpisodeDescriptionLiveData().setValue((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(bodyEdit);
            // localize variables for thread safety
            androidx.lifecycle.MutableLiveData<java.lang.String> modelDescriptionText = null;
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel model = mModel;
            // model.getEpisodeDescriptionLiveData() != null
            boolean modelDescriptionTextJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                modelDescriptionText = model.getEpisodeDescriptionLiveData();

                modelDescriptionTextJavaLangObjectNull = (modelDescriptionText) != (null);
                if (modelDescriptionTextJavaLangObjectNull) {




                    modelDescriptionText.setValue(((java.lang.String) callbackArg0));
                }
            }
        }
    };
}
