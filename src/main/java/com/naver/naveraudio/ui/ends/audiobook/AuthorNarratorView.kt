/*
 * Renders one line of author and narrator names. A list with more than one name is shortened to
 * its first name plus a count of the others. bindNames builds the line from two formatNames calls
 * joined by a middle dot. formatNames sets summarized whenever it shortens a list, and bindNames
 * clears that flag first and reads it at the end to decide whether the extra icon is shown.
 */
package com.naver.naveraudio.ui.ends.audiobook

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding2.AuthorNarratorViewBinding
import com.naver.naveraudio.R

class AuthorNarratorView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val binding = AuthorNarratorViewBinding.inflate(LayoutInflater.from(context), this, true)

    // Public and mutable; it is true after bindNames only if either list had more than one name.
    var summarized = false

    private fun formatNames(name: List<String>, @StringRes singleFormat: Int, @StringRes pluralFormat: Int): String {
        return StringBuilder()
            .apply {
                when {
                    // An empty list adds nothing to the text.
                    name.isEmpty() -> {}
                    // For three names the plural format gets the first name and 2, the number of
                    // names left out.
                    name.size > 1 -> {
                        summarized = true
                        append(
                            context.getString(
                                pluralFormat,
                                name.first(),
                                name.size - 1
                            )
                        )
                    }
                    else -> append(
                        context.getString(
                            singleFormat,
                            name.first()
                        )
                    )
                }
            }
            .toString()
    }

    fun bindNames(authorNames: List<String>, narratorNames: List<String>) {
        summarized = false
        SpannableStringBuilder().apply {
            append(
                formatNames(
                    authorNames,
                    R.string.format_audiobook_end_author_single,
                    R.string.format_audiobook_end_author_plural
                )
            )

            // The separator and narrator part appear only for a nonempty narrator list, so an
            // empty author list with narrators makes the text start with the separator.
            if (narratorNames.isNotEmpty()) {
                append(" · ")
                append(
                    formatNames(
                        narratorNames,
                        R.string.format_audiobook_end_narrator_single,
                        R.string.format_audiobook_end_narrator_plural
                    )
                )
            }

            if (summarized) {
                // Vertically center the icon on the first text line
                val offset = binding.namesText.lineHeight / 2 - binding.crampImage.drawable.intrinsicHeight / 2
                binding.crampImage.translationY = offset.toFloat()
                binding.crampImage.visibility = VISIBLE
            } else {
                binding.crampImage.visibility = GONE
            }
            binding.namesText.text = this
        }
    }
}
