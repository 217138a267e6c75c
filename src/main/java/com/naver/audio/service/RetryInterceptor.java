/*
 * Rebuilds each outgoing request by copying every entry of the caller's map whose key and value
 * are both non-null, setting X-Service-Version when the version is positive, and passing the
 * request down the chain. An IOException is caught and the same request is sent again, for at most
 * MAX_RETRY + 1 sends in all. cancelRetry() stops later sends but never the first one. The
 * volatile flag lets another thread cancel while a call is retrying.
 */
package com.naver.audio.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import sori.AudioPlatform;

/**
 * OkHttp interceptor for the audio platform's requests: adds the caller's headers (and the
 * player's service version) to each request and retries a request that failed on the network,
 * up to MAX_RETRY times, until cancelRetry() is called.
 */
public class RetryInterceptor implements Interceptor {
    /**
     * Because attempt runs from 0 to MAX_RETRY, a value of 3 allows up to 4 sends of one request.
     */
    private static final int MAX_RETRY = 3;

    private final AudioPlatform server;
    @Nullable
    private final HashMap<String, String> headers;
    private final int serviceVersion;
    private volatile boolean cancelled;

    public RetryInterceptor(@NonNull AudioPlatform server, @Nullable HashMap<String, String> headers) {
        // A version of 0 leaves the X-Service-Version header off.
        this(server, headers, 0);
    }

    public RetryInterceptor(@NonNull AudioPlatform server, @Nullable HashMap<String, String> headers, int serviceVersion) {
        this.server = server;
        this.headers = headers;
        this.serviceVersion = serviceVersion;
    }

    @NonNull
    public AudioPlatform getServer() {
        return server;
    }

    public void cancelRetry() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        if (headers != null) {
            // builder.header replaces any header of the same name already on the request, so the
            // caller's value wins.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        if (serviceVersion > 0) {
            builder.header("X-Service-Version", String.valueOf(serviceVersion));
        }
        Request request = builder.build();
        IOException last = null;
        for (int attempt = 0; attempt <= MAX_RETRY; attempt++) {
            // The check skips attempt 0, so a request is always sent at least once even after
            // cancelRetry().
            if (attempt > 0 && cancelled) {
                break;
            }
            try {
                return chain.proceed(request);
            } catch (IOException e) {
                last = e;
            }
        }
        // The exception thrown is the one from the last send made. For example, if the call is
        // cancelled after a failed first send, the first send's IOException is thrown.
        throw last != null ? last : new IOException("retry cancelled");
    }
}
