package com.navercorp.vtech.broadcast.util;

public class FpsLimiter {
	private long lastFrameNanos = 0;
	private int targetFps;
	private int currentFps;
	private final String tag = "FPSLimiter";

	public FpsLimiter(int targetFps) {
		this.targetFps = targetFps;
		this.currentFps = targetFps;
	}

	public int getCurrentFps() {
		return currentFps;
	}

	/**
	 * fps를 제한한다.
	 *
	 * 동작 방식:
	 * 1. 원하는 fps를 설정합니다
	 * 2. 마지막 프레임 시각을 기록 후 이용합니다.
	 * 3. 한 프레임 시간이 지나지 않았으면 남은 시간만큼 sleep하여 현재 fps를 넘지 않게 합니다.
	 *
	 * currentFps가 targetFps와 다를 때만 동작합니다.
	 */
	public void limitFrameRate() {
		// At the target rate nothing is throttled. Frames are paced only after setCurrentFps sets
		// a different rate.
		if (this.targetFps == this.currentFps) {
			return;
		}

		// lastFrameNanos stays 0 until setCurrentFps is called, so nothing sleeps before then.
		if (lastFrameNanos > 0) {
			long currentTime = System.nanoTime();

			//ms 단위로 계산
			long oneFrame = 1000 / currentFps;
			long currentPlayTime = ( currentTime - lastFrameNanos ) / 1000000;
			long delay = oneFrame - currentPlayTime;

			if (delay > 0) {
				try {
					Thread.sleep(delay);
				} catch (Exception e) {
					//interrupt 무시
				}
			}
			// Taken after sleeping, so the next frame's wait is measured from this frame's
			// release.
			lastFrameNanos = System.nanoTime();
		}
		return;
	}

	/**
	 * 현재 fps를 설정하고 마지막 프레임 시각을 초기화합니다.
	 */
	public void setCurrentFps(int setFps) {
		this.currentFps = setFps;
		lastFrameNanos = System.nanoTime();
	}
}
