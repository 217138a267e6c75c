/*
 * Declares a single callback that switches the UI to a given tab.
 */
package com.naver.audioeditor.component;

import com.naver.audioeditor.ui.TabType;

public interface TabChanger {

	void changeTab(TabType tabType);

}
