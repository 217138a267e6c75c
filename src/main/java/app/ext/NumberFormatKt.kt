/*
 * Formats an Int with the default locale's grouping, for example 1234567 as 1,234,567 in English.
 */
package app.ext

import java.text.NumberFormat

fun Int.formatNumber(): String = NumberFormat.getInstance().format(this)
