package com.nhn.webkit;

/**
 * String값을 감싼 class
 */
public class TextHolder {
	/**
	 * Starts as an empty string, so getText returns no null until text is reassigned.
	 */
	String text = "";
	public String getText(){
		return text;
	}
}
