/*
 * Shows one channel's info tab: the channel's categories, a collapsible description, a popup
 * listing recommended channels, and an external link. A view model created for the constructor's
 * channelNo loads the data, and this fragment observes its LiveData for as long as the view
 * exists. onCreateView inflates the binding and gives it the view model. onViewCreated attaches
 * the adapters, the folding listener, the observers and the click listeners, and onDestroyView
 * drops the binding. Taps on a category, a recommended channel or the link become deep links
 * handled by the host EdgeToEdgeActivity, and each one records a tracking event.
 */
package channelinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.audio.ui.EdgeToEdgeActivity
import app.audio.ui.inflateBinding
import app.databinding2.NestedScrollBinding
import app.util2.EventTracker
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.scheme.CategoryScheme
import com.naver.naveraudio.scheme.ChannelScheme
import com.naver.naveraudio.scheme.OpenWebViewScheme
import live.recommend.RecommendedChannelResponse

class ChannelInfoTabFragment(
    channelNo: Int
) : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window, so callers must run while the view exists.
     */
    private var binding: NestedScrollBinding? = null
    private val requireBinding: NestedScrollBinding
        get() = binding!!

    /**
     * Built once and reused, so every call to createViewModelFactory returns the same factory for
     * this fragment's channelNo.
     */
    private val factoryLazy = lazy {
        ChannelInfoTabViewModel.ChannelInfoTabViewModelFactory(channelNo)
    }

    /**
     * The factory is only consulted when the fragment's ViewModelStore has no instance yet, so a
     * recreated view reuses the loaded data instead of requesting it again.
     */
    private val viewModel: ChannelInfoTabViewModel by viewModels {
        createViewModelFactory()
    }

    private fun createViewModelFactory() = factoryLazy.value

    /**
     * Runs last in onViewCreated, after the binding exists.
     */
    private fun setupClickListeners() {
        requireBinding.contentBody.imageThird.setOnClickListener { onTooltipIconClick(it) }
        requireBinding.contentBody.titleView.setOnClickListener { onTooltipButtonClick(it) }
        requireBinding.contentBody.ivClosePopup.setOnClickListener {  onTooltipCloseClick(it)  }
    }

    /**
     * Adapters are fields and outlive the view, so they are reattached to the new RecyclerViews on
     * each onViewCreated; if the host is not an EdgeToEdgeActivity, a tap does nothing and no
     * event is tracked.
     */
    private val categoryAdapter: CategoryAdapter = CategoryAdapter { simpleCategoryInfo, _ ->
        (activity as? EdgeToEdgeActivity)?.let { it.handleDeepLink(CategoryScheme(simpleCategoryInfo.categoryNo, "channel").toUri())
            EventTracker.trackEventChecked(
                "channel",
                "channelview",
                "category"
            )
            }
    }

    /**
     * Opens the tapped recommended channel, using the channel number from the row's ChannelVO.
     */
    private val channelAdapter = RecommendedChannelAdapter { channels, _ ->
        (activity as? EdgeToEdgeActivity)?.let {
            it.handleDeepLink(ChannelScheme(channels.channelNo).toUri())
            EventTracker.trackEventChecked(
                "channel",
                "channelview",
                "curation_slot"
            )
        }
    }

    /**
     * The icon and the title share this toggle, so a tap either shows or hides the popup; the
     * close button can only hide it.
     */
    private fun onTooltipIconClick(view: View) {
        requireBinding.contentBody.root.apply {
            visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    private fun onTooltipButtonClick(view: View) {
        requireBinding.contentBody.root.apply {
            visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    private fun onTooltipCloseClick(view: View) {
        requireBinding.contentBody.root.visibility = View.GONE
    }

    /**
     * Opens the URL in a web view through the host activity, then tracks the link tap.
     */
    private fun openUrlLink(url: String) {
        (activity as? EdgeToEdgeActivity)?.let { it.handleDeepLink(OpenWebViewScheme(url).toUri())
            EventTracker.trackEventChecked(
                "channel",
                "channelview",
                "urllink"
            )
        }
    }

    /**
     * Only expanding the text is tracked; folding it again records nothing.
     */
    private fun onFoldingChanged(folded: Boolean) {
        if(!folded) {
            EventTracker.trackEventChecked(
                "channel",
                "channelview",
                "more"
            )
        }
    }

    private fun handleChannelChanged(vo: ChannelVO?) {
        // Categories arrive as nested lists and are flattened to one list; a null channel or null
        // categories gives an empty list.
        val categories = vo?.categories?.flatten() ?: emptyList()
        categoryAdapter.appendCategories(categories)
    }

    private fun handleRecommendedChannelsChanged(response: RecommendedChannelResponse?) {
        // addChannels replaces the rows, so a response delivered again to a recreated view is
        // shown once.
        channelAdapter.addChannels(response?.getChannels() ?: emptyList())
    }

    /**
     * The value comes from the view model's postLinkUrl, which posts an empty string rather than
     * null when the channel has no link.
     */
    private fun handleLinkUrlChanged(url: String?) {
        openUrlLink(url!!)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = inflateBinding(
            inflater,
            R.layout.fragment_channel_info_tab,
            container
        )

        requireBinding.apply {
            // Hands the view model to the layout's binding variable, so layout expressions can
            // read its LiveData and call its methods.
            setItem(viewModel)

        }
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy, since the fragment can outlive its view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.headerContent.recyclerView.adapter = categoryAdapter
        requireBinding.contentBody.listView.adapter = channelAdapter
        requireBinding.headerContent.foldingText.setFoldingListener(::onFoldingChanged)
        // Observers use viewLifecycleOwner, so they are removed with the view; a recreated view is
        // sent the latest value of each LiveData again.
        viewModel.channelVo.observe(viewLifecycleOwner, ::handleChannelChanged)
        viewModel.recommendedChannels.observe(viewLifecycleOwner, ::handleRecommendedChannelsChanged)
        viewModel.linkUrl.observe(viewLifecycleOwner, ::handleLinkUrlChanged)
        setupClickListeners()
    }
}
