/*
 * Adapts the platform WebView to WebViewEngine by keeping a list of listener registrations and
 * routing the view's client callbacks through them. The constructor enables JavaScript and DOM
 * storage and installs DispatchingClient through the superclass. The overridden setWebViewClient
 * only stores the owner's client, which the dispatcher forwards to. Listeners always hear an event
 * before the owner's client does, and a matching filter registration can stop a navigation before
 * the owner's client is asked.
 */
package webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import engine.AudioAnalyzer;
import engine.WebViewState;
import event.EventPredicate;
import event.LoadingStateListener;
import event.WebEventListener;

/**
 * The system WebView as a {@link WebViewEngine}. Its own client dispatches navigations and page
 * states to the listeners, then hands them, and load errors, to the client the owner set.
 */
public class NativeWebView extends WebView implements WebViewEngine {

    /**
     * Pairs one listener with its matching rule: a state plus a predicate for page states, a
     * predicate alone for navigations it only hears, or an AudioAnalyzer filter alone for
     * navigations it takes over. The unused fields stay null.
     */
    private static final class Registration {
        final WebViewState state;
        final EventPredicate predicate;
        final AudioAnalyzer filter;
        final WebEventListener listener;

        Registration(WebViewState state, EventPredicate predicate, AudioAnalyzer filter, WebEventListener listener) {
            this.state = state;
            this.predicate = predicate;
            this.filter = filter;
            this.listener = listener;
        }
    }

    /**
     * Visited in insertion order on every dispatch, so earlier registrations hear an event first.
     */
    private final List<Registration> registrations = new ArrayList<>();
    private LoadingStateListener loadingStateListener;
    private WebViewClient ownerClient;

    @SuppressLint("SetJavaScriptEnabled")
    public NativeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        super.setWebViewClient(new DispatchingClient());
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        // Not passed to super, so DispatchingClient stays the view's client and the owner's client
        // gets only what it forwards.
        ownerClient = client;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void addEventListener(EventPredicate filter, WebEventListener listener) {
        registrations.add(new Registration(null, filter, null, listener));
    }

    @Override
    public void addFilteredEventListener(AudioAnalyzer filter, WebEventListener listener) {
        registrations.add(new Registration(null, null, filter, listener));
    }

    @Override
    public void addStateEventListener(WebViewState state, EventPredicate filter, WebEventListener listener) {
        registrations.add(new Registration(state, filter, null, listener));
    }

    @Override
    public void setLoadingStateListener(LoadingStateListener listener) {
        loadingStateListener = listener;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void addJavascriptInterface(Object iface) {
        // Used as the fallback name. It is replaced by a public INTERFACE_NAME field, read
        // statically, when that field exists and holds a String.
        String name = iface.getClass().getSimpleName();
        try {
            Object value = iface.getClass().getField("INTERFACE_NAME").get(null);
            if (value instanceof String) {
                name = (String) value;
            }
        } catch (ReflectiveOperationException ignored) {
            // No INTERFACE_NAME: the class name is used.
        }
        addJavascriptInterface(iface, name);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void setWebSettings(Map<String, Object> settings) {
        WebSettings webSettings = getSettings();
        for (Map.Entry<String, Object> entry : settings.entrySet()) {
            Object value = entry.getValue();
            switch (entry.getKey()) {
                case "javaScriptEnabled":
                    // Any value other than Boolean.TRUE, including null, turns the setting off.
                    // Keys not listed reach default and are ignored.
                    webSettings.setJavaScriptEnabled(Boolean.TRUE.equals(value));
                    break;
                case "domStorageEnabled":
                    webSettings.setDomStorageEnabled(Boolean.TRUE.equals(value));
                    break;
                case "userAgent":
                    webSettings.setUserAgentString(String.valueOf(value));
                    break;
                default:
                    break;
            }
        }
    }

    private boolean dispatchNavigation(String url) {
        boolean consumed = false;
        for (Registration registration : registrations) {
            // State registrations hear page states only, never navigations.
            if (registration.state != null) {
                continue;
            }
            // A filter registration that accepts the URL hears it and marks it consumed; a
            // predicate registration only hears it. Matching does not end the loop: if one of each
            // matches, both listeners run and the result is true.
            if (registration.filter != null && registration.filter.accept(url)) {
                registration.listener.onEvent(url);
                consumed = true;
            } else if (registration.predicate != null && registration.predicate.test(url)) {
                registration.listener.onEvent(url);
            }
        }
        return consumed;
    }

    private void dispatchState(WebViewState state, String url) {
        for (Registration registration : registrations) {
            // Calls only the registrations for this exact state whose predicate accepts the URL.
            if (registration.state == state && registration.predicate.test(url)) {
                registration.listener.onEvent(url);
            }
        }
        if (loadingStateListener != null) {
            // Reports true on PAGE_STARTED and false for any other state, so PAGE_FINISHED reports
            // that loading ended.
            loadingStateListener.onLoadingStateChanged(state == WebViewState.PAGE_STARTED);
        }
    }

    private final class DispatchingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Returning true stops the WebView from loading the URL, and the owner's client is not
            // asked. Otherwise the owner's client decides, and with no owner client the page
            // loads.
            if (dispatchNavigation(url)) {
                return true;
            }
            return ownerClient != null && ownerClient.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            dispatchState(WebViewState.PAGE_STARTED, url);
            if (ownerClient != null) {
                ownerClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            dispatchState(WebViewState.PAGE_FINISHED, url);
            if (ownerClient != null) {
                ownerClient.onPageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (ownerClient != null) {
                ownerClient.onReceivedError(view, request, error);
            }
        }
    }
}
