/*
 * Gives access to the host EdgeToEdgeActivity; PlayHistoryPresenter does nothing on a play tap
 * when this returns null.
 */
package app.error;

import app.audio.ui.EdgeToEdgeActivity;

public interface ActivityProvider {
    EdgeToEdgeActivity getHostActivity();
}
