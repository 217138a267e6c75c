/*
 * Jackson serializer that writes a ResponseCode as its number, the int
 * ChatResponseCodeDeserializer looks up with findByNumber; a null value is written as JSON null.
 */
package com.naver.naveraudio.data.utils

import app.chat.ChatResponse.ResponseCode
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider

class ChatResponseCodeSerializer : JsonSerializer<ResponseCode>() {
    override fun serialize(value: ResponseCode?, gen: JsonGenerator, serializers: SerializerProvider) {
        if (value == null) gen.writeNull() else gen.writeNumber(value.number)
    }
}
