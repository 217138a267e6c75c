/*
 * Shows a slide-in AlertDialog for choosing one of five speed steps on a SeekBar, plays a preview
 * of each step's audio with a MediaController, and returns the chosen file to a
 * VoiceChangeListener. The bar runs from 0 to 40 and snaps to multiples of 10 on release. Each
 * step maps to an entry of SPEED_FACTORS and to a numbered wav file, which is loaded from disk or
 * first rendered from DEF_SOUND through AudioEditorManager. Apply and cancel go through
 * playHideAnimation, which pauses playback, calls applyVoiceFilter if apply was chosen, and
 * dismisses.
 */
package com.naver.audioeditor.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.naver.audioeditor.core.AudioEditorManager;
import com.naver.audioeditor.core.MediaController;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.UiCommonTextView;
import com.naver.audioeditor.util.ApFileUtils;
import com.naver.audioeditor.util.LogUtils;

import java.io.File;

public class VoiceChangeType1Dialog implements VoiceChanger {
    private static String TAG = "VoiceChangeType1Dialog";
    /**
     * Source audio for rendering every step; its name matches step index 2, whose factor is 1.0
     * and which is also the bar's starting step.
     */
    public static String DEF_SOUND = ApFileUtils.getDefaultPrePositioning() + "/3.wav";
    /**
     * Indexed by step (progress / 10), from 1.4 at index 0 to 0.6 at index 4; its length fixes the
     * bar's maximum.
     */
    private static float[] SPEED_FACTORS = {1.4f, 1.1f, 1.0f, 0.9f, 0.6f};

    private AlertDialog dialog;
    private View contentView;
    private RelativeLayout mainLayout;
    private SeekBar seekBar;
    private UiCommonTextView valueText;
    private ImageButton playButton;
    private VoiceChangeListener listener;

    /**
     * Set by setVoiceFilterData and passed unchanged to applyVoiceFilter.
     */
    private int filterType, filterSeq;

    /**
     * True during the show animation and from the start of the hide animation; playHideAnimation
     * returns at once while it is set.
     */
    private boolean animating;
    private boolean applyRequested;

    ProgressDialog progressDialog;
    MediaController mediaController;

    /**
     * Path of the selected step's wav file, handed to the listener on apply; it starts as
     * DEF_SOUND and is restored to the previous path if rendering fails.
     */
    private String filePath;

    public VoiceChangeType1Dialog(@NonNull Context context, @NonNull VoiceChangeListener listener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.dialog_voice_change_type1, null);

        mainLayout = contentView.findViewById(R.id.ch_voice_main);
        seekBar = contentView.findViewById(R.id.ch_voice_progress);
        valueText = contentView.findViewById(R.id.ch_voice_value);
        playButton = contentView.findViewById(R.id.ch_voice_audio_play);

        // Step 2 (progress 20) is the starting step and the label shows "3" because it is step +
        // 1; max becomes (5 - 1) * 10 = 40.
        seekBar.setProgress(2 * 10);
        seekBar.setMax((SPEED_FACTORS.length - 1) * 10);
        valueText.setText(String.valueOf(seekBar.getProgress() / 10 + 1));

        ControlEventHandler eventHandler = new ControlEventHandler();
        seekBar.setOnSeekBarChangeListener(eventHandler);
        contentView.findViewById(R.id.ch_voice_apply).setOnClickListener(eventHandler);
        contentView.findViewById(R.id.ch_voice_cancel).setOnClickListener(eventHandler);
        playButton.setOnClickListener(eventHandler);

