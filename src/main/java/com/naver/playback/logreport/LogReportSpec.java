/*
 * Empty abstract type for log report settings passed between processes.
 */
package com.naver.playback.logreport;

import com.naver.playback.InterProcessParamElement;

public abstract class LogReportSpec extends InterProcessParamElement {
}
