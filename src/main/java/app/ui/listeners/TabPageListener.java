/*
 * Tab click listener that passes both its fixed tab id and the clicked tab index to a
 * PageSelectHandler, letting one handler tell tab strips apart.
 */
package app.ui.listeners;

import com.naver.naveraudio.legacy.customview.PagerSlidingTabStrip;

public final class TabPageListener implements PagerSlidingTabStrip.TabClickListener {

    final PageSelectHandler handler;
    final int tab;

    public TabPageListener(PageSelectHandler handler, int tab) {
        this.handler = handler;
        this.tab = tab;
    }

    @Override
    public void onTabClicked(int tabIndex) {
        handler.onTabPageSelected(tab, tabIndex);
    }

    public interface PageSelectHandler {
        void onTabPageSelected(int tabId, int tabIndex);
    }
}
