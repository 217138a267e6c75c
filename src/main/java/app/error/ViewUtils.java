/*
 * Applies one visibility value to every view in an array; a null array or element throws.
 */
package app.error;

import android.view.View;

public class ViewUtils {
    public static void setVisibilityAll(View[] views, int visibility) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }
}
