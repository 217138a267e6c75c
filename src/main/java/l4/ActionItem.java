package l4;

import android.app.Activity;

/**
 * One action of a dialog's buttons, run with the dialog's activity (null once detached) and the
 * dialog's content.
 */
public interface ActionItem {
    void perform(Activity activity, Object content);
}
