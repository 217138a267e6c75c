/*
 * Immutable script entry of one of four kinds, holding text, optional sub-text and a timestamp.
 * The two-argument constructor stores -1 as the timestamp, and the other constructors delegate to
 * the four-argument one. Equality and hashing cover all four fields, so entries can be compared or
 * used as map keys.
 */
package com.naver.audioeditor.data;

import android.annotation.SuppressLint;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ScriptData {

    public enum Type {
        HEADER,
        FOOTER,
        SUBJECT,
        CONTENTS,
    }

    @NonNull
    private final Type type;

    @NonNull
    private final String text;

    @Nullable
    private final String subText;

    private final long timestamp;

    @SuppressLint("Range")
    public ScriptData(@NonNull Type type, @NonNull String text) {
        this(type, text, null, -1L);
    }

    public ScriptData(@NonNull Type type, @NonNull String text,
                      @IntRange(from = 0) long timestamp) {
        this(type, text, null, timestamp);
    }

    public ScriptData(@NonNull Type type, @NonNull String text,
                      @Nullable String subText,
                      @IntRange(from = 0) long timestamp) {
        this.type = type;
        this.text = text;
        this.subText = subText;
        this.timestamp = timestamp;
    }

    @Nullable
    public String getSubText() {
        return subText;
    }

    @NonNull
    public String getText() {
        return text;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @NonNull
    public Type getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because the check uses instanceof, a subclass instance compares equal when its fields
        // match.
        if (!(o instanceof ScriptData)) return false;

        ScriptData that = (ScriptData) o;

        if (timestamp != that.timestamp) return false;
        if (type != that.type) return false;
        if (!text.equals(that.text)) return false;
        // Two null sub-texts count as equal.
        return subText != null ? subText.equals(that.subText) : that.subText == null;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + text.hashCode();
        result = 31 * result + (subText != null ? subText.hashCode() : 0);
        // Folds the long into an int by xoring its two halves; the default -1 gives 0.
        result = 31 * result + (int) (timestamp ^ (timestamp >>> 32));
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // A null sub-text prints as 'null' inside the quotes.
        return "ScriptData{" +
                "type=" + type +
                ", text='" + text + '\'' +
                ", subText='" + subText + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
