/*
 * ActivityBinder with an empty bindActivity; init only feeds a context into it.
 */
package app.ui.base;

import android.content.Context;

import androidx.annotation.NonNull;

import app.audio.ui.EdgeToEdgeActivity;

public class ActivityPresenter extends ActivityBinder {
    @Override
    public void bindActivity(@NonNull EdgeToEdgeActivity activity) {
        // no op
    }

    /**
     * Throws ClassCastException unless the context is an EdgeToEdgeActivity.
     */
    public void init(@NonNull Context context) {
        bindActivity((EdgeToEdgeActivity) context);
    }

}
