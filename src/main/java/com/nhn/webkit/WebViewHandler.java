/*
 * Declares an empty interface type with no members of its own.
 */
package com.nhn.webkit;

public interface WebViewHandler {
}
