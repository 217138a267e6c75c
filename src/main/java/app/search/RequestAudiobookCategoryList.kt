/*
 * Suspends on the API's Rx call for audiobook categories and returns the list, or null after
 * logging any exception through Logger2.
 */
package app.search

import app.category2.CategoryInfo
import playback.log.Logger2
import kotlinx.coroutines.rx2.await
import app.network.getAudioClipApi

/** Request the audiobook categories */
suspend fun requestAudiobookCategoryList(): List<CategoryInfo>? {
  try {
    return getAudioClipApi().getAudiobookCategoryList().await()

  } catch (e: Exception) {
    Logger2.logError(e)
  }
  return null
}
