package app.audio;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.AudioProcessor;
import com.naver.playback.effect.AudioEffectParams;

/**
 * AudioEffectManager gathers each effect's processors when it builds a renderers factory, so a
 * changed processor list applies only from the next load.
 */
public interface AudioEffect {

	/**
	 * effectParams에 설정된 값으로 effect를 적용한다.
	 * @param effectParams 이펙트에 적용할 파라미터.
	 */
	void applyEffect(@Nullable AudioEffectParams effectParams);

	/**
	 * 이펙트의 {@link AudioProcessor} 목록을 반환한다.
	 */
	@NonNull
	AudioProcessor[] getAudioProcessors();

	/**
	 * 이펙트용 리소스를 해제한다.
	 */
	void release();

}
