/*
 * Measures elapsed time from the moment mark runs, using System.nanoTime and -1 as the unset
 * sentinel. An offset set before mark moves the start later. stop clears only the start, while
 * reset also clears the offset.
 */
package com.navercorp.vtech.broadcast.record;

public class StopWatch {
	private Object startLock = new Object();
	private Object offsetLock = new Object();

	private long startTime = -1;
	private long offsetNanos = -1;

	public void reset() {
		synchronized(startLock) {
		synchronized(offsetLock) {
		startTime = -1;
		offsetNanos = -1;
		}
		}
	}

	public void stop() {
		synchronized(startLock) {
		startTime = -1;
		}
	}

	/**
	 * With an offset set, the start moves later by the time since the offset: offset 1,000, now
	 * 5,000 and start 10,000 give a new start of 14,000. A start of -1 gives 3,999.
	 */
	public void mark() {
		synchronized(startLock) {
		synchronized(offsetLock) {
			if (offsetNanos != -1) {
				long diff = System.nanoTime()-offsetNanos;

				startTime += diff;
			}
			else
				startTime = System.nanoTime();

		}
		}
	}

	/**
	 * Returns -1 while unmarked or stopped.
	 */
	public synchronized long elapsedNanos() {
		synchronized(startLock) {
		if (startTime != -1)
			return System.nanoTime() - startTime;
		}

		return -1;
	}

	/**
	 * Truncates: 2,500,999 ns becomes 2,500 µs; -1 stays -1.
	 */
	public synchronized long elapsedMicros() {
		long v = elapsedNanos();
		if(v < 0)
			return -1;
		return v/1000;
	}

	public void setOffsetNanos(long v) {
		synchronized(offsetLock) {
		offsetNanos = v;
		}
	}

	public void setOffsetMicros(long v) {
		setOffsetNanos(v * 1000);
	}

	public long getPtsUs() {
		return elapsedMicros();
	}

}
