/*
 * Holds one process-wide helper that shows dialogs, the language popup and audio-focus requests
 * against whichever activity was last attached. attach must run before any call that touches the
 * activity, since it sets activityRef and fills unset labels and messages from resources in the
 * attached locale. The activity is kept through a weak reference, and each call that needs it
 * returns quietly, or yields null or false, once the activity is collected or finishing. The
 * dialog methods post to the UI thread, so they may be called from another thread.
 */
package com.naver.voicewriter.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Set;

import speech.Language;
import popup.LanguageSelector;
import com.naver.naveraudio.R;

class DialogHelper {
    /**
     * Texts for the two-button dialogs; null until a setter or attach fills them.
     */
    private String firstMessage;
    private String secondMessage;
    private String positiveLabel;
    private String negativeLabel;

    /**
     * Weak so the singleton does not keep a finished activity alive; null until the first attach.
     */
    private WeakReference<AppCompatActivity> activityRef;

    /**
     * Applies the locale to the activity's resource configuration before reading strings, so the
     * defaults below come out in that language. Each default is loaded only while its field is
     * still null: values given to setLabels or the message setters beforehand win, and a later
     * attach with another locale keeps the strings from the first one.
     */
    void attach(AppCompatActivity activity, Locale locale) {
        Configuration config = activity.getResources().getConfiguration();
        config.setLocale(locale);
        activity.createConfigurationContext(config);
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
        activityRef = new WeakReference<>(activity);

        if (positiveLabel == null) positiveLabel = activity.getString(R.string.positiveButton);
        if (negativeLabel == null) negativeLabel = activity.getString(R.string.negativeButton);
        if (firstMessage == null) firstMessage = activity.getString(R.string.firstMessage);
        if (secondMessage == null) secondMessage = activity.getString(R.string.secondMessage);
    }

    /**
     * True once attach has run, even if the activity has since been collected.
     */
    boolean isAttached() {
        return activityRef != null;
    }

    void setLabels(String positiveLabel, String negativeLabel) {
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
    }

    void setFirstMessage(String msg) {
        this.firstMessage = msg;
    }

    void setSecondMessage(String msg) {
        this.secondMessage = msg;
    }

    /**
     * Requires attach first, since activityRef is read without a null check; returns null when the
     * activity is gone or finishing.
     */
    String getString(int rId) {
        AppCompatActivity activity = activityRef.get();
        return (activity == null || activity.isFinishing()) ? null : activity.getResources().getString(rId);
    }

    /**
     * The activity is checked here and again inside the posted runnable because it can finish
     * between posting and running on the UI thread. setCancelable(false) means back presses and
     * outside taps do not close the dialog; only the two buttons do.
     */
    private void showTwoButtonDialog(final String msg,
                                     final String label1, final DialogInterface.OnClickListener listener1,
                                     final String label2, final DialogInterface.OnClickListener listener2) {
        AppCompatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) return;
                new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton(label1, listener1)
                        .setNegativeButton(label2, listener2)
                        .setCancelable(false)
                        .create().show();
            }
        });
    }

    /**
     * Same double check as the two-button form; the label is a string resource id rather than
     * text.
     */
    private void showPositiveDialog(final String msg, int buttonLabelId, final DialogInterface.OnClickListener listener) {
        AppCompatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppCompatActivity activity = activityRef.get();
                if (activity == null || activity.isFinishing()) return;
                new AlertDialog.Builder(activity)
                        .setMessage(msg)
                        .setPositiveButton(buttonLabelId, listener)
                        .setCancelable(false)
                        .create().show();
            }
        });
    }

    /**
     * Uses the positiveButton resource directly, not positiveLabel, so setLabels does not change
     * this button.
     */
    void showDialog(String message, DialogInterface.OnClickListener listener) {
        showPositiveDialog(message, R.string.positiveButton, listener);
    }

    /**
     * Shows firstMessage; registerClick is bound to the positive button and cancelClick to the
     * negative one.
     */
    void showConfirmDialog(DialogInterface.OnClickListener registerClick, DialogInterface.OnClickListener cancelClick) {
        showTwoButtonDialog(firstMessage, positiveLabel, registerClick, negativeLabel, cancelClick);
    }

    /**
     * Same layout as showConfirmDialog but with secondMessage.
     */
    void showSecondDialog(DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2) {
        showTwoButtonDialog(secondMessage, positiveLabel, listener1, negativeLabel, listener2);
    }

    /**
     * Asks for lasting focus on the music stream; false when the activity is gone or the system
     * does not grant the request.
     */
    boolean requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        AppCompatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return false;
        int result = ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(
                listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Releases focus held for the same listener; does nothing once the activity is gone.
     */
    void abandonAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        AppCompatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        ((AudioManager)activity.getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(listener);
    }

    /**
     * Opens the language selector as a drop-down anchored below the given view; unlike the dialogs
     * this is not posted to the UI thread.
     */
    void showPopup(View verticalOffsetView, Language current, Set<Language> available, LanguageSelector.LanguageSelectCallback callback) {
        AppCompatActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) return;
        new LanguageSelector(activity, current, available, callback).showAsDropDown(verticalOffsetView);
    }

    private DialogHelper() {
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final DialogHelper instance = new DialogHelper();
    }

    static DialogHelper getInstance() {
        return InstanceHolder.instance;
    }
}
