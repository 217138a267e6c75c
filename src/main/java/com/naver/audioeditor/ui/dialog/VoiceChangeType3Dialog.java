/*
 * Shows a list of preset voice filters, previews each one and, on apply, hands the checked
 * preset's WAV path to the VoiceChangeListener. Playing a row in VoiceChangeType3Adapter calls
 * playFilter, which loads an existing file for that preset or first renders it from DEF_SOUND
 * through AudioEditorManager behind a progress dialog. The MediaController starts playing as soon
 * as a file loads. Checking a row renders that preset again without playing it. Apply and cancel
 * both go through animateOut, where the isAnimating and applyOnClose flags decide whether the
 * close reports a path.
 */
package com.naver.audioeditor.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.core.AudioEditorManager;
import com.naver.audioeditor.core.MediaController;
import com.naver.audioeditor.core.VoiceFilterType;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.ApFileUtils;
import com.naver.audioeditor.util.ViewUtils;

import java.io.File;

public class VoiceChangeType3Dialog implements VoiceChanger
{
    /**
     * Unfiltered source for every render, and the file that the original row plays.
     */
    public static String DEF_SOUND = ApFileUtils.getDefaultPrePositioning() + "/3.wav";

    private AlertDialog dialog;
    private View contentView;
    private RelativeLayout contentLayout;
    private RecyclerView recyclerView;
    private VoiceChangeType3Adapter adapter;
    private ButtonClickListener clickListener = new ButtonClickListener();
    private AdapterListener adapterListener = new AdapterListener();
    private VoiceChangeListener listener;

    ProgressDialog progressDialog;
    MediaController mediaController;


    /**
     * Set by an apply tap when no animation is running, and read when the slide-out ends.
     */
    private boolean applyOnClose;
    /**
     * True during animateIn and from the start of animateOut; animateOut returns early while it is
     * set.
     */
    private boolean isAnimating;

    private int filterType;
    private int filterOption;

    /**
     * Last path set by playFilter or applyFilter; playFilter's success callback loads it.
     */
    private String currentSoundPath;

    public VoiceChangeType3Dialog(@NonNull Context context, @NonNull VoiceChangeListener listener)
    {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_voice_change_type3, null);

        contentLayout = contentView.findViewById(R.id.ch3_voice_main);
        recyclerView = contentView.findViewById(R.id.ch3_voice_list);
        adapter = new VoiceChangeType3Adapter(adapterListener);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        this.listener = listener;

