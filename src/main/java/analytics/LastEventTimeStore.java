/*
 * Persists AceClient's last hit time in the private SharedPreferences file ace-param-repo under
 * the key time, and returns -1 when nothing is stored. saveTime uses commit, which writes
 * synchronously on the calling thread.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class LastEventTimeStore {
	private SharedPreferences prefs;

	public LastEventTimeStore(Context context) {
		this.prefs = context.getSharedPreferences("ace-param-repo", Context.MODE_PRIVATE);
	}

	public long getLastEventTime() {
		return this.prefs.getLong("time", -1);
	}

	public void saveTime(long time) {
		prefs.edit().putLong("time", time).commit();
		if (Log.isLoggable("aceClient", Log.DEBUG)) {
			Log.d("aceClient", "startTime saved in SharedPreferences: " + time);
		}
	}

}
