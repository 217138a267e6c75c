/*
 * Settings for a new SolraLin: the number of inputs, at least one, and the PCM format.
 */
package solralin

import androidx.annotation.IntRange
import com.naver.sorieditor.model.SoriPcmInfo

data class SolraLinConfig(
    @IntRange(from = 1) val inputCount: Int,
    val pcmInfo: SoriPcmInfo,
)
