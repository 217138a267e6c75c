/*
 * Shows a single message string in a dialog that cannot be cancelled. The text travels through
 * fragment arguments, so it is kept when the fragment is recreated.
 */
package ui.dialog.message

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import app.ui.binding.ProgressTextBinding

/** 취소할 수 없는 메시지 다이얼로그 구현체 */
class MessageDialogFragment : AppCompatDialogFragment() {
  private var _binding: ProgressTextBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView clears the backing field.
   */
  private val binding get() = _binding!!

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = ProgressTextBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onStart() {
    super.onStart()
    // Applied in onStart, when the dialog object exists.
    dialog?.setCancelable(false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Missing arguments leave the text null.
    binding.textView.text = arguments?.getString("msg")
  }

  companion object Factory {
    fun newInstance(msg: String) = MessageDialogFragment().apply {
      arguments = Bundle().apply {
        putString("msg", msg)
      }
    }
  }
}
