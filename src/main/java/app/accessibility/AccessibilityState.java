/*
 * Keeps one process-wide AccessibilityManager, fetched through the application context, and
 * answers whether touch exploration is active.
 */
package app.accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.naver.naveraudio.MainApplication;

public enum AccessibilityState {
    INSTANCE;

    private AccessibilityManager accessibilityManager;

    /**
     * Runs once, on first use of INSTANCE; if the application instance is null at that moment, the
     * manager stays null and touch exploration always reads as off.
     */
    AccessibilityState() {
        Context context = MainApplication.getInstance();
        if (context != null && accessibilityManager == null) {
            accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        }
    }

    public boolean isTouchExplorationDisabled() {
        return !isTouchExplorationEnabled();
    }

    public boolean isTouchExplorationEnabled() {
        return (accessibilityManager != null) && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

}
