package app.tab

import android.view.ViewGroup

interface PageRenderer {
  /**
   * The second part of pageId may be null.
   */
  fun render(container: ViewGroup, pageId: Pair<String, Int?>)
}
