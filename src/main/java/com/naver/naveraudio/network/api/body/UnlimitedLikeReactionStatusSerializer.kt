/*
 * Writes an UnlimitedLikeReaction.Status as its value string, so LIVE becomes "live", and writes
 * JSON null for a null status.
 */
package com.naver.naveraudio.network.api.body

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

class UnlimitedLikeReactionStatusSerializer : JsonSerializer<UnlimitedLikeReaction.Status>() {

    override fun serialize(status: UnlimitedLikeReaction.Status?, gen: JsonGenerator, serializers: SerializerProvider) {
        if (status == null) {
            gen.writeNull()
        } else {
            gen.writeString(status.value)
        }
    }
}
