/*
 * Sends a subscribe or unsubscribe request for channel chid, choosing the endpoint from
 * isSubscribe, and returns the server's response as a Single.
 */
package com.naver.naveraudio.network.api.utils;

import com.naver.naveraudio.network.api.response.SubscribeResponse;

import app.network.ApiProvider;

import io.reactivex.Single;

public class ChannelSubscriptionApiUtils {
    public static Single<SubscribeResponse> subscribeChannel(int chid, boolean isSubscribe) {
        return isSubscribe
                ? ApiProvider.getAudioClipApi().postSubscribe(chid)
                : ApiProvider.getAudioClipApi().postUnsubscribe(chid);
    }
}
