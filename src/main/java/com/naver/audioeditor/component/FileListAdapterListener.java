/*
 * Callbacks a file-list adapter uses to request preview playback or pausing.
 */
package com.naver.audioeditor.component;

public interface FileListAdapterListener {
	void pause();

	void play(String path);
}
