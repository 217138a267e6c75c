// Stand-in: the Kakao SDK's KakaoTalk lookup (the SDK is not on any registry here): the intent when an
// installed app of at least the given version code handles it, else null.
package resolver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

public interface IntentResolver {

    Intent resolve(Context context, Intent intent, int minVersion);

    final class Factory {
        private Factory() {
        }

        public static IntentResolver create() {
            return (context, intent, minVersion) -> {
                PackageManager pm = context.getPackageManager();
                ResolveInfo info = pm.resolveActivity(intent, 0);
                if (info == null || info.activityInfo == null) {
                    return null;
                }
                try {
                    PackageInfo pkg = pm.getPackageInfo(info.activityInfo.packageName, 0);
                    if (pkg.versionCode < minVersion) {
                        return null;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
                return intent.setPackage(info.activityInfo.packageName);
            };
        }
    }
}
