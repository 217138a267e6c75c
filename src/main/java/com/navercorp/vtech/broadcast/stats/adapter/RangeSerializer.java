/*
 * Turns an android.util.Range into a Gson JSON object with its lower bound under "min" and its
 * upper bound under "max". Each bound goes through the Gson context, so each bound is serialized
 * by its own type's rules.
 */
package com.navercorp.vtech.broadcast.stats.adapter;

import android.util.Range;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RangeSerializer<T extends Comparable<? super T>> implements JsonSerializer<Range<T>> {
    /**
     * For an Integer Range from 30 to 60 this produces {"min":30,"max":60}.
     */
    public JsonElement serializeRange(Range<T> src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject range = new JsonObject();
        range.add("min", context.serialize(src.getLower()));
        range.add("max", context.serialize(src.getUpper()));

        return range;
    }

    @Override
    public JsonElement serialize(Range<T> src, Type typeOfSrc, JsonSerializationContext context) {
        return serializeRange(src, typeOfSrc, context);
    }
}
