/*
 * Binds a record-button layout to a RecorderViewModel. The recording state picks the button image
 * and shows either the title and caption or the subtitle. The elapsed-time LiveData fills the
 * subtitle, and clicks on the image toggle recording. An included header binding receives the same
 * view model. Setters and observers OR bits into mDirtyFlags and executeBindings consumes them,
 * updating only views whose masks match.
 */
package app.ui.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import aac.recorder.AacRecorder;
import app.binding.image.ImageViewBindingKt;
import app.recorder.RecorderViewModel;

public class RecordButtonBinding extends ImageTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // One include: the header layout under the root, placed at index 5, which becomes
        // customView.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"layout_recorder_header"},
            new int[] {5},
            new int[] {-2147221493});
        // No views are looked up by id; all come from tags and the include.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Created on first need and reused, re-pointed at the current view model on each rebind.
     */
    private ButtonClickListener clickHandler;

    public RecordButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RecordButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of observed local fields, matching cases 0 to 2 of onFieldChange.
        super(bindingComponent, root, 3
            , (ImageView) bindings[2]
            , (LayoutRecorderHeaderBinding) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[3]
            );
        this.imageView.setTag(null);
        setContainedBinding(this.customView);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleView.setTag(null);
        this.subtitleView.setTag(null);
        this.captionView.setTag(null);
        setRootTag(root);
        // Runs after every field is set and queues the first full pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is part of every mask tested in executeBindings, so the next pass updates
                // all views.
                mDirtyFlags = 0x10L;
        }
        customView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts too, since executeBindings ends by running it.
        if (customView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only one variable id is accepted; any other returns false, and a wrong type fails at the
        // cast.
        if (8388610 == variableId) {
            setViewModel((RecorderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RecorderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x8 appears in masks 0x1a, 0x18 and 0x1c, so a new view model re-registers both
            // LiveData, rebinds the click and pushes the model into the header.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8388610);
        super.requestRebind();
    }


    /**
     * localFieldId 0 is the header, 1 the elapsed time and 2 the recording state; returning true
     * makes the base class request a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBindingHeader((LayoutRecorderHeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModelElapsedTime((MutableLiveData<String>) object, fieldId);
            case 2 :
                return onChangeViewModelRecordingState((MutableLiveData<AacRecorder.State>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBindingHeader(LayoutRecorderHeaderBinding BindingHeader, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each handler counts only fieldId 0 and ORs in its bit: 0x1 header, 0x2 elapsed time, 0x4
     * recording state.
     */
    private boolean onChangeViewModelElapsedTime(MutableLiveData<String> ViewModelElapsedTime, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRecordingState(MutableLiveData<AacRecorder.State> ViewModelRecordingState, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwarding gives the header's LiveData observers the same lifecycle.
        super.setLifecycleOwner(lifecycleOwner);
        customView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copy and reset under the lock, so changes during this pass trigger another pass instead
        // of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelElapsedTimeGetValue = null;
        Drawable viewModelRecordingDrawable = null;
        ButtonClickListener viewModelToggleRecordingListener = null;
        LiveData<AacRecorder.State> viewModelRecordingState = null;
        int viewModelIsRecordingViewGONEViewVISIBLE = 0;
        LiveData<String> viewModelElapsedTime = null;
        int viewModelIsRecordingViewVISIBLEViewGONE = 0;
        RecorderViewModel viewModel = mViewModel;
        boolean viewModelIsRecording = false;

        // 0x1e covers every bit except the header's 0x1; a header-only change skips straight to
        // executeBindingsOn.
        if ((dirtyFlags & 0x1eL) != 0) {


            if ((dirtyFlags & 0x1aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.elapsedTime
                    viewModelElapsedTime = viewModel.getElapsedTime();
                }
                // Re-registers slot 1 so a replaced view model's elapsedTime is observed; null
                // leaves the subtitle text null.
                updateLiveDataRegistration(1, viewModelElapsedTime);


                if (viewModelElapsedTime != null) {
                    // read viewModel.elapsedTime.getValue()
                    viewModelElapsedTimeGetValue = viewModelElapsedTime.getValue();
                }
            }
            // Mask 0x18 has no LiveData bit, so the click listener changes only with the view
            // model or a full pass.
            if ((dirtyFlags & 0x18L) != 0) {
                if (viewModel != null) {
                    // read viewModel::toggleRecording
                    viewModelToggleRecordingListener = (((clickHandler == null) ? (clickHandler = new ButtonClickListener()) : clickHandler).bind(viewModel));
                }
            }
            // Example: the state becomes RECORDING and sets 0x4; 0x4 & 0x1c is nonzero,
            // isRecording is true, the recording drawable is chosen, title and caption go GONE and
            // subtitle VISIBLE. Any other state, a null value or no view model gives the reverse.
            if ((dirtyFlags & 0x1cL) != 0) {

                if (viewModel != null) {
                    // read viewModel.recordingState
                    viewModelRecordingState = viewModel.getRecordingState();
                }
                updateLiveDataRegistration(2, viewModelRecordingState);



                // read viewModel.recordingState.getValue() == RECORDING
                viewModelIsRecording = (viewModelRecordingState != null ? viewModelRecordingState.getValue() : null) == AacRecorder.State.RECORDING;
                if((dirtyFlags & 0x1cL) != 0) {
                    if(viewModelIsRecording) {
                            dirtyFlags |= 0x540L;
                    }
                    else {
                            dirtyFlags |= 0x2a0L;
                    }
                }
                // Chooses between two drawable resources, loaded with the image view's context.
                viewModelRecordingDrawable = viewModelIsRecording ? AppCompatResources.getDrawable(imageView.getContext(), -2147352560) : AppCompatResources.getDrawable(imageView.getContext(), -2147352562);
                viewModelIsRecordingViewGONEViewVISIBLE = viewModelIsRecording ? View.GONE : View.VISIBLE;
                viewModelIsRecordingViewVISIBLEViewGONE = viewModelIsRecording ? View.VISIBLE : View.GONE;
            }
        }
        // A null view model gives a null listener, so the image stops toggling recording.
        if ((dirtyFlags & 0x18L) != 0) {

            this.imageView.setOnClickListener(viewModelToggleRecordingListener);
            this.customView.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            ImageViewBindingKt.setSrcCompat(this.imageView, viewModelRecordingDrawable);
            this.titleView.setVisibility(viewModelIsRecordingViewGONEViewVISIBLE);
            this.subtitleView.setVisibility(viewModelIsRecordingViewVISIBLEViewGONE);
            this.captionView.setVisibility(viewModelIsRecordingViewGONEViewVISIBLE);
        }
        // The elapsed time goes into subtitleView, which is visible only while recording.
        if ((dirtyFlags & 0x1aL) != 0) {

            TextViewBindingAdapter.setText(this.subtitleView, viewModelElapsedTimeGetValue);
        }
        // Runs the header's pending bindings after its view model may have changed above.
        executeBindingsOn(customView);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Holder for the image click: forwards to toggleRecording; bind returns null for a null model
     * so the listener is cleared.
     */
    public static class ButtonClickListener implements View.OnClickListener{
        private RecorderViewModel value;
        public ButtonClickListener bind(RecorderViewModel value) {
            this.value = value;
            return (value == null) ? null : this;
        }
        @Override
        public void onClick(View arg0) {
                this.value.toggleRecording(arg0);
        }
    }
}
