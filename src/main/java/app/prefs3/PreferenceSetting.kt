package app.prefs3

import android.content.SharedPreferences
import java.util.concurrent.Future

/**
 * One stored setting: its key in the loaded preferences and how its value is written as text.
 */
open class PreferenceSetting<T>(
    protected val storedPreferences: Future<SharedPreferences>,
    protected val key: String,
    protected val converter: ValueConverter<T>
) {

    interface ValueConverter<T> {
        fun defaultValue(): T
        fun format(item: T): String
        fun parse(value: String): T
    }
}
