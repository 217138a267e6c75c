/*
 * Derives layout choices from the display width in dp (pixels divided by density), read fresh from
 * application resources on every access. Width thresholds decide the folded and small flags and
 * the column count. Item count is columns times two rows.
 */
package com.naver.naveraudio.ads.components

import com.naver.naveraudio.MainApplication

object AdsMultiScreenHelper {

    private const val SCREEN_WIDTH_SMALL = 280
    private const val SCREEN_WIDTH_NORMAL = 360
    private const val SCREEN_WIDTH_FOLDABLE = 512
    private const val SCREEN_WIDTH_TABLET = 768

    val isFoldedScreen: Boolean
        get() {
            val displayMetrics = MainApplication.getInstance().resources.displayMetrics
            // Strictly below 360dp counts as folded. For example, 1080px at density 3.0 gives
            // 360dp, which is not folded.
            return displayMetrics.widthPixels / displayMetrics.density < SCREEN_WIDTH_NORMAL
        }

    val isSmallScreen: Boolean
        get() {
            val displayMetrics = MainApplication.getInstance().resources.displayMetrics
            // Inclusive, so exactly 280dp counts as small.
            return displayMetrics.widthPixels / displayMetrics.density <= SCREEN_WIDTH_SMALL
        }

    val columnCount: Int
        get() {
            val displayMetrics = MainApplication.getInstance().resources.displayMetrics
            val width = displayMetrics.widthPixels / displayMetrics.density

            // For example, 800dp gives 4 columns (8 items), 600dp gives 3 (6 items) and 411dp
            // gives 2 (4 items).
            return when {
                width >= SCREEN_WIDTH_TABLET -> 4
                width >= SCREEN_WIDTH_FOLDABLE -> 3
                else -> 2
            }
        }

    val rowCount: Int = 2

    val itemCount: Int get() = columnCount * rowCount
}
