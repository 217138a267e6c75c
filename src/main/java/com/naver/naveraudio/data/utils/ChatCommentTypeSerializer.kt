/*
 * Jackson serializer that writes a ChatCommentType as its type string, the text
 * ChatCommentTypeDeserializer passes to fromType; a null value is written as JSON null.
 */
package com.naver.naveraudio.data.utils

import app.chat.ChatComment.ChatCommentType
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

class ChatCommentTypeSerializer : JsonSerializer<ChatCommentType>() {
    override fun serialize(value: ChatCommentType?, gen: JsonGenerator, serializers: SerializerProvider) {
        if (value == null) gen.writeNull() else gen.writeString(value.type)
    }
}
