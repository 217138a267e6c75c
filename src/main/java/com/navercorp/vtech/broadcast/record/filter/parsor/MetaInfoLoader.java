/*
 * Reads a whole text file, from an app asset or a file system path, as a UTF-8 string for the JSON
 * loaders that extend it. Both entry points open a stream and hand it to loadFromStream. That
 * method wraps the stream in a buffered UTF-8 reader, gathers the text through readText and closes
 * the stream in a finally block. Read errors log a warning and return null, and open errors print
 * the stack trace and return null.
 */
package com.navercorp.vtech.broadcast.record.filter.parsor;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MetaInfoLoader {
    private String readText(BufferedReader reader) {
        StringBuilder builder = new StringBuilder();
        // One million chars, which is about 2 MB since each char takes two bytes, allocated on
        // every call.
        char[] buffer = new char[1024 * 1024];
        int len;
        try {
            while ((len = reader.read(buffer)) != -1) {
                // A full read appends the whole buffer; a short read copies only the first len
                // chars, so leftover chars from an earlier, longer read are not appended.
                if(buffer.length == len) {
                    builder.append(buffer);
                } else {
                    for (int i = 0; i < len; i++) {
                        builder.append(buffer[i]);
                    }
                }
            }
        } catch (IOException e) {
            Log.w("MetaInfoLoader", "Failed to read the data of json file");
            return null;
        }

        return builder.toString();
    }

    protected String loadFromStream(InputStream stream) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            return loadFromReader(reader);
        } finally {
            // The stream is closed even when reading throws; the reader is not closed separately.
            try {
                stream.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    protected String loadFromAsset(Context ctx, String path) {
        AssetManager assets = ctx.getResources().getAssets();
        try {
            // A missing asset makes open throw, which is caught here and turns into a null result.
            return loadFromStream(assets.open(path));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    protected String loadFromPath(String path) {
        try {
            File file = new File(path);
            // A missing or unreadable file throws from the FileInputStream constructor and yields
            // null.
            return loadFromStream(new FileInputStream(file));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }


    private String loadFromReader(BufferedReader reader) {
        return this.readText(reader);
    }
}
