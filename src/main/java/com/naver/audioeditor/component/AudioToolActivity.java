/*
 * Hosts the recording tool's tab screen. One fragment at a time (recorder, library or guide) sits
 * in the audiotool_fragment container, and tab clicks, controller callbacks and editor results all
 * switch tabs through changeTab. The static launch checks the OS level and the native library,
 * stores the config, and packs an optional result-activity intent and binder wrappers for click
 * and Nelo logs into the intent; handleIntent reads them back. The finished file path leaves
 * either by starting that result activity or, without one, through setResult and finish. onCreate
 * starts the exit service and the editor core, and onDestroy releases both.
 */
package com.naver.audioeditor.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentTransaction;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.common.ConfigParams;
import com.naver.audioeditor.core.AudioEditorManager;
import com.naver.audioeditor.nclick.ClickEventBinderWrapper;
import com.naver.audioeditor.nclick.ClickEventReceiver;
import com.naver.audioeditor.nclick.ClickEventSender;
import com.naver.audioeditor.nelo.NeloLogBinderWrapper;
import com.naver.audioeditor.nelo.NeloLogReceiver;
import com.naver.audioeditor.nelo.NeloLogSender;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.TabType;
import com.naver.audioeditor.ui.UiTabView;
import com.naver.audioeditor.ui.fragment.BaseFragment;
import com.naver.audioeditor.ui.fragment.FilterRecordingFragment;
import com.naver.audioeditor.ui.fragment.GuideFragment;
import com.naver.audioeditor.ui.fragment.LibraryFragment;
import com.naver.audioeditor.ui.fragment.RecordingFragment;
import com.naver.audioeditor.ui.fragment.ScriptRecordingFragment;
import com.naver.audioeditor.util.LogUtils;
import com.naver.audioeditor.util.ViewUtils;

import java.io.File;

