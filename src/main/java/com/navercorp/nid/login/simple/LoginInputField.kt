/*
 * Sets up one login text box, either an ID or a password field, together with its container, its
 * icon and its clear button. The constructor wires all listeners once. After that, focus changes
 * swap the container background and icon alpha and send an optional tracking code, and every text
 * change refreshes the clear button's visibility and spoken description. Callers then pick the
 * autofill mode, the enabled state, the tracking code and the editor action listener. setFocus
 * shows the keyboard after a short delay.
 */
package com.navercorp.nid.login.simple

import android.content.Context
import android.os.Build
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.content.res.AppCompatResources
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.NidSystemInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.naver.naveraudio.R
import android.text.InputType as TextInputType

class LoginInputField(
    val context: Context,
    private val inputType: InputType,
    private val layout: RelativeLayout,
    private val iconImage: ImageView,
    val inputText: EditText,
    private val closeButton: ImageView,
) {
    /**
     * Each type carries the character cap that the length filter applies: 49 for ID and 20 for PW.
     */
    enum class InputType(val maxLength: Int) {
        ID(49),
        PW(20)
    }

    /**
     * Both alphas are chosen from dark mode once, at construction. The icon starts at the inactive
     * value and switches when focus changes.
     */
    private val activeIconAlpha: Float = if (NidSystemInfo.isDarkMode(context)) 1.0F else 0.9F
    private val inactiveIconAlpha: Float = if (NidSystemInfo.isDarkMode(context)) 0.4F else 0.25F
    /**
     * This stays null until setNClicksCode is called, and while it is null gaining focus sends
     * nothing.
     */
    private var trackingCode: String? = null

    /**
     * This runs after the property initializers, so the alpha values are ready. The first
     * updateContentDescription hides the clear button while the field starts empty.
     */
    init {
        setupListeners()
        updateContentDescription()
    }

    /**
     * Reads a fresh string from the EditText on every access.
     */
    val text get() = inputText.text.toString()

    private fun setupListeners() {
        closeButton.setOnClickListener(::clearText)
        iconImage.alpha = inactiveIconAlpha
        layout.setOnClickListener(::onContainerClick)
        // afterTextChanged fires for typing, for clearText and for setText, so the clear button
        // always follows the current text.
        inputText.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                updateContentDescription()
            }
        })
        inputText.setOnFocusChangeListener(::onFocusChanged)
        inputText.setPrivateImeOptions("defaultInputmode=english")
        // The cursor stays hidden until the first time the field gains focus.
        inputText.isCursorVisible = false
        inputText.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        // Replaces any filters set from the layout with a single length cap taken from the input
        // type.
        inputText.filters = arrayOf(InputFilter.LengthFilter(inputType.maxLength))

        when (inputType) {
            InputType.ID -> {
                inputText.inputType = TextInputType.TYPE_CLASS_TEXT or
                        TextInputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            InputType.PW -> {
                // This is ORed onto the NO_EXTRACT_UI flag set just above, so it must come after
                // that assignment. Only the password field offers the Done action that the
                // activity listens for.
                inputText.imeOptions = inputText.imeOptions or EditorInfo.IME_ACTION_DONE
                inputText.inputType = TextInputType.TYPE_CLASS_TEXT or
                        TextInputType.TYPE_TEXT_VARIATION_PASSWORD
                inputText.transformationMethod = PasswordTransformationMethod()
            }
        }
    }

    /**
     * Setting empty text triggers afterTextChanged, which hides this button, and focus then
     * returns to the field.
     */
    private fun clearText(view: View) {
        inputText.setText("")
        inputText.requestFocus()
    }

    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            iconImage.alpha = activeIconAlpha

            val backgroundId = when (inputType) {
                InputType.ID -> R.drawable.button_input_login_id
                InputType.PW -> R.drawable.button_input_login_pw
            }
            val drawable = AppCompatResources.getDrawable(context, backgroundId)
            layout.background = drawable

            inputText.isCursorVisible = true
            // The tracking code is sent on every focus gain, not only the first.
            this.trackingCode?.let { NidNClicks.send(it) }
        } else {
            iconImage.alpha = inactiveIconAlpha
            layout.background = null
        }

        // Runs for both gaining and losing focus, so visibility is recalculated either way.
        updateContentDescription()
    }

    /**
     * For PW the current value is replaced by an empty string, so the description never contains
     * the password. For example, an ID field with hint "ID" and text "abc" formats ("ID", "abc"),
     * while a password field passes ("hint", "").
     */
    private fun updateContentDescription() {
        val lastValue = when (inputType) {
            InputType.ID -> this.text
            InputType.PW -> ""
        }
        val format = NidAppContext.getString(R.string.delete_input_description)
        val description = String.format(format, (inputText.hint ?: "").toString(), lastValue)
        closeButton.contentDescription = description
        // Visibility is driven by text emptiness and overrides whatever setEnabledState last set,
        // on the next edit or focus change.
        closeButton.visibility = if (this.text.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun onContainerClick(view: View) {
        setFocus(true)
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun disableAutofill() {
        // An empty hint list removes the hints set by enableAutofill.
        inputText.setAutofillHints()
        inputText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
    }

    @RequiresApi(Build.VERSION_CODES.O)
    fun enableAutofill() {
        val hint: String = when (inputType) {
            InputType.ID -> View.AUTOFILL_HINT_USERNAME
            InputType.PW -> View.AUTOFILL_HINT_PASSWORD
        }
        inputText.setAutofillHints(hint)
        inputText.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }

    fun setEnabledState(enabled: Boolean) {
        layout.isClickable = enabled
        inputText.isClickable = enabled
        inputText.isEnabled = enabled
        inputText.isFocusable = enabled
        inputText.isFocusableInTouchMode = enabled

        // Shows the clear button whenever the field is enabled, even if it is empty, until the
        // next text or focus event recalculates it.
        closeButton.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setFocus(focus: Boolean) {
        // Focus is requested whatever the argument is. With true, the keyboard is shown 200 ms
        // later from a new coroutine scope on the main thread.
        inputText.requestFocus()
        if (focus) {
            CoroutineScope(Dispatchers.Main).launch {
                delay(200)
                NLoginGlobalUIManager.showKeyboard(context, inputText)
            }
        }
    }

    fun setNClicksCode(code: String) {
        trackingCode = code
    }

    fun setEditorActionListener(listener: TextView.OnEditorActionListener) {
        inputText.setOnEditorActionListener(listener)
    }

    fun setText(text: String) {
        inputText.setText(text)
        // Places the cursor after the last character of the new text.
        inputText.setSelection(text.length)
    }
}
