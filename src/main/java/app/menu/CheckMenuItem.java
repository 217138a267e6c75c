/*
 * Holds a menu item's numeric id and the string resource id of its title. Both are set once in the
 * constructor and only read after that, and toString prints both values.
 */
package app.menu;

import androidx.annotation.StringRes;

public class CheckMenuItem {
    private int id;
    @StringRes
    private int titleResId;

    public CheckMenuItem(int id, int titleResId) {
        this.id = id;
        this.titleResId = titleResId;
    }

    public int getId() {
        return id;
    }

    @StringRes
    public int getTitleResId() {
        return titleResId;
    }

    @Override
    public String toString() {
        return "CheckMenuItem{" +
                "id=" + id +
                ", titleResId=" + titleResId +
                '}';
    }
}