        this.listener = listener;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Translate);
        builder.setCancelable(true);
        builder.setView(contentView);
        dialog = builder.create();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogInterface) {
                playShowAnimation();
            }
        });

        // However the dialog closes, including by back press, playback is paused and the play
        // button reset.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mediaController.pause();
                playButton.setSelected(false);
            }
        });

        progressDialog = new ProgressDialog(context);

        // Preloads DEF_SOUND so the play button works before any step is chosen.
        mediaController = new MediaController(context, new PlayerStateListener());
        mediaController.loadFile(DEF_SOUND);
        filePath = DEF_SOUND;
    }

    @Override
    public void onPause() {
        mediaController.pause();
        playButton.setSelected(false);
    }

    @Override
    public void setVoiceFilterData(int filterType, int filterSeq) {
        this.filterType = filterType;
        this.filterSeq = filterSeq;
    }

    @Override
    public void show() {
        dialog.show();
    }

    private class PlayerStateListener implements MediaController.StateChangeListener {

        @Override
        public void onLoaded(int duration) {
        }

        @Override
        public void onEnded() {
            // Resets the button so its state matches the stopped player.
            playButton.setSelected(false);
        }

        @Override
        public void onFailed() {

        }
    }

    private class ControlEventHandler implements View.OnClickListener,
            SeekBar.OnSeekBarChangeListener {

        /**
         * Animates the bar's progress at 10 ms per unit, so 27 to 30 takes 30 ms; each change
         * fires onProgressChanged, which keeps the label current.
         */
        private void animateProgress(SeekBar seekBar, int from, int to) {
            ObjectAnimator valueAnimator = ObjectAnimator.ofInt(seekBar, "progress", from, to);
            valueAnimator.setInterpolator(new FastOutLinearInInterpolator());
            valueAnimator.setDuration(Math.abs(to - from) * 10);
            valueAnimator.start();
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.ch_voice_cancel) {
                playHideAnimation();
            } else if (view.getId() == R.id.ch_voice_apply) {
                // Apply is recorded only if no animation runs, and a recorded apply stays set; a
                // tap during the show animation records nothing, and its hide call returns at
                // once.
                applyRequested = applyRequested || !animating;
                playHideAnimation();
            } else if (view.getId() == R.id.ch_voice_audio_play) {
                // The button's selected state serves as the playing flag: it is toggled first,
                // then read to choose start or pause.
                playButton.setSelected(!playButton.isSelected());
                if (playButton.isSelected()) {
                    mediaController.start();
                } else {
                    mediaController.pause();
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtils.d(TAG, "onProgressChanged" + progress);
            int offset;
            // Rounds to the nearest multiple of 10 for the label only: progress 27 has remainder
            // 7, so offset is 30 and the label shows "4"; progress 24 gives 20 and "3".
            if (progress % 10 < 5) {
                offset = (progress / 10) * 10;
                valueText.setText(String.valueOf(offset / 10 + 1));
            } else {
                offset = (progress / 10) * 10 + 10;
                valueText.setText(String.valueOf(offset / 10 + 1));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtils.d(TAG, "onStartTrackingTouch");
            // Dragging pauses any preview, because the loaded file changes on release.
            if (playButton.isSelected()) {
                playButton.setSelected(false);
                mediaController.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Snap the progress to the nearest step of 10
            int progress = seekBar.getProgress(), offset;
            if (progress % 10 < 5) {
                offset = (progress / 10) * 10;
            } else {
                offset = (progress / 10) * 10 + 10;
            }
            LogUtils.d(TAG, "onStopTrackingTouch " + seekBar.getProgress() + "   " + offset);
            // The step comes from the snapped offset, not from the animated progress. A remainder
            // of exactly 5 rounds up, so progress 35 becomes 40, which is step 4 and file 5.wav.
            animateProgress(seekBar, seekBar.getProgress(), offset);
            loadVoiceFilter(offset / 10);
        }
    }

    /**
     * Pauses playback as the panel slides down by its own height over 300 ms; when it ends, the
     * listener gets filePath and the stored filter data if apply was recorded.
     */
    private void playHideAnimation() {
        if (animating) {
            return;
        }

        ObjectAnimator translate = new ObjectAnimator();
        translate.setProperty(View.TRANSLATION_Y);
        translate.setTarget(mainLayout);
        translate.setDuration(300L);
        translate.setInterpolator(new LinearOutSlowInInterpolator());
        translate.setFloatValues(mainLayout.getHeight());

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(translate);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                mediaController.pause();
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (applyRequested) {
                    if (listener != null) {
                        listener.applyVoiceFilter(filePath, filterType, filterSeq);
                    }
                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Fades the content in and slides the panel up from one panel height below over 200 ms,
     * keeping animating set until the animation ends or is cancelled.
     */
    private void playShowAnimation() {
        animating = true;
        contentView.setAlpha(0.0f);
        mainLayout.setTranslationY(mainLayout.getHeight());

        ObjectAnimator translate = new ObjectAnimator();
        translate.setProperty(View.TRANSLATION_Y);
        translate.setTarget(mainLayout);
        translate.setDuration(200L);
        translate.setInterpolator(new LinearOutSlowInInterpolator());
        translate.setFloatValues(0.0f);

        ObjectAnimator inceaseAlpha = new ObjectAnimator();
        inceaseAlpha.setProperty(View.ALPHA);
        inceaseAlpha.setTarget(contentView);
        inceaseAlpha.setDuration(200L);
        inceaseAlpha.setInterpolator(new FastOutLinearInInterpolator());
        inceaseAlpha.setFloatValues(1.0f);

        AnimatorSet animator = new AnimatorSet();
        animator.playTogether(translate, inceaseAlpha);

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    /**
     * Loads the cached file for this step if it exists. Otherwise it renders the file from
     * DEF_SOUND behind a progress dialog and loads it on success; on failure the progress
     * dialog is closed and the previously selected file is kept.
     */
    private void loadVoiceFilter(int offset) {
        // offset is a step index from 0 to 4 for any progress the bar allows, so the array lookup
        // stays in range.
        LogUtils.d(TAG, "[loadVoiceFilter] type = " + offset + " SEQ_VOICE = " + SPEED_FACTORS[offset]);
        final String previousPath = filePath;
        // The file is named step + 1, so step 3 maps to 4.wav; filePath is set before rendering so
        // that onSuccess loads the new file.
        filePath = ApFileUtils.getDefaultPrePositioning() + "/" + (offset + 1) + ".wav";
        // An existing file is reused as a cache and loaded without rendering.
        if (new File(filePath).isFile()) {
            mediaController.loadFile(filePath);
            return;
        }
        progressDialog.show();
        // For step 3 (factor 0.9), tempoChange is about 39690 (0.9 × 44100) and rateChange about
        // 1.111 (1 / 0.9); both are passed as strings.
        String tempoChange = String.valueOf(SPEED_FACTORS[offset] / 1.0f * 44100.0f);
        String rateChange = String.valueOf(1.0f / SPEED_FACTORS[offset]);
        String inputPath = DEF_SOUND;
        // Every step is rendered from DEF_SOUND, not from the file of the previously selected
        // step.
        AudioEditorManager.getInstance().applyVoiceFilter(new AudioEditorManager.Result() {
            @Override
            public void onSuccess() {
                mediaController.loadFile(filePath);
                progressDialog.dismiss();
            }

            @Override
            public void onFail(int resultCode) {
                filePath = previousPath;
                progressDialog.dismiss();
            }
        }, 2, 44100, tempoChange, rateChange, inputPath, filePath);
    }
}
