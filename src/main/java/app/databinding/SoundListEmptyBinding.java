package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for sound_list_empty, included in fragment_sound_list: the whole view is shown when
 * a category has no sounds.
 */
public final class SoundListEmptyBinding implements ViewBinding {
    @NonNull
    public final View emptyView;

    private SoundListEmptyBinding(@NonNull View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return emptyView;
    }

    @NonNull
    public static SoundListEmptyBinding bind(@NonNull View rootView) {
        return new SoundListEmptyBinding(rootView);
    }
}
