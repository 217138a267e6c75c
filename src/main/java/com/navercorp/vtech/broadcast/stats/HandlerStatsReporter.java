/*
 * A StatsListener that, instead of posting reports to a server, re-posts each one as a Runnable on
 * the given handler. There the AnalogListener gets it along with the endpoint URL it would have
 * gone to. onStart and onStop do nothing, because there is no connection to open or close.
 */
package com.navercorp.vtech.broadcast.stats;

import android.os.Handler;

import com.navercorp.vtech.broadcast.stats.model.BroadcastPolicyStats;
import com.navercorp.vtech.broadcast.stats.model.BroadcastQualityStats;

/**
 * StatsListener that hands the stats to an AnalogListener on the given handler instead of posting
 * them. Once the policy stats are delivered, successCallback runs, as after an accepted post.
 */
class HandlerStatsReporter implements StatsListener {
    private final AnalogListener listener;
    private final Handler handler;
    /**
     * Passed along with every policy report so the listener knows its intended endpoint.
     * qualityUrl plays the same part for quality reports.
     */
    private final String policyUrl;
    private final String qualityUrl;
    private final Runnable successCallback;

    HandlerStatsReporter(AnalogListener listener, Handler handler, String policyUrl, String qualityUrl,
                         Runnable successCallback) {
        this.listener = listener;
        this.handler = handler;
        this.policyUrl = policyUrl;
        this.qualityUrl = qualityUrl;
        this.successCallback = successCallback;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPolicyStats(final BroadcastPolicyStats policyStats) {
        // The stats object is captured by the Runnable and handed over later, on the handler's
        // thread, not the caller's.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPolicyStats(policyUrl, policyStats);
                // Runs on the handler's thread only after the listener returns. If the listener
                // throws, the callback is not reached.
                successCallback.run();
            }
        });
    }

    @Override
    public void onQualityStats(final BroadcastQualityStats qualityStats) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Quality reports trigger no success callback.
                listener.onQualityStats(qualityUrl, qualityStats);
            }
        });
    }

    @Override
    public void onStop() {
    }
}
