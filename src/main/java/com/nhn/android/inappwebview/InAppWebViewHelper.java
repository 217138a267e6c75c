/*
 * Declares an empty final class that holds no state or behavior.
 */
package com.nhn.android.inappwebview;

public final class InAppWebViewHelper {
}