        contentView.findViewById(R.id.ch3_voice_cancel).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ch3_voice_apply).setOnClickListener(clickListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Translate);
        builder.setCancelable(true);
        builder.setView(contentView);

        dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                animateIn();
            }
        });

        // Cancelling stops playback and clears the row's play icon without sliding out or
        // applying.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onPause();
            }
        });

        progressDialog = new ProgressDialog(context);
        // Nothing is loaded yet; the first file comes from a play tap.
        mediaController = new MediaController(context, new MediaStateListener());
    }

    @Override
    public void onPause()
    {
        mediaController.pause();
        // Also clears the adapter's playing row, so no play icon stays selected.
        adapter.setPause();
    }

    @Override
    public void setVoiceFilterData(int type, int filter)
    {
        this.filterType = type;
        this.filterOption = filter;
    }

    private class AdapterListener implements VoiceChangeType3Adapter.VoiceChangeType3Listener
    {
        @Override
        public void onPlay(VoiceFilterType type)
        {
            playFilter(type);
        }

        @Override
        public void onPause()
        {
            // Only the player pauses here, because the adapter has already cleared its playing row
            // before calling this.
            mediaController.pause();
        }

        @Override
        public void onCheckList(VoiceFilterType type)
        {
            // Renders the checked preset each time, even if its file already exists; both outcomes
            // simply close the progress dialog.
            applyFilter(type, new AudioEditorManager.Result() {
                @Override
                public void onFail(int error) {
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    private class MediaStateListener implements MediaController.StateChangeListener
    {
        @Override
        public void onLoaded(int duration)
        {
            // Every successful load starts playback, so loading a file has the same effect as
            // pressing play.
            mediaController.start();
        }

        @Override
        public void onFailed()
        {
        }

        @Override
        public void onEnded()
        {
            // Resets the row icon when the clip finishes.
            adapter.setPause();
        }
    }

    private class ButtonClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View view)
        {
            if (view.getId() == R.id.ch3_voice_cancel)
            {
                animateOut();
            }
            else if (view.getId() == R.id.ch3_voice_apply)
            {
                // Apply needs a checked row; otherwise a bottom message asks for a choice and the
                // dialog stays open.
                if (adapter.getCheckedInfo() != null)
                {
                    // A tap made during an animation does not arm apply, but a flag that is
                    // already set stays set.
                    applyOnClose = applyOnClose || !isAnimating;
                    animateOut();
                }
                else
                {
                    ViewUtils.showBottomMessage(contentView, "적용할 음원을 선택해 주세요.");
                }
            }
        }
    }

    @Override
    public void show()
    {
        dialog.show();
    }

    private void animateOut()
    {
        if (isAnimating)
        {
            return;
        }

        ObjectAnimator contentTransition = new ObjectAnimator();
        contentTransition.setProperty(View.TRANSLATION_Y);
        contentTransition.setTarget(contentLayout);
        contentTransition.setDuration(300);
        contentTransition.setInterpolator(new LinearOutSlowInInterpolator());
        contentTransition.setFloatValues(contentLayout.getHeight());

        AnimatorSet set = new AnimatorSet();
        set.playTogether(contentTransition);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation)
            {
                mediaController.pause();
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                if (applyOnClose && listener != null)
                {
                    // Rebuilds the path from the checked type rather than using currentSoundPath,
                    // which may hold a preset that was only previewed.
                    VoiceFilterType type = adapter.getCheckedInfo();

                    // Uses the same naming as applyFilter: the enum name plus .wav under
                    // getDefaultPrePositioning().
                    String path = ApFileUtils.getDefaultPrePositioning() + "/" + type.name() + ".wav";
                    listener.applyVoiceFilter(path, filterType, filterOption);
                }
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

    /**
     * Returns for a null type without showing the progress dialog, so the caller's callback never
     * runs.
     */
    private void applyFilter(VoiceFilterType type, AudioEditorManager.Result result)
    {
        if (type == null)
        {
            return;
        }

        // Renders are cached by preset name, giving one file per filter type.
        currentSoundPath = ApFileUtils.getDefaultPrePositioning() + "/" + type.name() + ".wav";

        progressDialog.show();
        // The callback passed in is responsible for dismissing the progress dialog.
        AudioEditorManager.getInstance().applyVoiceFilter(result, 2, 44100, DEF_SOUND, currentSoundPath, type);
    }

    private void playFilter(VoiceFilterType type)
    {
        // Null stands for the original row, which plays DEF_SOUND directly.
        if (type == null)
        {
            currentSoundPath = DEF_SOUND;
        }
        else
        {
            currentSoundPath = ApFileUtils.getDefaultPrePositioning() + "/" + type.name() + ".wav";
        }

        // Reuses a cached render if present; loading it starts playback through
        // MediaStateListener.
        if (new File(currentSoundPath).isFile())
        {
            mediaController.loadFile(currentSoundPath);
        }
        else
        {
            // If DEF_SOUND itself is missing, the type is null and applyFilter does nothing, so
            // nothing plays.
            applyFilter(type, new AudioEditorManager.Result()
            {
                @Override
                public void onFail(int error)
                {
                    progressDialog.dismiss();
                }

                @Override
                public void onSuccess()
                {
                    // Loads the path that is current at completion, which a later tap may have
                    // changed.
                    mediaController.loadFile(currentSoundPath);
                    progressDialog.dismiss();
                }
            });
        }
    }
}
