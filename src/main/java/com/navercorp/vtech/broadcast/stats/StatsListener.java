package com.navercorp.vtech.broadcast.stats;

import com.navercorp.vtech.broadcast.stats.model.BroadcastPolicyStats;
import com.navercorp.vtech.broadcast.stats.model.BroadcastQualityStats;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the collected broadcast stats: the device's policy stats once, and the quality stats
 * of each broadcast, between onStart and onStop.
 */
interface StatsListener {
    void onStart();

    void onPolicyStats(BroadcastPolicyStats policyStats);

    void onQualityStats(BroadcastQualityStats qualityStats);

    void onStop();

    /** Hands every call on to each of its listeners, in the order they were added. */
    class CompositeStatsListener implements StatsListener {
        private final List<StatsListener> listeners = new ArrayList<>();

        void addListener(StatsListener listener) {
            listeners.add(listener);
        }

        @Override
        public void onStart() {
            for (StatsListener listener : listeners) {
                listener.onStart();
            }
        }

        @Override
        public void onPolicyStats(BroadcastPolicyStats policyStats) {
            for (StatsListener listener : listeners) {
                listener.onPolicyStats(policyStats);
            }
        }

        @Override
        public void onQualityStats(BroadcastQualityStats qualityStats) {
            for (StatsListener listener : listeners) {
                listener.onQualityStats(qualityStats);
            }
        }

        @Override
        public void onStop() {
            for (StatsListener listener : listeners) {
                listener.onStop();
            }
        }
    }
}
