/*
 * Binds a layout whose root is its one mapped view and keeps a publish model that setModel stores.
 * executeBindings writes nothing, so setting the model changes no view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * Binding of layout_publish_reservation, the publish screen's reservation block; the screen
 * hands it the publish model.
 */
public class PublishSwitchBinding extends ViewDataBinding {
    @Nullable
    protected com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel model;

    public PublishSwitchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 1 view, the root, into the array handed to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private PublishSwitchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Clears the tag left by inflation, then setRootTag marks the root so DataBindingUtil can
        // find this binding from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setModel(@Nullable com.naver.naveraudio.audioeditor.publish.PublishAudioViewModel value) {
        this.model = value;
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
        // Returns false for every id, so the model can be set only through setModel.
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
