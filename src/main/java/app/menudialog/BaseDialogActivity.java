package app.menudialog;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.util2.DialogUtils;

/**
 * Activity from which you can open your own dialog.
 */
public abstract class BaseDialogActivity extends AppCompatActivity {

    /**
     * Returns a builder that will be used to show a dialog, or null to finish the activity
     */
    @Nullable
    protected abstract AlertDialog.Builder buildDialog(@NonNull AlertDialog.Builder builder);

    /**
     * The transition override must come after super.finish() to suppress the exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        // don't animate the transition
        overridePendingTransition(0, 0);
    }

    /**
     * Asks the subclass for a dialog; a null builder finishes the activity at once, with no dialog
     * shown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The subclass may return the builder it was given or a new one; only the returned one is
        // shown.
        builder = buildDialog(builder);
        if (builder == null) {
            finish();
            return;
        }
        DialogUtils.showBuilderDialog(builder);
        // Turns off the enter animation so only the dialog appears to open.
        overridePendingTransition(0, 0);
    }
}
