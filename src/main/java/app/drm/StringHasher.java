/*
 * Turns a content id into its MD5 hex string, the key for download tasks, and rethrows a missing
 * algorithm as an unchecked IllegalArgumentException.
 */
package app.drm;

import android.util.Log;

import androidx.annotation.NonNull;

import app.util.Md5Utils;

import java.security.NoSuchAlgorithmException;

class StringHasher {

  static String hash(@NonNull String path) {
    try {
      return Md5Utils.md5Hex(path);
    } catch(NoSuchAlgorithmException e) {
      throw new IllegalArgumentException(Log.getStackTraceString(e));
    }
  }

}
