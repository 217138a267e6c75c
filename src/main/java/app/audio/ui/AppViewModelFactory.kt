/*
 * Builds ViewModels for a ViewModelProvider by reflectively calling a public constructor that
 * takes a single Application, passing the application given to this factory. The two branches make
 * the same call and differ only in an extra cast to DisposableViewModel and in the message of the
 * wrapped exception.
 */
package app.audio.ui

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Application을 생성자 인자로 받는 ViewModel을 만드는 factory
 */
class AppViewModelFactory(private val application: Application) :
    ViewModelProvider.NewInstanceFactory() {

    /**
     * A class without a public (Application) constructor, or whose constructor throws, ends in a
     * RuntimeException that wraps the reflection error; no no-argument constructor is tried
     * instead.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (DisposableViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                val ret = modelClass.getConstructor(Application::class.java)
                    .newInstance(application) as DisposableViewModel
                @Suppress("UNCHECKED_CAST")
                return ret as T
            } catch (e: Exception) {
                throw RuntimeException("Cannot create an BaseViewModel instance of $modelClass", e)
            }

        } else {
            try {
                val ret = modelClass.getConstructor(Application::class.java)
                    .newInstance(application)
                @Suppress("UNCHECKED_CAST")
                return ret as T
            } catch (e: Exception) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }

        }
    }

}
