/*
 * Sets accessibility content descriptions on views and makes views announce themselves as buttons.
 * Every public method returns early while touch exploration is off, so a call made then leaves the
 * view unchanged and is not replayed if it is turned on later. Descriptions come either from a
 * formatted string resource or from text pieces joined with spaces, and the AsButton variants then
 * apply the button role through setButtonRole.
 */
package app.accessibility;

import android.view.View;
import android.widget.Button;

import androidx.annotation.StringRes;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.util2.ResourceUtils;

import app.util3.StringUtils;

public class AccessibilityUtils {

    /**
     * Formats the string resource with args, sets it as the description, then gives the view the
     * button role.
     */
    public static void setResourceDescriptionAsButton(View view, @StringRes int resourceId, Object... args) {
        if (AccessibilityState.INSTANCE.isTouchExplorationDisabled()) {
            return;
        }
        if (view == null) {
            return;
        }
        view.setContentDescription(ResourceUtils.getFormattedString(resourceId, args));
        setButtonRole(view);
    }

    public static void setTextDescriptionAsButton(View view, CharSequence charSequence, CharSequence... args) {
        if (AccessibilityState.INSTANCE.isTouchExplorationDisabled()) {
            return;
        }
        // A null view, a null args array or empty first text leaves the view unchanged; for
        // example ("Play", "track", "3") becomes "Play track 3".
        if (view == null || args == null || StringUtils.isEmpty(charSequence)) {
            return;
        }
        StringBuilder sb = new StringBuilder(charSequence);
        for (int i = 0; i < args.length; i++) {
            sb.append(" ").append(args[i]);
        }
        view.setContentDescription(sb.toString());
        setButtonRole(view);
    }

    public static void setButtonRole(View... views) {
        if (AccessibilityState.INSTANCE.isTouchExplorationDisabled()) {
            return;
        }
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            // Installs a new delegate, replacing any the view had, that reports the node class as
            // Button so screen readers announce the view as a button.
            ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
        }
    }

    /** A tab or other clickable text is announced as a button. */
    public static void applyTo(View view) {
        setButtonRole(view);
    }

    public static void setResourceDescription(View view, @StringRes int resourceId, Object... args) {
        if (AccessibilityState.INSTANCE.isTouchExplorationDisabled()) {
            return;
        }
        if (view == null) {
            return;
        }
        view.setContentDescription(ResourceUtils.getFormattedString(resourceId, args));
    }

    /**
     * Joins the pieces with single spaces, so ("A", "B") gives "A B"; an empty array gives an
     * empty description and a null piece is written as "null".
     */
    public static void setJoinedDescription(View view, CharSequence... args) {
        if (AccessibilityState.INSTANCE.isTouchExplorationDisabled()) {
            return;
        }
        if (view == null || args == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            if (i == 0) {
                sb.append(args[i]);
            } else {
                sb.append(" ").append(args[i]);
            }
        }
        view.setContentDescription(sb.toString());
    }

}
