package com.navercorp.vtech.broadcast.stats;

import com.navercorp.vtech.broadcast.stats.model.BroadcastPolicyStats;
import com.navercorp.vtech.broadcast.stats.model.BroadcastQualityStats;

/**
 * Takes the broadcast stats in place of the stats server, with the endpoint each report is meant
 * for. Called on the handler given with it.
 */
public interface AnalogListener {
    void onPolicyStats(String url, BroadcastPolicyStats policyStats);

    void onQualityStats(String url, BroadcastQualityStats qualityStats);
}
