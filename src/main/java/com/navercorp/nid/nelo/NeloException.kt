/*
 * Turns an optional exception into its toString() and its stack frames, one per line. When the
 * exception is null, the message is null and the current thread's frames are used.
 */
package com.navercorp.nid.nelo

import androidx.annotation.Keep

@Keep
class NeloException(
  val exception: Exception?,
) {
  val stackTrace: String =
    (exception?.stackTrace ?: Thread.currentThread().stackTrace).run {
      buildString {
        this@run.forEach {
          appendLine(it.toString())
        }
      }
    }
  val exceptionMessage: String? = exception?.toString()
}
