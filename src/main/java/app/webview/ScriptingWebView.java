/*
 * A web container that can also run a JavaScript string.
 */
package app.webview;

public interface ScriptingWebView extends WebContainer {

    void evaluateJavascript(String script);

}
