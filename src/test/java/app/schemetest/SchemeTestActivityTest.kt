/*
 * Opens the scheme test screen and follows one row end to end. The list holds one row per
 * SchemeType, and tapping the CHANNEL row opens a dialog prefilled with that host's sample link.
 * The dialog's OK button starts an ACTION_VIEW intent for the text in its input. The main looper
 * is idled after each click so the dialog and the started activity are recorded before they are
 * read.
 */
package app.schemetest

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.scheme.SchemeType
import com.naver.naveraudio.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SchemeTestActivityTest {

    @Test
    fun tappingAHostOffersItsSampleLinkAndOkOpensIt() {
        val activity = Robolectric.buildActivity(SchemeTestActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Measuring and laying the list out 20000 px tall gives rows room to be bound, so
        // findViewHolderForAdapterPosition can return the CHANNEL row.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 20000)
        assertEquals(SchemeType.values().size, list.adapter!!.itemCount)

        // The row is looked up by the enum's ordinal, so the list's order must follow SchemeType's
        // declaration order.
        val row = list.findViewHolderForAdapterPosition(SchemeType.CHANNEL.ordinal)!!.itemView as TextView
        assertEquals(SchemeType.CHANNEL.hostName, row.text.toString())
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The link is taken from the dialog's input, and the assertions below compare the started
        // intent with this text.
        val link = dialog.findViewById<EditText>(R.id.userInput)!!.text.toString()
        assertEquals("channel", Uri.parse(link).host)
        assertEquals("70", Uri.parse(link).getQueryParameter("channelNo"))

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Takes a started intent off the record kept by the activity's shadow.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals(Uri.parse(link), started.data)
    }
}
