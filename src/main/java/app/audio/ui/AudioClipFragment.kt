/*
 * Base fragment that takes its Navigator and PageListener from a host implementing
 * NavigatorProvider while attached, and falls back to no-op versions before attach, after detach
 * or under any other host. It also keeps a bag of Rx disposables that is emptied when its view is
 * destroyed, and it reads an optional AudioClipScheme from its arguments.
 */
package app.audio.ui

import android.content.Context
import androidx.fragment.app.Fragment
import com.naver.naveraudio.scheme.AudioClipScheme

open class AudioClipFragment : Fragment() {

    /**
     * 라이프사이클에 바인딩 되도록 할 Disposable들을 관리할 bag
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    var navigator: Navigator = NoOpNavigator()
        private set

    private var pageListener: PageListener = NoOpPageListener()

    val audioClipScheme: AudioClipScheme?
        get() {
            // Yields null when there are no arguments, the key is absent, or the stored value has
            // another type.
            val data = arguments?.get("AUDIO_CLIP_SCHEME")
            return if (data is AudioClipScheme) data else null
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        when (context) {
            is NavigatorProvider -> {
                navigator = context.getNavigator()
                pageListener = context.getPageListener()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes what is held but keeps the bag usable, so a recreated view can add new
        // subscriptions to it.
        disposables.clear()
    }

    override fun onDetach() {
        super.onDetach()
        // Resetting means calls made after detach cannot reach the old host.
        navigator = NoOpNavigator()
        pageListener = NoOpPageListener()
    }

    companion object
}
