package testsupport;

import android.content.Context;

import app.realm4.RealmHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Realm's native core does not load on the host, so its stores stay closed: closing one, as a
 * logout does before it reopens the user's stores, has nothing to close.
 */
@Implements(RealmHelper.class)
public class ShadowRealmHelper {
    @Implementation
    protected void closeRealm(Context context) {
    }
}
