/*
 * Shows a Chapter's text in the title row's TextView. inflate maps the view with id script_text
 * into slot 0 of the bindings array, and the constructor casts that slot to scriptText. setModel
 * and invalidateAll raise the dirty flag and request a rebind, which hasPendingBindings reports
 * until executeBindings clears it and writes the text, or nothing for a null model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

import app.chapter.Chapter;

/**
 * Binding of item_recording_script_subject, a chapter title row of the recorder's script list.
 */
public class ScriptNoticeBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Index 0 must match the slot the constructor casts, and the count of 1 passed to
        // mapBindings makes room for it.
        sViewsWithIds.put(R.id.script_text, 0);
    }

    @NonNull
    public final TextView scriptText;

    @Nullable
    protected Chapter model;

    private boolean dirty;

    protected ScriptNoticeBinding(@NonNull View root, Object[] bindings) {
        super(null, root, 0);
        this.scriptText = (TextView) bindings[0];
        setRootTag(root);
        // The constructor marks the binding dirty, so the first rebind runs and empties the text
        // even before a model is set.
        invalidateAll();
    }

    @NonNull
    public static ScriptNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recording_script_subject, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ScriptNoticeBinding(root, mapBindings(null, root, 1, null, sViewsWithIds));
    }

    public void setModel(@Nullable Chapter model) {
        this.model = model;
        dirty = true;
        requestRebind();
    }

    @Nullable
    public Chapter getModel() {
        return model;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // The model is read into a local once, so the null check and getText see the same object.
        Chapter model = this.model;
        scriptText.setText(model != null ? model.getText() : null);
    }
}
