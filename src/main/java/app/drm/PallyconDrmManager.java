/*
 * Singleton around the Pallycon Widevine SDK that handles licences, offline downloads and DRM
 * session managers. Most public methods call init first. init lazily builds the SDK, a main-looper
 * handler and a task manager on AsyncTask's serial executor, and it marks the instance initialized
 * only after every step succeeds. Download tasks are built with the MD5 hex of the content id but
 * registered under the raw id, which is the id that cancelDownload uses. createDrmSessionManager
 * and createDrmSource never call init, so init must have succeeded before they are used.
 */
package app.drm;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.audio.AudioEffect;
import app.audio.DefaultPlayerFactory;
import app.audio.DrmSessionConfig;
import app.audio.ExoAudioPlayer;
import app.playback.PlaybackMetrics;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.naver.audio.drm.SoriDrmException;
import com.pallycon.widevinelibrary.NetworkConnectedException;
import com.pallycon.widevinelibrary.PallyconDownloadException;
import com.pallycon.widevinelibrary.PallyconDownloadTask;
import com.pallycon.widevinelibrary.PallyconDrmException;
import com.pallycon.widevinelibrary.PallyconEventListener;
import com.pallycon.widevinelibrary.PallyconServerResponseException;
import com.pallycon.widevinelibrary.PallyconWVMSDK;
import com.pallycon.widevinelibrary.PallyconWVMSDKFactory;
import com.pallycon.widevinelibrary.UnAuthorizedDeviceException;

import java.util.Map;

import logging.DebugLogger;
import playback.log.Logger2;

public enum PallyconDrmManager implements DrmSessionConfig.ErrorListener {
  INSTANCE;

  /**
   * Main-looper handler created in init and handed to the SDK and to the tasks built by
   * getLocalUri2 and startDownload.
   */
  private Handler handler;
  private PallyconWVMSDK wvmSdk;
  private AsyncTaskManager<Void> taskManager;

  private boolean initialized;
  private boolean unauthorized;

  /**
   * Only logs SDK key and session events; init registers it.
   */
  private PallyconEventListener eventListener = new PallyconEventListener() {
    @Override
    public void onDrmKeysLoaded(Map<String, String> map) {
      Logger2.info("onDrmKeysLoaded() : " + map);
    }

    @Override
    public void onDrmKeysRemoved() {
      Logger2.info("onDrmKeysRemoved()");
    }

    @Override
    public void onDrmKeysRestored() {
      Logger2.info("onDrmKeysRestored()");
    }

    @Override
    public void onDrmSessionManagerError(Exception e) {
      Logger2.error("onDrmSessionManagerError() : " + Log.getStackTraceString(e));
    }
  };

  @Override
  public void onError(@NonNull Exception e) {

  }

  /**
   * Before init no task can have been registered, so this returns false without initializing.
   * Cancellation uses interrupt=false, so a running task is marked cancelled but not interrupted.
   */
  public boolean cancelDownload(@NonNull String contentId) {
    if(!initialized) {
      return false;
    }

    DebugLogger.log("PallyconDrmManager.cancelDownloadDrmContent() : " + contentId);
    return taskManager.cancelTask(contentId, false);
  }

  public void clearLicenses(@NonNull Context context) throws SoriDrmException, PallyconDrmException {
    if(!initialized) {
      init(context);
    }

    DebugLogger.log("PallyconDrmManager.clearAllLicenseInDatabase()");
    wvmSdk.removeAllLicenseInDataBase();
  }

  public DrmSessionManager createDrmSessionManager(String licenseUri, Uri contentUri, String contentId) throws SoriDrmException {
    try {
      return wvmSdk.createDrmSessionManagerByProxy(C.WIDEVINE_UUID, licenseUri, contentUri, contentId, false);
    } catch (PallyconDrmException e) {
      // The SDK's checked exception is turned into a SoriDrmException that carries its stack trace
      // as text.
      throw new SoriDrmException(Log.getStackTraceString(e));
    }
  }

  public ExoAudioPlayer createDrmSource(@NonNull Context context, @Nullable AudioEffect audioEffect, @Nullable PlaybackMetrics metrics, @NonNull Uri contentUri,
                                        @NonNull String contentId, @NonNull String licenseUri) throws SoriDrmException {
    // The session manager is created through this same singleton, which is also the
    // DrmSessionConfig error listener.
    DrmSessionConfig drmConfig = new DrmSessionConfig(PallyconDrmManager.INSTANCE.createDrmSessionManager(licenseUri, contentUri, contentId), this);
    DefaultPlayerFactory playerFactory = new DefaultPlayerFactory(audioEffect, metrics, drmConfig);

    return new ExoAudioPlayer(context, playerFactory);
  }

