package webview;

import android.view.View;

import java.util.Map;

import engine.AudioAnalyzer;
import engine.WebViewState;
import event.EventPredicate;
import event.LoadingStateListener;
import event.WebEventListener;

/**
 * A web view the SDK can drive whatever engine renders it.
 */
public interface WebViewEngine {
    String getUrl();

    View getView();

    void loadUrl(String url);

    void stopLoading();

    /** Hears every navigation the filter accepts, before it loads. */
    void addEventListener(EventPredicate filter, WebEventListener listener);

    /** Takes over the navigations the filter accepts: they are not loaded. */
    void addFilteredEventListener(AudioAnalyzer filter, WebEventListener listener);

    /** Hears pages the filter accepts reach the given state. */
    void addStateEventListener(WebViewState state, EventPredicate filter, WebEventListener listener);

    void setLoadingStateListener(LoadingStateListener listener);

    /** Exposes an object to the pages' scripts under its INTERFACE_NAME field, else its class name. */
    void addJavascriptInterface(Object iface);

    /** Applies settings by name: "javaScriptEnabled", "domStorageEnabled", "userAgent". */
    void setWebSettings(Map<String, Object> settings);

    void goBack();

    void destroy();

    void onResume();

    void onPause();

    boolean canGoBack();

    void reload();
}
