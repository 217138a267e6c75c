/*
 * Abstract base that is both Parcelable and Serializable and declares nothing of its own.
 */
package com.naver.playback;

import android.os.Parcelable;

import java.io.Serializable;

public abstract class InterProcessAbstract implements Parcelable, Serializable {
}
