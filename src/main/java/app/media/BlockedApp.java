package app.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 설치 여부를 검사할 black list 앱을 정의한다.
 */
public enum BlockedApp {

	/**
	 * A version code of -1 blocks every installed version; any other value blocks only that exact
	 * version.
	 */
	BMW_CLASSIC_APP ("com.bmwgroup.connected.bmw", 1143),

	PODS_MASTER("org.android.devsample.podsmaster", -1),

	;

	private final String pkgName;
	private final int versionCode;

	BlockedApp(String pkgName, int versionCode) {
		this.pkgName = pkgName;
		this.versionCode = versionCode;
	}


	@Override
	public String toString() {
		return "BlackListApp{" +
			"pkgName='" + pkgName + '\'' +
			", versionCode=" + versionCode +
			'}';
	}

	/**
	 * black listed app 가 설치되어 있는지 검사하는 클래스
	 */
	public static class BlockedAppChecker {

		/**
		 * black list로 등록된 app 중
		 * 현재 단말에 설치된 항목만 추려서 반환
		 *
		 * @param context app context
		 * @return black list 에 포함되며 단말에 설치된 항목들
		 */
		@NonNull
		public static List<BlockedApp> findInstalledBlockedApps(@NonNull Context context) {

			final List<BlockedApp> result = new ArrayList<>();
			final PackageManager packageManager = context.getPackageManager();

			// Results keep the declaration order of the constants.
			for(BlockedApp blockedApp : BlockedApp.values()) {
				try {
					PackageInfo packageInfo = packageManager.getPackageInfo(
						blockedApp.pkgName, 0);

					if (packageInfo == null) {
						continue;
					}

					// Compared with the int versionCode of PackageInfo, not a long version code.
					int versionCode = packageInfo.versionCode;
					// versionCode 가 일치하거나 버전 범위가 무시될 경우
					if ((blockedApp.versionCode == versionCode) || (blockedApp.versionCode == -1)) {
						result.add(blockedApp);
					}
				} catch (PackageManager.NameNotFoundException e) {
					// 대상 app 이 설치가 안 된 것이므로 실행 조건을 막을 필요 없음
				}
			}

			return result;
		}
	}
}
