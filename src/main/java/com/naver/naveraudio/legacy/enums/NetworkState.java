/*
 * Kinds of network connection the app tells apart, including having none.
 */
package com.naver.naveraudio.legacy.enums;

public enum NetworkState {
	WIFI,
    MOBILE,
	NONE
}
