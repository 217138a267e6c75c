/*
 * Stream type numbers and volume accessors; the numbers index the per-type volume and gain tables.
 */
package com.navercorp.vtech.broadcast.record.audio;

public interface IAudioProcessMgr {
	int AUDIO_STREAM_INTERNAL = 0;
	int AUDIO_STREAM_WIFI = 1;
	int AUDIO_STREAM_MEDIA = 2;
	int AUDIO_STREAM_MEDIA2 = 3;
	int AUDIO_STREAM_CUSTOM = 10;

	int getMixedStreamVolume();

	int getStreamVolume(int streamType);

	void setMixedStreamVolume(int volume);

	void setStreamVolume(int streamType, int volume);
}
