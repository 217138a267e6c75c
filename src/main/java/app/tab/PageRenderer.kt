package app.tab

import android.view.ViewGroup

fun interface PageRenderer {
  /**
   * pageId pairs the state name with the layout id just inflated into container.
   */
  fun render(container: ViewGroup, pageId: Pair<String, Int>)
}
