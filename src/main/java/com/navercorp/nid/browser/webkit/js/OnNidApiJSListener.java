package com.navercorp.nid.browser.webkit.js;

import com.navercorp.nid.webkit.annotation.NidAbsJSInterface;
import com.navercorp.nid.webkit.js.OnNidJavaScriptInterface;

/**
 * What the join pages tell the browser screen, as "window.welvera".
 */
public interface OnNidApiJSListener extends OnNidJavaScriptInterface {
    String INTERFACE_NAME = "welvera";

    /**
     * The join finished; the JSON has the status ("login" to log in), the login token and a URL.
     */
    @NidAbsJSInterface(name = "joinCompleted")
    void joinCompleted(String json);
}
