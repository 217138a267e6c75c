/*
 * Wraps a native muxer context, held as an opaque long handle, and tracks the state of writing one
 * output file. Every public method takes the static stateLock, so calls are serialized across all
 * instances. A typical sequence is setOutputPath, startNewOutput (which also builds the free-space
 * monitor), prepareMp4Output or prepareAudioOutput, writeParameterSets, packet writes, then
 * finishOutput. Most methods create a context on demand when the handle is 0.
 */
package com.navercorp.vtech.broadcast.record;

import android.util.Log;

import com.navercorp.vtech.broadcast.util.FreeSpaceMonitor;
import com.navercorp.vtech.util.SoLoader;

import java.nio.ByteBuffer;

public class MP4Writer {
	/**
	 * 40 MiB (41,943,040 bytes) is needed to start and 20 MiB (20,971,520 bytes) to keep writing.
	 */
	private volatile long minStartFreeSpace = 40*1024*1024;
	private volatile long minFreeSpace = 20*1024*1024;
	private volatile FreeSpaceMonitor freeSpaceChecker;
	private volatile long contextHandle;
	private static final String TAG = "MP4Writer";
	private volatile String outputPath = null;
	private volatile boolean finalized = false;
	private volatile boolean writing = false;
	private volatile long bytesWritten = 0;
	private volatile long lastReportedMb = 0;

	/**
	 * Static, so all writers share one lock; releaseContext nests releaseLock inside stateLock,
	 * always in that order.
	 */
	private static volatile Object stateLock;
	private static volatile Object releaseLock;

	public static class AVOptions {
        int videoHeight = 368;
        int videoWidth = 640;
        int audioSampleRate = 44100;
        int numAudioChannels = 1;
        int videoFPS = 30;
		int rotate = 0;
    }

	static {
		try {
			SoLoader.getSoLoader().loadLibraryStaticInner("avutil-54");
			SoLoader.getSoLoader().loadLibraryStaticInner("avcodec-56");
			SoLoader.getSoLoader().loadLibraryStaticInner("avformat-56");
			SoLoader.getSoLoader().loadLibraryStaticInner("MP4Writer");
		} catch (final UnsatisfiedLinkError e) {
			System.out.println("JNI Can't load libMP4Writer.so");
		}
		
		// Set after the try, so the locks exist even when a library fails to load.
		stateLock = new Object();
		releaseLock = new Object();
	}

	public native long create();

	public native boolean release(long ctx);

	private volatile boolean spsPpsWritten = false;
	
	/**
	 * Replaces any existing context with a new one. It builds the FreeSpaceMonitor from the
	 * current outputPath, so setOutputPath must come first. The writing flag is left unchanged.
	 */
	public void startNewOutput() {
		synchronized(stateLock) {
			if(contextHandle != 0) {
				releaseContext();
			}
			
			contextHandle = create();
			spsPpsWritten = false;
			finalized = false;
			freeSpaceChecker = new FreeSpaceMonitor(outputPath);
		}
	}
	
	public void setOutputPath(String p) {
		synchronized(stateLock) {
		outputPath = p;
	}
	}

	public String getOutputPath() {
		synchronized(stateLock) {
		return outputPath;
	}
	}

	public void releaseContext() {
		synchronized(stateLock) {
		synchronized(releaseLock) {
		release(contextHandle);
		contextHandle = 0;
		}
		}
	}

	public void setFreeSpaceLimits(long minstart, long min) {
		synchronized(stateLock) {
		minStartFreeSpace = minstart; 
		minFreeSpace = min;
	}
	}
	
	/**
	 * Compares only against minStartFreeSpace, and exactly equal counts as no space. Needs
	 * startNewOutput first, since freeSpaceChecker is null until then.
	 */
	public boolean hasFreeSpace() {
		synchronized(stateLock) {
		long available = freeSpaceChecker.getAvailableBytes();
		Log.d(TAG, "Available : " + available + ", minStartFreeSpace : " + minStartFreeSpace + ", minFreeSpace : " + minFreeSpace);
		return !(available <= minStartFreeSpace);
		}
	}

	public boolean isSpsPpsWritten() {
		synchronized(stateLock) {
		return spsPpsWritten;
	}
	}
	
	public boolean isWriting() {
		synchronized(stateLock) {
		return writing;
		}
	}

