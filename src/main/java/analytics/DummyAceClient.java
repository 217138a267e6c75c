/*
 * A no-op AceClient used as the default in AceClientHolder. Its empty initialize means the null
 * Context is never touched, and send only logs a warning, so no URL is built and the null executor
 * is never used.
 */
package analytics;

import android.content.Context;
import android.util.Log;

import clientinfo.ClientInfo;

public class DummyAceClient extends AceClient {

	public DummyAceClient(){
		super(null, "", new ClientInfo(), null, false);
	}

	@Override
	protected String buildUserAgent(ClientInfo deviceInfo) {
		return "";
	}

	@Override
	public void send(AceEvent event) {
		Log.w("DummyAceClient", "dummy aceClient");
	}

	@Override
	protected void initialize(Context context) {
	}

}
