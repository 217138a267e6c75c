package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.naver.naveraudio.BR;

public class WaveFrameBindingImpl extends WaveFrameBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    /**
     * Bits: 0x1 title changed, 0x2 input level changed, 0x4 view model replaced, 0x8 full
     * invalidate. 0x10 to 0x80 are set only inside executeBindings. The field starts with all bits
     * set until the constructor narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public WaveFrameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the size of the bindings array: root at 0, waveView at 1, frameLayout at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private WaveFrameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two LiveData slots: 0 for the title and 1 for the input level, matching onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.FrameLayout) bindings[2]
                , (com.naver.naveraudio.recorder.view.MultiWaveView) bindings[1]
        );
        this.frameLayout.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.waveView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside every mask (0xd, 0xe, 0xf), so everything rebinds. frameLayout
            // visibility is set only on this path.
            mDirtyFlags = 8;
        }
        requestRebind();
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
        // Same id that setViewModel reports. Any other id returns false so the caller can try
        // other bindings.
        if (8388610 == variableId) {
            setViewModel((app.recorder.RecorderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable app.recorder.RecorderViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Replacing the view model re-reads both LiveData values and re-registers both slots.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8388610);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelTitle((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 1:
                return onChangeViewModelWaveScale((androidx.lifecycle.MutableLiveData<java.lang.Float>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelTitle(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelTitle, int fieldId) {
        // Only the whole-value notification marks the title dirty; other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelWaveScale(androidx.lifecycle.MutableLiveData<java.lang.Float> ViewModelWaveScale, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Read and cleared under the lock, so a change arriving mid-bind starts a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<java.lang.String> viewModelTitle = null;
        androidx.lifecycle.LiveData<java.lang.Float> viewModelWaveScale = null;
        float viewModelWaveScaleGet = 0f;
        boolean viewModelShortFormat = false;
        boolean viewModelTitleGetViewModelRecordedFilePath = false;
        app.recorder.RecorderViewModel viewModel = mViewModel;
        java.lang.String viewModelTitleGet = null;
        int ViewModelShortFormatViewVISIBLEViewINVISIBLEVIEWGONEViewVISIBLE = 0;
        int viewModelTitleGetViewModelRecordedFilePathViewINVISIBLEViewVISIBLE = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getTitle()
                    viewModelTitle = viewModel.getBgmFilePath();
                }
                // Called even when null, so slot 0 always follows the current view model's title.
                updateLiveDataRegistration(0, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.getTitle().getValue()
                    viewModelTitleGet = viewModelTitle.getValue();
                }

                // read viewModel.getTitle().getValue() != null
                viewModelTitleGetViewModelRecordedFilePath = (viewModelTitleGet) != (null);
                // 0x20 means a title is present and 0x10 means none. Only 0x10 leads to reading
                // isShortFormat() below.
                if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModelTitleGetViewModelRecordedFilePath) {
                        dirtyFlags |= 0x20L;
                    } else {
                        dirtyFlags |= 0x10L;
                    }
                }
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.getInputLevel()
                    viewModelWaveScale = viewModel.getInputLevel();
                }
                updateLiveDataRegistration(1, viewModelWaveScale);

                if (viewModelWaveScale != null) {
                    // read viewModel.getInputLevel().getValue()
                    viewModelWaveScaleGet = safeUnbox(viewModelWaveScale.getValue());
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            if (viewModel != null) {
                // read viewModel.isShortFormat()
                viewModelShortFormat = viewModel.isShortFormat();
            }

            if ((dirtyFlags & 0x10L) != 0) {
                if (viewModelShortFormat) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }

            // read viewModel.isShortFormat() ? View.INVISIBLE : View.VISIBLE
            ViewModelShortFormatViewVISIBLEViewINVISIBLEVIEWGONEViewVISIBLE = (viewModelShortFormat) ? (View.INVISIBLE) : (View.VISIBLE);
        }

        if ((dirtyFlags & 0xdL) != 0) {
            // read viewModel.title != null ? View.VISIBLE : (viewModel.isShortFormat() ? View.INVISIBLE : View.VISIBLE)
            viewModelTitleGetViewModelRecordedFilePathViewINVISIBLEViewVISIBLE = (viewModelTitleGetViewModelRecordedFilePath) ? (View.VISIBLE) : (ViewModelShortFormatViewVISIBLEViewINVISIBLEVIEWGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.frameLayout.setVisibility(View.VISIBLE);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Runs only for bits 0x1, 0x4 or 0x8, so a pure level change leaves visibility alone.
            this.waveView.setVisibility(viewModelTitleGetViewModelRecordedFilePathViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.waveView.setWaveScale(viewModelWaveScaleGet);
        }
    }
}
