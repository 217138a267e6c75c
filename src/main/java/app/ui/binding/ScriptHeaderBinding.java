/*
 * Wraps the header row, which has no variables and no bound views. inflate inflates
 * item_recording_script_header unattached and adds it to the parent only when asked; a count of 0
 * and no id table leave the bindings array empty, so the constructor never reads it. Rebinds end
 * in an empty executeBindings, so nothing is ever pending and setVariable refuses every id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.naver.naveraudio.R;

/**
 * Binding of item_recording_script_header, the top row of the recorder's script list.
 */
public class ScriptHeaderBinding extends ViewDataBinding {

    protected ScriptHeaderBinding(@NonNull View root, Object[] bindings) {
        super(null, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static ScriptHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_recording_script_header, parent, false);
        // When attachToParent is true the parent must be non-null, since the root is added to it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return new ScriptHeaderBinding(root, mapBindings(null, root, 0, null, null));
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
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
    }
}
