/*
 * Finds the audio id of a downloaded audiobook chapter so that the inherited offline ticket flow
 * can fetch a platform token. The spec's content id serves as the album id and its episode number
 * as the chapter number.
 */
package com.naver.audio.logreport.audioclip;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.player.service.AudiobookChapter;
import playback.log.Logger2;

import java.util.Map;

public class AudioBookTicketLogOfflineAgent extends OfflineTicketLogAgent {

    public AudioBookTicketLogOfflineAgent(@NonNull String agentId, long playSessionId) {
        super(agentId, playSessionId);
    }

    @Nullable
    @Override
    protected String fetchAudioId(@NonNull AudioClipOfflineLogReportSpec logReportSpec, @Nullable Map<String, String> requestHeaders) {
        // Any exception is logged and turned into null, which makes acquireToken fail for this
        // report call. This includes parseInt rejecting a non-numeric episode number.
        try {
            String albumId = logReportSpec.getContentId();
            int chapterNum = Integer.parseInt(logReportSpec.getEpisodeNo());

            // Checked after parsing, so a bad episode number fails first even when the album id is
            // empty.
            if (TextUtils.isEmpty(albumId)) return null;

            final AudiobookChapter audiobookChapter = api.fetchAudioBookChapter(albumId, chapterNum, requestHeaders);
            return audiobookChapter == null ? null : audiobookChapter.getAudioId();
        } catch (Exception ex) {
            Logger2.error(Log.getStackTraceString(ex));
            return null;
        }
    }


    @Nullable
    @Override
    public String describe() {
        return "AudioBookTicketLogOfflineAgent{" + hashCode() + "}";
    }
}
