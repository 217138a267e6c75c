/*
 * Declares nullable string accessors for event log fields such as uuid, transaction id and
 * play-history group id.
 */
package app.eventlog;

import androidx.annotation.Nullable;

public interface EventLogFields {
    @Nullable
    String getAge();

    @Nullable
    String getAid();

    @Nullable
    String getPlayHistoryGroupId();

    @Nullable
    String getStg();

    @Nullable
    String getTransactionId();

    @Nullable
    String getUuid();
}
