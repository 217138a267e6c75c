package com.naver.playback.timeline;

import java.io.Serializable;

/**
 * Where on its timeline a source starts playing. Carried inside a PlaybackSource, so it is
 * serializable.
 */
public abstract class TimelineOptions implements Serializable {
}
