/*
 * Base type for a yes-or-no test on a context and an integer state.
 */
package app.media;

import android.content.Context;

public abstract class AudioDeviceFilter {

	public abstract boolean accepts(Context context, int state);
}
