/*
 * Builds the q query value used to look up likes for several episodes at once.
 */
package com.naver.naveraudio.network.api.params;

import app.util2.CollectionUtils;

import data.model.EpisodeKey;

import java.util.List;

public class LikeEpisodeParam extends BaseApiParams {

    public static final String PARAM_KEY_Q = "q";

    /**
     * Joins the list's keys in order: keys a and b give audioclip[a,b], and a single key a gives
     * audioclip[a]. A null or empty list returns an empty string, which BaseApiParams.put would
     * drop.
     */
    public static String buildParams(List<EpisodeKey> episodeKeyList) {
        if (CollectionUtils.isNullOrEmpty(episodeKeyList)) {
            return "";
        }

        StringBuilder buffer = new StringBuilder();

        buffer.append("audioclip[");

        int size = episodeKeyList.size();
        int last = size - 1;

        // Writes every key but the last with a trailing comma, so the last key closes the list
        // without one.
        for (int i = 0; i < last; i++) {
            buffer.append(episodeKeyList.get(i).getKey()).append(',');
        }

        buffer.append(episodeKeyList.get(last).getKey());

        buffer.append(']');

        return buffer.toString();
    }
}
