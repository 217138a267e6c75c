/*
 * Runs the streaming ticket agent against a local HTTP server that serves only the billing
 * endpoint. Unlike the offline case, there is no audio-info or token route. The settlement params,
 * including logToken L, ride in the spec of each snapshot, and every other path gets a 404. Each
 * billing POST's playTime lands in sentSeconds. A null settlement marks free content, and the
 * agent then asks to be unscheduled from its first report.
 */
package com.naver.audio.logreport.audioclip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.naver.audio.service.audioclip.TicketSettleLogParams;
import com.naver.naveraudio.player.service.AudioClipPlaybackServerSettings;
import com.naver.playback.Playback;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.PlaybackSource;
import com.naver.playback.PlaybackState;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sori.AudioPlatform;

/**
 * Ticket log of a streamed paid clip: the settlement fields come with the play token, and the
 * played seconds are billed through the clip server (a local HTTP server here).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TicketLogOnlineAgentTest {

    private HttpServer server;
    /**
     * Not locked, unlike the offline test: it is appended on the server thread and read by the
     * test thread after report returns.
     */
    private final List<Double> sentSeconds = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int status = 404;
            // Any method on this path is taken as a billing log.
            if (exchange.getRequestURI().getPath().equals("/tickets/logs/L")) {
                try (InputStream in = exchange.getRequestBody()) {
                    Map<?, ?> sent = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
                    sentSeconds.add(((Number) sent.get("playTime")).doubleValue());
                }
                status = 200;
            }
            // -1 because every reply here has an empty body.
            exchange.sendResponseHeaders(status, -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.flush();
            }
        });
        server.start();
        final String baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        AudioClipPlaybackServerSettings.init(new AudioPlatform() {
            @NonNull
            @Override
            public String getBaseUrl() {
                return baseUrl;
            }

            @NonNull
            @Override
            public String resolveEncryptUrl(@NonNull String contentUrl) {
                return contentUrl;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a streamed-clip snapshot whose spec carries settle, which is null for free content.
     */
    private static PlaybackSnapshot snapshot(TicketSettleLogParams settle, PlaybackState state, long positionMs) {
        AudioClipLogReportSpec spec = new AudioClipLogReportSpec.Builder("a1", "128")
                .setContentsId("12")
                .setTicketSettleLogParams(settle)
                .build();
        PlaybackSource source = new PlaybackSource.Builder(2, "12_5", "https://media.example/a1.m3u8")
                .setHeaders(new HashMap<>())
                .setLogReportSpec(spec)
                .build();
        return new PlaybackSnapshot.PlaybackSnapshotBuilder(new Playback(source, state)).setPosition(positionMs).build();
    }

    /** A full standard send time is billed while playing; pausing bills the rest; stopping ends the agent. */
    @Test
    public void billsStandardTimeWhilePlayingAndTheRestOnPause() {
        // standardSendTimeSeconds 60 sets the point at which a log goes out while playing.
        TicketSettleLogParams settle = new Gson().fromJson(
                "{\"ticketId\":\"t1\",\"productId\":\"p1\",\"purchaseNo\":3,\"rightType\":\"RENT\",\"logToken\":\"L\",\"standardSendTimeSeconds\":60}",
                TicketSettleLogParams.class);
        TicketLogOnlineAgent agent = new TicketLogOnlineAgent("agent", 1L);
        agent.reset();

        // Unlike the offline agent, starting sends nothing, as the empty list after 30 s below
        // shows.
        assertEquals(0, agent.report(1, snapshot(settle, PlaybackState.PLAYING, 0), null));
        agent.report(0, snapshot(settle, PlaybackState.PLAYING, 30000), null);
        assertTrue(sentSeconds.isEmpty());
        // 0 → 61 s is 61 s played, past 60, so a log of 60 s goes out.
        agent.report(0, snapshot(settle, PlaybackState.PLAYING, 61000), null);
        // Pausing at 70 s sends 70 − 61 = 9 s, so the second past 60 at 61 s is not in it.
        agent.report(1, snapshot(settle, PlaybackState.PAUSED, 70000), null);

        assertEquals(2, sentSeconds.size());
        assertEquals(60.0, sentSeconds.get(0), 0.001);
        assertEquals(9.0, sentSeconds.get(1), 0.001);
        // Stopping at the pause position sends no time and returns 1.
        assertEquals(1, agent.report(1, snapshot(settle, PlaybackState.STOPPED, 70000), null));
    }

    /** Free content (a token without settlement fields) is not billed, and the agent unschedules itself. */
    @Test
    public void freeContentIsNotBilled() {
        TicketLogOnlineAgent agent = new TicketLogOnlineAgent("agent", 1L);
        agent.reset();

        // With no settlement, the very first report already returns 1.
        assertEquals(1, agent.report(1, snapshot(null, PlaybackState.PLAYING, 0), null));
        // Even after 120 s, two full send times, nothing is sent.
        assertEquals(1, agent.report(0, snapshot(null, PlaybackState.PLAYING, 120000), null));
        assertTrue(sentSeconds.isEmpty());
    }
}
