/*
 * Runs a voice-command panel made of a root panel over a clickable shadow, a status text, a
 * pulsing wave, a mic view, and a tutorial area that shows example phrases in shuffled order.
 * Callers move it through steps such as startListening, then showRecognizedText, then
 * finishListening, showMessage or scheduleDismiss. Close, mic and help clicks go to
 * OnVoiceCommandMenuListener; collapse and dismiss go to OnVoiceCommandViewShowListener. Delayed
 * work uses both the view's own post queue and a private Handler, and only the Handler queue is
 * cleared in bulk. exampleIndex and the shuffled list are shared by the shuffle, rotation and
 * text-setting steps.
 */
package com.naver.naveraudio.legacy.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.naver.naveraudio.R;

import app.accessibility.AccessibilityUtils;
import app.network.NetworkStatusManager;
import app.util2.DisplayUtils;
import app.util2.EventTracker;
import app.util2.ViewAnimations;

import playback.log.Logger2;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VoiceCommandView extends RelativeLayout {

    private View commandRoot;

    private View shadowView;

    private TextView commandText;

    private View waveView;

    /**
     * Non-null only while a wave set exists; stopWaveAnimation ends it and sets it back to null.
     */
    private AnimatorSet waveAnimator;

    private View helpButton;

    private View tutorialLayout;

    private TextView tutorialTitle;

    private TextView tutorialExample;

    private IntensityView micView;

    private OnVoiceCommandMenuListener menuListener;

    private OnVoiceCommandViewShowListener showListener;

    /**
     * Built once in initTutorialExamples. It stays null in edit mode because initViews is skipped
     * there.
     */
    private List<TutorialExample> tutorialExamples;

    /**
     * Five example phrases, each tied to a string resource. The shuffled list decides the display
     * order, not the declaration order.
     */
    enum TutorialExample {
        ONE(R.string.voice_command_example1),
        TWO(R.string.voice_command_example2),
        THREE(R.string.voice_command_example3),
        FOUR(R.string.voice_command_example4),
        FIVE(R.string.voice_command_example5);

        private final int textResId;

        TutorialExample(int textResId) {
            this.textResId = textResId;
        }
    }

    /**
     * Position in tutorialExamples of the next example to show. setTutorialText advances it, and
     * getTutorialText wraps it to 0 once it passes 4.
     */
    private int exampleIndex = 0;

    /**
     * Set for 600 ms after a close click so repeated taps within that time reach the listener only
     * once.
     */
    private boolean closing = false;

    /**
     * Created in initViews on the constructing thread's Looper. It carries only the timed example
     * rotations, so clearing it leaves the view's own posts alone.
     */
    private Handler handler;

    /**
     * Kept in a field so resetView can remove this exact instance with removeCallbacks.
     */
    private final Runnable listeningTextRunnable = new Runnable() {
        @Override
        public void run() {
            showListeningText();
        }
    };

    public VoiceCommandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceCommandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // In the layout editor nothing is inflated and every view field stays null, so the public
        // methods cannot be used there.
        if (isInEditMode()) {
            return;
        }
        initViews();
    }

    private void fadeInTitle() {
        ViewAnimations.popUpIn(tutorialTitle, 400);
    }

    private void fadeInExample() {
        ViewAnimations.fadeInWithDuration(tutorialExample, 250);
    }

    private void stopWaveAnimation() {
        // end() jumps the scales to their final values. Nulling the field lets the next
        // startWaveAnimation build a fresh set. The wave fades out even when no set exists.
        if (waveAnimator != null) {
            waveAnimator.end();
            waveAnimator = null;
        }
        ViewAnimations.fadeOut(waveView);
    }

    private void shuffleTutorials() {
        // If there is tutorialExamples, reset its position.
        if (tutorialExamples != null) {
            Collections.shuffle(tutorialExamples);
            // The index is reset, so setTutorialText below shows list item 0 and leaves the index
            // at 1.
            exampleIndex = 0;
        }
        setTutorialText(getTutorialText());
    }

    private void scheduleAutoHide() {
        // Drops any pending rotations so repeated help clicks do not stack up. It then queues two
        // more, 5 s and 10 s from now; nothing here hides the tutorial.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::rotateTutorialExample, 5000L);
        handler.postDelayed(this::rotateTutorialExample, 10000L);
    }

    /**
     * 튜토리얼 제목 -> 예시 문구 순서로 등장시킨다.
     */
    private void showTutorial() {
        // isShown also requires every ancestor to be visible. An already visible tutorial is not
        // reshuffled or restarted.
        if (tutorialLayout.isShown()) {
            return;
        }
        shuffleTutorials();
        ViewAnimations.fadeOut(commandText);
        // Title and example are hidden first so their fade-ins start from invisible.
        tutorialTitle.setVisibility(View.GONE);
        tutorialExample.setVisibility(View.GONE);
        tutorialLayout.setVisibility(View.VISIBLE);

        // The title is posted with 0 ms, so it appears on a later message-loop pass after these
        // visibility changes. The example follows 300 ms later.
        postDelayed(this::fadeInTitle, 0L);
        postDelayed(this::fadeInExample, 300L);
    }

    @NonNull
    private OnClickListener getCloseListener() {
        return this::onCloseClicked;
    }

    private TutorialExample getTutorialText() {
        // After the fifth example the index is 5, which is past 4, so it resets to 0 and the same
        // shuffled order repeats without a new shuffle.
        if (exampleIndex > TutorialExample.values().length - 1) {
            exampleIndex = 0;
        }
        return tutorialExamples.get(exampleIndex);
    }

    private void showNowSayThis() {
        tutorialTitle.setText(R.string.now_say_this);
        tutorialTitle.setContentDescription(tutorialTitle.getText());
        // After 1.5 s the title switches to the listening text, unless resetView removes this
        // runnable first.
        postDelayed(listeningTextRunnable, 1500L);
    }

    private void rotateTutorialExample() {
        // The example is read before the fade-out starts. onAnimationEnd then shows it and
        // advances the index.
        TutorialExample current = getTutorialText();
        ViewAnimations.fadeOutWithCallback(tutorialExample, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setTutorialText(current);
                ViewAnimations.fadeIn(tutorialExample);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_voice_command, this);

        handler = new Handler();

        commandRoot = findViewById(R.id.srl_command_view_root);
        shadowView = findViewById(R.id.v_voice_command_shadow);

        View closeButton = findViewById(R.id.btn_close);
        commandText = findViewById(R.id.tv_voice_command);
        waveView = findViewById(R.id.v_voice_wave);
        helpButton = findViewById(R.id.btn_help);
        tutorialLayout = findViewById(R.id.rl_voice_command_tutorial);
        tutorialTitle = findViewById(R.id.tv_tutorial_title);
        tutorialExample = findViewById(R.id.tv_tutorial_example);
        micView = findViewById(R.id.voice_mic_view);

        // The shadow shares the close listener, so tapping outside the panel also closes it.
        closeButton.setOnClickListener(getCloseListener());
        shadowView.setOnClickListener(getCloseListener());

        micView.setOnClickListener(this::onMicClicked);
        helpButton.setOnClickListener(this::onHelpClicked);

        // Match the root height to the x size of the screen.
        ViewGroup.LayoutParams layoutParams = commandRoot.getLayoutParams();
        // The layout params are only reapplied when the height differs, which makes the panel as
        // tall as the screen is wide.
        if (layoutParams.height != DisplayUtils.getDefaultScreenSize().x) {
            layoutParams.height = DisplayUtils.getDefaultScreenSize().x;
            commandRoot.setLayoutParams(layoutParams);
        }

        // 음성인식 추천문구 목록 초기화(랜덤)
        initTutorialExamples();
        AccessibilityUtils.setButtonRole(closeButton);
    }

    private void initTutorialExamples() {
        // The guard means the list is built and shuffled only once per view.
        if (tutorialExamples == null) {
            tutorialExamples = new ArrayList<>();
            Collections.addAll(tutorialExamples, TutorialExample.values());
            Collections.shuffle(tutorialExamples);
        }
    }

    private void setTutorialText(TutorialExample tutorialExample) {
        this.tutorialExample.setText(tutorialExample.textResId);
        // Each call moves the index forward, so the next getTutorialText returns the following
        // item.
        exampleIndex++;
    }

    private void clearClosing() {
        closing = false;
    }

    private void onCloseClicked(View view) {
        if (closing) {
            return;
        }
        closing = true;
        // This reset is posted on the view's own queue, so dismissView's Handler clear does not
        // cancel it.
        postDelayed(this::clearClosing, 600L);
        // The click is tracked only when a listener is set; with no listener nothing happens
        // beyond the close guard.
        if (menuListener != null) {
            menuListener.onClose();
            EventTracker.trackEventChecked("Voice command", "Voice view", "close");
        }
    }

    private void onMicClicked(View view) {
        if (menuListener != null) {
            menuListener.onMicClick();
            EventTracker.trackEventChecked("Voice command", "Voice view", "mic");
        }
    }

    private void onHelpClicked(View view) {
        // The first help click shows the tutorial with a fresh shuffle. Later clicks while it is
        // visible rotate to the next example. Either way the title becomes command_like_this.
        if (!tutorialLayout.isShown()) {
            showTutorial();
        } else {
            rotateTutorialExample();
        }
        tutorialTitle.setText(R.string.command_like_this);
        tutorialTitle.setContentDescription(tutorialTitle.getText());
        scheduleAutoHide();

        if (menuListener != null) {
            menuListener.onHelpClick();
            EventTracker.trackEventChecked("Voice command", "Voice view", "question mark");
        }
    }

    private void showListeningText() {
        // Guards against calls in edit mode, where tutorialTitle was never looked up.
        if (tutorialTitle == null) {
            return;
        }

        tutorialTitle.setText(R.string.listening);
        tutorialTitle.setContentDescription(tutorialTitle.getText());
    }

    private void showResult(IntensityView.ResultListener resultListener, String message) {
        // The ResultListener is notified before any of the UI changes below.
        if (resultListener != null) {
            resultListener.onAnimationDone();
        }
        hideTutorial();
        ViewAnimations.fadeIn(helpButton);
        commandText.setVisibility(View.VISIBLE);
        commandText.setText(message);
        // Clears the selected state that showRecognizedText and scheduleDismiss set.
        commandText.setSelected(false);
        // Restores the clicks that startListening turned off.
        micView.setClickable(true);
    }

    /**
     * 오프라인 상태일 경우
     */
    public void showUnavailable() {
        micView.setEnabled(false);
        cancelWaveLater();
        hideTutorial();
        commandText.setVisibility(View.VISIBLE);
        commandText.setText(R.string.voice_commands_are_not_available);
    }

    /**
     * 음성인식 사용가능하면서 초기 상태인 경우.(오프라인 상태에서 사용가능으로 전환할 경우)
     */
    public void enableVoice() {
        // The mic is enabled and the view reset. checkAvailability then switches straight back to
        // the unavailable text if the network is still down.
        micView.setEnabled(true);
        resetView();
        checkAvailability();
    }

    public void showNoSearchResult(IntensityView.ResultListener resultListener) {
        showMessage(getResources().getString(R.string.no_search_result), resultListener);
    }

    public void showRecognizedText(String recognizedText) {
        // Every recognized-text update also pulses the wave and sends a new random volume to the
        // mic view.
        animateRandomVolume();
        if (tutorialLayout.isShown()) {
            // Pending rotations are dropped along with the tutorial so they cannot change the
            // example text after it is hidden.
            handler.removeCallbacksAndMessages(null);
            hideTutorial();
        }
        commandText.setVisibility(View.VISIBLE);
        commandText.setSelected(true);
        commandText.setText(recognizedText);
    }

    public void showMicHint(IntensityView.ResultListener resultListener) {
        showMessage(getResources().getString(R.string.just_hit_the_microphone_and_say_it_again), resultListener);
    }

    /**
     * 튜토리얼들을 전부 감추는 역할.
     */
    public void hideTutorial() {
        tutorialLayout.setVisibility(View.GONE);
        tutorialTitle.setVisibility(View.GONE);
        tutorialExample.setVisibility(View.GONE);
    }

    /**
     * 사각형 음성인식 View를 다시 원위치로 돌아오도록 하는 역할을 한다.
     * callback 은 200ms 뒤에 실행된다.
     */
    public void hideWithCallback(Runnable callback) {
        // Resets first, then slides the panel in from the top and fades the shadow in.
        // checkAvailability runs after the reset so the unavailable text replaces the default one.
        resetView();
        ViewAnimations.slideInFromTop(commandRoot);
        ViewAnimations.fadeIn(shadowView);
        postDelayed(callback, 200L);
        checkAvailability();
        if (showListener != null) {
            showListener.onCollapsed();
        }
    }

    public void showMessage(String message, IntensityView.ResultListener resultListener) {
        cancelWaveLater();
        // showResult is handed to the mic view's failRecognition as a callback, so the message
        // appears only when the mic view runs it.
        micView.failRecognition(() -> showResult(resultListener, message));
    }

    public void startWaveAnimation() {
        // Returns only while a set is running; a stopped set that still exists is replaced.
        if (waveAnimator != null && waveAnimator.isRunning()) {
            return;
        }
        ViewAnimations.fadeIn(waveView);
        // Each axis scales 0.8 to 1.0 and back to 0.8 over 300 ms, repeating forever with a linear
        // rate, so the wave pulses about three times a second on both axes together.
        ObjectAnimator animator1 = ObjectAnimator
                .ofFloat(waveView, View.SCALE_Y, 0.8f, 1.0f, 0.8f);
        animator1.setDuration(300L);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setInterpolator(new LinearInterpolator());

        ObjectAnimator animator2 = ObjectAnimator
                .ofFloat(waveView, View.SCALE_X, 0.8f, 1.0f, 0.8f);
        animator2.setDuration(300L);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setInterpolator(new LinearInterpolator());

        waveAnimator = new AnimatorSet();
        waveAnimator.playTogether(animator2, animator1);
        waveAnimator.start();
    }

    public void startListening() {
        showNowSayThis();
        // showNowSayThis runs first. If the tutorial is already visible, showTutorial returns
        // early and only the title changes.
        showTutorial();
        ViewAnimations.fadeOut(helpButton);
        // The mic stays unclickable until showResult or enableMic re-enables it.
        micView.setClickable(false);
        micView.startRecognitionDelayed(0L);
    }

    public void stopIntensity() {
        micView.beginSearch();
    }

    public void enableMic() {
        micView.setClickable(true);
        micView.cancelAll();
    }

    public void animateRandomVolume() {
        startWaveAnimation();
        SecureRandom random = new SecureRandom();
        // nextInt() covers the full int range, negative values included, and the value is passed
        // on as is with a factor of 1.0.
        int volume = random.nextInt();
        micView.setVolume(volume, 1.0f);
    }

    /**
     * 음성 인식 mic의 동작을 끝낸다.
     */
    public void finishListening(IntensityView.ResultListener endListener) {
        cancelWaveLater();
        micView.finishSearch(true, endListener);
    }

    /**
     * 사용할 수 없는 상태이면 안내 문구를 표시한다.
     */
    public void checkAvailability() {
        if (!NetworkStatusManager.INSTANCE.isNetworkAvailable()) {
            showUnavailable();
        }
    }

    public void cancelWaveLater() {
        // Posted, so the wave stops on a later pass of the UI thread rather than during this call.
        post(this::stopWaveAnimation);
    }

    public void scheduleDismiss() {
        // The text is marked selected, and the panel is dismissed 100 ms later.
        commandText.setSelected(true);
        postDelayed(this::dismissView, 100L);
    }

    @Override
    public boolean isShown() {
        // Only the panel counts. This returns false before initViews and in edit mode.
        return commandRoot != null && commandRoot.isShown();
    }

    public void logFinishCommand() {
        Logger2.log("finishCommand");
    }
    public void dismissView() {
        // The handler is null only when initViews was skipped in edit mode.
        if (handler == null) {
            return;
        }
        // Cancels pending rotations. View-queue posts such as the close-guard reset and the
        // listening text are not removed here.
        handler.removeCallbacksAndMessages(null);
        ViewAnimations.slideOutTop(commandRoot);
        ViewAnimations.fadeOutWithCallback(shadowView, new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onDismissed fires only after the shadow's fade-out ends, not when the slide
                // starts.
                if (showListener != null) {
                    showListener.onDismissed();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    public void setOnClickVoiceCommandMenuListener(OnVoiceCommandMenuListener listener) {
        this.menuListener = listener;
    }

    public void setOnVoiceCommandViewShowListener(OnVoiceCommandViewShowListener listener) {
        this.showListener = listener;
    }

    public void resetView() {
        hideTutorial();

        // The help button and command text are hidden and the default texts restored; the mic's
        // enabled and clickable states are left unchanged.
        helpButton.setVisibility(View.GONE);
        commandText.setVisibility(View.GONE);
        commandText.setSelected(false);
        commandText.setText(getResources().getString(R.string.how_can_i_help_you));
        tutorialTitle.setText(R.string.now_say_this);
        tutorialTitle.setContentDescription(tutorialTitle.getText());

        // Cancels a pending switch to the listening text so it cannot overwrite the now_say_this
        // title just restored.
        removeCallbacks(listeningTextRunnable);
    }

    public interface OnVoiceCommandMenuListener {
        void onClose();
        void onMicClick();
        void onHelpClick();
    }

    public interface OnVoiceCommandViewShowListener {
        void onDismissed();
        void onCollapsed();
    }
}
