/*
 * Shows dialogs and then clears the typeface of every TextView in the dialog's window by walking
 * its decor view tree. It also reports whether a visible DialogFragment sits in a FragmentManager.
 */
package app.util2;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class DialogUtils {
    // 열려있는 다이얼로그가 있는지 확인
    public static boolean hasVisibleDialog(FragmentManager fragmentManager) {
        // Only the fragments the manager currently holds are checked, and the first visible
        // DialogFragment ends the scan.
        for (Fragment fragment : fragmentManager.getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    private static void setTypefaceRecursive(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Nested groups recurse. Leaf views go to resetTypeface, which ignores anything that
            // is not a TextView.
            if (child instanceof ViewGroup) {
                setTypefaceRecursive((ViewGroup) child);
            } else {
                resetTypeface(child);
            }
        }
    }

    private static void resetTypeface(View child) {
        // Passing null to setTypeface makes the text fall back to the default typeface.
        if (!(child instanceof TextView)) return;
        ((TextView) child).setTypeface(null);
    }

    private static void applyTypefaceToDialog(Dialog dialog) {
        if (dialog.getWindow() == null) return;

        View decorView = dialog.getWindow().getDecorView();
        if (!(decorView instanceof ViewGroup)) return;

        setTypefaceRecursive((ViewGroup) decorView);
    }

    public static void showDialogWithFont(Dialog dialog) {
        // Typefaces are reset after show, so the walk covers the content views the dialog sets up
        // when it is shown.
        dialog.show();
        applyTypefaceToDialog(dialog);
    }

    public static void showBuilderDialog(AlertDialog.Builder builder) {
        Dialog dialog = builder.create();
        showDialogWithFont(dialog);
    }
}
