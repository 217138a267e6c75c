/*
 * Jackson-mapped sound from the library, with its ids, category number, file name, play time and
 * registration timestamp.
 */
package app.tortalia

import com.fasterxml.jackson.annotation.JsonProperty

data class LibrarySound(
    @JsonProperty("soundId") val soundId: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("description") val description: String? = "",
    @JsonProperty("categoryNo") val categoryNo: Int,
    @JsonProperty("audioId") val audioId: String,
    @JsonProperty("fileName") val fileName: String,
    @JsonProperty("playTime") val playTime: Double,
    @JsonProperty("formattedPlaytime") val formattedPlaytime: String,
    @JsonProperty("registTimeStamp") val registTimeStamp: Long
) {
    /**
     * This is not a constructor property, so equals, hashCode and copy ignore it, and it starts as
     * false.
     */
    var selected: Boolean = false
}
