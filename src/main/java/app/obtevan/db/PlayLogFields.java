/*
 * Declares read access to a subset of log fields with nullability marks: aid and ccId are marked
 * never null, the others may be null, and createdDate is exposed as a String.
 */
package app.obtevan.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PlayLogFields {

    @NonNull
    String getAid();

    @Nullable
    String getCookie();

    @Nullable
    String getAge();

    @Nullable
    String getCc();

    @NonNull
    String getCcId();

    @Nullable
    String getClientIp();

    @Nullable
    String getUid();

    @Nullable
    String getCreatedDate();
}
