/*
 * Maps the six views of layout_popup_audio_publish_upload_progress by id: the container, two
 * icons, the title and percent texts, and the progress bar. It passes them to the
 * PopupAudioPublishUploadProgressBinding constructor in slot order. There are no variables and no
 * observed fields; invalidateAll only requests a rebind, and executeBindings does nothing. Text
 * and progress are therefore changed by code outside this binding, through the views the base
 * binding receives.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.naver.naveraudio.R;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.databinding.DataBindingUtil;

/**
 * Binding of layout_popup_audio_publish_upload_progress, the one DataBinderMapperImpl creates for it: its views are found by id and
 * handed to PopupAudioPublishUploadProgressBinding; the screen fills them itself, so no expression runs here.
 */
public class LayoutPopupAudioPublishUploadProgressBinding extends PopupAudioPublishUploadProgressBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots in the bindings array from 1 to 6; slot 0 is the root.
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.icon_left, 2);
        sViewsWithIds.put(R.id.icon_right, 3);
        sViewsWithIds.put(R.id.title_text, 4);
        sViewsWithIds.put(R.id.percent_text, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
    }

    public LayoutPopupAudioPublishUploadProgressBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 is the root plus the six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private LayoutPopupAudioPublishUploadProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow slots 1 to 6; if the view at an id has a different type than its cast,
        // construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (ProgressBar) bindings[6]);
        // Clears the root's binding tag, then setRootTag records this binding on the root.
        root.setTag(null);
        setRootTag(root);
        // The requested rebind runs an empty executeBindings.
        invalidateAll();
    }


    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because nothing is ever waiting to be bound.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every id with false, since no variables are declared.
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
