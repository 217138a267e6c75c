/*
 * Returns the configuration's first locale and throws if it is null.
 */
package app.ext

import android.content.res.Resources
import java.util.Locale

fun Resources.currentLocale(): Locale = configuration.locales[0]!!