	// Re-checks free space only once per additional megabyte written
	public boolean checkSpaceGrowth() {
		synchronized(stateLock) {
		// Example: at 5,242,880 bytes written, mb is 5; with lastReportedMb at 4, the writer
		// records 5 and returns false if 20 MiB or less remain. Until mb passes the recorded
		// value, it returns true without checking.
		long mb = bytesWritten/(1024*1024);
		if(mb <= lastReportedMb)
			return true;

		lastReportedMb = mb;
		
		long available = freeSpaceChecker.getAvailableBytes();
		return !(available <= minFreeSpace);
		}
	}

	public native int prepareAVFormatContext(long contextHandle, String outputPath, String format, boolean isHevc);

	/**
	 * Resets the counters and sets writing before the native prepare, and returns the native
	 * result unchanged, so writing stays true even when that result signals failure.
	 */
	public  int prepareMp4Output(boolean isHevc) {
		synchronized(stateLock) {
			if(contextHandle == 0) {
				contextHandle = create();
			}
			spsPpsWritten = false;

			writing = true;
			finalized = false;
			bytesWritten = 0;
			lastReportedMb = 0;
			
			return prepareAVFormatContext(contextHandle, outputPath, "mp4", isHevc);
		}
	}

	public native int prepareAudioFormatContext(long contextHandle, String outputPath);

	public  int prepareAudioOutput() {
		synchronized(stateLock) {
			if(contextHandle == 0) {
				contextHandle = create();
			}
			spsPpsWritten = false;

			writing = true;
			finalized = false;
			bytesWritten = 0;
			lastReportedMb = 0;

			return prepareAudioFormatContext(contextHandle, outputPath);
		}
	}

	public native int writeSPSPPS(long contextHandle, byte[] data, int dataSize);

	/**
	 * Marks the parameter sets written before the native call, whatever it returns.
	 */
	public int writeParameterSets(byte[] data, int dataSize) {
		synchronized(stateLock) {
		if(contextHandle == 0) {
			contextHandle = create();
		}
		
		spsPpsWritten = true;
		return writeSPSPPS(contextHandle, data, dataSize);
		}
	}

	public native int writeAVPacketFromEncodedData(long contextHandle, ByteBuffer data, boolean isKeyFrame, int flag, int dataSize,
			int cts, long dts);

	/**
	 * Returns -1 without writing until a prepare call has set writing. The size is added to
	 * bytesWritten before the native write, so checkSpaceGrowth counts it even if the write fails.
	 */
	public  int writeVideoPacket(ByteBuffer buffer, boolean isKeyFrame, int flag, int size, int cts,
			long dts) {
		synchronized(stateLock) {
		if(contextHandle == 0) {
			contextHandle = create();
		}

		if(!writing)
			return -1;
		
		bytesWritten += size;
		return writeAVPacketFromEncodedData(contextHandle, buffer, isKeyFrame, flag, size, cts, dts);
		}
	}

	public native int writeAudioPacketFromEncodedData(long contextHandle, ByteBuffer data, int flag, int dataSize,
			int cts, long dts);

	public int writeAudioPacket(ByteBuffer buffer, int flag, int size, int cts,
			long dts) {
		synchronized(stateLock) {
		if(contextHandle == 0) {
			contextHandle = create();
		}
		
		if(!writing)
			return -1;

		bytesWritten += size;
		return writeAudioPacketFromEncodedData(contextHandle, buffer, flag, size, cts, dts);
		}
	}

    public native void setAVOptions(long contextHandle, AVOptions opts);

	public native int finalizeAVFormatContext(long contextHandle);
	
	/**
	 * Returns the previous finalized flag. A second call therefore returns true and skips the
	 * native finalize, and either way writing ends. A missing native method is printed instead of
	 * thrown.
	 */
	public boolean finishOutput() {
		synchronized(stateLock) {
		if(contextHandle == 0) {
			contextHandle = create();
		}
		
		boolean f = finalized;
		
        if(!finalized) {
            if(freeSpaceChecker != null) {
                long available = freeSpaceChecker.getAvailableBytes();
                Log.d(TAG, "Available : " + available + ", minStartFreeSpace : " + minStartFreeSpace + ", minFreeSpace : " + minFreeSpace);
            }
            try {
                finalizeAVFormatContext(contextHandle);
            } catch(UnsatisfiedLinkError e) {
                e.printStackTrace();
            }
        }
        finalized = true;

        writing = false;
        
        return f;
        }
	}
	
	/**
	 * Passes the options to the context, creating one first if the handle is 0.
	 */
	public  void applyAvOptions(AVOptions opts) {
		synchronized (stateLock) {
            if(contextHandle == 0) {
                contextHandle = create();
            }

            setAVOptions(contextHandle, opts);
		}
    }
}
