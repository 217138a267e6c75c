/*
 * Joins audiobook id, chapter number and user id with underscores, e.g. b1_3_u9.
 */
package app.util.format2;

import androidx.annotation.NonNull;

public class KeyFormatter {
    @NonNull
    public static String generateKey(final String audiobookId, final int chapterNo, final String userId) {
        return audiobookId + "_" + chapterNo + "_" + userId;
    }
}
