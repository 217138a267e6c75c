/*
 * Reads and writes 16-bit PCM WAV files through a FileChannel that each object owns until close.
 * newWavFile checks the format, writes a full header whose sizes come from the frame count it is
 * given, and returns an object ready for writeFrames. openWavFile validates the header and reads
 * the format from it.
 */
package com.naver.audioeditor.core;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * A PCM WAV file: a 44-byte RIFF header, then little-endian samples. newWavFile writes the header
 * for the given frame count and then takes frames; openWavFile reads the header and leaves the
 * file channel at the first sample.
 */
class WavFile {
    private static final int HEADER_SIZE = 44;

    private final FileChannel channel;
    private final int numChannels;
    private final long sampleRate;
    private final int bitsPerSample;

    private WavFile(FileChannel channel, int numChannels, long sampleRate, int bitsPerSample) {
        this.channel = channel;
        this.numChannels = numChannels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
    }

    static WavFile newWavFile(@NonNull File file, int numChannels, long numFrames, int bitsPerSample,
                              long sampleRate) throws IOException, CoreErrorException {
        // Only 16-bit samples are accepted because writeFrames puts each sample as a short.
        if (numChannels <= 0 || bitsPerSample != 16 || sampleRate <= 0) {
            throw new CoreErrorException("unsupported wav format: " + numChannels + "ch "
                    + bitsPerSample + "bit " + sampleRate + "Hz");
        }
        // Sizes are fixed before any sample is written, so exactly numFrames frames must follow
        // for the header to match. For example, mono 16-bit at 44100 Hz gives blockAlign 2 and
        // byte rate 88200, and 1000 frames give dataSize 2000 and a RIFF size of 2036.
        int blockAlign = numChannels * bitsPerSample / 8;
        long dataSize = numFrames * blockAlign;
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        header.put(new byte[]{'R', 'I', 'F', 'F'});
        // The RIFF size counts every byte after this field: the 36 remaining header bytes plus the
        // data.
        header.putInt((int) (36 + dataSize));
        header.put(new byte[]{'W', 'A', 'V', 'E', 'f', 'm', 't', ' '});
        header.putInt(16);
        header.putShort((short) 1);
        header.putShort((short) numChannels);
        header.putInt((int) sampleRate);
        header.putInt((int) (sampleRate * blockAlign));
        header.putShort((short) blockAlign);
        header.putShort((short) bitsPerSample);
        header.put(new byte[]{'d', 'a', 't', 'a'});
        header.putInt((int) dataSize);
        header.flip();
        FileChannel channel = new FileOutputStream(file).getChannel();
        while (header.hasRemaining()) {
            channel.write(header);
        }
        return new WavFile(channel, numChannels, sampleRate, bitsPerSample);
    }

    static WavFile openWavFile(@NonNull File file) throws IOException, CoreErrorException {
        FileChannel channel = new FileInputStream(file).getChannel();
        ByteBuffer header = ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN);
        // A read may return fewer bytes than asked, so it repeats until the header is full or the
        // file ends; a file shorter than 44 bytes is rejected below.
        while (header.hasRemaining() && channel.read(header) > 0) {
            // fill the header
        }
        if (header.position() < HEADER_SIZE || header.getInt(0) != 0x46464952 || header.getInt(8) != 0x45564157) {
            channel.close();
            throw new CoreErrorException("not a wav file: " + file);
        }
        int numChannels = header.getShort(22);
        // Masked so the rate field is read as an unsigned 32-bit value.
        long sampleRate = header.getInt(24) & 0xFFFFFFFFL;
        int bitsPerSample = header.getShort(34);
        channel.position(HEADER_SIZE);
        return new WavFile(channel, numChannels, sampleRate, bitsPerSample);
    }

    long getSampleRate() {
        return sampleRate;
    }

    int getNumChannels() {
        return numChannels;
    }

    /**
     * The channel stands at the next sample: after the header once opened.
     */
    FileChannel getFileChannel() {
        return channel;
    }

    /**
     * Writes numFrames frames of 16-bit samples from the start of the buffer.
     */
    void writeFrames(@NonNull short[] samples, int numFrames) throws IOException, CoreErrorException {
        int count = numFrames * numChannels;
        if (count > samples.length) {
            throw new CoreErrorException("not enough samples for " + numFrames + " frames");
        }
        // Each 16-bit sample takes two bytes: 100 stereo frames are 200 samples and 400 bytes.
        ByteBuffer data = ByteBuffer.allocate(count * bitsPerSample / 8).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < count; i++) {
            data.putShort(samples[i]);
        }
        data.flip();
        // FileChannel.write may write only part of the buffer, so it loops until every byte is
        // out.
        while (data.hasRemaining()) {
            channel.write(data);
        }
    }

    void close() throws IOException {
        channel.close();
    }
}
