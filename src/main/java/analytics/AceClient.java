/*
 * Sends analytics hits as request URLs. Each logEvent, logEventWithLabel or logSite call wraps its
 * arguments in an AceEvent, and send builds the query-string URL and headers on the calling
 * thread. It then hands an HttpRequestTask to the supplied executor. The previous hit time is kept
 * in lastEventTime, loaded from LastEventTimeStore during construction and written back by
 * trimMemory or saveLastEventTime. The constructor must assign baseUrl and cookiesEnabled before
 * initialize runs, because initCookieRepository reads both.
 */
package analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import clientinfo.ClientInfo;
import clientinfo.CookieSource;
import clientinfo.WebkitCookieRepository;
import http.HttpClient;
import http.HttpClientConfig;
import http.HttpClients;
import http.HttpRequestTask;
import app.util3.CookieUtils;
import util.MapUtils;
import util.UrlEncoding;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class AceClient {
    private final String clientId;
    private final String userAgent;
    private final String baseUrl;
    /**
     * Null until initialize runs; saveLastEventTime returns early while it is null, as in
     * DummyAceClient, whose initialize is empty.
     */
    private LastEventTimeStore timeStore;
    /**
     * Captured once when the class loads, so a later change of the default locale is not reflected
     * in the ln parameter.
     */
    private final static String locale = Locale.getDefault().toString();
    /**
     * A value of -1 means no earlier hit. initialize replaces it with the stored time, and
     * buildUrl swaps it under the instance lock.
     */
    private long lastEventTime = -1L;
    private String screenSize;
    private String networkName;
    private String appName;
    private ConnectivityManager connectivityManager;
    private final HttpClient httpClient;
    private ExecutorService executor;
    private CookieSource cookieRepository;
    /**
     * initCookieRepository may switch this off when the cookie repository cannot be built, which
     * keeps buildHeaders from reading a null cookieRepository.
     */
    private boolean cookiesEnabled;

    public AceClient(Context context, String baseUrl, ClientInfo clientInfo, ExecutorService httpSender, boolean cookiesEnabled) {
        this.baseUrl = normalizeBaseUrl(baseUrl);
        this.userAgent = buildUserAgent(clientInfo);
        this.clientId = clientInfo.getHashedAndroidId();
        this.appName = clientInfo.getAppKey();
        this.screenSize = clientInfo.getScreenResolution();
        this.networkName = clientInfo.getCarrierName();
        // Connect and read timeouts are 10000 ms each, i.e. 10 seconds.
        HttpClientConfig httpClientConfig = (new HttpClientConfig()).setConnectTimeout(10000).setReadTimeout(10000);
        this.httpClient = HttpClients.create(httpClientConfig);
        this.executor = httpSender;
        this.cookiesEnabled = cookiesEnabled;

        // initialize is overridable and runs inside the constructor; DummyAceClient replaces it
        // with a no-op, so its null Context is never used.
        this.initialize(context);
    }

    /**
     * Null values are skipped, so an unset event field or a null client value leaves the whole
     * name=value pair out.
     */
    private void appendParam(StringBuilder builder, String name, String value) {
        if (value != null) {
            builder.append("&" + name + "=" + value);
        }

    }

    /**
     * The Cookie header carries only the NID_SES value from the cookie source, and only while
     * cookiesEnabled is true; when findValue returns null, no Cookie header is sent.
     */
    private Map<String, Object> buildHeaders() {
        Map headers = MapUtils.mapOf(new Map.Entry[]{MapUtils.entry("User-Agent", this.userAgent)});
        headers.put("Accept", "*/*");
        String sessionId;
        if (cookiesEnabled && (sessionId = CookieUtils.findValue(this.cookieRepository.getCookies(), "NID_SES")) != null) {
            headers.put("Cookie", "NID_SES=" + sessionId);
        }

        return headers;
    }

    /**
     * Example before encoding: logEventWithLabel("1", "menu", "tap", "x") yields
     * baseUrl/m?sn=1&t=ev&...&e_cat=menu&e_act=tap&e_val=x, because getValue returns the category
     * field and getCampaignName returns the value field.
     */
    private String buildUrl(AceEvent event) {
        StringBuilder builder = new StringBuilder(this.baseUrl + "/m?");
        // The fixed parameters sn, t, app, sr and ln are appended even when their value is null,
        // and Java string concatenation then writes the text null.
        builder.append("sn=" + this.encodeValue(event.getVersion()));
        builder.append("&t=" + event.getCampaignMedia().getCode());
        builder.append("&app=" + this.encodeValue(this.appName));
        this.appendParam(builder, "ni", this.encodeValue(this.clientId));
        long newLastTime = System.currentTimeMillis();
        long previousLastEventTime;
        // The read and write happen together under the lock, so concurrent hits chain correctly.
        // With a stored time of 1000 and hits at 2000 and then 3000, the first sends
        // bt=1000&nt=2000 and the second bt=2000&nt=3000.
        synchronized (this) {
            previousLastEventTime = this.lastEventTime;
            this.lastEventTime = newLastTime;
        }

        builder.append("&bt=" + previousLastEventTime);
        builder.append("&nt=" + newLastTime);
        builder.append("&sr=" + this.encodeValue(this.screenSize));
        builder.append("&ln=" + this.encodeValue(locale));
        this.appendParam(builder, "e_cat", this.encodeValue(event.getValue()));
        this.appendParam(builder, "e_act", this.encodeValue(event.getAction()));
        this.appendParam(builder, "e_val", this.encodeValue(event.getCampaignName()));
        this.appendParam(builder, "cp_name", this.encodeValue(event.getType()));
        this.appendParam(builder, "cp_src", this.encodeValue(event.getCategory()));
        this.appendParam(builder, "cp_media", this.encodeValue(event.getSource()));
        this.appendParam(builder, "order", this.encodeValue(event.getOrder()));
        // wi is 1 only when Wi-Fi or WiMAX is connected; otherwise wi=0 and the carrier name is
        // added as np.
        boolean isNetworkAvailable = this.isNetworkAvailable();
        builder.append("&wi=" + (isNetworkAvailable ? 1 : 0));
        if (!isNetworkAvailable) {
            this.appendParam(builder, "np", this.encodeValue(this.networkName));
        }

        builder.append("&va=2.4.6");
        this.appendParam(builder, "vs", this.encodeValue(event.getCampaignSource()));
        return builder.toString();
    }

    /**
     * Any exception while building WebkitCookieRepository is logged, and cookies stay disabled for
     * the rest of this client's life.
     */
    private synchronized void initCookieRepository(Context context) {
        if (!cookiesEnabled) return;

        try {
            this.cookieRepository = new WebkitCookieRepository(this.baseUrl, context);
        } catch (Exception e) {
            Log.w("aceClient", "fail to init WebkitCookieRepository", e);
            this.cookiesEnabled = false;
        }
    }

    /**
     * Null passes through unchanged so that appendParam can still drop the parameter.
     */
    private String encodeValue(String value) {
        if (value == null) {
            return value;
        } else {
            return UrlEncoding.encode(value);
        }
    }

    protected String normalizeBaseUrl(String baseUrl) {
        String lowerCaseBaseUrl = baseUrl.toLowerCase();
        return lowerCaseBaseUrl.startsWith("http://") || lowerCaseBaseUrl.startsWith("https://") ? baseUrl : "http://" + baseUrl;
    }

    protected String buildUserAgent(ClientInfo clientInfo) {
        String appName = clientInfo.getAppKey();
        String appVersion = clientInfo.getAppVersion();
        // Produces, for example, "aceApps (osVersion; model; appKey; appVersion)", in that fixed
        // order.
        return String.format("aceApps (%s; %s; %s; %s)", new Object[]{clientInfo.getOsVersion(), clientInfo.getDeviceModel(), appName, appVersion});
    }

    public void logEvent(String version, String event, String action) {
        this.logEventWithLabel(version, event, action, null);
    }

    public void logEventWithLabel(String version, String event, String action, String label) {
        this.send((new AceEvent(HitType.EVENT, version)).setCategory(event).setAction(action).setValue(label));
    }

    /**
     * Types 1 and 6 are ConnectivityManager.TYPE_WIFI and TYPE_WIMAX, so a connection over mobile
     * data alone returns false.
     */
    public boolean isNetworkAvailable() {
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(1);
        NetworkInfo wimaxNetworkInfo = connectivityManager.getNetworkInfo(6);
        if (wifiNetworkInfo == null && wimaxNetworkInfo == null) {
            return false;
        } else if (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()) {
            return true;
        } else {
            return wimaxNetworkInfo != null && wimaxNetworkInfo.isConnected();
        }
    }

    public void logSite(String version) {
        this.send(new AceEvent(HitType.SITE, version));
    }

    /**
     * URL and headers are built synchronously, so bt and nt follow the order of send calls even
     * though the requests run later on the executor.
     */
    public void send(AceEvent event) {
        if (Log.isLoggable("aceClient", Log.DEBUG))
            Log.d("aceClient", "Start : " + event.getCampaignMedia() + " Log from " + event.getVersion());
        String url = buildUrl(event);
        Map<String, Object> headers = buildHeaders();
        HttpRequestTask httpRunnable = new HttpRequestTask(url, headers, this.httpClient, "aceClient");
        executor.execute(httpRunnable);

        if (Log.isLoggable("aceClient", Log.DEBUG))
            Log.d("aceClient", "Executed : " + event.getCampaignMedia() + " Log from " + event.getVersion());
    }

    /**
     * Called when the app's UI is hidden: the time of the last event is saved then, since the
     * process may be ended while in the background.
     */
    public void trimMemory() {
        saveLastEventTime();
    }

    public void saveLastEventTime() {
        if (timeStore == null) {
            return;
        }
        timeStore.saveTime(lastEventTime);
        Log.d("aceClient", "saveLastEventTime : " + lastEventTime);
    }

    /**
     * The cookie repository is set up first because it may reset cookiesEnabled. The connectivity
     * manager is needed by isNetworkAvailable. The stored time replaces the -1 default, and stays
     * -1 when nothing was saved.
     */
    protected void initialize(Context context) {
        initCookieRepository(context);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.timeStore = new LastEventTimeStore(context);
        this.lastEventTime = timeStore.getLastEventTime();
    }
}
