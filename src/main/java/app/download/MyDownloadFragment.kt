/*
 * Shows the downloads page and swaps in a child fragment for either clips or audiobooks. The
 * layout binds to MyDownloadViewModel, and the selectedType observer set up in onViewCreated
 * replaces the content container with a fresh fragment for each type and logs an event. The first
 * selection comes from the "AudioType" argument, or CLIP if it is absent. A scheme on the
 * activity's MainViewModel that resolves to the download tab also selects its content type, and
 * that scheme is then cleared.
 */
package app.download

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.audio.ui.AudioClipFragment
import app.audio.ui.DataBindingHelper
import app.audio.ui.ViewModelHelper
import app.databinding2.DetailBinding
import app.main.MainViewModel
import app.tab.MyPageTabType
import app.tab.TabType
import audiobook.DownloadAudiobookFragment
import download.DownloadClipFragment
import com.naver.naveraudio.R
import playback.log.Logger2
import app.util2.EventTracker

class MyDownloadFragment : AudioClipFragment() {
    /**
     * Created lazily, on first use, when onCreateView binds the layout.
     */
    private val viewModel: MyDownloadViewModel by lazy {
        ViewModelHelper.getFragmentViewModel(
            this,
            MyDownloadViewModel::class.java
        )
    }

    private fun showFragment(fragment: Fragment) {
        // replace drops whatever child fragment was in content_container, so every selection
        // builds a new fragment instead of reusing one.
        childFragmentManager.beginTransaction().replace(R.id.content_container, fragment).commit()
    }

    private fun fragmentForType(type: MyPageTabType): Fragment = when (type) {
        MyPageTabType.CLIP -> DownloadClipFragment.newInstance()
        MyPageTabType.AUDIOBOOK -> DownloadAudiobookFragment.newInstance()
    }

    private fun observeViewModel() {
        viewModel.selectedType.observe(viewLifecycleOwner) {
            // The !! throws if the value is ever null, but selectType only accepts non-null types.
            showFragment(fragmentForType(it!!))
            EventTracker.trackEventChecked("my_page_v2", "downloaded", it.action)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.let { activity ->
            ViewModelHelper.getActivityViewModel(activity, MainViewModel::class.java)
                .apply {
                    getScheme().observe(this@MyDownloadFragment.viewLifecycleOwner) {
                        if (it == null) return@observe
                        val tabType = TabType.fromScheme(it)
                        Logger2.log("scheme move tab = $tabType(${tabType.contentType})")
                        // Only a download-tab scheme is handled and cleared here; schemes for
                        // other tabs are left untouched.
                        if (tabType == TabType.DOWNLOAD) {
                            viewModel.selectType(tabType.contentType)
                            clearScheme()
                        }
                    }
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingHelper.inflateBinding<DetailBinding>(
            this,
            inflater,
            R.layout.fragment_my_download,
            container,
            false
        ).run {
            // Hands the view model to the layout as its detail item, so the layout's bindings read
            // from it.
            setDetailItem(viewModel)
            root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()

        // A missing "AudioType" argument, or one that is not a MyPageTabType, falls back to CLIP;
        // the as? cast keeps a wrong type from throwing.
        viewModel.selectType(arguments?.getSerializable("AudioType") as? MyPageTabType ?: MyPageTabType.CLIP)
    }
}
