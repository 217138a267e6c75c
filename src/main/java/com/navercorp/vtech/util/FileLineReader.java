/*
 * Returns the first line of a text file, or the string "-1" if opening or reading throws
 * IOException. The reader is closed in finally whenever it was opened. Callers in this package
 * parse the result as an integer or split it.
 */
package com.navercorp.vtech.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

class FileLineReader {
    public static String readFirstLine(String filePath) {
        String line = null;

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(filePath));
            line = reader.readLine();
        } catch (IOException e) {
            line = "-1";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return line;
    }
}
