/*
 * Binds five variables (title, click listener, icon resource id, selected flag and subtitle) onto
 * the header-text views of an inflated layout. Each setter stores its value, sets one bit in
 * dirtyFlags and requests a rebind. executeBindings later takes and clears those bits and pushes
 * only the affected values to the views. The title acts as a format pattern with the icon id as
 * its argument for primaryText. The selected flag drives the visibility of rightIcon and
 * secondaryText, and the subtitle goes to tertiaryText. dirtyFlags is the shared state, and every
 * setter, invalidateAll, hasPendingBindings and executeBindings read or write it under the
 * instance lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding3.ViewBindingAdaptersKt;

import com.naver.naveraudio.R;

public class ActionItemBindingImpl extends HeaderTextBinding {

    /**
     * There are no included layouts, so mapBindings resolves every view from this layout alone.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // iv_dot has an id but no binding expression. It is put at index 5 of the bindings array,
        // which is why mapBindings is asked for 6 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_dot, 5);
    }
    /**
     * Holds the layout root, which this class keeps because the superclass constructor receives
     * only the child views.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Starts with every bit set, so a bind is pending before any setter runs. The bits follow the
     * flag mapping at the end of the class.
     */
    private long dirtyFlags = -1L;

    public ActionItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ActionItemBindingImpl(DataBindingComponent bindingComponent, View root___v, Object[] bindings) {
        // The view order here must match the parameter order of the HeaderTextBinding constructor.
        super(bindingComponent, root___v, 0
                , (android.widget.ImageView) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        // Clears the tags on the bound views and on the root once mapBindings has located them.
        this.rightIcon.setTag(null);
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        this.tertiaryText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root___v);
        // Marks everything dirty and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Sets only flag 5, which means refresh everything. It is part of every mask
                // tested in executeBindings (0x25, 0x22, 0x28, 0x30), so all views are rewritten.
                dirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any setter or invalidateAll has run since the last executeBindings.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Dispatches generic variable ids to the typed setters. An unknown id returns false, and a
        // value of the wrong type fails with ClassCastException at the cast.
        if (40 == variableId) {
            setTitleText((String) variable);
        }
        else if (30 == variableId) {
            setClickListener((android.view.View.OnClickListener) variable);
        }
        else if (39 == variableId) {
            setIconResId((Integer) variable);
        }
        else if (48 == variableId) {
            setSelected((Boolean) variable);
        }
        else if (41 == variableId) {
            setSubtitleText((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitleText(@Nullable String TitleText) {
        // The title is kept in the subtitleText field, and executeBindings reads it back from that
        // field as the format pattern for primaryText.
        this.subtitleText = TitleText;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of variable id 40, then asks for a rebind so the new dirty bit is
        // applied.
        notifyPropertyChanged(40);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable android.view.View.OnClickListener ClickListener) {
        this.clickListener = ClickListener;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }
    @Override
    public void setIconResId(@Nullable Integer IconResId) {
        this.iconResId = IconResId;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    @Override
    public void setSelected(@Nullable Boolean Selected) {
        this.selected = Selected;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setSubtitleText(@Nullable String SubtitleText) {
        // The subtitle is kept in the titleText field, and executeBindings reads it from there
        // into tertiaryText.
        this.titleText = SubtitleText;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked (the local field count is 0), so a field change never
        // triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock. A setter that runs during the bind then sets
        // fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String titleText = this.subtitleText;
        android.view.View.OnClickListener clickListener = this.clickListener;
        java.lang.Integer iconResId = this.iconResId;
        java.lang.Boolean selected = this.selected;
        java.lang.String subtitleText = this.titleText;

        java.lang.String titleTextJavaLangStringFormatSubtitleTextIconResId = null;
        boolean selectedBooleanUnbox = false;
        // Recomputed when the title, the icon id or everything changed (bits 0, 2 and 5). Example:
        // title "Item %d" with iconResId 7 gives "Item 7", and a null title gives null text.
        if ((dirtyFlags & 0x25L) != 0) {
            titleTextJavaLangStringFormatSubtitleTextIconResId = titleText != null ? java.lang.String.format(titleText, iconResId) : null;
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.secondaryText.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x28L) != 0) {
            // A null Boolean unboxes to false, and the same visibility is then applied to both
            // rightIcon and secondaryText.
            selectedBooleanUnbox = androidx.databinding.ViewDataBinding.safeUnbox(selected);
            this.rightIcon.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(selectedBooleanUnbox));
            this.secondaryText.setVisibility(ViewBindingAdaptersKt.booleanToVisibility(selectedBooleanUnbox));
        }
        // Runs when bit 4 (subtitle) or bit 5 (refresh all) is set.
        if ((dirtyFlags & 0x30L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tertiaryText, subtitleText);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.primaryText, titleTextJavaLangStringFormatSubtitleTextIconResId);
        }
    }
    /* flag mapping
        flag 0 (0x1L): titleText
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): iconResId
        flag 3 (0x8L): selected
        flag 4 (0x10L): subtitleText
        flag 5 (0x20L): null
    flag mapping end*/
}
