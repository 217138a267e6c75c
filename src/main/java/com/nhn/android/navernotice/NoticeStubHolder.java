/*
 * Declares an empty final class with no fields or methods.
 */
package com.nhn.android.navernotice;

public final class NoticeStubHolder {

}
