/*
 * Stores a non-null scheme in the fragment's arguments under "AUDIO_CLIP_SCHEME".
 */
package app.main

import android.os.Bundle
import com.naver.naveraudio.scheme.AudioClipScheme

fun BaseTabFragment.putAudioClipScheme(scheme: AudioClipScheme?) {
    scheme ?:return

    // Reuses existing arguments so entries already in the bundle are kept.
    val arguments = this.arguments?: Bundle()
    arguments.putParcelable("AUDIO_CLIP_SCHEME", scheme)
    this.arguments = arguments
}