  public void deleteDownload(@NonNull Context context, @NonNull String contentId, @NonNull Uri downloadDrmServer) throws
          PallyconDownloadException, NetworkConnectedException, SoriDrmException {
    if(!initialized) {
      init(context);
    }

    DebugLogger.log("PallyconDrmManager.deleteDownloadDrmContent() : " + contentId);

    // Any failure while hashing, building the task or removing content is logged and swallowed.
    // Only init can make this method throw.
    try {
      String contentKey = StringHasher.hash(contentId);
      PallyconDownloadTask task = new PallyconDownloadTask(context,
              downloadDrmServer,
              contentKey,
              null,
              null,
              null);
      // Content is removed only for a completed download; a partial download is left in place.
      if (task.isDownloadCompleted()) {
        task.removeDownloadContent();
      }

    } catch (Exception err) {
      Logger2.error(Log.getStackTraceString(err));
    }
  }

  public void deleteLicense(@NonNull Context context, @NonNull String contentId, @NonNull String contentUri,
                            @NonNull String licenseUri) throws SoriDrmException, PallyconDrmException, NetworkConnectedException {
    if(!initialized) {
      init(context);
    }

    DebugLogger.log("PallyconDrmManager.deleteLicense() : " + licenseUri);
    wvmSdk.removeLicenseByProxy(C.WIDEVINE_UUID, contentId, Uri.parse(contentUri), licenseUri);
  }

  public void downloadLicense(@NonNull Context context, @NonNull String contentId, @NonNull String contentUri,
                              @NonNull String licenseUri) throws SoriDrmException, PallyconDrmException, PallyconServerResponseException {
    if(!initialized) {
      init(context);
    }

    DebugLogger.log("PallyconDrmManager.downloadLicense() : " + licenseUri);
    // The callback only logs completion; the call itself returns before the licence arrives.
    wvmSdk.downloadLicenseByProxy(C.WIDEVINE_UUID, contentId, Uri.parse(contentUri), licenseUri, new PallyconWVMSDK.DownloadLicenseResultCallback() {
      @Override
      public void onDownloadLicenseComplete() {
        DebugLogger.log("PallyconDrmManager.onDownloadLicenseComplete()");
      }
    });
  }

  @Nullable
  public Uri getLocalUri2(@NonNull Context context, @NonNull String contentId, @NonNull Uri downloadContentUri) throws SoriDrmException {
    if(!initialized) {
      init(context);
    }

    try {
      String contentKey = StringHasher.hash(contentId);
      PallyconDownloadTask task = new PallyconDownloadTask(context,
              downloadContentUri,
              contentKey,
              null,
              handler,
              null);
      return task.getLocalUri(downloadContentUri, contentKey);
    } catch (PallyconDownloadException e) {
      Logger2.error(Log.getStackTraceString(e));
    }

    return null;
  }

  /**
   * Repeat calls after a success do nothing. The application context is used so that the singleton
   * keeps no reference to a shorter-lived caller context.
   */
  public void init(@NonNull Context context) throws SoriDrmException {
    if(initialized) {
      return;
    }

    DebugLogger.log("PallyconDrmManager.init()");

    Context appContext = context.getApplicationContext();
    try {
      this.wvmSdk = PallyconWVMSDKFactory.getInstance(appContext);
      this.handler = new Handler(Looper.getMainLooper());
      this.wvmSdk.init(appContext, handler, "your site id", "your site key");
      this.wvmSdk.setPallyconEventListener(eventListener);
      this.taskManager = new AsyncTaskManager<>(AsyncTask.SERIAL_EXECUTOR);

      // Set last, so a failure at any step leaves the flag false and the next call retries the
      // whole setup.
      initialized = true;
    } catch(UnAuthorizedDeviceException e) {
      // The device rejection is recorded before being rethrown as a SoriDrmException, like every
      // other init failure.
      unauthorized = true;

      throw new SoriDrmException(Log.getStackTraceString(e));
    } catch(Exception e) {
      throw new SoriDrmException(Log.getStackTraceString(e));
    }
  }

  public void setCookie(@NonNull Context context, @Nullable String cookie) throws SoriDrmException, PallyconDrmException {
    if(!initialized) {
      init(context);
    }

    DebugLogger.log("PallyconDrmManager.setCookie()");
    wvmSdk.setCookie(cookie);
  }

  public void startDownload(@NonNull Context context, @NonNull String contentId,
                            @NonNull Uri downloadDrmServer,
                            @Nullable PallyconDownloadTask.PallyconDownloadEventListener eventListener,
                            @Nullable PallyconDownloadTask.PallyconDownloadCallback cb,
                            @Nullable PallyconDownloadTask.PallyconDownloadFinishCallback finishCallback) throws PallyconDownloadException, SoriDrmException {
    if(!initialized) {
      init(context);
    }

    DebugLogger.log("PallyconDrmManager.startDownloadTask() : " + contentId);

    String contentKey;
    try {
      // If hashing fails, the error is logged and the method returns without starting or
      // registering a task.
      contentKey = StringHasher.hash(contentId);
    } catch (Exception err) {
      Logger2.error(Log.getStackTraceString(err));
      return;
    }

    PallyconDownloadTask task = new PallyconDownloadTask(
            context, downloadDrmServer, contentKey,
            eventListener, handler, cb,finishCallback
    );
    // Finished tasks are swept out before each new start, so the map holds only unfinished tasks
    // plus the new one.
    taskManager.removeFinishedTasks();
    taskManager.executeTask(contentId, task);
  }

}
