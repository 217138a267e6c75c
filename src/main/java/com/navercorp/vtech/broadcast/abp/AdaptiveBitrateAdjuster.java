/*
 * Every second, on its own handler thread, this code samples the RTMP publisher's buffered
 * duration, buffered bytes and sent-byte counter, and keeps a moving average of upload throughput.
 * Every checkIntervalSeconds samples it runs one adaptation decision. A buffer above the down
 * threshold cuts video bitrate in proportion to how far the buffer is behind. A buffer below the
 * up threshold for enough consecutive checks raises it, by a fixed step or by the next row of the
 * policy's step table. Changes go to the capture manager, which may flush its buffers, and are
 * reported to the listener, the analytics logger and a text log. start2 must run to begin
 * sampling, and stop ends it.
 */
package com.navercorp.vtech.broadcast.abp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.navercorp.vtech.broadcast.publisher.RTMPPublisher;
import com.navercorp.vtech.broadcast.record.AVCaptureMgr;
import com.navercorp.vtech.broadcast.stats.AnalogLogger;
import com.navercorp.vtech.broadcast.stats.model.LiveLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AdaptiveBitrateAdjuster {

    private static String TAG = "a";
    private boolean debug = false;

    // ABP 판단 주기(초 단위).
    private final int checkIntervalSeconds;
    private final int defaultStep = 1;

    /**
     * Held weakly, so the adjuster does not keep the capture manager alive; every tick and
     * decision dereferences it.
     */
    private final WeakReference<AVCaptureMgr> mgrRef;

    /**
     * Last state passed to changeState; the no-action path uses it to decide whether a return to
     * stable still has to be announced.
     */
    private AdaptiveBitratePublishListener.ABPState currentState = AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_STABLE;
    private BufferCheckHandler handler = null;
    private HandlerThread handlerThread = null;


    private AdaptiveBitratePublishControllerPolicy policy = null;
    private AdaptiveBitratePublishListener listener = null;
    /**
     * Only set when a decision produced an up or down action, so runs of None decisions keep the
     * previous direction for threshold and stability timing.
     */
    private AdjustAction lastAction = AdjustAction.None;

    /**
     * Times of the last up and down actions, compared with the policy's continue and stable
     * thresholds.
     */
    private long lastUpTimeMs = 0;
    private long lastDownTimeMs = 0;

    /**
     * One-second samples taken since the last decision; reset to 0 after each decision and
     * whenever the manager is not broadcasting.
     */
    private int tickCount;
    private int lastSendBytes;
    private int averageBytesPerSec; // moving average of bytes sent per second
    /**
     * Latest buffered byte count from the publisher, compared with averageBytesPerSec in the
     * tuning branch.
     */
    private int bufferBytes;
    /**
     * Consecutive checks with a low buffer; an increase happens once it reaches
     * bitrateUpThreshold, and any high-buffer check resets it.
     */
    private int succeedUpCount = 0;
    private int currentVideoBitrate = 0;
    private int currentFps = 0;
    /**
     * Checks in a row that ended with the buffer not low enough; it scales the time window used to
     * compute bufferRatio and is cleared after each forced decrease.
     */
    int overDurationCount = 0;
    /**
     * Number of good checks needed before raising bitrate, kept between the policy's min and max
     * by adjustUpThreshold.
     */
    private int bitrateUpThreshold = 0;
    private AdaptiveBitratePublishControllerPolicy.ABPStep currentStep;
    private long startTimeMs = 0L;
    /**
     * Buffer durations sampled during the current interval, copied into each AdaptationLog and
     * cleared after each decision.
     */
    private List bufferDurationList = new ArrayList();
    private StringBuffer logBuffer = new StringBuffer();

    public AdaptiveBitrateAdjuster(AVCaptureMgr mgr, AdaptiveBitratePublishControllerPolicy policy, AdaptiveBitratePublishListener listener) {
        mgrRef = new WeakReference<>(mgr);

        handlerThread = new HandlerThread("AdaptiveBitratePublishHandlerThread");
        handlerThread.start();
        handler = new BufferCheckHandler(handlerThread.getLooper());

        this.policy = policy;
        this.listener = listener;

        // Starts from the table row nearest the initial bitrate from below, or the lowest row if
        // none is below; null when the table is empty.
        currentStep = findStepByBitrate(policy.mInitialVideoBitrate);
        currentVideoBitrate = policy.mInitialVideoBitrate;
        currentFps = policy.mDefaultFPS;
        bitrateUpThreshold = policy.mMinBitrateUpThreshold;
        // Integer division truncates, so 5000 ms gives 5 ticks and 1500 ms gives 1.
        checkIntervalSeconds = policy.mABPExcuteIntervalMS / 1000;
        // Seeds the average with the configured rate in bytes per second, e.g. (2,000,000 +
        // 128,000) / 8 = 266,000, so the first decisions are not based on zero throughput.
        averageBytesPerSec = (policy.mInitialVideoBitrate + policy.mInitialAudioBitrate) / 8;
    }

    public int getCurrentVideoBitrate() {
        return currentVideoBitrate;
    }

    public AdaptiveBitratePublishListener.ABPState getCurrentState() {
        return currentState;
    }

    public int getCurrentFps() {
        return currentFps;
    }

    public int getInitialAudioBitrate() {
        return policy.mInitialAudioBitrate;
    }

    public void start2() {
        startTimeMs = System.currentTimeMillis();
        // Clears any pending tick first so calling start2 twice does not run two sampling loops.
        stop();

        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // After the fixed 2000 ms delay the first tick is queued 1000 ms later, so
                // sampling begins about three seconds after start2; each tick then reschedules
                // itself.
                handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
            }
        }, 2000/**강제 Delay**/);
    }

    public void stop() {
        // Removing every callback and message also cancels a start runnable that has not run yet,
        // which ends the self-rescheduling loop.
        handler.removeCallbacksAndMessages(null);


        if (debug)
            Log.d("RTMP_LOG_FIN", logBuffer.toString());
    }

    public String getLogText() {
        return logBuffer.toString();
    }

    /**
     * Runs on the handler thread once per interval. It reads a fresh buffer duration and picks one
     * of three cases: above the down threshold forces a decrease, at or below the up threshold
     * counts toward an increase, and the band between them may trim bitrate to measured
     * throughput.
     */
    private void checkBufferAndAdjust() {

        AVCaptureMgr mgr = mgrRef.get();

        RTMPPublisher publisher = mgr.getRTMPPublisher();
        if (publisher == null) {
            return;
        }

        int bufferDuration = publisher.GetBufferDuration();
        AdjustAction action = AdjustAction.None;

        if (debug) Log.d("RTMP", "Change checkABP(duration : " + bufferDuration + ")");

        boolean needFlush = false;
        final int oldVideoBitrate = currentVideoBitrate;
        int newVideoBitrate = oldVideoBitrate;
        if (bufferDuration <= policy.mBitrateDownThresholdMS) {
            if (bufferDuration <= policy.mBitrateUpDurationThresholdMS) {
                // No increase is attempted once the video bitrate reaches the policy maximum, and
                // succeedUpCount then stops growing.
                if (currentVideoBitrate < policy.mMaxVideoBitrate) {
                    succeedUpCount++;
                    if (debug) Log.d("RTMP", ", mSucceedUpBitrateCount : (" + succeedUpCount + "/" + bitrateUpThreshold + ")");

                    if (succeedUpCount >= bitrateUpThreshold) {

                        succeedUpCount = 0;
                        overDurationCount = 0;

                        // Below the minimum video bitrate the table rows drive increases; only
                        // when no higher row exists does it fall back to a fixed step.
                        if (currentVideoBitrate < policy.mMinVideoBitrate) {

                            AdaptiveBitratePublishControllerPolicy.ABPStep nextStep = findNextStep(currentStep);
                            if (nextStep != null) {
                                newVideoBitrate = nextStep.mVideoBitrate;
                                action = AdjustAction.TableUp;
                            } else {
                                newVideoBitrate = oldVideoBitrate + policy.mVideoBitrateStep;
                                action = AdjustAction.BitrateUp;
                            }

                        } else {
                            newVideoBitrate = oldVideoBitrate + policy.mVideoBitrateStep;
                            action = AdjustAction.BitrateUp;
                        }

                        // Two increases in a row lower the required count, for example 3 divided
                        // by a multiplier of 2 rounds to 2, so a recovering link climbs faster.
                        if (isUpAction(lastAction)) {
                            adjustUpThreshold(false);
                        }
                    }
                }

            } else {
                // Buffered bytes exceeding the weighted one-second throughput means the encoder is
                // producing more than the link delivers. Example: an average of 100,000 B/s is
                // 800,000 bps; a weight of 0.9 gives 720,000, minus 128,000 audio gives a 592,000
                // video target.
                if ((float) bufferBytes > averageBytesPerSec * policy.mTuningThresholdWeight) {
                    final int bitratePerSecond = averageBytesPerSec * 8;
                    final int modifiedBitrate = (int) ((float) bitratePerSecond * policy.mTargetBitrateWeight);
                    final int targetBitrate = modifiedBitrate - policy.mInitialAudioBitrate;

                    // Only a gap wider than the tuning range triggers the change, so small
                    // differences between target and current bitrate do not cause churn.
                    if (oldVideoBitrate - targetBitrate > policy.mTuningBitrateStepRange) {

                        if (debug) Log.v("RTMP", "recommended target Bitrate " + targetBitrate);

                        if (oldVideoBitrate > policy.mMinVideoBitrate) {
                            newVideoBitrate = targetBitrate;
                            action = AdjustAction.BitrateDown;

                            // A target under the minimum, or a drop larger than two steps, also
                            // flushes queued data so the stale backlog at the old rate is not
                            // sent.
                            if (targetBitrate < policy.mMinVideoBitrate || (oldVideoBitrate - targetBitrate) > policy.mVideoBitrateStep * 2) {
                                needFlush = true;
                            }
                        }

                    }
                } else {
                    overDurationCount++;
                    succeedUpCount = 0;

                }

            }

        } else {
            // Buffer over the down threshold: the fraction of the elapsed window that was not
            // backlog scales the current total bitrate.
            succeedUpCount = 0;
            overDurationCount++;
            // Example: a 5000 ms interval, overDurationCount 1 and 2000 ms buffered give 1 -
            // 2000/5000 = 0.6; a backlog at or beyond the window clamps the ratio to 0.
            float bufferRatio = 1.0f - ((float)bufferDuration / (float)(policy.mABPExcuteIntervalMS * overDurationCount));
            bufferRatio = (bufferRatio < 0.f) ? 0.f : bufferRatio;

            // Continuing the example, (128,000 + 2,000,000) × 0.6 = 1,276,800, then a target
            // weight of 0.9 gives 1,149,120, and removing audio leaves 1,021,120 for video.
            final int bitratePerSecond = ((int)((float)(policy.mInitialAudioBitrate + oldVideoBitrate) * bufferRatio));
            final int modifiedBitrate = (int) ((float) bitratePerSecond * policy.mTargetBitrateWeight);

            if (debug) Log.d("RTMP", "bufferRatio : " + bufferRatio + ", mOverDurationCount : " + overDurationCount);
            // At or below the minimum, the audio share is not subtracted and the table picks the
            // row.
            if (currentVideoBitrate <= policy.mMinVideoBitrate) {

                newVideoBitrate = modifiedBitrate;
                action = AdjustAction.TableDown;

            } else {

                newVideoBitrate = modifiedBitrate - policy.mInitialAudioBitrate;
                action = AdjustAction.BitrateDown;
            }

            // A drop soon after an increase means the increase was too eager, so the required
            // good-check count grows; otherwise it shrinks back toward the minimum.
            if (isUpAction(lastAction)) {
                if (System.currentTimeMillis() - lastUpTimeMs <= policy.mBitrateUpContinueThresholdMS) {
                    adjustUpThreshold(true);
                } else {
                    adjustUpThreshold(false);
                }
            } else if (isDownAction(lastAction)) {
                adjustUpThreshold(false);
            }

            needFlush = true;
            overDurationCount = 0;
        }

        if (isTableAction(action)) {
            applyStepChange(mgr, action, bufferDuration, oldVideoBitrate, newVideoBitrate, needFlush);


        } else if (isBitrateAction(action)) {
            applyBitrateChange(mgr, action, bufferDuration, oldVideoBitrate, newVideoBitrate, needFlush);
        }

        if (isUpAction(action)) {
            lastUpTimeMs = System.currentTimeMillis();
        } else if (isDownAction(action)) {
            lastDownTimeMs = System.currentTimeMillis();
        } else {
            // With no action, the state returns to stable only after mBWStableThresholdMS has
            // passed since the last up or down, measured from whichever direction lastAction
            // holds.
            if (currentState != AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_STABLE) {
                if (System.currentTimeMillis() - (isUpAction(lastAction) ? lastUpTimeMs : lastDownTimeMs) >= policy.mBWStableThresholdMS) {
                    changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_STABLE, currentVideoBitrate, -1, -1, -1, true);
                }
            }
            // no action: the last up/down action is kept
            return;
        }

        lastAction = action;
    }

    private boolean isUpAction(AdjustAction action) {
        return action == AdjustAction.FPSUp || action == AdjustAction.BitrateUp || action == AdjustAction.TableUp;
    }

    private boolean isDownAction(AdjustAction action) {
        return action == AdjustAction.FPSDown || action == AdjustAction.BitrateDown || action == AdjustAction.TableDown;
    }

    private boolean isBitrateAction(AdjustAction action) {
        return action == AdjustAction.BitrateUp || action == AdjustAction.BitrateDown;
    }

    private boolean isTableAction(AdjustAction action) {
        return action == AdjustAction.TableUp || action == AdjustAction.TableDown;
    }

    /**
     * Scales the threshold by the policy multiplier with rounding, e.g. 3 × 2 = 6 when raised,
     * capped at the maximum; 3 / 2 + 0.5 rounds to 2 when lowered, floored at the minimum.
     */
    private void adjustUpThreshold(boolean up) {
        if (up) {
            float newValue = (float) bitrateUpThreshold * policy.mBitrateUpThresholdMultiplier;
            bitrateUpThreshold = (int) (newValue + 0.5f);
            bitrateUpThreshold = Math.min(bitrateUpThreshold, policy.mMaxBitrateUpThreshold);
        } else {
            float newValue = (float) bitrateUpThreshold / policy.mBitrateUpThresholdMultiplier;
            bitrateUpThreshold = (int) (newValue + 0.5f);
            bitrateUpThreshold = Math.max(policy.mMinBitrateUpThreshold, bitrateUpThreshold);
        }
    }

    /**
     * Applies a table move. TableUp takes the next higher row from currentStep, while TableDown
     * takes the row nearest newVideoBitrate from below. With no row, the minimum video bitrate and
     * default fps are used and currentStep is left unchanged.
     */
    private void applyStepChange(AVCaptureMgr mgr, AdjustAction action, int bufferDuration, int oldVideoBitrate, int newVideoBitrate, boolean needFlush) {

        boolean emptyTable = policy.mStepTable.size() == 0;
        if (emptyTable) {
            // An empty table announces insufficient bandwidth first; the up or down state below
            // then replaces it.
            changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_INSUFFICIENT_BANDWIDTH, newVideoBitrate, policy.mDefaultFPS, -1, -1, false);
        }
        // an empty step table always flushes
        if (emptyTable || needFlush) {
            // A table decrease drops all queued audio and video only when the backlog exceeds the
            // audio drop threshold; otherwise nothing is flushed. An increase drops queued video
            // only.
            if (action == AdjustAction.TableDown) {
                if (bufferDuration > policy.mAudioBufferDropThresholdMS) {
                    mgr.emptyBuffer();

                    if (listener != null) listener.onFlush(bufferDuration);

                }

            } else {
                mgr.emptyVideoBuffer();

                if (listener != null) listener.onFlush(bufferDuration);
            }
        }

        AdaptiveBitratePublishControllerPolicy.ABPStep step = findStepByBitrate(newVideoBitrate);
        if (action == AdjustAction.TableUp) {
            step = findNextStep(currentStep);
            if (step != null) {
                changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_UP, step.mVideoBitrate, step.mVideoFPS, step.mVideoKeyFrameIntervalDuration, step.mAudioBitrate, true);
            } else {
                changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_UP, policy.mMinVideoBitrate, policy.mDefaultFPS, -1, -1, true);
            }

        } else if (action == AdjustAction.TableDown) {
            if (step != null) {
                // Landing on the row already in use means there is no lower row to fall to, so the
                // state is insufficient bandwidth rather than a bitrate drop.
                if (currentVideoBitrate == step.mVideoBitrate) {
                    changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_INSUFFICIENT_BANDWIDTH, step.mVideoBitrate, step.mVideoFPS, step.mVideoKeyFrameIntervalDuration, step.mAudioBitrate, false);
                } else {
                    changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_DOWN, step.mVideoBitrate, step.mVideoFPS, step.mVideoKeyFrameIntervalDuration, step.mAudioBitrate, false);
                }
            } else {
                changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_DOWN, policy.mMinVideoBitrate, policy.mDefaultFPS, -1, -1, true);
            }
        }

        if (debug) Log.v("RTMP", "Change Bitrate : " + currentVideoBitrate + " ---> " + newVideoBitrate);
        if (debug && step != null) Log.v("RTMP", "Change TABLE : " + currentVideoBitrate + " ---> " + step.mVideoBitrate);

        if (step != null) {
            currentVideoBitrate = step.mVideoBitrate;
            currentFps = step.mVideoFPS;
            currentStep = step;
        } else {
            currentVideoBitrate = policy.mMinVideoBitrate;
            currentFps = policy.mDefaultFPS;
        }

        AdaptationLog log = new AdaptationLog(System.currentTimeMillis() - startTimeMs, action, oldVideoBitrate, currentVideoBitrate, bitrateUpThreshold, bufferDurationList, currentFps);
        logBuffer.append(log.toString() + "\n");

        if (debug) Log.d("RTMP_LOG", log.toString());
    }

    /**
     * Returns the row with the smallest total bitrate strictly above currentStep's, or null when
     * none is higher; rows equal to the current total are skipped.
     */
    private AdaptiveBitratePublishControllerPolicy.ABPStep findNextStep(AdaptiveBitratePublishControllerPolicy.ABPStep currentStep) {
        AdaptiveBitratePublishControllerPolicy.ABPStep foundStep = null;

        for (int i = 0; i < policy.mStepTable.size(); i++) {

            AdaptiveBitratePublishControllerPolicy.ABPStep step = policy.mStepTable.get(i);
            if (step.getTotalBitrate() > currentStep.getTotalBitrate()) {
                if (foundStep == null) {
                    foundStep = step;
                } else if (foundStep.getTotalBitrate() > step.getTotalBitrate()) {
                    foundStep = step;
                }
            }
        }

        return foundStep;
    }

    private void applyBitrateChange(AVCaptureMgr mgr, AdjustAction action, int bufferDuration, int oldVideoBitrate, int newVideoBitrate, boolean needFlush) {
        // Clamps into the min to max video range before any comparison.
        newVideoBitrate = Math.max(Math.min(newVideoBitrate, policy.mMaxVideoBitrate), policy.mMinVideoBitrate);

        // Already at the maximum and asked to stay there: no flush, state change or log entry.
        if (newVideoBitrate == currentVideoBitrate && newVideoBitrate == policy.mMaxVideoBitrate)   // check max
            return;

        if (needFlush) {
            // Pinned at the minimum and still backlogged, the whole buffer is emptied because
            // lowering bitrate further is not possible.
            if (newVideoBitrate == currentVideoBitrate && newVideoBitrate == policy.mMinVideoBitrate) {
                mgr.emptyBuffer();

                if (listener != null) listener.onFlush(bufferDuration);

            } else if (action == AdjustAction.BitrateDown) {
                if (bufferDuration > policy.mAudioBufferDropThresholdMS) {
                    mgr.emptyBuffer();
                } else {
                    mgr.emptyVideoBuffer();
                }


                if (listener != null) listener.onFlush(bufferDuration);
            }
        }

        if (debug) Log.d("RTMP", "Change Video Bitrate : " + currentVideoBitrate + " ---> " + newVideoBitrate);

        // Fixed-step changes always restore the default frame rate.
        currentVideoBitrate = newVideoBitrate;
        currentFps = policy.mDefaultFPS;

        if (action == AdjustAction.BitrateUp) {
            changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_UP, currentVideoBitrate, policy.mDefaultFPS, -1, -1, true);
        } else if (action == AdjustAction.BitrateDown) {
            changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_DOWN, currentVideoBitrate, policy.mDefaultFPS, -1, -1, false);
        } else {
            changeState(mgr, AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_STABLE, currentVideoBitrate, policy.mDefaultFPS, -1, -1, false);
        }

        AdaptationLog log = new AdaptationLog(System.currentTimeMillis() - startTimeMs, action, oldVideoBitrate, currentVideoBitrate, bitrateUpThreshold, bufferDurationList, currentFps);
        logBuffer.append(log.toString() + "\n");
        if (debug) Log.d("RTMP_LOG", log.toString());
    }

    /**
     * Accepts a lower rate down to mMinFPS or a higher rate up to mDefaultFPS; a value equal to
     * the current rate or outside those bounds is ignored. FPS states are only recorded and
     * reported, since changeState calls changeVideoBitrate only for bitrate states.
     */
    public void changeFps(int value) {
        if (value >= policy.mMinFPS && value < getCurrentFps()) {
            currentFps = value;
            changeState(mgrRef.get(), AdaptiveBitratePublishListener.ABPState.ABP_STATE_FPS_DOWN, currentVideoBitrate, value, -1, -1, false);
        } else if (value <= policy.mDefaultFPS && value > getCurrentFps()) {
            currentFps = value;
            changeState(mgrRef.get(), AdaptiveBitratePublishListener.ABPState.ABP_STATE_FPS_UP, currentVideoBitrate, value, -1, -1, false);
        }
    }

    /**
     * The first pass finds the lowest total-bitrate row; the second keeps the highest row whose
     * total is below the target. Example: rows of 500k, 1M and 2M with a target of 1.5M give 1M,
     * and a target of 400k gives 500k. Returns null on an empty table.
     */
    private AdaptiveBitratePublishControllerPolicy.ABPStep findStepByBitrate(int tagetBitrate) {
        AdaptiveBitratePublishControllerPolicy.ABPStep findStep = null;

        for (int i = 0; i < policy.mStepTable.size(); i++) {

            AdaptiveBitratePublishControllerPolicy.ABPStep step = policy.mStepTable.get(i);
            if (findStep == null) {
                findStep = step;
            } else {
                if (findStep.getTotalBitrate() > step.getTotalBitrate()) {
                    findStep = step;
                }
            }
        }

        for (int i = 0; i < policy.mStepTable.size(); i++) {

            AdaptiveBitratePublishControllerPolicy.ABPStep step = policy.mStepTable.get(i);
            if (step.getTotalBitrate() < tagetBitrate && findStep.getTotalBitrate() < step.getTotalBitrate()) {
                findStep = step;
            }
        }

        return findStep;
    }

    private void changeState(AVCaptureMgr mgr, AdaptiveBitratePublishListener.ABPState state, int targetVideoBitrate, int fps, int videoKeyFrameInterval, int audioBitrate, boolean increement) {
        currentState = state;
        if (debug) Log.v("TEST", "ABP State : " + state + ", targetVideoBitrate : " + targetVideoBitrate + ", fps : " + fps);

        // Only bitrate up and down reach the encoder; the boolean passed first is true for a
        // decrease.
        if (currentState == AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_UP || currentState == AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_DOWN) {
            mgr.changeVideoBitrate(currentState == AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_DOWN, targetVideoBitrate, fps, videoKeyFrameInterval, audioBitrate, increement, policy.mSeamlessBitrateUpAPILevelThreshold);
        }

        // Analytics need the publisher's connection, so the state is logged only while one exists.
        if (mgr.getRTMPPublisher() != null) {
            logState(currentState, targetVideoBitrate, fps, mgr.getRtt());
        }

        if (listener != null) {
            listener.onChangedABPState(currentState, targetVideoBitrate);
        }
    }

    private void logState(AdaptiveBitratePublishListener.ABPState state, int videoBitrate, int fps, int rtt) {

        String data;
        // The event payload depends on the state: empty for stable, fps for frame-rate events and
        // video bitrate for every other state.
        if (state == AdaptiveBitratePublishListener.ABPState.ABP_STATE_BITRATE_STABLE) {
            data = "";
        } else if (state == AdaptiveBitratePublishListener.ABPState.ABP_STATE_FPS_UP || state == AdaptiveBitratePublishListener.ABPState.ABP_STATE_FPS_DOWN) {
            data = String.valueOf(fps);
        } else {
            data = String.valueOf(videoBitrate);
        }

        if (AnalogLogger.isInitialized()) {
            try {
                LiveLog ll = new LiveLog();
                ll.setEventType(state.name());
                ll.setEventData(data);
                ll.setTimestamp(System.currentTimeMillis() - startTimeMs);
                ll.setFps(currentFps);
                ll.setConnectionRtt(rtt);

                AnalogLogger.recordLiveLog(ll);
            } catch (IllegalStateException ex) {
                Log.e(TAG, "accessing AnalogLogger while not streaming");
            } catch (Exception ex) {
                Log.e(TAG, "an error occurred while logging the current ABP state or event", ex);
            }
        }

    }

    /**
     * Runs every tick on the handler thread and always reschedules itself, so sampling continues
     * until stop removes the queued message.
     */
    private final class BufferCheckHandler extends Handler {

        BufferCheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            AVCaptureMgr mgr = mgrRef.get();
            if (mgr.isBroadcast()) {
                tickCount++;
                RTMPPublisher publisher = mgr.getRTMPPublisher();
                if (publisher != null) {
                    int bufferDuration = publisher.GetBufferDuration();
                    int sendBytes = publisher.GetSendBytes();
                    // The publisher's counter is cumulative, so the difference between ticks about
                    // one second apart gives bytes per second; lastSendBytes starts at 0, so the
                    // first difference is the counter's full value.
                    int currentBytesPerSec = sendBytes - lastSendBytes;
                    // Exponential-style average over mMovingAverageSize samples: with size 4, an
                    // average of 266,000 and a sample of 200,000, the result is (266,000 × 3 +
                    // 200,000) / 4 = 249,500.
                    averageBytesPerSec = (averageBytesPerSec * (policy.mMovingAverageSize - 1) + currentBytesPerSec) / policy.mMovingAverageSize;
                    bufferBytes = publisher.GetBufferBytes();

                    lastSendBytes = sendBytes;

                    bufferDurationList.add(bufferDuration);

                    if (tickCount >= checkIntervalSeconds) {
                        tickCount = 0;
                        checkBufferAndAdjust();

                        // Cleared after the decision so the log entries written during it include
                        // this interval's samples.
                        bufferDurationList.clear();
                    }
                }
            } else {
                // While not broadcasting, the interval count restarts so the first decision after
                // resuming waits a full interval.
                tickCount = 0;
            }

            sendMessageDelayed(obtainMessage(1), 1000);
        }
    }

    enum AdjustAction {
        None,
        FPSUp,
        FPSDown,
        BitrateUp,
        BitrateDown,
        TableUp,
        TableDown
    }

    public class AdaptationLog {
        public long timeMs;
        public AdjustAction action;
        public int currentBitrate, targetBitrate, bitrateUpThreshold, fps;
        public String bufferDurations;


        /**
         * The durations are joined with ", " at construction time, so later clearing of the shared
         * list does not change this entry.
         */
        public AdaptationLog(long time, AdjustAction action, int current, int target, int threshold, List durationList, int fps) {
            this.timeMs = time;
            this.action = action;
            this.currentBitrate = current;
            this.targetBitrate = target;
            this.bitrateUpThreshold = threshold;

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < durationList.size(); i++) {
                sb.append(durationList.get(i));
                if (i < durationList.size() - 1) {
                    sb.append(", ");
                }
            }

            this.bufferDurations = sb.toString();

            this.fps = fps;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            // Elapsed time is printed in whole seconds, truncated from milliseconds.
            sb.append("LogTime:" + (timeMs / 1000) + ", ");
            sb.append("Action:" + action + ", ");
            sb.append("CurrentBitrate:" + currentBitrate + ", ");
            sb.append("TargetBitrate:" + targetBitrate + ", ");
            sb.append("BitrateUpThreshold:" + bitrateUpThreshold + ", ");
            sb.append("BufferDurationInfo:" + bufferDurations + ", ");
            sb.append("FPS:" + fps);

            return sb.toString();
        }


    }
}
