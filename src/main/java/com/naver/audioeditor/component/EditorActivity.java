/*
 * Hosts the editing screen for one audio file. getLocalIntent packs the path, title, originating
 * tab and optional result-activity intent, and handleIntent unpacks them. onCreate then puts
 * either the filter editor or the plain editor into the editor_fragment container, depending on
 * the config type. The fragment reports back through exit or saveAndExit. Saving either forwards
 * the paths to the result activity, or returns them with setResult and finishes, just as
 * AudioToolActivity.goFinalStep does.
 */
package com.naver.audioeditor.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.TabType;
import com.naver.audioeditor.ui.fragment.BaseFragment;
import com.naver.audioeditor.ui.fragment.EditorFragment;
import com.naver.audioeditor.ui.fragment.FilterEditorFragment;
import com.naver.audioeditor.ui.fragment.MediaFragment;
import com.naver.audioeditor.util.LogUtils;
import com.naver.audioeditor.util.ViewUtils;

public class EditorActivity extends BaseActivity implements EditorController {

    private static final String TAG = EditorActivity.class.getSimpleName();

    /**
     * The only fragment on this screen; it receives back presses, and this activity acts as its
     * controller.
     */
    private MediaFragment<EditorController> fragment;
    private Intent resultIntent;
    private String editorPath;
    private String editorTitle;
    private TabType tabType;

    public static Intent getLocalIntent(@NonNull Activity activity, @NonNull String filePath,
                                        @Nullable String title, @NonNull TabType tabType,
                                        @Nullable Intent resultIntent) {
        Intent intent = new Intent(activity, EditorActivity.class);
        intent.putExtra("editor_path", filePath);
        intent.putExtra("editor_title", title);
        // The enum travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("editor_tab_type", tabType);
        if (resultIntent != null) {
            intent.putExtra("intent_for_result", resultIntent);
        }
        return intent;
    }

    @Override
    void handleIntent(Intent intent) {
        // A null intent leaves every field null, so setupFragment then passes a null path and
        // title.
        if (intent != null) {
            this.editorPath = intent.getStringExtra("editor_path");
            this.editorTitle = intent.getStringExtra("editor_title");
            this.tabType = (TabType) intent.getSerializableExtra("editor_tab_type");
            this.resultIntent = intent.getParcelableExtra("intent_for_result");
        }
    }

    @Override
    public void exit() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is handled only by the fragment; the Activity's default back action is not invoked.
        BaseFragment current = fragment;
        if (current != null) {
            current.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An invalid config closes the screen before the layout is set.
        if (!ConfigManager.getInstance().isValid()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_editor);

        int type = ConfigManager.getInstance().getType();
        setupFragment(type);
        // bit 2 of the config type selects the filter editor
        if ((type & 2) == 0 && tabType == TabType.RECORDER) {
            // The message shows only for the plain editor opened from the recorder tab: type 1
            // with RECORDER shows it, while type 2 or 3 does not.
            ViewUtils.showBottomMessage(findViewById(R.id.editor_fragment), R.string.ap_common_message_recording_save);
        }
    }

    @Override
    public void saveAndExit(@NonNull String filePath, @Nullable String bgmFilePath) {
        LogUtils.d(TAG,"[saveAndExit] filepath : " + filePath);
        LogUtils.d(TAG,"[saveAndExit] bgmFilePath : " + bgmFilePath);

        if (resultIntent != null) {
            // Extras are written onto the intent carried over from AudioToolActivity, which
            // AudioToolResult.parse reads on the far side.
            resultIntent.putExtra(AudioToolKeys.KEY_FILE_PATH, filePath);
            resultIntent.putExtra("bgm_path", bgmFilePath);
            nextActivity(resultIntent);
        } else {
            // The same two keys that AudioToolActivity.onActivityResult reads for RESULT_BACK.
            setResult(ResultCode.RESULT_BACK, new Intent()
                    .putExtra(AudioToolKeys.KEY_FILE_PATH, filePath)
                    .putExtra("bgm_path", bgmFilePath));
            finish();
        }
    }

    private void setupFragment(int type) {
        // Types 2 and 3, which have the 2 bit set, get the filter editor; types 0 and 1 get the
        // plain editor.
        if ((type & 2) != 0) {
            fragment = FilterEditorFragment.newInstance(editorPath, editorTitle);
        } else {
            fragment = EditorFragment.newInstance(editorPath, editorTitle);
        }
        fragment.setStepController(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.editor_fragment, fragment);
        // Committed at once, so the fragment is in place before onCreate goes on to the bottom
        // message.
        transaction.commitNowAllowingStateLoss();
    }
}
