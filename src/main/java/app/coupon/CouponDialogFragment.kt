/*
 * Builds a dialog where the user picks a discount type, enters a value and an end date, and on
 * confirm opens a CouponDialog for a Coupon made from those inputs. The radio group listener keeps
 * discountType in step with the checked button and refills the value field with that type's
 * default. The confirm handler reads the fields, parses the date, and passes a Coupon valid from
 * the current time until that date to CouponDialog.
 */
package app.coupon

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.coupon2.CouponDialog
import app.databinding2.CouponInfoDialogBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.ui.dialog.coupon.Coupon
import java.text.ParseException
import java.text.SimpleDateFormat

class CouponDialogFragment : DialogFragment() {
    /**
     * Last type chosen in the radio group; it stays "AMOUNT" if the user never changes the
     * selection.
     */
    private var discountType = "AMOUNT"
    private var discountAmount = 0

    @SuppressLint("SetTextI18n")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireActivity())
        val inflater = requireActivity().layoutInflater
        val binding = CouponInfoDialogBinding.inflate(inflater)

        binding.couponTypeGroup.setOnCheckedChangeListener { _: RadioGroup, i: Int ->
            when (i) {
                R.id.radio_percent_discount -> {
                    discountType = "RATE"
                    binding.discountValueText.text = "할인율 입력"
                    binding.valueInput.setText("50")
                }

                R.id.radio_amount_discount -> {
                    discountType = "AMOUNT"
                    binding.discountValueText.text = "할인 금액입력"
                    binding.valueInput.setText("2000")
                }
            }
        }

        // On confirm, empty or non-numeric value text gives a discount of 0 rather than an error.
        builder.setView(binding.root)
            .setPositiveButton(R.string.dialog_confirm) { _: DialogInterface?, _: Int ->
                discountAmount = binding.valueInput.text?.toString()?.toIntOrNull() ?: 0
                // Parsed with the default time zone, so the end timestamp is midnight at the start
                // of the entered day; text that fails to parse gives null and the elvis returns
                // from the click, so no coupon dialog opens.
                val endDate = try {
                    SimpleDateFormat("yyyy/MM/dd").parse(binding.dateInput.getText().toString())
                } catch (e: ParseException) {
                    null
                } ?: return@setPositiveButton
                val a = discountType
                val b = discountAmount
                val l = System.currentTimeMillis()
                val l1 = endDate.time
                val coupon = Coupon(discountType = a, discountValue =  b, useStartTimestamp = l,  useEndTimestamp = l1)
                // The switch state goes straight into isUsed after construction, so every new
                // coupon's flag matches the switch.
                coupon.isUsed = binding.newLoginSwitch.isChecked()
                val activity = requireActivity()
                CouponDialog(activity, coupon).show()
            }

        return builder.create()
    }
}
