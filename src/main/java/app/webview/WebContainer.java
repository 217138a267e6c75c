/*
 * Minimal contract for something that loads a URL, including javascript: URLs.
 */
package app.webview;

public interface WebContainer {

    void loadUrl(String url);

}
