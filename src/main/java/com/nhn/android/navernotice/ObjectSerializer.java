/*
 * Round-trips a Serializable object through standard Java serialization and Base64 text without
 * line breaks: deserialize reads back what serialize wrote and returns it as an Object for the
 * caller to cast.
 */
package com.nhn.android.navernotice;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable into Base64 text (for SharedPreferences) and back.
 */
public final class ObjectSerializer {

    private ObjectSerializer() {
    }

    public static String serialize(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        // Closing before toByteArray flushes the bytes the object stream has buffered; reading the
        // array earlier could miss the tail.
        out.close();
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /** Empty text gives null. */
    public static Object deserialize(String text) throws IOException, ClassNotFoundException {
        if (text == null || text.length() == 0) {
            return null;
        }
        // Base64.decode throws IllegalArgumentException on malformed input, and the stream is
        // closed in finally even when readObject fails.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }
}
