/*
 * Exposes a statically held BroadcastReceiver class through one static getter.
 */
package app.drm;

import android.content.BroadcastReceiver;

import androidx.annotation.NonNull;

public class DrmReceiverRegistry {
  private static Class<? extends BroadcastReceiver> receiverClass;

  @NonNull
  public static Class<? extends BroadcastReceiver> getReceiverClass() {
    return receiverClass;
  }

}
