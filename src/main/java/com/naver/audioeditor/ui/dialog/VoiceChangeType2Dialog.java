/*
 * Lets the user pick a tempo and a sample rate on two stepped seek bars, renders the default sound
 * with those settings into a cached WAV, and previews it through a MediaController. Each finished
 * drag snaps the bar to a step and calls renderVoice, which either reuses an existing file or asks
 * AudioEditorManager to render one behind a progress dialog. Apply and cancel both slide the panel
 * out through animateOut. Only an armed apply reports currentSoundPath and the stored filter data
 * to the VoiceChangeListener when the slide ends. The isAnimating and applyOnClose flags are
 * shared by the click handler and both animations, and they stop a tap made during a transition
 * from starting a second one.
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

public class VoiceChangeType2Dialog implements VoiceChanger
{
    private static String TAG = "VoiceChangeType2Dialog";

    /**
     * Source sound for every render, and the file loaded at construction, so play works before any
     * slider is moved.
     */
    public static String DEF_SOUND = ApFileUtils.getDefaultPrePositioning() + "/3.wav";

    /**
     * Sixteen tempo steps from 0.5 to 2.0 in 0.1 increments; each step spans 10 units of
     * tempoSeekBar progress, so its max is 10 * 15 = 150.
     */
    private static float []TEMPO_RATIOS = new float[]{.5f, .6f, .7f, .8f, .9f, 1f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f, 1.7f, 1.8f, 1.9f, 2.0f};
    /**
     * Eight sample-rate steps of 10 progress units each, which gives sampleRateSeekBar a max of
     * 70.
     */
    private static int []SAMPLE_RATES = new int[]{22050, 32000, 44056, 44100, 48000, 50000, 50400, 88200};

    private AlertDialog dialog;
    private View contentView;
    private RelativeLayout contentLayout;
    private UiCommonTextView tempoValueText;
    private UiCommonTextView sampleRateValueText;
    private ImageButton playButton;
    private SeekBar tempoSeekBar;
    private SeekBar sampleRateSeekBar;
    private VoiceChangeListener listener;

    ProgressDialog progressDialog;
    MediaController mediaController;

    /**
     * Set by an apply tap and read in animateOut's end callback; while it is true, the close
     * reports the current sound to the listener.
     */
    private boolean applyOnClose;
    /**
     * True from the start of animateIn until it ends, and from the start of animateOut onward;
     * animateOut returns early while it is set.
     */
    private boolean isAnimating;

    /**
     * Values stored by setVoiceFilterData and passed unchanged to the listener on apply.
     */
    private int filterType;
    private int filterOption;

    /**
     * Path of the most recently requested render, or DEF_SOUND before any render; this is the path
     * that apply reports.
     */
    private String currentSoundPath;

    public VoiceChangeType2Dialog(@NonNull Context context, @NonNull VoiceChangeListener listener)
    {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_voice_change_type2, null);

        contentLayout = contentView.findViewById(R.id.ch_voice_main);

        tempoSeekBar = contentView.findViewById(R.id.ch_atempo_progress);
        sampleRateSeekBar = contentView.findViewById(R.id.ch_sample_rate_progress);
        tempoValueText = contentView.findViewById(R.id.ch_atempo_value);
        sampleRateValueText = contentView.findViewById(R.id.ch_sample_rate_value);
        playButton = contentView.findViewById(R.id.ch_voice_audio_play);

        // Progress 50 maps to TEMPO_RATIOS[5] = 1.0. It is set before setMax, while the default
        // max of 100 is still in force, and 50 fits within it.
        tempoSeekBar.setProgress(10 * 5);
        tempoSeekBar.setMax(10 * (TEMPO_RATIOS.length - 1));
        tempoValueText.setText(String.valueOf(getTempoRatio(tempoSeekBar.getProgress())));

        // Progress 30 maps to SAMPLE_RATES[3] = 44100; the label indexes the array directly
        // because 30 is already a multiple of 10.
        sampleRateSeekBar.setProgress(10 * 3);
        sampleRateSeekBar.setMax(10 * (SAMPLE_RATES.length - 1));
        sampleRateValueText.setText(String.valueOf(SAMPLE_RATES[sampleRateSeekBar.getProgress() / 10] + "Hz"));

        ControlListener controlListener = new ControlListener();
        tempoSeekBar.setOnSeekBarChangeListener(controlListener);
        sampleRateSeekBar.setOnSeekBarChangeListener(controlListener);
        contentView.findViewById(R.id.ch_voice_apply).setOnClickListener(controlListener);
        contentView.findViewById(R.id.ch_voice_cancel).setOnClickListener(controlListener);
        playButton.setOnClickListener(controlListener);

        this.listener = listener;

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Translate);
        builder.setCancelable(true);
        builder.setView(contentView);

        dialog = builder.create();
        // Back or outside taps cancel the dialog without going through animateOut, so playback
        // stops but the listener is not asked to apply.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onPause();
            }
        });
        // The slide-in starts only once the dialog is actually showing.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                animateIn();
            }
        });

        progressDialog = new ProgressDialog(context);
        mediaController = new MediaController(context, new MediaStateListener());
        mediaController.loadFile(DEF_SOUND);
        currentSoundPath = DEF_SOUND;
    }

    @Override
    public void onPause()
    {
        mediaController.pause();
        playButton.setSelected(false);
    }

    @Override
    public void setVoiceFilterData(int type, int filter)
    {
        this.filterType = type;
        this.filterOption = filter;
    }

    @Override
    public void show()
    {
        dialog.show();
    }

    /**
     * onLoaded does nothing, so loading a new render does not start playback; playback waits for
     * the play button.
     */
    private class MediaStateListener implements MediaController.StateChangeListener
    {
        @Override
        public void onLoaded(int duration)
        {
        }

        @Override
        public void onFailed()
        {
        }

        @Override
        public void onEnded()
        {
            // Clears the play state when the clip finishes, so the next tap starts it again.
            playButton.setSelected(false);
        }
    }

    private class ControlListener implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
    {
        /**
         * Animates the bar's progress property so the thumb glides to its step; the duration is 10
         * ms per unit, so moving from 47 to 50 takes 30 ms.
         */
        private void animateProgress(SeekBar seekBar, int from, int end)
        {
            ObjectAnimator o = ObjectAnimator.ofInt(seekBar, "progress", from, end);
            o.setInterpolator(new FastOutLinearInInterpolator());
            o.setDuration(Math.abs(end - from) * 10);
            o.start();
        }

        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.ch_voice_cancel)
            {
                animateOut();
            }
            else if (view.getId() == R.id.ch_voice_apply)
            {
                // A tap made during an animation does not arm apply, but a flag that is already
                // set stays set.
                applyOnClose = applyOnClose || !isAnimating;
                animateOut();
            }
            else if (view.getId() == R.id.ch_voice_audio_play)
            {
                // The button's selected state doubles as the play/pause state.
                playButton.setSelected(!playButton.isSelected());
                if (playButton.isSelected())
                {
                    mediaController.start();
                }
                else
                {
                    mediaController.pause();
                }
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            LogUtils.d(TAG, "onProgressChanged" + progress);
            // While dragging, the labels show the rounded step value: tempo progress 64 shows
            // TEMPO_RATIOS[6] = 1.1, and 65 shows 1.2.
            if (seekBar.equals(tempoSeekBar))
            {
                tempoValueText.setText(String.valueOf(getTempoRatio(progress)));
            }
            else if (seekBar.equals(sampleRateSeekBar))
            {
                sampleRateValueText.setText(String.valueOf(getSampleRate(progress)) + "Hz");
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            LogUtils.d(TAG, "onStartTrackingTouch");
            // Stops any preview as soon as a drag begins and clears the play state.
            if (playButton.isSelected())
            {
                playButton.setSelected(false);
                mediaController.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            int progress = seekBar.getProgress();

            // snap to the nearest step of 10
            int endPoint;
            // For example, 34 snaps to 30 and 35 to 40; getSampleRate and getTempoRatio round the
            // same way, so the rendered values match where the thumb lands.
            if (progress % 10 < 5)
            {
                endPoint = (progress / 10) * 10;
            }
            else
            {
                endPoint = (progress / 10) * 10 + 10;
            }
            animateProgress(seekBar, seekBar.getProgress(), endPoint);

            // Renders immediately from the raw progress; because the lookups round like the snap,
            // the values already equal the snapped step while the animation is still running.
            renderVoice(VoiceChangeType2Dialog.this.getSampleRate(sampleRateSeekBar.getProgress()), getTempoRatio(tempoSeekBar.getProgress()));
        }
    }

    /**
     * Rounds progress to the nearest step of 10 and returns that rate; 34 gives SAMPLE_RATES[3] =
     * 44100 and 35 gives SAMPLE_RATES[4] = 48000, while the top value 70 maps to index 7.
     */
    private int getSampleRate(int progress)
    {
        if (progress % 10 < 5)
        {
            return SAMPLE_RATES[progress / 10];
        }
        else
        {
            return SAMPLE_RATES[progress / 10 + 1];
        }
    }

    /**
     * Uses the same rounding over TEMPO_RATIOS; for example, progress 150 gives index 15 = 2.0.
     */
    private float getTempoRatio(int progress)
    {
        if (progress % 10 < 5)
        {
            return TEMPO_RATIOS[progress / 10];
        }
        else
        {
            return TEMPO_RATIOS[progress / 10 + 1];
        }
    }

    private void renderVoice(int sampleRate, float tempoRatio)
    {
        // The cache name is the float sum of rate and ratio, so 44100 + 1.0 gives 44101.0.wav.
        final String name = ApFileUtils.getDefaultPrePositioning() + "/" + (sampleRate + tempoRatio) + ".wav";
        // The path is switched before rendering, so the callbacks can tell whether this render is
        // still the latest request.
        final String previousPath = currentSoundPath;
        currentSoundPath = name;

        // An existing file is reused without rendering again.
        if (new File(name).isFile())
        {
            mediaController.loadFile(name);
        }
        else
        {
            progressDialog.show();

            // Worked values: tempo 2.0 at 22050 Hz gives 44100.0 here and 0.5 on the next line.
            String atempoOption = String.valueOf(tempoRatio / 1f * sampleRate);
            String asetrateOption = String.valueOf(1f / tempoRatio);

            AudioEditorManager.getInstance().applyVoiceFilter(new AudioEditorManager.Result()
            {
                @Override
                public void onFail(int error)
                {
                    // Falls back to the previous path only if no newer render has replaced this
                    // one.
                    if (name.equals(currentSoundPath))
                    {
                        currentSoundPath = previousPath;
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess()
                {
                    // Loads whatever path is current when the render finishes, which may belong to
                    // a newer request.
                    mediaController.loadFile(currentSoundPath);
                    progressDialog.dismiss();
                }
            }, 2, 44100, atempoOption, asetrateOption, DEF_SOUND, name);
        }
    }

    private void animateOut()
    {
        // Ignores taps while either slide is running.
        if (isAnimating)
        {
            return;
        }

        ObjectAnimator contentTransition = new ObjectAnimator();
        contentTransition.setProperty(View.TRANSLATION_Y);
        contentTransition.setTarget(contentLayout);
        contentTransition.setDuration(300);
        contentTransition.setInterpolator(new LinearOutSlowInInterpolator());
        // Slides the panel down by its own height, off the bottom of the dialog.
        contentTransition.setFloatValues(contentLayout.getHeight());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(contentTransition);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                // Playback stops here, and isAnimating then stays true until the dialog is
                // dismissed, since only a cancel clears it.
                mediaController.pause();
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (applyOnClose && listener != null)
                {
                    listener.applyVoiceFilter(currentSoundPath, filterType, filterOption);
                }
                // Reset so the next close starts unarmed.
                applyOnClose = false;

                if (dialog != null)
                {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        set.start();
    }

    private void animateIn()
    {
        isAnimating = true;
        // The panel starts transparent and shifted down by its height, then fades in while sliding
        // back to 0 over 200 ms.
        contentView.setAlpha(0);
        contentLayout.setTranslationY(contentLayout.getHeight());

        ObjectAnimator contentTransition = new ObjectAnimator();
        contentTransition.setProperty(View.TRANSLATION_Y);
        contentTransition.setTarget(contentLayout);
        contentTransition.setDuration(200);
        contentTransition.setInterpolator(new LinearOutSlowInInterpolator());
        contentTransition.setFloatValues(0);

        ObjectAnimator alphaTransition = new ObjectAnimator();
        alphaTransition.setProperty(View.ALPHA);
        alphaTransition.setTarget(contentView);
        alphaTransition.setDuration(200);
        alphaTransition.setInterpolator(new FastOutLinearInInterpolator());
        alphaTransition.setFloatValues(1);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(contentTransition, alphaTransition);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation)
            {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        set.start();
    }
}
