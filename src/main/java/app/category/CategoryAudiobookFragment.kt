/*
 * Hosts CategoryAudiobookController with a CategoryEndListFragment as its view, copies the
 * category number and name from the arguments into the controller in onCreate, and sets the
 * tracking site.
 */
package app.category

import android.os.Bundle
import app.ui.base.ControllerFragment
import app.util2.EventTracker
import com.naver.naveraudio.R

class CategoryAudiobookFragment : ControllerFragment<CategoryAudiobookController, CategoryEndListFragment>() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_category_audiobook
    }

    override fun createController(): CategoryAudiobookController {
        return CategoryAudiobookController()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments both values are null, and the controller keeps its default category 1.
        controller.setCategoryArguments(
            arguments?.getInt("CATEGORY_NO"),
            arguments?.getString("CATEGORY_NAME")
        )

        EventTracker.updateSite("category_v3")
    }

    override val screenName: String
        get() = super.screenName + "_categoryNo_" + arguments?.getInt("CATEGORY_NO")

    override fun createViews(): CategoryEndListFragment {
        return CategoryEndListFragment()
    }

    override val pageName: String = "category_end"

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(categoryNo: Int = 1, categoryName: String? = null): CategoryAudiobookFragment {
            val fragment = CategoryAudiobookFragment()
            val args = Bundle()
            args.putInt("CATEGORY_NO", categoryNo)
            args.putString("CATEGORY_NAME", categoryName)
            fragment.arguments = args
            return fragment
        }
    }
}
