/*
 * Holds the Context passed to its constructor in a private field that has no accessor.
 */
package com.navercorp.vtech.broadcast.util;

import android.content.Context;

/**
 * 컨텍스트 보관
 */

public class ContextHolder {

	@SuppressWarnings("unused")
	private Context context;

	public ContextHolder(Context context) {
		this.context = context;
	}
}
