/*
 * Pairs a file's wave samples with its size and duration so both travel together.
 */
package com.naver.audioeditor.data;

public class SoundWaveData {
    public final WaveData wave;
    public final SoundFileData soundFile;

    public SoundWaveData(WaveData inWaveData, SoundFileData inSoundFile) {
        wave = inWaveData;
        soundFile = inSoundFile;
    }
}
