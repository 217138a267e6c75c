package solralin

import app.audiobuffer.SoriBuffer
import com.naver.sorieditor.model.SoriResult
import java.io.Closeable

/**
 * PCM 데이터를 믹스합니다.
 * - [SolraLin]는 [close]를 호출하거나 [Closeable]을 이용하여 자원을 반납해야 합니다.
 */
interface SolraLin : Closeable {

    /**
     * Creation can fail, so the mixer comes inside a SoriResult; every mixer it yields must still
     * be closed.
     */
    interface MixerFactory {
        fun create(config: SolraLinConfig): SoriResult<SolraLin>
    }

    /**
     * [index] 번째 Input에 PCM 데이터를 입력합니다.
     */
    fun writeDataAt(index: Int, data: SoriBuffer?): SoriResult<Int>

    /**
     * PCM 데이터를 입력합니다.
     */
    fun writeData(data: SoriBuffer): SoriResult<Int>
}
