/*
 * Hosts the comment web page for a channel or an episode, pairing CommentController with
 * CommentViews. The two static starters put the channel number into the Intent, plus either a
 * header colour or an episode number, and start the screen for a result. onActivityResult sends
 * camera results to the controller and file chooser results back to the WebView. cameraImageFile
 * carries the capture target that CommentViews creates before launching the chooser; this class
 * hands it to FilePickerHelper and then clears it.
 */
package com.naver.naveraudio.legacy.screen.comment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;

import androidx.annotation.ColorInt;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.enums.AnimationDirection;

import app.ui.base.FixedOrientationActivity;

import app.util2.EventTracker;
import app.util2.FilePickerHelper;

import java.io.File;
import java.util.Arrays;

import app.monitor.NeloLogger;

import playback.log.Logger2;

public class CommentActivity extends FixedOrientationActivity<CommentController, CommentViews> {
    /**
     * Set by CommentViews.createCameraUri just before the chooser opens, and reset to null once
     * the chooser result has been handled or the launch fails.
     */
    public File cameraImageFile;

    /**
     * Passes the channel number together with a header colour, without an episode number.
     */
    public static void startTelreVia(Activity activity, int channelNo, @ColorInt int headerColor) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("com.naver.naveraudio.KEY_CHANNEL_NO", channelNo);
        intent.putExtra("com.naver.naveraudio.KEY_HEADER_COLOR", headerColor);
        activity.startActivityForResult(intent, 10003);
    }

    /**
     * Passes both the channel and the episode number, and no header colour.
     */
    public static void startEpisodeComments(Activity activity, int channelNo, int episodeNo) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("com.naver.naveraudio.KEY_CHANNEL_NO", channelNo);
        intent.putExtra("com.naver.naveraudio.KEY_EPISODE_NO", episodeNo);
        activity.startActivityForResult(intent, 10003);
    }

    @Override
    @LayoutRes
    public int getLayoutResId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tags the tracking site as "comment" after the base activity has been created.
        EventTracker.updateSite("comment");
    }

    @Override // android.app.Activity
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug("[onActivityResult] requestCode : %s", Integer.valueOf(requestCode));
        Logger2.debug("[onActivityResult] resultCode : %s", Integer.valueOf(resultCode));
        // 12002 is the WebView file chooser started by CommentViews
        if (requestCode == 12001) {
            handleCameraResult(resultCode, data);
        } else if (requestCode == 12002) {
            handleChooserResult(resultCode, data);
        }
    }

    private void handleCameraResult(int resultCode, Intent data) {
        // A missing data Intent is treated as a cancel.
        if (resultCode == RESULT_OK && data != null) {
            controller.onPhotoSelected(data);
        } else {
            controller.onPhotoSelectionCanceled();
        }
    }

    /**
     * Takes the pending WebView callback out of the views first, so that a later chooser request
     * never sees one that has already been answered. Results are computed only for RESULT_OK with
     * a callback present; a cancel therefore sends null. With no callback, the Intent goes
     * straight to the controller's upload or cancel path instead.
     */
    private void handleChooserResult(int resultCode, Intent data) {
        ValueCallback<Uri[]> cb = ((CommentViews) views).getFileCallbackValue();
        ((CommentViews) views).setFileCallbackValue(null);
        Uri[] results = null;
        if (resultCode == RESULT_OK && cb != null) {
            results = FilePickerHelper.getPickerResults(this, resultCode, data, this.cameraImageFile);
        }
        // The capture file is cleared on every outcome, so the next chooser starts without a stale
        // camera target.
        this.cameraImageFile = null;
        if (cb != null) {
            NeloLogger.INSTANCE.logDebug(CommentActivity.class.getSimpleName(), "Invoking WebView callback. Result: " + (results != null ? Arrays.toString(results) : "null"));
            cb.onReceiveValue(results);
        } else if (resultCode == RESULT_OK) {
            NeloLogger.INSTANCE.logDebug(CommentActivity.class.getSimpleName(), "No WebView callback, calling controller.uploadSelectedPhoto");
            controller.uploadSelectedPhoto(data);
        } else {
            NeloLogger.INSTANCE.logDebug(CommentActivity.class.getSimpleName(), "No WebView callback, calling controller.cancelUploadPhoto");
            controller.cancelUploadPhoto();
        }
    }

    @Override
    protected AnimationDirection getAnimationDirection() {
        return AnimationDirection.BOTTOM;
    }

    @Override
    @NonNull
    protected CommentController createController() {
        return new CommentController();
    }

    @Override
    @NonNull
    protected CommentViews createViews() {
        return new CommentViews();
    }
}
