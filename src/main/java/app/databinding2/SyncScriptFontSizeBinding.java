/*
 * Keeps the font dialog in step with a SyncScriptFontViewModel. Setting the model points the
 * confirm and cancel buttons at it and starts observing its selected-font LiveData, whose value
 * sets the subtitle's text and typeface. Dirty bits record what changed: 0x2 means the selected
 * font, 0x4 a new model, and 0x10 a full invalidation. executeBindings turns these bits into view
 * updates and then runs the included binding's pending work in the same pass. The included binding
 * also shares this binding's lifecycle owner, its invalidation and its pending state.
 */
package app.databinding2;

import android.graphics.Typeface;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.naver.naveraudio.R;
import script.font.SyncScriptFontViewModel;
import script.font.SystemFontProvider;
import app.synebex.SyncScriptViewModel;

/**
 * Binds the font dialog: positive and negative buttons, a subtitle showing the selected font, and
 * the nested includedBinding binding, which gets the same SyncScriptFontViewModel.
 */
public class SyncScriptFontSizeBinding extends FragmentSyncScriptFontBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Sized to the twelve binding slots; the included layout is found under the root (slot 0)
        // and stored in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(0, new String[]{"layout_sync_script_font_size"}, new int[]{4}, new int[]{R.layout.layout_sync_script_font_size});
        // Views that have ids but no bindings fill slots 5 to 11. Slots 0 to 3 are the root and
        // the tagged views that the constructor untags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.space_top, 5);
        sViewsWithIds.put(R.id.text_size_title, 6);
        sViewsWithIds.put(R.id.view_divider_01, 7);
        sViewsWithIds.put(R.id.text_style_title, 8);
        sViewsWithIds.put(R.id.image_style_font_name_arrow, 9);
        sViewsWithIds.put(R.id.space_bottom, 10);
        sViewsWithIds.put(R.id.view_divider_confirm, 11);
    }

    @NonNull
    private final ConstraintLayout mboundView0;
    private OnPositiveClickListenerImpl mOnPositiveClickListener;
    private OnNegativeClickListenerImpl mOnNegativeClickListener;
    private long mDirtyFlags = -1L;

    public SyncScriptFontSizeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private boolean onChangeFontSize(ActionButtonsBinding FontSize, int fieldId) {
        // Returning true is what makes the base class schedule a rebind, and only fieldId 0 counts
        // as a change here.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeTitleState(MutableLiveData<SystemFontProvider.FontInfo> titleState, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        // Bit 0x2 falls inside the 0x16 mask but outside 0x14, so a new selected font refreshes
        // the subtitle without touching the buttons.
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    private SyncScriptFontSizeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2, (Button) bindings[3], (Button) bindings[1], (ActionButtonsBinding) bindings[4], (ImageView) bindings[9], (Space) bindings[10], (Space) bindings[5], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[8], (View) bindings[7], (View) bindings[11]);
        this.cancelButton.setTag(null);
        this.confirmButton.setTag(null);
        // Makes this binding the container of the included one, so the included binding's rebind
        // requests go through this binding.
        setContainedBinding(this.includedBinding);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        // Sets 0x10 so the first pass binds everything. Before setItem, that pass attaches no
        // listeners and gives the subtitle null text.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 16;
        }
        // Invalidates the included binding as well, so both redo everything in the next pass.
        this.includedBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (24 == variableId) {
            setItem((SyncScriptFontViewModel) variable);
        } else if (43 != variableId) {
            return false;
        } else {
            setSettings((SyncScriptViewModel) variable);
        }
        return true;
    }

    @Override
    public void setItem(@Nullable SyncScriptFontViewModel Item) {
        this.mItem = Item;
        synchronized (this) {
            // 0x4 is in both masks, so a new model re-wires the buttons and the included binding
            // and re-reads the selected font.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public void setSettings(@Nullable SyncScriptViewModel Settings) {
        // Stores the model without setting a dirty bit or requesting a rebind, so this call alone
        // schedules no update.
        this.mSettings = Settings;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding can observe LiveData with the same owner.
        this.includedBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFontSize((ActionButtonsBinding) object, fieldId);
            case 1:
                return onChangeTitleState((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot and clears under the lock; bits set by a change arriving during the
        // pass stay for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SyncScriptFontViewModel item = this.mItem;
        // 0x14: item changed or full rebind; 0x16: also the selected font changed
        long fontDirtyFlags = 0x16L & dirtyFlags;
        OnNegativeClickListenerImpl negativeClickListener = null;
        OnPositiveClickListenerImpl positiveClickListener;
        String fontName;
        Typeface fontTypeface;
        if (fontDirtyFlags != 0L) {
            // The cached listener objects are reused and only re-pointed at the new model. When
            // the model is null, the buttons get no listener.
            if ((dirtyFlags & 0x14L) != 0L && item != null) {
                OnPositiveClickListenerImpl positiveImpl = this.mOnPositiveClickListener;
                if (positiveImpl == null) {
                    positiveImpl = new OnPositiveClickListenerImpl();
                    this.mOnPositiveClickListener = positiveImpl;
                }
                positiveClickListener = positiveImpl.setValue(item);
                OnNegativeClickListenerImpl negativeImpl = this.mOnNegativeClickListener;
                if (negativeImpl == null) {
                    negativeImpl = new OnNegativeClickListenerImpl();
                    this.mOnNegativeClickListener = negativeImpl;
                }
                negativeClickListener = negativeImpl.setValue(item);
            } else {
                // The nulls from a font-only change (bit 0x2) are never applied, because the
                // buttons are set only when a 0x14 bit is present.
                positiveClickListener = null;
                negativeClickListener = null;
            }
            LiveData selectedFont;
            if (item != null) {
                selectedFont = item.getSelectedFont();
            } else {
                selectedFont = null;
            }
            // Registers the LiveData as local field 1 so its changes come back through
            // onChangeTitleState. Passing null drops any earlier registration, for example after
            // the model is set to null.
            updateLiveDataRegistration(1, selectedFont);
            SystemFontProvider.FontInfo fontInfo;
            if (selectedFont != null) {
                fontInfo = (SystemFontProvider.FontInfo) selectedFont.getValue();
            } else {
                fontInfo = null;
            }
            if (fontInfo != null) {
                fontTypeface = fontInfo.getTypeface();
                fontName = fontInfo.getName();
            } else {
                fontName = null;
                fontTypeface = null;
            }
        } else {
            positiveClickListener = null;
            fontTypeface = null;
            fontName = null;
        }
        // Example: after setItem the flags are 0x4, so this block and the subtitle block both run.
        // A later font change gives 0x2, which skips this block and only updates the subtitle.
        if ((dirtyFlags & 0x14L) != 0L) {
            this.cancelButton.setOnClickListener(negativeClickListener);
            this.confirmButton.setOnClickListener(positiveClickListener);
            this.includedBinding.setViewModel(item);
        }
        if (fontDirtyFlags != 0L) {
            TextViewBindingAdapter.setText(this.subtitleView, fontName);
            this.subtitleView.setTypeface(fontTypeface);
        }
        // Runs after setViewModel, so the included binding binds the model it was just given.
        ViewDataBinding.executeBindingsOn(this.includedBinding);
    }

    public static class OnPositiveClickListenerImpl implements View.OnClickListener {
        private SyncScriptFontViewModel value;

        public OnPositiveClickListenerImpl setValue(SyncScriptFontViewModel value) {
            this.value = value;
            // Returns null for a null model, so the view is given no listener when there is no
            // model.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // This listener is attached to confirmButton, so a confirm click calls the model's
            // onCloseClick.
            this.value.onCloseClick(view);
        }
    }

    public static class OnNegativeClickListenerImpl implements View.OnClickListener {
        private SyncScriptFontViewModel value;

        public OnNegativeClickListenerImpl setValue(SyncScriptFontViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // This listener is attached to cancelButton, so a cancel click calls the model's
            // onRestoreClick.
            this.value.onRestoreClick(view);
        }
    }
}
