/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.naver.naveraudio.legacy.customview;

public final class ReservedMarkerW {

}
