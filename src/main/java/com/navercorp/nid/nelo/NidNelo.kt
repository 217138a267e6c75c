/*
 * Forwards debug, info, log and error messages to a repository from the core module. Each message
 * is sent on its own coroutine on Dispatchers.Default, so callers return at once and the order
 * between calls is not guaranteed. Exceptions thrown by the repository are logged through NidLog
 * rather than rethrown, and the handler ignores other Throwables.
 */
package com.navercorp.nid.nelo

import androidx.annotation.Keep

import com.navercorp.nid.NidCoreFeatureModule
import com.navercorp.nid.log.NidLog

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import repository.NeloRepository

@Keep
object NidNelo {
  const val TAG = "NidNelo"

  private val coroutineExceptionHandler =
    CoroutineExceptionHandler { _, throwable ->
      if (throwable is Exception) {
        NidLog.e(TAG, throwable)
      }
    }
  private val scope = CoroutineScope(Dispatchers.Default + coroutineExceptionHandler)

  /**
   * The repository is obtained once, when NidNelo is first used.
   */
  private val repository: NeloRepository = NidCoreFeatureModule.provideNeloRepository()

  fun debug(message: String) {
    scope.launch {
      repository.debug(message)
    }
  }

  fun error(
    message: String,
    exception: NeloException,
  ) {
    scope.launch {
      repository.error(message, exception)
    }
  }

  fun info(message: String) {
    scope.launch {
      repository.info(message)
    }
  }

  fun log(message: String) {
    scope.launch {
      repository.log(message)
    }
  }
}
