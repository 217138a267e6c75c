package statistics

import android.content.Context
import app.logger.AppLogger

/**
 * Starts the report log collector ([AppLogger]): device info, stored logs, network watch.
 */
object StatisticsManager {

    fun init(context: Context) {
        AppLogger.init(context)
    }
}
