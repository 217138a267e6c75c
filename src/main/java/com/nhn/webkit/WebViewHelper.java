/*
 * Declares an empty class with no fields or methods.
 */
package com.nhn.webkit;

public class WebViewHelper {
}
