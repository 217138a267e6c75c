/*
 * Formats with String.format under two locale choices: the device default for locale-dependent
 * output, or Locale.US for fixed number and date formatting.
 */
package com.navercorp.vtech.util;

import java.util.Locale;

/**
 * 문자열 관련 유틸리티 메소드들
 */
public class StringUtil {

    public static String formatForDisplay(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    public static String formatForProgram(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }

    private StringUtil() {
    }
}
