/*
 * Shows a TextItem's text in the row's one TextView through the data binding rebind cycle. inflate
 * maps the view with id script_text into slot 0 of the bindings array, which the constructor casts
 * to scriptText. setModel and invalidateAll mark the binding dirty and request a rebind;
 * executeBindings clears the mark and writes the text.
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

import app.chapter.TextItem;

/**
 * Binding of item_recording_script_contents, a text row of the recorder's script list.
 */
public class ScriptContentBinding extends ViewDataBinding {
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Index 0 here and the count of 1 given to mapBindings size the bindings array to hold
        // this one view.
        sViewsWithIds.put(R.id.script_text, 0);
    }

    @NonNull
    public final TextView scriptText;

    @Nullable
    protected TextItem model;

    private volatile boolean dirty;

    protected ScriptContentBinding(@NonNull View root, Object[] bindings) {
        super(null, root, 0);
        this.scriptText = (TextView) bindings[0];
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ScriptContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recording_script_contents, parent, false);
        // With attachToParent true, parent must not be null, since the root is added to it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return new ScriptContentBinding(root, mapBindings(null, root, 1, null, sViewsWithIds));
    }

    public void setModel(@Nullable TextItem model) {
        this.model = model;
        dirty = true;
        requestRebind();
    }

    @Nullable
    public TextItem getModel() {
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
        // Clearing the flag before writing means a model set during the write marks the binding
        // dirty again.
        dirty = false;
        TextItem model = this.model;
        // A null model empties the text.
        scriptText.setText(model != null ? model.getText() : null);
    }
}
