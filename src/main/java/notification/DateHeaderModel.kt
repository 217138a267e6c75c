/*
 * A date header row for the notification list, exposing its text.
 */
package notification

data class DateHeaderModel(private val dateText: String) : ListItem {
    fun getDateText(): String = dateText
}
