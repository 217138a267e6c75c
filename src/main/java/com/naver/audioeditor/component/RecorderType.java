package com.naver.audioeditor.component;

/**
 * The recorder variant passed to RecordingActivity; a missing type makes handleIntent throw.
 */
public enum RecorderType {

	SIMPLE,
	BASIC,
	PRO

}
