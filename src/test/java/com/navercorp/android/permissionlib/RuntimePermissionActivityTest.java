/*
 * RuntimePermissionHelper.requestPermission starts RuntimePermissionActivity. Each test captures
 * the intent it produced and builds that activity from it. The tests check four paths: a
 * permission already held reaches onGranted and closes the screen; a missing one is requested from
 * the system; an intent without the permission extra closes with no callback; a denial shows a
 * dialog offering Settings and Cancel. The granted and denied flags are set only by the callback
 * passed in request(). JUnit makes a new instance for each test, so the flags start false every
 * time.
 */
package com.navercorp.android.permissionlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import permission.RuntimePermissionHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuntimePermissionActivityTest {

    /**
     * These are one-element arrays, so the anonymous callback can change them through a final
     * reference.
     */
    private final boolean[] granted = {false};
    private final boolean[] denied = {false};

    /**
     * A throwaway host activity makes the request. The method returns the next activity the host
     * started, which is the permission screen's intent.
     */
    private Intent request(String permission) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimePermissionHelper.requestPermission(host, permission, new RuntimePermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                granted[0] = true;
            }

            @Override
            public void onDenied() {
                denied[0] = true;
            }
        });
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aGrantedPermissionIsReportedToTheCallerAndTheScreenCloses() {
        // The permission is granted before the request, so the screen finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent started = request(Manifest.permission.RECORD_AUDIO);
        assertEquals(RuntimePermissionActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<RuntimePermissionActivity> controller =
                Robolectric.buildActivity(RuntimePermissionActivity.class, started).create();
        // Idling runs any work the screen queued on the main thread before the flags are read.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(granted[0]);
        assertFalse(denied[0]);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aMissingPermissionIsAskedFor() {
        Intent started = request(Manifest.permission.RECORD_AUDIO);
        ActivityController<RuntimePermissionActivity> controller =
                Robolectric.buildActivity(RuntimePermissionActivity.class, started).create();

        // The shadow records the permissions the activity passed to requestPermissions.
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.RECORD_AUDIO, asked[0]);
        assertFalse(granted[0]);
        // The screen stays open, waiting for the user's answer.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void withoutAPermissionTheScreenClosesWithoutAnswer() {
        Intent started = request(Manifest.permission.RECORD_AUDIO);
        // Without the "extra_permission" extra the screen has no permission to ask for. It is
        // expected to close without calling either callback.
        started.removeExtra("extra_permission");
        ActivityController<RuntimePermissionActivity> controller =
                Robolectric.buildActivity(RuntimePermissionActivity.class, started).create();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        assertFalse(granted[0]);
        assertFalse(denied[0]);
    }

    @Test
    public void aRefusedPermissionOffersTheSettingsAndACancel() {
        Intent started = request(Manifest.permission.RECORD_AUDIO);
        ActivityController<RuntimePermissionActivity> controller =
                Robolectric.buildActivity(RuntimePermissionActivity.class, started).setup();
        // The test calls the result method directly, with request code 1 and a denial, as the
        // system would deliver it.
        controller.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The labels are compared as English text, the test environment's default locale.
        assertEquals("Settings", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }
}
