/*
 * Tests for AudioBookClipSourceLoader against a local HttpServer that answers two paths. The
 * chapter audio lookup returns audio id a1. The token path returns whatever JSON the current test
 * put in audioToken. setUp initialises Sori once per process, binds the server to a free port and
 * points AudioClipPlaybackServerSettings at it; tearDown stops the server. Each test first builds
 * a token with token(), then calls load(), whose createSource fetches the audio id and then the
 * token and turns them into a PlaybackSource or throws LoadingAudioClipContentException.
 */
package audiobook3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.naver.audio.DefaultMetadataSource;
import com.naver.audio.exception.LoadingAudioClipContentException;
import com.naver.audio.logreport.audioclip.AudioClipLogReportSpec;
import com.naver.audio.service.audioplatform.AudioPlatformInfra;
import com.naver.audio.service.audioplatform.AudioPlatformServer;
import com.naver.naveraudio.player.service.AudioClipPlaybackServerSettings;
import com.naver.playback.PlaybackSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import sori.AudioPlatform;
import sori.player.AudioPlatformSettings;
import sori.player.ProviderSet;
import sori.player.Sori;
import sori.player.SoriConfiguration;

/**
 * Streaming an audiobook chapter: the clip server (a local HTTP server here) gives the chapter's
 * audio id and a play token, and the loader turns the token into the player's source.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (Sori's state is set once a process), hosted by the plain Application.
@Config(application = android.app.Application.class, instrumentedPackages = {"audiobook3"})
public class AudioBookClipSourceLoaderTest {

    // A new server is created for each test in setUp and stopped in tearDown.
    private HttpServer server;
    // Read by the handler at request time, so a test must assign it before calling load().
    private String audioToken;

    @Before
    public void setUp() throws Exception {
        // Sori keeps its state for the whole process, so later tests in the sandbox skip init
        // instead of calling it again.
        if (!Sori.isInitialized()) {
            Sori.init(RuntimeEnvironment.getApplication(), new SoriConfiguration.Builder("AudioClip")
                            .setAudioPlatformSettings(new AudioPlatformSettings(
                                    new AudioPlatformInfra(new AudioPlatformServer()), "9", "key"))
                            .build(),
                    new ProviderSet(new ArrayList<>(), "DEFAULT_PLAYER"));
        }
        // Port 0 lets the system choose a free port; the real one is read back for baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = null;
            // Matches the path only, without any query, and uses the same 77 and 3 that load()
            // passes as audiobook and chapter.
            if (path.equals("/audiobooks/77/chapters/3/audio")) {
                body = "{\"audioId\":\"a1\",\"sample\":false}";
            } else if (path.equals("/audios/a1/token")) {
                Map<String, Object> token = new HashMap<>();
                token.put("audioToken", audioToken);
                body = new Gson().toJson(token);
            }
            // Any other path gets 404 with no body: length -1 tells HttpServer there is none, and
            // the empty array writes nothing.
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            // Closing the response stream ends the exchange, so the client is not left waiting.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // Built from the port actually bound; the trailing slash lets the relative API paths
        // resolve under it.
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
                // Returns the content URL unchanged.
                return contentUrl;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private PlaybackSource load() throws Exception {
        // The "77" and "3" match the path the server answers; the tests expect the resulting
        // source id "77_3".
        AudioSourceParams params = new AudioSourceParams("77", "3", null, null, "77", "Chapter 3",
                "user", "player", "30", "m", 0L, 0L);
        return new AudioBookClipSourceLoader(params, new DefaultMetadataSource(), null, new HashMap<>(), null, 0)
                .createSource();
    }

    // The JSON has audioInfo (type, url, expireTime 1000) and the ail log fields, plus drmInfo
    // (expireTime 2000) only when withDrm is true; token("HLS", url, false) therefore has no
    // drmInfo key.
    private static String token(String type, String url, boolean withDrm) {
        Map<String, Object> audioInfo = new HashMap<>();
        audioInfo.put("type", type);
        audioInfo.put("url", url);
        audioInfo.put("expireTime", 1000L);
        Map<String, Object> ail = new HashMap<>();
        ail.put("q", "128");
        ail.put("cdn", "c1");
        ail.put("cc", "KR");
        ail.put("du", 60000L);
        Map<String, Object> response = new HashMap<>();
        response.put("audioInfo", audioInfo);
        response.put("ail", ail);
        if (withDrm) {
            Map<String, Object> drm = new HashMap<>();
            drm.put("cid", "https://cert.example");
            drm.put("licenseUrl", "https://license.example");
            drm.put("expireTime", 2000L);
            response.put("drmInfo", drm);
        }
        return new Gson().toJson(response);
    }

    /** An HLS token becomes an HLS source of that URL, its play log carrying the token's quality and CDN. */
    @Test
    public void hlsTokenBecomesAnHlsSourceWithItsLogFields() throws Exception {
        audioToken = token("HLS", "https://media.example/a1.m3u8", false);

        PlaybackSource source = load();

        assertEquals(2, source.getType());
        assertEquals("https://media.example/a1.m3u8", source.getAudioUrl());
        assertEquals("77_3", source.getId());
        // 1000 is audioInfo's expireTime, as there is no drmInfo in this token.
        assertEquals(1000L, source.getExpireTime());
        AudioClipLogReportSpec spec = (AudioClipLogReportSpec) source.getLogReportSpec();
        assertEquals("a1", spec.getAudioId());
        assertEquals("128", spec.getAudioQuality());
        assertEquals("c1", spec.getCdn());
        assertEquals(60000L, spec.getDurationMs());
        // The cache target id is only checked to exist; its value is not fixed here.
        assertNotNull(source.getCacheTargetId());
    }

    /** A DRM token plays the encrypted URL and hands the licence URL and a content id to the player. */
    @Test
    public void drmTokenResolvesTheUrlAndPassesTheLicence() throws Exception {
        // withDrm true adds the drmInfo block that the third test leaves out.
        audioToken = token("DRM", "enc/a1", true);

        PlaybackSource source = load();

        assertEquals(5, source.getType());
        // The audio platform's server resolves the encrypted URL.
        assertEquals("http://localhost:8080/audioplatform/enc/a1", source.getAudioUrl());
        // 2000 is drmInfo's expireTime, not audioInfo's 1000, so with DRM the licence expiry is
        // the one used.
        assertEquals(2000L, source.getExpireTime());
        assertEquals("https://license.example", source.getExtras().get("DRM_LICENSE_URL"));
        // Only checked to be non-empty, as its value is not fixed here.
        assertTrue(((String) source.getExtras().get("DRM_CONTENT_ID")).length() > 0);
    }

    /** A DRM token without its DRM block, or a type the player has no source for, stops the preparation. */
    @Test
    public void drmWithoutLicenceOrUnknownTypeFails() throws Exception {
        // The first token has type DRM but no drmInfo; the second has a type, MIDI, that the
        // loader has no source for.
        for (String bad : new String[] {token("DRM", "enc/a1", false), token("MIDI", "x", false)}) {
            audioToken = bad;
            try {
                load();
                // fail throws AssertionError, which the catch below does not catch, so a load that
                // returns a source fails the test with the token as its message.
                fail(bad);
            } catch (LoadingAudioClipContentException expected) {
            }
        }
    }
}
