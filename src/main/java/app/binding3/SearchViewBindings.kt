package app.binding3

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doOnTextChanged
import androidx.databinding.BindingAdapter

/** The search box's listeners, as the search screen's binding hands them in from its view model. */
object SearchViewBindings {

    @BindingAdapter("onFocusChange")
    @JvmStatic
    fun setFocusChangeListener(view: EditText, listener: View.OnFocusChangeListener?) {
        view.onFocusChangeListener = listener
    }

    @BindingAdapter("onEditorAction")
    @JvmStatic
    fun setEditorActionListener(view: EditText, listener: TextView.OnEditorActionListener?) {
        view.setOnEditorActionListener(listener)
    }

    /** The callback gets each change as TextWatcher.onTextChanged reports it: text, start, before, count. */
    @BindingAdapter("onTextChange")
    @JvmStatic
    fun setTextChangeCallback(view: EditText, callback: ((CharSequence?, Int, Int, Int) -> Unit)?) {
        if (callback == null) return
        view.doOnTextChanged { text, start, before, count -> callback(text, start, before, count) }
    }
}
