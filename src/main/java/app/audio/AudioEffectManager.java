package app.audio;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.audio.AudioProcessor;
import com.naver.playback.effect.AudioEffectParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.playback.PlaybackSession;
import app.player3.AudioRenderersFactory;

/**
 * 오디오 이펙트를 관리하고, 미디어 소스별로 이펙트를 적용하기 위한 {@link RenderersFactory}를 생성해서 제공한다.
 */
class AudioEffectManager {

	private final Context context;
	private final List<AudioEffect> effects;
	private AudioEffectParams effectParams;
	private final Object lock = new Object();

	/**
	 * @param context Context
	 * @param effects 등록할 effects.
	 */
	AudioEffectManager(@NonNull Context context, @NonNull List<AudioEffect> effects) {
		this.context = context;
		this.effects = effects;
	}

	/**
	 * 등록된 오디오 이펙트를 적용하기 위한 ExoPlayer의 {@link RenderersFactory} 객체를 생성한다.
	 * @param mediaSource {@link PlaybackSession} instance.
	 * @return {@link RenderersFactory} instance.
	 */
	@NonNull
	public RenderersFactory createRenderersFactory(@NonNull PlaybackSession mediaSource) {
		// Processors are collected in effect order and flattened into one array. The lock keeps
		// this from interleaving with releaseEffects or parameter changes.
		synchronized(lock) {
			List<AudioProcessor> audioProcessors = new ArrayList<>();
			for (AudioEffect effect : effects) {
				audioProcessors.addAll(Arrays.asList(effect.getAudioProcessors()));
			}
			return new AudioRenderersFactory(context, mediaSource, audioProcessors.toArray(new AudioProcessor[0]));
		}
	}

	/**
	 * Releases every registered effect. ExoAudioPlayer2.release calls this.
	 */
	public void releaseEffects() {
		synchronized(lock) {
			for (AudioEffect effect : effects) {
				effect.release();
			}
		}
	}

	/**
	 * The params, including null, are handed to each effect under the lock. The field itself is
	 * assigned before the lock is taken.
	 */
	public void setEffectParams(@Nullable AudioEffectParams params) {
		effectParams = params;
		synchronized(lock) {
			for (AudioEffect effect : effects) {
				effect.applyEffect(params);
			}
		}
	}
}
