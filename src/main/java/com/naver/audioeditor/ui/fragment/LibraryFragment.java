/*
 * Lists the user's audio items and lets them open one in the editor, send one to the final step,
 * rename it or delete it. On each resume it checks the storage permission on Android M and later,
 * calls makeFolderIfNecessary and, if the default path still does not exist, shows a dialog that
 * finishes the flow. Otherwise it loads in two steps, cleanFileList then loadFileList, behind one
 * shared progress dialog that the callbacks dismiss. Only ValidItemData entries are listed, and
 * the entry whose path matches saveEditorPath is highlighted once. Rename and delete reload the
 * list through loadFileList.
 */
package com.naver.audioeditor.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.component.AudioToolController;
import com.naver.audioeditor.core.AudioEditorManager;
import com.naver.audioeditor.core.AudioTransCodeManager;
import com.naver.audioeditor.core.ProjectManager;
import com.naver.audioeditor.core.UiDataManager;
import com.naver.audioeditor.data.InvalidItemData;
import com.naver.audioeditor.data.ItemData;
import com.naver.audioeditor.data.ProjectData;
import com.naver.audioeditor.data.ProjectItemData;
import com.naver.audioeditor.data.ValidItemData;
import com.naver.audioeditor.nclick.ClickEventSender;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.UiCommonTextView;
import com.naver.audioeditor.ui.dialog.BottomMenuDialog;
import com.naver.audioeditor.ui.dialog.ConfirmDialog;
import com.naver.audioeditor.ui.dialog.ProgressDialog;
import com.naver.audioeditor.util.ApFileUtils;
import org.apache.commons.io.FileUtils;
import com.naver.audioeditor.util.LogUtils;
import com.naver.audioeditor.util.PermissionUtils;
import com.naver.audioeditor.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LibraryFragment extends BaseFragment<AudioToolController> implements View.OnClickListener {

    private static String TAG = LibraryFragment.class.getName();
    private UiCommonTextView cancelButton;
    private UiCommonTextView projectStartButton;
    private RecyclerView recyclerView;
    private LibraryAdapter adapter;
    private FileListCallback fileListListener;
    private CleanFileListCallback cleanFileListener;
    private ItemClickCallback itemListener;
    private ProgressDialog progressDialog;
    private RelativeLayout loadingLayout;
    private SimpleOpeningCallback openingDataListener;
    /**
     * Set by onActivityResult for request 1090 with result 1092; once true, each onResume shows
     * the permission dialog, whose only button finishes the flow, instead of loading.
     */
    private boolean returnedFromSettings;

    /**
     * Path to highlight in the next list load; FileListCallback clears it after the first match so
     * later reloads do not highlight again.
     */
    private String saveEditorPath;

    /**
     * Item path stored before the asynchronous project opening starts, read by
     * SimpleOpeningCallback when it moves to the final step.
     */
    private String pendingPath;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_library, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cancelButton = (UiCommonTextView) getView().findViewById(R.id.library_cancel);
        projectStartButton = (UiCommonTextView) getView().findViewById(R.id.library_project_start);
        cancelButton.setOnClickListener(this);
        projectStartButton.setOnClickListener(this);
        recyclerView = (RecyclerView) getView().findViewById(R.id.library_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        itemListener = new ItemClickCallback();
        adapter = new LibraryAdapter(itemListener);
        recyclerView.setAdapter(adapter);
        progressDialog = new ProgressDialog(getContext());
        loadingLayout = getView().findViewById(R.id.loading_layout);
        loadingLayout.setVisibility(View.GONE);

        if (ConfigManager.getInstance().getEmptyImgResId() > 0) {
            getView().findViewById(R.id.loading_img).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.loading_img).setBackgroundResource(ConfigManager.getInstance().getEmptyImgResId());
        }

        ResultCallback resultListener = new ResultCallback();
        WavToAacCallback transCodingResultListener = new WavToAacCallback();
        openingDataListener = new SimpleOpeningCallback();
    }

    public void setSaveEditorPath(String saveEditorPath) {
        this.saveEditorPath = saveEditorPath;
    }

    @Override
    public void onBackPressed() {
        stepController.goFinishStep();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(cancelButton)) {
            stepController.goFinishStep();
        } else if (v.equals(projectStartButton)) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning here skips both the permission request and the list loading.
        if (this.returnedFromSettings) {
            showPermissionDialog();
            return;
        }

        // Runtime permission checks apply only from API 23; earlier versions go straight to the
        // folder check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkCallingOrSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                returnedFromSettings = false;
                // Returning after the request keeps the list from loading without the storage
                // permission; loading is tried again on a later resume.
                PermissionUtils.executePermissionFragment(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return;
            }
        }

        ApFileUtils.makeFolderIfNecessary();
        // If the default folder is missing even after makeFolderIfNecessary, there is nothing to
        // list and the flow ends from the dialog.
        if (!new File(ApFileUtils.getDefaultPath()).exists()) {
            showNoProjectDialog();
        } else {
            refreshCleanFileList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog created in onViewCreated is dismissed here so it does not stay on screen
        // after the view is gone.
        progressDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // result of the permission screen started from onResume
        if (requestCode == 1090 && resultCode == 1092) {
            this.returnedFromSettings = true;
        }
    }

    private void showPermissionDialog() {
        new ConfirmDialog(getContext(), R.string.ap_common_label_error, R.string.ap_common_message_permission)
                .setRightButton(R.string.ap_library_label_exit, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        stepController.goFinishStep();
                    }
                })
                .show();
    }

    private void showRenameDialog(ItemData itemData) {
        String text = itemData.getName();
        new ConfirmDialog(getContext(), R.string.ap_common_label_name_change, R.string.ap_common_message_name_change).setShowEditText(text)
                .setCenterButton(R.string.ap_common_label_cancel, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                }).setRightButton(R.string.ap_common_label_confirm, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        String newName = dialog.getEditTextString();
                        // Checks run in order: an unchanged name just closes; a blank or
                        // whitespace-only name, a name over 30 characters, or a name ApFileUtils
                        // reports as existing keeps the dialog open with an error. For example, a
                        // 31-character name shows the max-length message with 31.
                        if (newName.equals(itemData.getName())) {
                            dialog.dismiss();
                        } else if (newName.trim().length() == 0) {
                            dialog.showErrorMessage(R.string.ap_common_message_not_name);
                        } else if (newName.length() > 30) {
                            dialog.showErrorMessage(getString(R.string.ap_input_string_max_message_error, newName.length()));
                        } else if (ApFileUtils.isSameNameExisted(newName)) {
                            dialog.showErrorMessage(R.string.ap_common_message_name_change_error);
                        } else {
                            doChangeName(itemData, newName);
                            dialog.dismiss();
                        }
                    }
                }).show();
    }

    /**
     * Loading has two phases. The list is cleaned first, and only a successful clean triggers
     * loadFileList. The progress dialog stays up until a callback dismisses it.
     */
    private void refreshCleanFileList() {
        // The listener is created once and reused for every refresh.
        if (cleanFileListener == null) {
            cleanFileListener = new CleanFileListCallback();
        }
        UiDataManager.getInstance().cleanFileList(cleanFileListener);
        // The dialog is shown after the request is made and stays up until one of the two
        // callbacks dismisses it.
        progressDialog.show();
    }

    private void loadFileList() {
        if (fileListListener == null) {
            fileListListener = new FileListCallback();
        }
        UiDataManager.getInstance().loadFileList(fileListListener);
        progressDialog.show();
    }

    private void showNoProjectDialog() {
        new ConfirmDialog(getContext(), R.string.ap_common_label_error, R.string.ap_editor_message_none_project)
                .setLeftButton(R.string.ap_common_label_confirm, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        stepController.goFinishStep();
                    }
                }).show();
    }

    private void showMoreMenu(ItemData itemData) {
        BottomMenuDialog moreDialog = new BottomMenuDialog(getContext());
        moreDialog.addMenuItem(R.string.ap_library_label_register, R.color.ap_dialog_text1, new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onClick() {
                openItem(itemData);
            }
        }).addMenuItem(R.string.ap_editor_label_name_change, R.color.ap_dialog_text1, new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onClick() {
                ClickEventSender.getInstance().sendLibraryEvent("more files_Rename");
                startRename(itemData);
            }
        }).addMenuItem(R.string.ap_library_label_delete, R.color.ap_dialog_text2, new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onClick() {
                ClickEventSender.getInstance().sendLibraryEvent("more files_delete");
                startDelete(itemData);
            }
        }).show();
    }

    private class CleanFileListCallback extends UiDataManager.CleanFileListListener {

        @Override
        public void onSuccess(@NonNull Void result) {
            // A successful clean chains into the second step; the progress dialog stays up until
            // FileListCallback dismisses it.
            loadFileList();
        }

        @Override
        public void onFail() {
            // A failed clean shows the loading layout as the empty state and closes the progress
            // dialog.
            loadingLayout.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
    }

    private class FileListCallback extends UiDataManager.FileListListener {

        @Override
        public void onSuccess(@NonNull List<ItemData> result) {
            // Only ValidItemData entries are kept. For example, with [valid A whose path equals
            // saveEditorPath, invalid B, valid C], the list becomes [A highlighted, C] and
            // saveEditorPath becomes null.
            List<ItemData> items = new ArrayList<>();
            for (ItemData source : result) {
                if (source instanceof ValidItemData) {
                    if (saveEditorPath != null && source.getPath().equals(saveEditorPath)) {
                        source.setHighlight(true);
                        saveEditorPath = null;
                    }
                    items.add(source);
                }
            }
            progressDialog.dismiss();
            // An empty result shows the loading layout as the empty state; any item hides it
            // again, so a reload after deleting the last item shows it.
            if (items.isEmpty()) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            adapter.setItems(items);
        }

        @Override
        public void onFail() {
            loadingLayout.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }
    }

    private class ItemClickCallback implements LibraryItemListener {

        @Override
        public void onItemClick(ItemData itemData) {
            // Invalid entries ignore taps, both here and in onItemMoreClick.
            if (!(itemData instanceof ValidItemData)) return;

            // Items longer than the configured editing limit cannot open in the editor; only a
            // bottom message is shown.
            if (itemData.getDuration() > ConfigManager.getInstance().getEditingTimeLimitMilliseconds()) {
                ViewUtils.showBottomMessage(recyclerView, R.string.ap_library_message_editor_duration_over);
                return;
            }

            ClickEventSender.getInstance().sendLibraryEvent("select File");

            String path;
            // Project items open in the editor by their project folder, plain files by their own
            // path.
            if (itemData instanceof ProjectItemData) {
                path = ((ProjectItemData) itemData).getProjectFolderPath();
            } else {
                path = itemData.getPath();
            }
            stepController.goEditorStep(path, itemData.getName());

        }

        @Override
        public void onItemMoreClick(ItemData itemData) {
            if (!(itemData instanceof ValidItemData)) return;

            ClickEventSender.getInstance().sendLibraryEvent("more files");
            showMoreMenu(itemData);
        }
    }

    private class ResultCallback implements AudioEditorManager.Result {

        @Override
        public void onSuccess() {
            progressDialog.dismiss();
            loadFileList();
        }

        @Override
        public void onFail(int errorCode) {
            progressDialog.dismiss();
        }
    }

    private class WavToAacCallback extends AudioTransCodeManager.WavToAacListener {

        @Override
        public void onProgress(@NonNull Double result) {
            LogUtils.d(TAG, "[MyAacTransCodingResult] onProgress : " + result);
        }

        @Override
        public void onFail() {
            LogUtils.d(TAG, "[MyAacTransCodingResult] onFail");
            ViewUtils.showBottomMessage(recyclerView, R.string.ap_library_message_export_fail);
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess() {
            ViewUtils.showBottomMessage(recyclerView, R.string.ap_library_message_export_success);
            loadFileList();
        }
    }

    /**
     * Project items are renamed inside the default path, other files inside their own parent
     * folder. The extension is kept, so for name "memo" with extension ".m4a" and new name "talk",
     * "memo.m4a" becomes "talk.m4a".
     */
    private void doChangeName(ItemData itemData, String newName) {
        String path;
        if (itemData instanceof ProjectItemData) {
            path = ApFileUtils.getDefaultPath();
        } else {
            path = new File(itemData.getPath()).getParent();
        }
        LogUtils.d(TAG, "[doChangeName] folderPath : " + path);
        LogUtils.d(TAG, "[doChangeName] itemData.getName() : " + itemData.getName());
        LogUtils.d(TAG, "[doChangeName] itemData.getExtension() : " + itemData.getExtensionWithDot());
        boolean succeed = ApFileUtils.reNameFile(path, itemData.getName() + itemData.getExtensionWithDot(), newName + itemData.getExtensionWithDot());
        // A failed rename shows a message, but the list is reloaded in both cases.
        if (!succeed) ViewUtils.showBottomMessage(recyclerView, R.string.ap_common_message_name_change_fail);
        loadFileList();
    }


    private class SimpleOpeningCallback extends ProjectManager.SimpleOpeningDataListener {

        @Override
        public void onSuccess(@NonNull ProjectData result) {
            progressDialog.dismiss();
            // The configured BGM path is passed on only when the opened project has its BGM flag
            // on; otherwise the final step gets null.
            if (result.isBgmOn()) {
                stepController.goFinalStep(pendingPath, ConfigManager.getInstance().getBgmFilePath());
            } else {
                stepController.goFinalStep(pendingPath, null);
            }
        }

        @Override
        public void onFail() {
            // On failure no step change happens; the dialog closes and the item is reported as
            // invalid.
            progressDialog.dismiss();
            ViewUtils.showBottomMessage(recyclerView, R.string.ap_library_message_invalid);
        }
    }

    private void startDelete(ItemData itemData) {
        showRemoveDialog(itemData);
    }

    private void openItem(ItemData itemData) {
        // Checks run in order: test mode blocks all items, then invalid items, then items under
        // 5000 ms, then items over the editing limit. For example, a 3000 ms item shows the
        // 5-second message and goes no further.
        if (ConfigManager.getInstance().isTestMode()) {
            ViewUtils.showBottomMessage(recyclerView, "테스트모드에서는 진입 불가입니다");
        } else {
            if (itemData instanceof InvalidItemData) {
                ViewUtils.showBottomMessage(recyclerView, R.string.ap_library_message_invalid);
            } else if (itemData.getDuration() < 5000L) {
                ViewUtils.showBottomMessage(recyclerView, R.string.ap_common_message_5seconds_limit);
            } else if (itemData.getDuration() > ConfigManager.getInstance().getEditingTimeLimitMilliseconds()) {
                ViewUtils.showBottomMessage(recyclerView, R.string.ap_library_message_editor_duration_over);
            } else {
                ClickEventSender.getInstance().sendLibraryEvent("more files_next");
                // With a configured BGM path, project items are opened asynchronously so
                // SimpleOpeningCallback can read their BGM flag, while plain files go straight to
                // the final step with the BGM path.
                if (ConfigManager.getInstance().hasBgmFilePath()) {
                    if (itemData instanceof ProjectItemData) {
                        progressDialog.show();
                        // Stored before the asynchronous call so the callback finds the path when
                        // it completes.
                        pendingPath = itemData.getPath();
                        ProjectManager.getInstance().runSimpleOpeningData(openingDataListener, ((ProjectItemData) itemData).getProjectFolderPath());
                    } else {
                        stepController.goFinalStep(itemData.getPath(), ConfigManager.getInstance().getBgmFilePath());
                    }
                } else {
                    stepController.goFinalStep(itemData.getPath(), null);
                }
            }
        }
    }

    private void showRemoveDialog(ItemData itemData) {
        new ConfirmDialog(getContext(), R.string.ap_library_label_remove, R.string.ap_library_message_remove2)
                .setCenterButton(R.string.ap_common_label_cancel, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                    }
                }).setRightButton(R.string.ap_common_label_remove, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        String path = itemData.getPath();
                        // Project items are deleted as their whole project folder, other items as
                        // their single file.
                        if (itemData instanceof ProjectItemData) {
                            path = ((ProjectItemData) itemData).getProjectFolderPath();
                        }
                        // The success message appears only when deleteQuietly returns true; the
                        // list is reloaded either way.
                        if (FileUtils.deleteQuietly(new File(path))) {
                            ViewUtils.showBottomMessage(recyclerView, R.string.ap_library_message_file_delete);
                        }
                        loadFileList();
                    }
                }).show();
    }

    private void startRename(ItemData itemData) {
        showRenameDialog(itemData);
    }
}
