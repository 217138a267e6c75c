package com.navercorp.vtech.broadcast.util;

import android.util.Log;

/**
 * 오디오 버퍼의 PTS 지터를 보정하는 클래스입니다.
 * <p>
 * 입력 PTS에서 버퍼 재생 길이만큼 뺀 값을 기준(offset)으로 삼고, 이후에는 누적된 버퍼 크기로부터 PTS를 다시 계산합니다.
 * 입력 PTS가 계산된 PTS보다 버퍼 재생 길이의 2배 이상 앞서면 기준을 다시 설정합니다.
 */

public class AudioPtsJitterCorrector {
	private long accumulatedDuration = 0; //누적된 재생 시간
	private long ptsOffset = 0; //현재 버퍼에 설정되는 pts값이 매번 변경되며, 이를 실제 값과 오류가 있어 이를 보정하기 위한 offset값 입니다.

	/**
	 * Audio에 관한 pts 오류를 정정합니다
	 * @param bufferPts audio data의 pts
	 * @param bufferSizeInBytes audio data 크기
	 * @param encoderSampleRate 현재 encoder sample rate
	 */
	public long correctPts(long bufferPts, long bufferSizeInBytes, int encoderSampleRate) {
		//오디오의 pts에서 오디오 길이만큼 뺀 pts값을 사용
		long bufferDuration = calculateBufferDuration(bufferSizeInBytes, encoderSampleRate);
		// Moves the timestamp from the buffer's end to its start. Negative results clamp to 0.
		bufferPts -= bufferDuration;

		if(bufferPts<0) {
			bufferPts = 0;
		}

		//누적된 길이가 없으면 현재 pts를 기준 offset으로 사용
		if (accumulatedDuration == 0) {
			ptsOffset = bufferPts;
		}

		// Example: an offset of 0 with 48,000 accumulated at 48,000 Hz gives 1,000,000 us.
		long presentationTimeUs = ptsOffset + accumulatedDuration * 1000000/ encoderSampleRate;

		//입력 pts가 보정된 pts보다 버퍼 길이의 2배 이상 앞서면 다시 pts값 재설정
		if((bufferPts-presentationTimeUs) >= bufferDuration*2) {
			Log.e("AudioPTSJitter", "Reset : bufferPts - correctedPts : "+(bufferPts-presentationTimeUs)+" / bufferDuration*2 : "+bufferDuration*2);
			// Only input that runs ahead triggers a reset. Input that lags behind is absorbed by
			// the running count.
			presentationTimeUs = bufferPts;
			ptsOffset = presentationTimeUs;
			accumulatedDuration = 0;
		}

		accumulatedDuration += bufferSizeInBytes; //누적된 오디오 길이 확인

		return presentationTimeUs;
	}

	public void reset(){
		Log.e("MINI", "[AudioPTSJitter] : Reset !");
		accumulatedDuration = 0;
		ptsOffset = 0;
	}
	
	/**
	 * Example: 1,024 at 48,000 Hz gives 21,333 us, because integer division truncates. A sample
	 * rate of 0 throws ArithmeticException.
	 */
	public static long calculateBufferDuration(long bufferSize, int sampleRate) {
		return (1000000 * bufferSize) / sampleRate;
	}
}
