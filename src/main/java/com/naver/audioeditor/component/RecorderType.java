package com.naver.audioeditor.component;

/**
 * The recorder variant passed to RecordingActivity; a missing type makes readIntent throw.
 */
public enum RecorderType {

	SIMPLE,
	BASIC,
	PRO

}
