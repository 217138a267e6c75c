/*
 * Extends PlayRecordIdProvider with a channel number and an episode number.
 */
package com.naver.naveraudio.legacy.vo;

public interface EpisodeNumberProvider extends PlayRecordIdProvider {

    int getChannelNo();

    int getEpisodeNo();

}