public class AudioToolActivity extends BaseActivity implements UiTabView.UserActionListener, TabChanger,
        AudioToolController {

    private static final String TAG = AudioToolActivity.class.getSimpleName();

    private UiTabView tabView;
    /**
     * The fragment now in the container; switchFragment replaces it, and back presses, permission
     * results and the tab-switch check all go to it.
     */
    private BaseFragment currentFragment;
    /**
     * Target taken from the launch intent; when it is non-null, results go forward to that
     * activity instead of back through setResult.
     */
    private Intent resultIntent;
    /**
     * Path from the editor that the next LibraryFragment receives; it is set just before switching
     * to the library and cleared once handed over.
     */
    private String pendingEditorPath;

    /**
     * A new fragment is built on every switch, even when the same tab is chosen again.
     * commitNowAllowingStateLoss applies the replacement at once, and lets it run after the state
     * has been saved.
     */
    private void switchFragment(TabType tabType) {
        switch (tabType) {
            case RECORDER:
                // config type 1: script recording, 2: filter recording, otherwise basic recording
                switch (ConfigManager.getInstance().getType()) {
                    case 1: currentFragment = new ScriptRecordingFragment(); break;
                    case 2: currentFragment = new FilterRecordingFragment(); break;
                    default: currentFragment = new RecordingFragment(); break;
                }
                break;
            case LIBRARY:
                currentFragment = new LibraryFragment();
                ((LibraryFragment) currentFragment).setSaveEditorPath(pendingEditorPath);
                // Cleared after hand-off so a later library switch, for example from the tab bar,
                // does not pass the same path again.
                pendingEditorPath = null;
                break;
            case MANUAL: currentFragment = new GuideFragment(); break;
        }
        // Each new fragment receives this activity as its step controller.
        currentFragment.setStepController(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.audiotool_fragment, currentFragment);
        transaction.commitNowAllowingStateLoss();
    }

    public static void launch(@NonNull Activity activity,
                              @NonNull ConfigParams params,
                              @Nullable Class<? extends Activity> resultActivity,
                              @Nullable Bundle bundle,
                              @Nullable ClickEventReceiver clickListener,
                              @Nullable NeloLogReceiver neloLogReceiver)
            throws NotSupportAbiException, NotSupportOsException {
        // Runs only on API level 19 and above; older systems get NotSupportOsException before any
        // config is stored.
        if (Build.VERSION.SDK_INT < 19) {
            throw new NotSupportOsException();
        }

        // A failed native library load surfaces as UnsatisfiedLinkError from getInstance and is
        // rethrown as NotSupportAbiException.
        try {
            AudioEditorManager.getInstance();
        } catch (UnsatisfiedLinkError e) {
            throw new NotSupportAbiException(e);
        }

        // The global config is updated before the intent is built, so the isValid and getType
        // checks in onCreate see these params.
        ConfigManager.getInstance().update(params);

        final Intent intent = new Intent(activity, AudioToolActivity.class);
        if (resultActivity != null) {
            Intent target = new Intent(activity.getApplicationContext(), resultActivity);
            // The bypass bundle rides inside the target intent, which is where
            // AudioToolResult.parse later looks for it.
            target.putExtra("bypass_bundle", bundle);
            intent.putExtra("intent_for_result", target);
        }
        if (clickListener != null) {
            // Receivers are wrapped so they fit in the intent; handleIntent takes out the binder
            // and installs it as the sender proxy.
            intent.putExtra("click_log_callback", new ClickEventBinderWrapper(clickListener));
        }
        if (neloLogReceiver != null) {
            intent.putExtra("nelo_log_callback", new NeloLogBinderWrapper(neloLogReceiver));
        }
        if (resultActivity != null) {
            // With a result activity this screen is started normally, and goFinalStep later starts
            // that activity with the file paths.
            activity.startActivity(intent);
        } else {
            // Without a result activity goFinalStep answers through setResult, which reaches the
            // caller only when it started this screen for a result (request code 0).
            activity.startActivityForResult(intent, 0);
        }
    }

    @Override
    void handleIntent(Intent intent) {
        // Null when launch had no result activity; goFinalStep, and the editor through
        // goEditorStep, then fall back to setResult.
        resultIntent = intent.getParcelableExtra("intent_for_result");
        ClickEventBinderWrapper binderWrapper = intent.getParcelableExtra("click_log_callback");
        // A missing wrapper or a wrapper without a binder leaves the current proxy as it is.
        if (binderWrapper != null && binderWrapper.getBinder() != null) {
            ClickEventSender.getInstance().setProxy(binderWrapper.getBinder());
        }
        NeloLogBinderWrapper neloLogWrapper = intent.getParcelableExtra("nelo_log_callback");
        if (neloLogWrapper != null && neloLogWrapper.getBinder() != null) {
            NeloLogSender.getInstance().setProxy(neloLogWrapper.getBinder());
        }
    }

    @Override
    public void changeTab(TabType tabType) {
        // The fragment is swapped first, then the tab bar is marked, so the selected tab matches
        // the fragment already in place.
        switchFragment(tabType);
        tabView.selectedTab(tabType);
    }

    @Override
    public void goEditorStep(String filePath, String title) {
        // The current tab and the result target go to the editor: the tab decides whether it shows
        // the recording-saved message, and the target decides how it returns its paths.
        Intent intent = EditorActivity.getLocalIntent(this, filePath, title, tabView.getSelectedTab(), resultIntent);
        nextActivity(intent);
    }

    @Override
    public void goFinalStep(@NonNull String filepath, @Nullable String bgmFilePath) {
        // Extras go onto the stored intent object itself, so a second call overwrites the same
        // keys.
        if (resultIntent != null) {
            resultIntent.putExtra(AudioToolKeys.KEY_FILE_PATH, filepath);
            resultIntent.putExtra("bgm_path", bgmFilePath);
            nextActivity(resultIntent);
        } else {
            setResult(ResultCode.RESULT_BACK, new Intent()
                    .putExtra(AudioToolKeys.KEY_FILE_PATH, filepath)
                    .putExtra("bgm_path", bgmFilePath));
            finish();
        }
    }

    @Override
    public void goFinishStep() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; results for any other code get just the base class
        // handling.
        if (requestCode == 0 && resultCode == ResultCode.RESULT_TAB_LIBRARY) {
            selectLibrary();
        } else if (requestCode == 0 && resultCode == ResultCode.RESULT_EDIT_SAVE) {
            ViewUtils.showBottomMessage(findViewById(R.id.audiotool_fragment),  R.string.ap_common_message_file_save);
        } else if (requestCode == 0 && resultCode == ResultCode.RESULT_EDIT_SAVE_TO_MOVE_LIBRARY) {
            ViewUtils.showBottomMessage(findViewById(R.id.audiotool_fragment),  R.string.ap_common_message_file_save);
            // Outside the library, the path waits in pendingEditorPath and reaches the new
            // LibraryFragment during switchFragment; inside the library, the current fragment
            // receives it directly.
            if (TabType.LIBRARY != tabView.getSelectedTab()) {
                pendingEditorPath = data.getDataString();
                changeTab(TabType.LIBRARY);
            } else {
                ((LibraryFragment) currentFragment).setSaveEditorPath(data.getDataString());
            }
        } else if (requestCode == 0 && resultCode == ResultCode.RESULT_BACK && data != null
                && currentFragment instanceof FilterRecordingFragment) {
            // Only a filter recording fragment takes back a returned file; the outcome of
            // setRecordingFile is only logged.
            String filepath = data.getStringExtra(AudioToolKeys.KEY_FILE_PATH);
            if (filepath != null) {
                File recordingFile = new File(filepath);
                boolean success = ((FilterRecordingFragment) currentFragment).setRecordingFile(recordingFile);
                LogUtils.d(TAG, "[onActivityResult] setRecordingFile(" + filepath + ") return " + success);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the fragment; the default Activity back handling is never
        // called, so the fragment decides whether the screen closes.
        if (currentFragment != null) {
            currentFragment.onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An invalid config closes the screen before any layout, native setup or service start.
        if (!ConfigManager.getInstance().isValid()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_audiotool);

        AudioEditorManager.getInstance().initialize();

        // Started here and stopped in onDestroy, so the exit service lives as long as this screen.
        AppExitService.startService(this);

        this.tabView = findViewById(R.id.audiotool_tab);
        this.tabView.setUserActionListener(this);

        // Type 2 is filter recording (see switchFragment), which shows no library tab.
        if (ConfigManager.getInstance().getType() == 2) {
            this.tabView.hideTab(TabType.LIBRARY);
        }
        // The screen always opens on the recorder tab, whatever mode is configured.
        changeTab(TabType.RECORDER);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        AudioEditorManager.getInstance().release();

        AppExitService.stopService(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go straight to the current fragment; super is not called.
        currentFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void selectLibrary() {
        // The switch is refused while a recording fragment is busy; that fragment then shows its
        // close popup, and no click event is sent.
        if (canSwitchTab(TabType.LIBRARY)) {
            ClickEventSender.getInstance().sendGndEvent("library");
            changeTab(TabType.LIBRARY);
        }
    }

    @Override
    public void selectManual() {
        if (canSwitchTab(TabType.MANUAL)) {
            ClickEventSender.getInstance().sendGndEvent("guide");
            changeTab(TabType.MANUAL);
        }
    }

    @Override
    public void selectRecorder() {
        // No processing check here: a new recorder fragment replaces the current one even when the
        // recorder tab is already selected.
        ClickEventSender.getInstance().sendGndEvent("record");
        changeTab(TabType.RECORDER);
    }

    public void showBottomMessage(@StringRes int resId) {
        ViewUtils.showBottomMessage(findViewById(R.id.audiotool_fragment),  resId);
    }

    /**
     * Only the basic and script recording fragments can block a switch; filter recording, library
     * and guide always allow it. A blocking fragment receives the requested tab and this activity.
     */
    private boolean canSwitchTab(TabType tabType) {
        if (currentFragment instanceof RecordingFragment) {
            RecordingFragment fragment = (RecordingFragment) currentFragment;
            if (fragment.isProcessing()) {
                fragment.closePopupInProcessing(tabType, this);
                return false;
            }
        } else if (currentFragment instanceof ScriptRecordingFragment) {
            ScriptRecordingFragment fragment = (ScriptRecordingFragment) currentFragment;
            if (fragment.isProcessing()) {
                fragment.closePopupInProcessing(tabType, this);
                return false;
            }
        }
        return true;
    }
}
