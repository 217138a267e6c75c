package app.di

import com.naver.naveraudio.MainApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin

/**
 * Calling this more than once is harmless, because startKoin throws if a global Koin already
 * exists.
 */
fun start() {
    // Koin is started only if it is not running yet
    if (GlobalContext.getOrNull() == null) {
        startKoin {
            val application = MainApplication.getInstance()
            androidContext(application)
            modules(getModule())
        }
    }
}
