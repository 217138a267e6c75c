/*
 * Checked exception without cause, carrying a fixed OS-not-supported message.
 */
package com.naver.audioeditor.component;

public class NotSupportOsException extends Exception {
	NotSupportOsException() {
		super("this os is not supported by audio-editor");
	}
}
