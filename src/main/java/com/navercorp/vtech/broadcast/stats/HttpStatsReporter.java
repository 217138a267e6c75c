package com.navercorp.vtech.broadcast.stats;

import android.util.Log;
import android.util.Range;

import com.navercorp.vtech.broadcast.stats.model.BroadcastPolicyStats;
import com.navercorp.vtech.broadcast.stats.model.BroadcastQualityStats;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import to.b0;
import to.c0;
import to.d0;
import to.e0_2;
import to.x;
import to.z;

/**
 * StatsListener that posts stats as JSON. onStart() must run before any other call, because it
 * creates the httpClient that every other method uses.
 */
class HttpStatsReporter implements StatsListener {
    private static final String LOG_TAG = "b";

    @Override
    public void onStop() {
        this.httpClient.o().c().shutdown();
    }

    private static final x JSON_MEDIA_TYPE = x.g("application/json");

    private final String policyUrl;
    private final String qualityUrl;
    private final e2.e_2 gson;
    private final long connectTimeoutSeconds;
    private final long readWriteTimeoutSeconds;

    private final Runnable successCallback;
    private z httpClient;

    private HttpStatsReporter(HttpStatsReporterBuilder builder) {
        this.policyUrl = builder.policyUrl;
        this.qualityUrl = builder.qualityUrl;
        this.connectTimeoutSeconds = builder.connectTimeoutSeconds;
        this.readWriteTimeoutSeconds = builder.readWriteTimeoutSeconds;
        this.gson = builder.gson;
        this.successCallback = builder.successCallback;
    }

    @Override
    public void onStart() {
        // A new client is made per start, and each request passes through GzipRequestInterceptor.
        // The single readWriteTimeoutSeconds value is applied twice.
        z.a_2 builder = new z.a_2();

        builder.a(new GzipRequestInterceptor());

        builder.d(connectTimeoutSeconds, TimeUnit.SECONDS);
        builder.K(readWriteTimeoutSeconds, TimeUnit.SECONDS);
        builder.M(readWriteTimeoutSeconds, TimeUnit.SECONDS);

        httpClient = builder.c();
    }

    @Override
    public void onPolicyStats(BroadcastPolicyStats policyStats) {
        c0 body = c0.create(JSON_MEDIA_TYPE, gson.r(policyStats));
        b0 request = new b0.a_2()
            .k(policyUrl)
            .g(body)
            .b();

        httpClient.a(request).g(policyCallback);
    }

    @Override
    public void onQualityStats(BroadcastQualityStats qualityStats) {
        c0 body = c0.create(JSON_MEDIA_TYPE, gson.r(qualityStats));
        b0 request = new b0.a_2()
            .k(qualityUrl)
            .g(body)
            .b();

        httpClient.a(request).g(qualityCallback);
    }

    /**
     * Only the policy path runs successCallback, which marks the device as logged in AnalogLogger.
     * A failed call is only logged, which leaves collection on for the next launch.
     */
    private to.f policyCallback = new to.f() {
        @Override
        public void onFailure(to.e_2 call, IOException e) {
            Log.e(LOG_TAG, "an IOException occurred", e);
        }

        @Override
        public void onResponse(to.e_2 call, d0 response) throws IOException {
            // try-with-resources closes the body on both branches.
            try (e0_2 body = response.a()) {
                if (response.u()) {
                    successCallback.run();
                } else {
                    Log.e(LOG_TAG, "unexpected HTTP status code " + response);
                }
            }
        }
    };

    /**
     * Failures are only logged and nothing is retried. The response is closed on both branches.
     */
    private to.f qualityCallback = new to.f() {
        @Override
        public void onFailure(to.e_2 call, IOException e) {
            Log.e(LOG_TAG, "an IOException occurred", e);
        }

        @Override
        public void onResponse(to.e_2 call, d0 response) throws IOException {
            if (!response.u()) {
                Log.e(LOG_TAG, "unexpected HTTP status code " + response);
            }
            response.close();
        }
    };

    /**
     * There are no setters for gson or the timeouts, so build() always creates the default
     * serializer and both timeouts stay at 3 seconds.
     */
    static class HttpStatsReporterBuilder {
        private String policyUrl;
        private String qualityUrl;
        private long connectTimeoutSeconds = 3L;
        private long readWriteTimeoutSeconds = 3L;
        private e2.e_2 gson;
        private Runnable successCallback;

        public HttpStatsReporterBuilder setSuccessCallback(Runnable successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public HttpStatsReporterBuilder setQualityUrl(String qualityUrl) {
            this.qualityUrl = qualityUrl;
            return this;
        }

        public HttpStatsReporterBuilder setPolicyUrl(String policyUrl) {
            this.policyUrl = policyUrl;
            return this;
        }

        public HttpStatsReporter build() throws IllegalArgumentException {
            if (policyUrl == null || qualityUrl == null) {
                throw new IllegalArgumentException("API endpoints not set");
            }

            if (successCallback == null) {
                throw new IllegalArgumentException("callback onSuccessPolicyStats not set");
            }

            if (gson == null) {
                gson = new e2.f()
                    .c(Range.class, new com.navercorp.vtech.broadcast.stats.adapter.RangeSerializer<>())
                    .b();
            }

            return new HttpStatsReporter(this);
        }
    }
}
