package com.navercorp.nid.webkit.js;

/**
 * An object the SDK's web views expose to the login pages' scripts.
 */
public interface OnNidJavaScriptInterface {
}
