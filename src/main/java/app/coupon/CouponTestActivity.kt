/*
 * Supplies a test presenter, list fragment and layout to the shared base activity, and can open
 * the coupon dialog.
 */
package app.coupon

import androidx.annotation.LayoutRes
import app.ui.base.BaseActivity
import com.naver.naveraudio.R

class CouponTestActivity : BaseActivity<TestMenuPresenter, TestListFragment>() {

    override fun createController(): TestMenuPresenter {
        return TestMenuPresenter()
    }

    override fun createViews(): TestListFragment {
        return TestListFragment()
    }

    @LayoutRes
    override fun getLayoutResId(): Int {
        return R.layout.activity_test
    }

    fun showCouponDialog() {
        // Each call creates a new dialog fragment and shows it under the tag "couponDialog".
        CouponDialogFragment().show(supportFragmentManager, "couponDialog")
    }
}
