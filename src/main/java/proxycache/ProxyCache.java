package proxycache;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * The disk folder where streamed audio is cached, under the app's cache folder.
 */
public class ProxyCache {
    private final File directory;

    public ProxyCache(@NonNull Context context) {
        directory = new File(context.getCacheDir(), "proxy_cache");
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    @NonNull
    public File getDirectory() {
        return directory;
    }
}
