/*
 * Lists audio items loaded through UiDataManager, lets the user preview them through a
 * MediaController, and returns the chosen path as the activity result. The list is reloaded on
 * every onResume, and FileListCallback keeps only ValidItemData entries whose path differs from
 * the exceptPath extra before handing them to the adapter and dismissing the progress dialog.
 * AdapterCallback forwards the adapter's play and pause requests to the controller, and
 * PlaybackStateListener starts playback once a file has loaded and resets the adapter's play state
 * when playback ends. onCreate must run initFields before initViews, because the adapter is built
 * with the callback object created there.
 */
package com.naver.audioeditor.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.core.MediaController;
import com.naver.audioeditor.core.UiDataManager;
import com.naver.audioeditor.data.ItemData;
import com.naver.audioeditor.data.ValidItemData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.UiCommonTextView;
import com.naver.audioeditor.ui.dialog.ProgressDialog;
import com.naver.audioeditor.util.LogUtils;
import com.naver.audioeditor.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FileListActivity extends BaseActivity implements View.OnClickListener {

	private static String exceptPathKey = "exceptPath";

	private RecyclerView listView;
	private FileListAdapter adapter;
	private UiCommonTextView noItemText;
	private ProgressDialog progressDialog;
	private FileListCallback listCallback;
	private AdapterCallback adapterCallback;
	private PlaybackStateListener playerListener;
	private String exceptPath;

	private MediaController mediaController;

	/**
	 * Builds the launch intent and stores the path whose matching item is filtered out of the
	 * shown list.
	 */
	public static Intent getLocalIntent(@NonNull Activity activity, @NonNull String exceptPath) {
		Intent intent = new Intent(activity, FileListActivity.class);
		intent.putExtra(exceptPathKey, exceptPath);
		return intent;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.insert_list_cancel) {
			finish();
		} else if (v.getId() == R.id.insert_list_select) {
			// The adapter yields null when no row is selected, so a message is shown and the
			// activity stays open.
			String path = adapter.getSelectedPath();
			if (path == null) {
				ViewUtils.showBottomMessage(listView, R.string.ap_library_message_none_select);
				return;
			}
			setPathAndFinish(path);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_list);
		initFields();
		initViews();
		bindButtons();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the player with the activity; onPause below only pauses it, so a preview stops
		// whenever the screen leaves the foreground.
		mediaController.release();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mediaController.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UiDataManager.getInstance().loadFileList(listCallback);
	}

	public void setPathAndFinish(String path) {
		// Stops any preview, then returns the path parsed as the data Uri with RESULT_FILE_SELECT
		// (1010) before finishing.
		mediaController.pause();

		Uri fileUri = Uri.parse(path);
		Intent intent = new Intent().setData(fileUri);
		setResult(ResultCode.RESULT_FILE_SELECT, intent);
		finish();
	}

	private void initViews() {
		listView = findViewById(R.id.insert_list_main);
		adapter = new FileListAdapter(adapterCallback);
		listView.setLayoutManager(new LinearLayoutManager(this));
		listView.setAdapter(adapter);
		noItemText = findViewById(R.id.insert_list_no_item);
		progressDialog = new ProgressDialog(this);
		progressDialog.show();
		noItemText.setVisibility(View.GONE);
	}

	private void bindButtons() {
		findViewById(R.id.insert_list_cancel).setOnClickListener(this);
		findViewById(R.id.insert_list_select).setOnClickListener(this);
	}

	@Override
	void handleIntent(Intent intent) {
		// If the extra is absent, exceptPath stays null and no item path equals null, so nothing
		// is filtered out.
		exceptPath = intent.getStringExtra(exceptPathKey);
	}

	private void initFields() {
		listCallback = new FileListCallback();
		adapterCallback = new AdapterCallback();
		playerListener = new PlaybackStateListener();
		// The listener has to exist first because the controller takes it in its constructor.
		mediaController = new MediaController(this, playerListener);
	}

	private class FileListCallback extends UiDataManager.FileListListener {

		@Override
		public void onSuccess(@NonNull List<ItemData> list) {
			List<ItemData> resultList = new ArrayList<>();
			for (ItemData item : list) {
				// Items that are not ValidItemData are dropped silently, without logging.
				if (!(item instanceof ValidItemData)) {
					continue;
				}

				if (!item.getPath().equals(exceptPath)) {
					resultList.add(item);
				} else {
					LogUtils.d("exceptPath : " + exceptPath);
					LogUtils.d("item Path : " + item.getPath());
				}

			}

			progressDialog.dismiss();

			// An empty result, for example when the only valid item is the excluded path, shows
			// the no-item text instead of an empty list.
			noItemText.setVisibility(resultList.isEmpty() ? View.VISIBLE : View.GONE);
			adapter.setItems(resultList);
		}

		@Override
		public void onFail() {
			// On failure the adapter keeps whatever items it already held; only the empty-state
			// text and dialog change.
			noItemText.setVisibility(View.VISIBLE);
			progressDialog.dismiss();
		}

	}

	private class PlaybackStateListener implements MediaController.StateChangeListener {

		@Override
		public void onEnded() {
			mediaController.pause();
			// Clears the adapter's playing indicator so the row no longer shows as playing after
			// the end.
			adapter.resetPlayState();
		}

		@Override
		public void onFailed() {
			mediaController.pause();
			ViewUtils.showBottomMessage(listView,
					"재생에 실패했습니다.");
		}

		@Override
		public void onLoaded(int duration) {
			// Playback begins only here, so play() below just loads the file and waits for this
			// callback.
			mediaController.start();
		}

	}

	private class AdapterCallback implements FileListAdapterListener {

		@Override
		public void pause() {
			mediaController.pause();
			adapter.resetPlayState();
		}

		@Override
		public void play(String path) {
			mediaController.loadFile(path);
		}

	}

}
