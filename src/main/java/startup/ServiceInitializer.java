package startup;

import android.app.Application;

import app.di.KoinStartKt;

/**
 * Starts the app's service locator (Koin), whose modules hand out the editor's and player's
 * shared services, and the network status that view models read.
 */
public final class ServiceInitializer {

    private ServiceInitializer() {
    }

    public static void init(Application application) {
        KoinStartKt.start();
    }
}
