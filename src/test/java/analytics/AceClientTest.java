/*
 * Checks that events sent through EventTracker, or straight to the client, reach a collector as
 * one GET each, with the expected query parameters and User-Agent. setUp starts a loopback HTTP
 * server, builds a client aimed at it and installs that client in AceClientHolder, where
 * EventTracker finds it. tearDown puts a DummyAceClient back and stops the server. Each request is
 * queued as its raw query and User-Agent, and nextHit parses the next one.
 */
package analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.util2.EventTracker;
import clientinfo.ClientInfo;

/**
 * The statistics client (AceClient) as the app's screens reach it through EventTracker: each
 * event goes out as one GET to the collector. A local HTTP server stands for the collector.
 */
@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class AceClientTest {

    private HttpServer server;
    private final BlockingQueue<String[]> hits = new LinkedBlockingQueue<>();
    private AceClient client;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the collector
        // URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            hits.add(new String[]{exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders().getFirst("User-Agent")});
            // A length of -1 sends the 200 with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        ClientInfo info = new ClientInfo("hashed-id", "audioapp", "3.1.0", "1080x1920", "carrier");
        client = new AceClient(context, "http://127.0.0.1:" + server.getAddress().getPort(), info,
                Executors.newSingleThreadExecutor(), false);
        AceClientHolder.setInstance(client);
    }

    @After
    public void tearDown() {
        // Restores a dummy so later code does not send to this stopped server.
        AceClientHolder.setInstance(new DummyAceClient());
        server.stop(0);
    }

    private Map<String, String> nextHit() throws Exception {
        // Fails after ten seconds without a request instead of hanging.
        String[] hit = hits.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request reached the collector", hit);
        Map<String, String> params = new HashMap<>();
        for (String pair : hit[0].split("&")) {
            int eq = pair.indexOf('=');
            // Splits each pair at its first '=' and URL-decodes the value, so "sn=player+v3"
            // becomes the entry sn → "player v3".
            params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8.name()));
        }
        // Stored beside the query parameters so the header can be checked from the same map.
        params.put("User-Agent", hit[1]);
        return params;
    }

    @Test
    public void trackedEventReachesCollector() throws Exception {
        EventTracker.trackEvent("player v3", "playerview", "controller_on");

        Map<String, String> hit = nextHit();
        assertEquals("player v3", hit.get("sn"));
        assertEquals(HitType.EVENT.getCode(), hit.get("t"));
        assertEquals("playerview", hit.get("e_cat"));
        assertEquals("controller_on", hit.get("e_act"));
        assertEquals("audioapp", hit.get("app"));
        assertEquals("hashed-id", hit.get("ni"));
        // No label: the parameter is left out.
        assertNull(hit.get("e_val"));
        // The header ends with the app name and version given in the ClientInfo above.
        assertTrue(hit.get("User-Agent").endsWith("; audioapp; 3.1.0)"));
    }

    @Test
    public void eachHitCarriesTheTimeOfThePreviousOne() throws Exception {
        client.logEvent("s", "c", "first");
        client.logEvent("s", "c", "second");

        Map<String, String> first = nextHit();
        Map<String, String> second = nextHit();
        // Nothing was stored before: the first hit sends -1.
        assertEquals("-1", first.get("bt"));
        // Each hit carries the time of the previous one: the second hit's bt equals the first
        // hit's nt.
        assertEquals(first.get("nt"), second.get("bt"));

        client.saveLastEventTime();
        // Reading a fresh store shows that saveLastEventTime kept the latest hit's nt.
        assertEquals(Long.parseLong(second.get("nt")), new LastEventTimeStore(RuntimeEnvironment.getApplication()).getLastEventTime());
    }

    @Test
    public void checkedEventsWithAMissingValueAreNotSent() throws Exception {
        EventTracker.trackEventChecked("home", "", "tap");
        EventTracker.trackEventWithLabel("home", "banner", "tap", "_3");

        // The checked event with an empty category is dropped; the labelled one goes out next,
        // its label appended to the action.
        Map<String, String> hit = nextHit();
        assertEquals("tap_3", hit.get("e_act"));
        // With no further request within half a second, the empty-category event was never sent.
        assertNull(hits.poll(500, TimeUnit.MILLISECONDS));
    }
}
