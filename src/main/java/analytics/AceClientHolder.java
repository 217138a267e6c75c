/*
 * Holds the shared AceClient. It starts as a DummyAceClient, and the volatile field makes
 * setInstance's replacement visible to other threads.
 */
package analytics;

public class AceClientHolder {
    private static volatile AceClient instance = new DummyAceClient();

    public static AceClient getInstance() {
        return instance;
    }

    public static void setInstance(AceClient userProvider) {
        instance = userProvider;
    }
}
