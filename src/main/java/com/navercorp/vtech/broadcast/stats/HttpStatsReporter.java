/*
 * Sends policy and quality statistics as JSON POST requests with OkHttp, each to its own endpoint.
 * onStart builds the client with a gzip request interceptor and the configured timeouts, so it
 * must run before either send; onStop shuts down the dispatcher's executor. Calls are enqueued and
 * answered on OkHttp threads. A 2xx policy response runs the success callback, while failures and
 * non-2xx statuses of either kind are only logged. Instances come only from the builder, which
 * requires both URLs and the callback and supplies a Gson that serializes Range through
 * RangeSerializer.
 */
package com.navercorp.vtech.broadcast.stats;

import android.util.Log;
import android.util.Range;

import com.navercorp.vtech.broadcast.stats.model.BroadcastPolicyStats;
import com.navercorp.vtech.broadcast.stats.model.BroadcastQualityStats;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

class HttpStatsReporter implements StatsListener {
    private static final String LOG_TAG = "b";

    @Override
    public void onStop() {
        // Shuts down the executor that runs enqueued calls, so this reporter cannot send after
        // onStop.
        this.httpClient.dispatcher().executorService().shutdown();
    }

    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json");

    private final String policyUrl;
    private final String qualityUrl;
    private final Gson gson;
    private final long connectTimeoutSeconds;
    private final long readWriteTimeoutSeconds;

    private final Runnable successCallback;
    /**
     * Null until onStart builds it.
     */
    private OkHttpClient httpClient;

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
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.addInterceptor(new GzipRequestInterceptor());

        builder.connectTimeout(connectTimeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(readWriteTimeoutSeconds, TimeUnit.SECONDS);
        builder.writeTimeout(readWriteTimeoutSeconds, TimeUnit.SECONDS);

        httpClient = builder.build();
    }

    @Override
    public void onPolicyStats(BroadcastPolicyStats policyStats) {
        // JSON is produced on the calling thread; only the network exchange runs on OkHttp's
        // dispatcher.
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, gson.toJson(policyStats));
        Request request = new Request.Builder()
            .url(policyUrl)
            .post(body)
            .build();

        httpClient.newCall(request).enqueue(policyCallback);
    }

    @Override
    public void onQualityStats(BroadcastQualityStats qualityStats) {
        RequestBody body = RequestBody.create(JSON_MEDIA_TYPE, gson.toJson(qualityStats));
        Request request = new Request.Builder()
            .url(qualityUrl)
            .post(body)
            .build();

        httpClient.newCall(request).enqueue(qualityCallback);
    }

    private Callback policyCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Log.e(LOG_TAG, "an IOException occurred", e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // try-with-resources closes the body on both branches, which releases the connection.
            try (ResponseBody body = response.body()) {
                if (response.isSuccessful()) {
                    // This is the only place the success callback runs, and it runs on an OkHttp
                    // thread only for a 2xx policy response.
                    successCallback.run();
                } else {
                    Log.e(LOG_TAG, "unexpected HTTP status code " + response);
                }
            }
        }
    };

    private Callback qualityCallback = new Callback() {
        @Override
        public void onFailure(Call call, IOException e) {
            Log.e(LOG_TAG, "an IOException occurred", e);
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (!response.isSuccessful()) {
                Log.e(LOG_TAG, "unexpected HTTP status code " + response);
            }
            // Closing releases the connection even though the body is never read.
            response.close();
        }
    };

    static class HttpStatsReporterBuilder {
        private String policyUrl;
        private String qualityUrl;
        /**
         * Three-second defaults always apply here, since the builder's setters cover only the URLs
         * and the callback.
         */
        private long connectTimeoutSeconds = 3L;
        private long readWriteTimeoutSeconds = 3L;
        private Gson gson;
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

            // No builder setter assigns gson, so this default is created on every build.
            if (gson == null) {
                gson = new GsonBuilder()
                    .registerTypeAdapter(Range.class, new com.navercorp.vtech.broadcast.stats.adapter.RangeSerializer<>())
                    .create();
            }

            return new HttpStatsReporter(this);
        }
    }
}
