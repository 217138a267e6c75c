// Stand-in: the ACE statistics collector the app reports to can't be reached here, so the client
// made for it is the SDK's DummyAceClient, which sends nothing.
package clientinfo;

import android.content.Context;

import analytics.AceClient;
import analytics.DummyAceClient;

public class RequestFactory {

    public RequestFactory(Context context, String serviceCode) {
    }

    public AceClient createRequest(String collectorUrl) {
        return new DummyAceClient();
    }
}
