/*
 * Drives the coupon debug activity under Robolectric. The first test checks that its list has one
 * row per DebugEvent showing that event's description. It also checks that the new-coupon row
 * opens the coupon dialog fragment, where picking percent discount fills in a default value. The
 * second test confirms the form with its fields blank and checks that the dialog closes while the
 * activity stays open.
 */
package app.coupon

import android.content.DialogInterface
import android.os.Looper
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CouponTestActivityTest {

    @Test
    fun theTestMenuListsEveryEventAndTheCouponItemOpensTheCouponDialog() {
        val activity = Robolectric.buildActivity(CouponTestActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The list is measured and laid out by hand with a tall frame so its rows get holders;
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        assertEquals(DebugEvent.values().size, list.adapter!!.itemCount)

        // Rows are found by the enum ordinal, which assumes the adapter lists the events in
        // declaration order.
        val row = list.findViewHolderForAdapterPosition(DebugEvent.RECEIVE_NEW_COUPON.ordinal)!!.itemView as TextView
        assertEquals(DebugEvent.RECEIVE_NEW_COUPON.description, row.text.toString())
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.findFragmentByTag("couponDialog")
        assertTrue(dialog is CouponDialogFragment && dialog.dialog!!.isShowing)
        // The type buttons sit in their group: choosing a percent discount sets its default value.
        val form = (dialog as CouponDialogFragment).dialog!!
        form.findViewById<RadioButton>(R.id.radio_percent_discount).performClick()
        assertEquals("50", form.findViewById<EditText>(R.id.input_value).text.toString())
    }

    @Test
    fun confirmingTheCouponFormWithItsFieldsLeftEmptyClosesIt() {
        val activity = Robolectric.buildActivity(CouponTestActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        list.findViewHolderForAdapterPosition(DebugEvent.RECEIVE_NEW_COUPON.ordinal)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The cast to AlertDialog is what gives access to the positive button below.
        val form = (activity.supportFragmentManager.findFragmentByTag("couponDialog") as CouponDialogFragment).dialog as AlertDialog

        // The value and the end date are left empty.
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(form.isShowing)
        // Closing the dialog must not take the hosting activity down with it.
        assertFalse(activity.isFinishing)
    }
}
