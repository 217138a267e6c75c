/*
 * Declares a single no-argument cancel operation for cancellable objects.
 */
package com.nhn.webkit;

public interface Cancelable {
	void cancel();
}
