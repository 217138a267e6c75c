/*
 * Helpers for a positive-count check and recognizing offline tab types.
 */
package app.tab

import java.util.EnumSet

internal fun Int.isPositive() = this > 0

fun TabType.isOfflineTab() = EnumSet.of(TabType.DOWNLOAD, TabType.BOOKMARK).contains(this)
