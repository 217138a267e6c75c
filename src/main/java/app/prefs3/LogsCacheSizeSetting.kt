/*
 * Defines the stored "logs_cache_size" setting as a Long, kept as decimal text, with -1 as its
 * default value.
 */
package app.prefs3

import android.content.SharedPreferences

import java.util.concurrent.Future

class LogsCacheSizeSetting(loadStoredPreferences: Future<SharedPreferences>) : PreferenceSetting<Long>(
    loadStoredPreferences, "logs_cache_size",
    object : PreferenceSetting.ValueConverter<Long> {
        override fun defaultValue(): Long {
            return -1L
        }

        override fun format(item: Long): String {
            return item.toString()
        }

        /**
         * Text that is not a whole number makes toLong throw NumberFormatException.
         */
        override fun parse(value: String): Long {
            return value.toLong()
        }
    })
