/*
 * Runs the offline clip ticket agent against a local HTTP server that plays the clip server's part
 * and records what the agent sends. The requests chain through their ids. The spec's channel 12
 * and episode 5 lead to audio-info, whose audioId a1 leads to the token. The token's settlement
 * params give logToken L, which is the path of the billing POST. Each POST body's playTime is
 * appended to sentSeconds, each DELETE query to deleted, and ticketStatus sets the answer to
 * billing POSTs, so a test changes it before creating its agent. The assertions right after each
 * report call expect its requests to have been answered by the time report returns.
 */
package com.naver.audio.logreport.audioclip;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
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
 * Ticket log of a downloaded clip: the played seconds of a paid clip are billed to its ticket
 * through the clip server (a local HTTP server here) once a standard send time has been played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ClipTicketLogOfflineAgentTest {

    /**
     * Bound to port 0 in setUp so the OS picks a free port, and stopped in tearDown so each test
     * gets its own server.
     */
    private HttpServer server;
    /**
     * playTime values of billing POSTs in arrival order, appended on the server's handler thread
     * rather than the test thread.
     */
    private final List<Double> sentSeconds = new ArrayList<>();
    private final List<String> deleted = new ArrayList<>();
    /**
     * Status sent back for billing POSTs. The handler records the body before replying, so a
     * refused log still counts in sentSeconds.
     */
    private int ticketStatus = 200;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            String body = null;
            int status = 200;
            // Answers with audioId a1, the id the token request below must use.
            if (path.equals("/channels/12/episodes/5/audio-info")) {
                body = "{\"channelNo\":12,\"episodeNo\":5,\"audioId\":\"a1\",\"playTime\":300}";
            } else if (path.equals("/audios/a1/token")) {
                Map<String, Object> settle = new HashMap<>();
                settle.put("ticketId", "t1");
                settle.put("productId", "p1");
                settle.put("purchaseNo", 3);
                settle.put("rightType", "RENT");
                settle.put("logToken", "L");
                // The 60 s threshold that the numbers in billsPlayedSecondsOncePerStandardSendTime
                // are built on.
                settle.put("standardSendTimeSeconds", 60);
                Map<String, Object> token = new HashMap<>();
                // audioToken is itself a JSON string, here an empty object.
                token.put("audioToken", "{}");
                token.put("ticketSettleLogParams", settle);
                body = new Gson().toJson(token);
            } else if (path.equals("/tickets/logs/L") && method.equals("POST")) {
                try (InputStream in = exchange.getRequestBody()) {
                    Map<?, ?> sent = new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), Map.class);
                    synchronized (sentSeconds) {
                        sentSeconds.add(((Number) sent.get("playTime")).doubleValue());
                    }
                }
                status = ticketStatus;
            } else if (path.equals("/tickets/logs") && method.equals("DELETE")) {
                // Only the query string is kept; the reply is 200 with no body.
                deleted.add(exchange.getRequestURI().getQuery());
            } else {
                status = 404;
            }
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A length of -1 tells HttpServer there is no body, while 0 would mean a chunked body
            // of unknown length, so empty replies must take the -1 branch.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Built from the port the server actually bound, which is known only after create.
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
                // Content URLs pass through unchanged.
                return contentUrl;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * A snapshot of the downloaded clip, episode 5 of channel 12, at positionMs. Only state and
     * position vary between calls.
     */
    private static PlaybackSnapshot snapshot(PlaybackState state, long positionMs) {
        AudioClipOfflineLogReportSpec spec = new AudioClipOfflineLogReportSpec.Builder("5", "12", "CLIP")
                .setProductKey("prod")
                .setPlatformKey("plat")
                .build();
        PlaybackSource source = new PlaybackSource.Builder(1, "12_5", "file:///clip.m4a")
                .setHeaders(new HashMap<>())
                .setLogReportSpec(spec)
                .build();
        return new PlaybackSnapshot.PlaybackSnapshotBuilder(new Playback(source, state)).setPosition(positionMs).build();
    }

    /**
     * Only forward play counts: a seek moves the reference without adding time, and a log goes out
     * each time a standard send time (60 s) has been played, carrying at most that much.
     */
    @Test
    public void billsPlayedSecondsOncePerStandardSendTime() {
        ClipTicketLogOfflineAgent agent = new ClipTicketLogOfflineAgent("agent", 1L);
        agent.reset();

        // A return of 0 keeps the agent going; the tests expect 1 once it has ended.
        assertEquals(0, agent.report(1, snapshot(PlaybackState.PLAYING, 0), null));
        agent.report(0, snapshot(PlaybackState.PLAYING, 30000), null);
        // The position jumps from 30 s to 200 s, which counts as a seek and adds nothing, so 30 s
        // have been played so far.
        agent.report(2, snapshot(PlaybackState.PLAYING, 200000), null);
        agent.report(0, snapshot(PlaybackState.PLAYING, 229000), null);
        // 200 → 229 s adds 29 s (59 in all) and 229 → 232 s adds 3 s, for 62 s. That passes 60,
        // and a log of 60 s goes out.
        agent.report(0, snapshot(PlaybackState.PLAYING, 232000), null);

        // The first log opens the ticket with nothing played yet; the second carries 60 s.
        assertEquals(2, sentSeconds.size());
        assertEquals(0.0, sentSeconds.get(0), 0.001);
        assertEquals(60.0, sentSeconds.get(1), 0.001);

        // Stopping sends what was played since and ends the agent.
        assertEquals(1, agent.report(1, snapshot(PlaybackState.STOPPED, 242000), null));
        // The stop log holds 242 − 232 = 10 s, so the 2 s over the 60 s limit are not carried into
        // it.
        assertEquals(10.0, sentSeconds.get(2), 0.001);
    }

    /**
     * A 409 (the ticket plays on another device) stops playback, asks the server to drop the ticket
     * log, and ends the agent: it sends nothing more and asks to be unscheduled.
     */
    @Test
    public void conflictEndsTheAgent() {
        // Set before the agent exists, so the very first (opening) log is already refused.
        ticketStatus = 409;
        ClipTicketLogOfflineAgent agent = new ClipTicketLogOfflineAgent("agent", 1L);
        agent.reset();

        agent.report(1, snapshot(PlaybackState.PLAYING, 0), null);
        // The 90 s report finds the agent ended and returns 1.
        assertEquals(1, agent.report(0, snapshot(PlaybackState.PLAYING, 90000), null));
        // The single entry is the refused opening log; nothing follows it.
        assertEquals(1, sentSeconds.size());
        // Exactly one DELETE is made, for the dropped ticket log.
        assertEquals(1, deleted.size());
    }
}
