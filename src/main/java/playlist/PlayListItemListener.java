package playlist;

import app.ui.base.CategoryEventDelegate;

/**
 * Receives the playlist row the user picked and reports which row is the current one.
 */
public interface PlayListItemListener extends CategoryEventDelegate {
    void onItemSelected(int position);

    int getCurrentPosition();
}
