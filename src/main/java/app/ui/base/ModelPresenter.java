/*
 * ActivityBinder holding one mutable model of type D; ControllerFragment sets its controller as
 * that model when binding.
 */
package app.ui.base;

import androidx.annotation.NonNull;

import app.audio.ui.EdgeToEdgeActivity;

public abstract class ModelPresenter<D> extends ActivityBinder {
    private D model;

    @Override
    protected abstract void bindActivity(@NonNull EdgeToEdgeActivity activity);

    public D getModel() {
        return model;
    }

    public void setModel(D model) {
        this.model = model;
    }
}
