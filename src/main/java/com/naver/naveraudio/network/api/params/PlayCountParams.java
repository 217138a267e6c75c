package com.naver.naveraudio.network.api.params;

import android.text.TextUtils;

import java.util.List;

/**
 * The "audioIds" value of a play-count request: the ids joined by commas ("" for none).
 */
public class PlayCountParams {

    public static String buildParams(List<String> audioIds) {
        if (audioIds == null || audioIds.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", audioIds);
    }
}
