/*
 * Shows the player tooltips as a dialog. A ViewPager2 pages through TooltipAdapter, and the page
 * callback swaps the indicator views for the confirm button on the last page; the button dismisses
 * the dialog. The binding exists only between onCreateView and onDestroyView.
 */
package player2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewpager2.widget.ViewPager2
import app.databinding2.DialogPlayerTooltipBinding
import com.naver.naveraudio.R

class TooltipDialogFragment : DialogFragment() {

    private var binding: DialogPlayerTooltipBinding? = null

    /**
     * Non-null accessor that throws if used outside the view's lifetime, for example from a
     * callback after onDestroyView.
     */
    private val _binding: DialogPlayerTooltipBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPlayerTooltipBinding.inflate(inflater, container, false)
        return _binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not hold on to the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set once the view exists, while the dialog window is available.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_player_tooltip_dialog)

        _binding.tvConfirm.setOnClickListener {
            dismiss()
        }

        val tooltipAdapter = TooltipAdapter()

        _binding.pagerTooltip.adapter = tooltipAdapter
        _binding.pagerTooltip.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Only positions 0 and 1 are handled, matching TooltipAdapter's fixed count. The
                // confirm button shows only on page 1, and the indicators only on page 0.
                when (position) {
                    0 -> {
                        _binding.viewMockIndicatorSelected.visibility = View.VISIBLE
                        _binding.viewMockIndicatorUnselected.visibility = View.VISIBLE
                        _binding.tvConfirm.visibility = View.GONE
                    }

                    1 -> {
                        _binding.viewMockIndicatorSelected.visibility = View.GONE
                        _binding.viewMockIndicatorUnselected.visibility = View.GONE
                        _binding.tvConfirm.visibility = View.VISIBLE
                    }
                }
            }
        })
    }
}
