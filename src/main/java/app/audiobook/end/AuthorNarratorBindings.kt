/*
 * Gives layouts a data-binding adapter that passes "authors" and "narrators" lists to an
 * AuthorNarratorView, turning null lists into empty ones.
 */
package app.audiobook.end

import androidx.databinding.BindingAdapter
import com.naver.naveraudio.ui.ends.audiobook.AuthorNarratorView

object AuthorNarratorBindings {
    @JvmStatic
    @BindingAdapter("authors", "narrators")
    fun bindAuthorsAndNarrators(
        view: AuthorNarratorView,
        authors: List<String>?,
        narrators: List<String>?
    ) {
        view.bindNames(authors.orEmpty(), narrators.orEmpty())
    }
}
