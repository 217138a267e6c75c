package app.tab

import android.view.ViewGroup

interface PageRenderer {
  /**
   * pageId is the layout mode and the id of the layout just inflated for it.
   */
  fun render(container: ViewGroup, pageId: Pair<String, Int>)
}
