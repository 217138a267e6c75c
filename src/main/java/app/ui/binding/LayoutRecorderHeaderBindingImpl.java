/*
 * A header binding with nothing to bind: setViewModel only stores the model in the inherited
 * field, and every rebind hook is empty, so the header's views never change with the model.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.recorder.RecorderViewModel;

/**
 * Binding of layout_recorder_header, the header the recorder's clip screen includes
 * (RecordButtonBinding); the including binding hands it the recorder's model.
 */
public class LayoutRecorderHeaderBindingImpl extends LayoutRecorderHeaderBinding {

    public LayoutRecorderHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The root's tag is cleared before setRootTag marks it as belonging to this binding.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public void setViewModel(@Nullable RecorderViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, so the model can only be handed over through setViewModel.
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
