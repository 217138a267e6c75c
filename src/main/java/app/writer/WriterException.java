/*
 * Unchecked exception built from either a message or a cause.
 */
package app.writer;

import androidx.annotation.Nullable;

public class WriterException extends RuntimeException {

  public WriterException(@Nullable String message) {
    super(message);
  }

  public WriterException(@Nullable Throwable cause) {
    super(cause);
  }

}
