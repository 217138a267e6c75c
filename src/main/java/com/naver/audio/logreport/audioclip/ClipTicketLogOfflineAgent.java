/*
 * Looks up the audio id of a downloaded clip episode from its content id and episode number,
 * supplying the token step of the inherited offline ticket flow.
 */
package com.naver.audio.logreport.audioclip;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.network.api.response.AudioInfoResponse;

import java.util.Map;

public class ClipTicketLogOfflineAgent extends OfflineTicketLogAgent {

    public ClipTicketLogOfflineAgent(@NonNull String agentId, long playSessionId) {
        super(agentId, playSessionId);
    }

    @Nullable
    @Override
    protected String fetchAudioId(@NonNull AudioClipOfflineLogReportSpec logReportSpec, @Nullable Map<String, String> requestHeaders) {
        String contentId = logReportSpec.getContentId();
        String episodeNo = logReportSpec.getEpisodeNo();

        // Empty values skip the network call. The null result makes acquireToken return false, so
        // the lookup is tried again on a later report.
        if (TextUtils.isEmpty(contentId) || TextUtils.isEmpty(episodeNo)) return null;

        // The requester set up by the two-argument constructor turns any request failure into
        // null, so no exception escapes here.
        final AudioInfoResponse audioInfo = api.fetchEpisodeAudio(contentId, episodeNo, requestHeaders);

        return audioInfo == null ? null : audioInfo.getAudioId();
    }

    @Nullable
    @Override
    public String describe() {
        return "ClipTicketLogOfflineAgent{" + hashCode() + "}";
    }
}
