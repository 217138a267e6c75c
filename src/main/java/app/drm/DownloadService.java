package app.drm;

import android.app.Service;

/**
 * Base class for DownloadService implementations.
 */
public abstract class DownloadService extends Service {

}
