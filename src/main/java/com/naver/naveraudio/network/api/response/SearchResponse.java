/*
 * Groups three sets of search results (audiobooks, channels and episodes) and derives a count for
 * each type, plus their sum, from the lists they hold.
 */
package com.naver.naveraudio.network.api.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SearchResponse {

    /**
     * The JSON key has a lowercase b ("audiobookResult") while the field has an uppercase B; this
     * annotation bridges the difference.
     */
    @JsonProperty("audiobookResult")
    private SearchAudioBookResult audioBookResult;

    /**
     * channelResult and episodeResult have no annotation, so they rely on the default property
     * naming.
     */
    private SearchChannelsResult channelResult;

    private SearchEpisodesResult episodeResult;

    /**
     * Counts the audiobooks in this response and treats a null list as 0. The result object itself
     * must be set before this is called. The channel and episode counts follow the same rule.
     */
    public int getAudioBookCount() {
        if (audioBookResult.getAudioBooks() == null) {
            return 0;
        }
        return audioBookResult.getAudioBooks().size();
    }

    public SearchAudioBookResult getAudioBookResult() {
        return audioBookResult;
    }

    public int getChannelCount() {
        if (channelResult.getChannels() == null) {
            return 0;
        }
        return channelResult.getChannels().size();
    }

    public SearchChannelsResult getChannelResult() {
        return channelResult;
    }

    public int getEpisodeCount() {
        if (episodeResult.getEpisodes() == null) {
            return 0;
        }
        return episodeResult.getEpisodes().size();
    }

    public SearchEpisodesResult getEpisodeResult() {
        return episodeResult;
    }

    /**
     * Adds up the three list counts. For example, 2 audiobooks, a null channel list and 5 episodes
     * give 2 + 0 + 5 = 7. Only the entries held in this response are counted.
     */
    public int getInitialTotalCount() {
        return getAudioBookCount() + getChannelCount() + getEpisodeCount();
    }

    public void setAudioBookResult(SearchAudioBookResult audioBookResult) {
        this.audioBookResult = audioBookResult;
    }

    public void setChannelResult(SearchChannelsResult channelResult) {
        this.channelResult = channelResult;
    }

    public void setEpisodeResult(SearchEpisodesResult episodeResult) {
        this.episodeResult = episodeResult;
    }

    @Override
    public String toString() {
        return "SearchResponse{" +
                "audioBookResult=" + audioBookResult +
                ", channelResult=" + channelResult +
                ", episodeResult=" + episodeResult +
                '}';
    }
}
