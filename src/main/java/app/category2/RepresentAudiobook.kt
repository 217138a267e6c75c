/*
 * A category's representative audiobook: id, title and image URL from the matching JSON keys.
 */
package app.category2

import com.fasterxml.jackson.annotation.JsonProperty

data class RepresentAudiobook(
    @JsonProperty("audiobookId") val audiobookId: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("imageUrl") val imageUrl: String
)
