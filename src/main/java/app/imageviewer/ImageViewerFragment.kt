/*
 * Hosts a swipeable image pager whose URL list and start index come in through fragment arguments
 * set by newInstance. onCreateView hands those arguments to the view model and attaches a new
 * adapter and page callback. onViewCreated observes the model's list to fill the adapter and jump
 * to the start index. Each page change reports its position to the model and sets the blurred
 * background from that page's URL.
 */
package app.imageviewer

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.viewpager2.widget.ViewPager2
import app.binding.setBlurImageSrc
import app.databinding2.ImageViewerBinding
import app.ext.removeQueryParameter
import app.image.ImageSizeSpec
import playback.log.Logger2 as Logger

class ImageViewerFragment : Fragment() {

    private val viewModel: ImageViewerViewModel by viewModels()
    private var _binding: ImageViewerBinding? = null

    /**
     * The blur step runs only when an ImagePagerAdapter is attached, and it reads urls by
     * position.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            viewModel.onPageChanged(position)

            pagerAdapter?.run {
                binding.imageView.setBlurImageSrc(urls[position].buildImageUrl(ImageSizeSpec.A_720))
            }
        }
    }

    private val pagerAdapter: ImagePagerAdapter? get() = binding.pager.adapter as? ImagePagerAdapter

    /**
     * Throws outside the view lifecycle, because _binding is null before onCreateView and after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    companion object {
        fun newInstance(urlList: ArrayList<String>, defaultIndex: Int): ImageViewerFragment {
            val imageViewerFragment = ImageViewerFragment()
            val bundle = Bundle().apply {
                putStringArrayList("urls", urlList)
                putInt("defaultindex", defaultIndex)
            }
            imageViewerFragment.arguments = bundle
            return imageViewerFragment
        }
    }

    // Replaces any existing "type" query parameter with the given scale type.
    private fun String.buildImageUrl(scaleType: ImageSizeSpec): String {
        return Uri.parse(this)!!.removeQueryParameter("type").buildUpon()
                .appendQueryParameter("type", scaleType.queryValue)
                .build().toString()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Logger.tag("ImageViewerFragment").log("onCreateView")
        _binding = ImageViewerBinding.inflate(inflater).apply {
            viewModel.loadArguments(arguments)
            setModel(viewModel)
            lifecycleOwner = viewLifecycleOwner

            pager.run {
                adapter = ImagePagerAdapter()
                registerOnPageChangeCallback(pageChangeCallback)
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Unregisters before _binding is cleared, because the callback reads binding and the same
        // callback object outlives each view.
        binding.pager.unregisterOnPageChangeCallback(pageChangeCallback)
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        Logger.tag("ImageViewerFragment").log("onViewCreated")
        binding.placeholderImage.setOnClickListener { onCloseClick(it) }
        viewModel.urlList.observe(viewLifecycleOwner, Observer { list: List<String>? ->
            Logger.tag("ImageViewerFragment").log("urlList : $list")
            // LiveData delivers its latest value to each new observer, so after the view is
            // recreated the list is submitted again and the pager returns to defaultindex, not the
            // last page viewed.
            pagerAdapter?.submitList(list!!)
            arguments?.let {
                // getInt yields 0 when the key is missing, which opens the first page.
                val index = it.getInt("defaultindex")
                binding.pager.setCurrentItem(index, false)
            }
        })
    }

    private fun onCloseClick(view: View) {
        parentFragmentManager.popBackStack()
    }
}
