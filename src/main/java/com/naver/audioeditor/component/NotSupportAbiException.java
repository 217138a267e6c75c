/*
 * Checked exception wrapping a cause with a fixed device-not-supported message.
 */
package com.naver.audioeditor.component;

public class NotSupportAbiException extends Exception {
	NotSupportAbiException(Throwable throwable) {
		super("this devices is not supported by audio-editor", throwable);
	}
}
