/*
 * Builds the help-desk inquiry page address used to report a clip.
 */
package com.naver.naveraudio.network.api.params;

import android.net.Uri;

public class ReportParams {

    private static final String PARAM_KEY_CATEGORY_NO = "categoryNo";
    private static final String PARAM_CATEGORY_NO = "13938";
    private static final String PARAM_KEY_SERVICE_NO = "serviceNo";
    private static final String PARAM_SERVICE_NO = "16935";
    private static final String PARAM_KEY_CHANNEL = "channel";
    private static final String PARAM_KEY_CLIP = "clip";

    /**
     * Appends four query parameters to the fixed base: the fixed category and service numbers
     * first, then the channel and clip numbers as decimal text. Uri.Builder encodes each key and
     * value, so for channel 5 and clip 9 the query gains channel=5 and clip=9 after the two fixed
     * pairs.
     */
    public static String build(final int channelNo, final int clipNo) {
        Uri.Builder builder = Uri.parse("https://m.help-desk.example/support/inquiry/input.nhn?").buildUpon();
        builder.appendQueryParameter(PARAM_KEY_CATEGORY_NO, PARAM_CATEGORY_NO)
                .appendQueryParameter(PARAM_KEY_SERVICE_NO, PARAM_SERVICE_NO)
                .appendQueryParameter(PARAM_KEY_CHANNEL, String.valueOf(channelNo))
                .appendQueryParameter(PARAM_KEY_CLIP, String.valueOf(clipNo));
        return builder.build().toString();
    }
}
