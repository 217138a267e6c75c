/*
 * Exercises the OkHttp client from HttpClientFactory against a loopback server, and tests
 * UrlSigner on its own. For each request, the server records the URI, User-Agent and Cookie
 * header. It answers with the next queued status, or 200 once the queue is empty, and sets a
 * cookie only on 200 answers. Each test queues statuses, makes one call, then checks how many
 * requests arrived and what the last one carried. hmacHex and param rebuild the expected signature
 * and read query values apart from the code under test.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.webkit.CookieManager;

import com.naver.naveraudio.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The API client as the app builds it (HttpClientFactory.create): every request goes out with the
 * app's User-Agent and the stored cookie, signed with the HMAC key of the api_mac_key setting;
 * busy answers are retried; Set-Cookie answers are stored under the base URL. A local HTTP server
 * stands for the API server.
 */
@RunWith(RobolectricTestRunner.class)
// MainApplication is not in the build yet: the plain Application hosts these tests.
@Config(application = android.app.Application.class)
public class HttpClientFactoryTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * Synchronized because the server's handler thread adds entries while the test thread reads
     * them.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    private final List<String> agents = Collections.synchronizedList(new ArrayList<>());
    private final List<String> cookies = Collections.synchronizedList(new ArrayList<>());
    /** Status codes the server answers with, in order; 200 once they run out. */
    private final List<Integer> statuses = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HttpClientFactory.INSTANCE.initialize(app);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            paths.add(exchange.getRequestURI().toString());
            agents.add(exchange.getRequestHeaders().getFirst("User-Agent"));
            cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            // Each request takes the head of the queue: with 503 and 429 queued, the first two
            // requests get those and the third gets 200.
            int status = statuses.isEmpty() ? 200 : statuses.remove(0);
            if (status == 200) {
                exchange.getResponseHeaders().add("Set-Cookie", "NNB=fresh");
            }
            // Sends a two-byte JSON body and gives its exact length as the content length.
            byte[] body = "{}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        baseUrl = "http://localhost:" + server.getAddress().getPort() + "/audioclip/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String hmacHex(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        // key.getBytes and data.getBytes use the platform's default charset. Each MAC byte becomes
        // two lowercase hex digits, so the 20-byte SHA-1 result gives 40 characters.
        mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA1"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(data.getBytes())) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static String param(String query, String name) throws Exception {
        for (String pair : query.split("&")) {
            // Matching the name plus '=' keeps "md" from matching a longer name that starts with
            // it. Returns the first match, decoded, or null when the name is absent.
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    @Test
    public void requestIsSignedRetriedAndItsCookieStored() throws Exception {
        CookieManager.getInstance().setCookie(baseUrl, "NID_SES=session");
        statuses.add(503);
        statuses.add(429);
        OkHttpClient client = HttpClientFactory.INSTANCE.create(baseUrl, HttpClientFactory.INSTANCE.getUserAgent(), null);

        String url = baseUrl + "episodes?channelNo=7";
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
        }

        // Two busy answers, then the third try succeeds.
        assertEquals(3, paths.size());
        // The third request is the one that succeeded; its original query comes before the
        // appended msgpad.
        String path = paths.get(2);
        assertTrue(path, path.startsWith("/audioclip/episodes?channelNo=7&msgpad="));
        String query = path.substring(path.indexOf('?') + 1);
        String msgpad = param(query, "msgpad");
        String key = RuntimeEnvironment.getApplication().getString(R.string.api_mac_key);
        // This URL is shorter than 255 characters, so the whole URL followed by msgpad is signed
        // with the api_mac_key resource.
        assertEquals(hmacHex(key, url + msgpad), param(query, "md"));

        assertEquals(HttpClientFactory.INSTANCE.getUserAgent(), agents.get(2));
        assertTrue(agents.get(2).startsWith("AudioClip/Android/2.24.0 (Android OS "));
        assertTrue(cookies.get(2), cookies.get(2).contains("NID_SES=session"));
        // The cookie from the 200 answer was stored under the base URL.
        assertTrue(CookieManager.getInstance().getCookie(baseUrl).contains("NNB=fresh"));
    }

    @Test
    public void otherErrorsAreNotRetriedAndRetriesStopAfterThree() throws Exception {
        OkHttpClient client = HttpClientFactory.INSTANCE.create(baseUrl, HttpClientFactory.INSTANCE.getUserAgent(), null);

        statuses.add(500);
        try (Response response = client.newCall(new Request.Builder().url(baseUrl + "a").build()).execute()) {
            assertEquals(500, response.code());
        }
        // Only one request arrived: 500 is not retried.
        assertEquals(1, paths.size());

        paths.clear();
        // More 504s are queued than the client will try, so the answer stays 504 and the request
        // count shows where the retries stop.
        for (int i = 0; i < 6; i++) statuses.add(504);
        try (Response response = client.newCall(new Request.Builder().url(baseUrl + "b").build()).execute()) {
            assertEquals(504, response.code());
        }
        // The first send and three retries.
        assertEquals(4, paths.size());
    }

    @Test
    public void signedUrlKeepsTheQueryAndSignsOnlyTheFirst255Characters() throws Exception {
        StringBuilder longPath = new StringBuilder(baseUrl);
        while (longPath.length() < 300) longPath.append('x');
        String url = longPath.toString();
        String signed = net.alveto.UrlSigner.signUrl(net.alveto.UrlSigner.createMac("k"), url);

        assertTrue(signed.startsWith(url + "?msgpad="));
        String query = signed.substring(url.length() + 1);
        String msgpad = param(query, "msgpad");
        assertNotNull(msgpad);
        // Only characters 0 to 254 of the 300-character URL, followed by msgpad, are signed; the
        // last 45 'x' are not.
        assertEquals(hmacHex("k", url.substring(0, 255) + msgpad), param(query, "md"));

        String withQuery = net.alveto.UrlSigner.signUrl(net.alveto.UrlSigner.createMac("k"), baseUrl + "a?b=1");
        // When the URL already has a query, msgpad is joined with '&' instead of '?'.
        assertTrue(withQuery, withQuery.startsWith(baseUrl + "a?b=1&msgpad="));
    }
}
