/*
 * Receives the menu item the user checked and reports which item id is currently checked.
 */
package app.menu;

import app.ui.base.CategoryEventDelegate;

public interface MenuItemListener extends CategoryEventDelegate {
    void onItemChecked(CheckMenuItem item);
    int getCheckedId();
}
