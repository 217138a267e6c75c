/*
 * show() creates a BuilderDialogFragment, gives it the builder and listener through its fields and
 * shows it. onCreateDialog turns the builder into the dialog and lets the listener see it before
 * the fragment shows it; onDismiss forwards the dismissal after the base class has handled it.
 */
package qi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Shows an AlertDialog.Builder's dialog inside a DialogFragment and reports its creation and
 * dismissal.
 */
public final class DialogFragmentHelper {

    public interface Listener {
        void onDismiss(DialogInterface dialog);

        void onDialogCreated(Dialog dialog);
    }

    private DialogFragmentHelper() {
    }

    public static void show(FragmentManager fragmentManager, AlertDialog.Builder builder, Listener listener) {
        BuilderDialogFragment fragment = new BuilderDialogFragment();
        fragment.builder = builder;
        fragment.listener = listener;
        // Every dialog shown through this helper uses this same tag.
        fragment.show(fragmentManager, DialogFragmentHelper.class.getSimpleName());
    }

    public static class BuilderDialogFragment extends DialogFragment {
        private AlertDialog.Builder builder;
        private Listener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // A fragment restored by the system has lost its builder and shows a plain dialog.
            if (builder == null) {
                return super.onCreateDialog(savedInstanceState);
            }
            // Each call to onCreateDialog creates a new dialog from the same builder.
            Dialog dialog = builder.create();
            if (listener != null) {
                // The listener gets the dialog before DialogFragment shows it, so it can adjust it
                // first.
                listener.onDialogCreated(dialog);
            }
            return dialog;
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            // The base class handles the dismissal before the listener hears of it.
            super.onDismiss(dialog);
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        }
    }
}
