/*
 * Turns a failed API call's Throwable into an ApiError holding a status code, an error code and a
 * user-facing message, and maps error codes to string resources for the UI. handleError picks one
 * branch by connectivity and exception type; for HTTP failures with a body it delegates to
 * parseError, which decodes the body with the shared Retrofit instance's converter. Every result
 * from handleError is logged under the API_ERROR tag before it is returned. The
 * resolveErrorMsgResId overloads are separate lookups that callers use later to choose a message
 * from an ApiError or its error code.
 */
package com.naver.naveraudio.network.api.utils;

import android.util.Log;

import androidx.annotation.StringRes;

import com.fasterxml.jackson.core.JsonParseException;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.enums.HttpCode;
import com.naver.naveraudio.network.api.response.ApiError;

import playback.log.Logger2;

import app.network.NetworkMonitor;

import app.util2.ResourceUtils;

import network.client.AudioClipApiClient;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public class ApiErrorUtils {

    private static final String TAG = "API_ERROR";

    /**
     * Branches are tested in order and only the first match fills the error, so an exception
     * matching none of them returns an ApiError with nothing set, which is still logged and
     * returned.
     */
    public static ApiError handleError(Throwable e) {
        ApiError error = new ApiError();
        // network
        if (NetworkMonitor.INSTANCE.isDisconnected()) {
            error.setStatusCode(HttpCode.Status.NOT_CONNECTED_NETWORK.getCode());
            error.setErrorCode(HttpCode.Error.NOT_CONNECTED_NETWORK.getCode());
            error.setMessage(ResourceUtils.getString(R.string.not_connected_to_network));
        }
        // host
        else if (e instanceof UnknownHostException) {
            error.setErrorCode(HttpCode.Error.UNKNOWN_HOST.getCode());
            error.setMessage(ResourceUtils.getFormattedString(R.string.dev_unknown_host, error));
        }
        // time
        else if (e instanceof TimeoutException) {
            error.setErrorCode(HttpCode.Error.TIMEOUT.getCode());
            error.setMessage(ResourceUtils.getFormattedString(R.string.dev_time_out, error));
        }
        // response
        else if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            ResponseBody responseBody = exception.response().errorBody();
            // With a missing or zero-length error body the HTTP status is used directly as the
            // error code, for example a 500 response with an empty body gives error code 500 and
            // the internal server error message.
            if (responseBody == null || responseBody.contentLength() == 0) {
                error.setErrorCode(exception.code());
                error.setMessage(ResourceUtils.getFormattedString(R.string.dev_internal_server_error, error));
            } else {
                // The parsed object replaces the one built above, so its codes and message come
                // entirely from the server body.
                error = parseError(responseBody);
            }
        }
        // parsing
        else if (e instanceof JsonParseException) {
            error.setErrorCode(HttpCode.Error.JSON_PARSE.getCode());
            error.setMessage(ResourceUtils.getFormattedString(R.string.dev_parsing_error, error));
        }
        // Logging runs for every branch, including the case where no branch matched.
        logErrorMessage(e, error);
        return error;
    }

    private static void logErrorMessage(Throwable e, ApiError error) {
        Logger2.tag(TAG).d("stateCode: %s, errorCode: %s", error.toStatusCode(), error.toErrorCode());
        Logger2.tag(TAG).d("message: %s, moreInfo: %s", error.getMessage(), error.getMoreInfo());
        Logger2.tag(TAG).d(Log.getStackTraceString(e));
    }

    /**
     * Uses Retrofit's registered converter for ApiError, so the body must match whatever format
     * that converter reads.
     */
    public static ApiError parseError(ResponseBody response) {
        ApiError error = new ApiError();
        try {
            error = (ApiError) AudioClipApiClient.instance.getRetrofit()
                    .responseBodyConverter(ApiError.class, ApiError.class.getAnnotations())
                    .convert(response);
        } catch (Exception e) {
            // On a conversion failure the assignment never happens, so the fresh ApiError from
            // above is returned holding only the generic processing-error message.
            error.setMessage(ResourceUtils.getString(R.string.error_processing));
        }
        return error;
    }

    /**
     * Delegates via the ApiError's error code to the enum-based lookup below.
     */
    @StringRes
    public static int resolveErrorMsgResId(final ApiError error) {
        return resolveErrorMsgResId(error.toErrorCode());
    }

    @StringRes
    public static int resolveErrorMsgResId(HttpCode.Error errorCode) {
        // Only the listed codes get a specific message; any other code, including timeout or parse
        // errors, falls back to the generic retry message.
        switch (errorCode) {
            case NOT_CONNECTED_NETWORK: return R.string.not_connected_to_network;
            case ALREADY_SUBSCRIBED_CHANNEL: return R.string.already_subscribed_channel;
            case NOT_SUBSCRIBED_CHANNEL: return R.string.not_subscribed_channel;
            case LIST_MY_CHALLENGE_CLIPS_EMPTY: return R.string.there_is_no_clip;
            case LIST_LIKES_EMPTY: return R.string.no_like_clips;
            case LIST_NEW_SUBSCRIBED_CLIPS_EMPTY: return R.string.no_new_clips;
            case LIST_CATEGORY_CHANNELS_EMPTY: return R.string.there_is_no_channel_list;
            case LIST_SUBSCRIBED_CHANNELS_EMPTY: return R.string.no_follow_channels;
            case BOOKMARK_DUPLICATED: return R.string.bookmark_duplicated;
            case BOOKMARK_MAX_EXCEEDED: return R.string.bookmark_max_exceeded_new;
            case LIST_MY_BOOKMARK_EMPTY: return R.string.bookmark_empty;
            default: return R.string.internal_server_error_please_retry;
        }
    }
}
