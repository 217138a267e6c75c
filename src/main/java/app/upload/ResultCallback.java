/*
 * Receives a background task's outcome: either its non-null result or the ServiceException that
 * ended it.
 */
package app.upload;

import androidx.annotation.NonNull;

interface ResultCallback<T> {
    void onSuccess(@NonNull T result);

    void onFailure(@NonNull ServiceException e);
}
