/*
 * Builds an ID/password login form in which focusing an input does not open the soft keyboard by
 * itself, and in which clear buttons, label opacity and box backgrounds follow focus and text.
 * Construction picks label alphas from dark mode, inflates the binding, wires listeners and then
 * syncs both clear buttons to the starting text. Every text change in either field re-checks both
 * fields and reports onFormInvalid or onFormValid to the FormCallback, and each gain of focus
 * reports onViewFocused. Callers read and set values through the public getters and setters, and
 * attach the password field's editor action.
 */
package com.navercorp.nid.login.ui.widget

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import binding.NidLoginFormViewBinding
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.NidSystemInfo
import com.naver.naveraudio.R

/**
 * 아이디/비밀번호 로그인 폼
 */
class NidLoginFormView(
    context: Context?,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {
    companion object

    /**
     * Receiver of form events. It is held through a nullable reference, so events raised before
     * setCallback is called are dropped.
     */
    interface FormCallback {
        fun onFormInvalid()

        fun onFormValid()

        fun onViewFocused(view: View)
    }

    private var binding: NidLoginFormViewBinding
    private var callback: FormCallback? = null

    /**
     * 포커스 라벨 opacity
     */
    private val focusedAlpha: Float

    /**
     * 미포커스 라벨 opacity
     */
    private val unfocusedAlpha: Float

    init {
        // Dark mode uses alphas of 1 and 0.40, while light mode uses 0.90 and 0.25, so the focused
        // label is always more opaque than the unfocused one.
        focusedAlpha = if (NidSystemInfo.isDarkMode(this.context)) 1f else 0.90f
        unfocusedAlpha = if (NidSystemInfo.isDarkMode(this.context)) 0.40f else 0.25f

        binding = NidLoginFormViewBinding.inflate(LayoutInflater.from(context), this, true)
        // Both alphas are assigned before this call because the listeners read them, and
        // setupListeners also applies unfocusedAlpha to both labels straight away.
        setupListeners()
        // Syncs both clear buttons now, because the TextWatchers only run on later edits.
        updateIdClearButton()
        updatePasswordClearButton()
    }

    /**
     * API 27 이하에서는 터치 포커스를 허용한 뒤 포커스를 요청한다.
     */
    private fun requestFocusInput(view: AutoCompleteTextView) {
        // On API 27 and below the field is made touch-focusable just before the request.
        // disableTouchFocus turns that off again, so each later request turns it back on.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            view.isFocusableInTouchMode = true
        }
        view.requestFocus()
    }

    /**
     * API 27 이하에서 아이디/비밀번호 입력란의 터치 포커스를 해제한다.
     */
    fun disableTouchFocus() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            binding.idText.isFocusableInTouchMode = false
            binding.passwordText.isFocusableInTouchMode = false
        }
    }

    fun setCallback(callback: FormCallback) {
        this.callback = callback
    }

    private fun updateIdClearButton() {
        val text = binding.idText
        // Formats the hint and the current text into the shared deleteInputDescription string. The
        // password version passes an empty string in place of the text, so the typed password
        // never goes into the description.
        binding.deleteId.contentDescription =
            String.format(
                NidAppContext.getString(R.string.deleteInputDescription), text.hint.toString(),
                text.text.toString())
        // Uses GONE rather than INVISIBLE, so an empty field also frees the button's space.
        binding.deleteId.visibility =
            if (text.text.toString().isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun updatePasswordClearButton() {
        val text = binding.passwordText
        binding.deletePassword.contentDescription =
            String.format(
                NidAppContext.getString(R.string.deleteInputDescription), text.hint.toString(),
                "")
        binding.deletePassword.visibility =
            if (text.text.toString().isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun setupListeners() {
        // Tapping the box, the label or the field itself all lead to requestFocusInput. Only the
        // box tap also passes a tag to NidNClicks.send.
        binding.idBox.setOnClickListener {
            NidNClicks.send("modallog.inputID")
            requestFocusInput(binding.idText)
        }

        binding.idLabel.alpha = unfocusedAlpha
        binding.idLabel.setOnClickListener {
            requestFocusInput(binding.idText)
        }

        binding.idText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Each edit re-reads both fields, so the callback sees the state of the whole form,
            // not just this field.
            override fun afterTextChanged(s: Editable?) {
                updateIdClearButton()
                updateSubmitState(binding.idText.text.toString(),
                    binding.passwordText.text.toString())
            }
        })

        // Gaining focus highlights the label and box, shows the cursor and hides the placeholder.
        // Losing focus undoes all of this except the cursor.
        binding.idText.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus == true) {
                binding.idLabel.alpha = focusedAlpha
                binding.idBox.background = AppCompatResources.getDrawable(context, R.drawable.id_box_focused)
                binding.idText.isCursorVisible = true
                binding.placeholderView.visibility = View.INVISIBLE
                callback?.onViewFocused(binding.idText)
            } else {
                binding.idLabel.alpha = unfocusedAlpha
                binding.idBox.background = null
                binding.placeholderView.visibility = View.VISIBLE
            }
            updateIdClearButton()
        }

        // Focusing the field does not show the soft keyboard by itself.
        binding.idText.showSoftInputOnFocus = false
        binding.idText.setOnClickListener {
            requestFocusInput(binding.idText)
        }

        binding.deleteId.setOnClickListener {
            // Clearing the field runs afterTextChanged, which hides this button and reports
            // onFormInvalid.
            binding.idText.setText("")
            requestFocusInput(binding.idText)
        }

        binding.passwordBox.setOnClickListener {
            NidNClicks.send("modallog.inputPW")
            requestFocusInput(binding.passwordText)
        }

        binding.passwordLabel.alpha = unfocusedAlpha
        binding.passwordLabel.setOnClickListener {
            requestFocusInput(binding.passwordText)
        }
        binding.passwordText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Nothing to do.
            }

            override fun afterTextChanged(s: Editable?) {
                updatePasswordClearButton()
                updateSubmitState(binding.idText.text.toString(),
                    binding.passwordText.text.toString())
            }
        })
        binding.passwordText.showSoftInputOnFocus = false
        binding.passwordText.setOnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus == true) {
                binding.passwordLabel.alpha = focusedAlpha
                binding.passwordBox.background =
                    AppCompatResources.getDrawable(context, R.drawable.password_box_focused)
                binding.passwordText.isCursorVisible = true
                binding.placeholderView.visibility = View.INVISIBLE
                callback?.onViewFocused(binding.passwordText)
            } else {
                binding.passwordLabel.alpha = unfocusedAlpha
                binding.passwordBox.background = null
                binding.placeholderView.visibility = View.VISIBLE
            }
            updatePasswordClearButton()
        }

        binding.passwordText.transformationMethod = PasswordTransformationMethod()
        binding.passwordText.setOnClickListener {
            requestFocusInput(binding.passwordText)
        }
        binding.deletePassword.setOnClickListener {
            binding.passwordText.setText("")
            requestFocusInput(binding.passwordText)
        }
    }

    private fun updateSubmitState(
        id: String,
        password: String,
    ) {
        // isBlank treats whitespace-only input as empty, so an ID of two spaces reports
        // onFormInvalid whatever the password is.
        if (id.isBlank() || password.isBlank()) {
            callback?.onFormInvalid()
        } else {
            callback?.onFormValid()
        }
    }

    /**
     * setText goes through the TextWatcher, so the clear button and the callback update just as
     * they do for typing.
     */
    fun setId(id: String) {
        binding.idText.setText(id)
    }

    /**
     * Only the password field gets this listener; the ID field keeps its default editor action.
     */
    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener) {
        binding.passwordText.setOnEditorActionListener(listener)
    }

    fun getIdInput(): String {
        return binding.idText.text.toString()
    }

    fun getPasswordInput(): String {
        return binding.passwordText.text.toString()
    }

    fun clearPasswordInput() {
        // Also runs the password TextWatcher, which hides the clear button and reports
        // onFormInvalid.
        binding.passwordText.setText("")
    }
}
