/*
 * Sends analytics events to the AceClientHolder client and mirrors each one to Logger2 and
 * CrashReporter, doing all sending on one background thread. Public methods check their strings
 * where required and then submit a task. Because the single-thread executor runs tasks in
 * submission order, a site set through updateSite is stored before any later trackSiteEvent task
 * reads it. The site field is written and read only inside those tasks.
 */
package app.util2;

import androidx.annotation.IdRes;

import com.naver.naveraudio.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import analytics.AceClientHolder;
import crash.CrashReporter;
import playback.log.Logger2;
import app.util3.StringUtils;

public class EventTracker {

	/**
	 * One worker thread keeps events in submission order and gives the site field a single thread
	 * for writing and reading.
	 */
	private static ExecutorService executor = Executors.newSingleThreadExecutor();

	public static void trackEvent(String screenName, String category, String actionType) {
		// There is no empty-value check here, unlike the checked variants; the three strings go to
		// the client as given.
		submit(() -> sendTrackedEvent(screenName, category, actionType));
	}

	public static void trackEventChecked(String screenName, String category, String actionType) {
		// The check runs on the calling thread, so an event with an empty screen, category or
		// action is logged and never queued.
		if (hasInvalidParam(screenName, category, actionType)) {
			logInvalidParams(screenName, category, actionType);
			return;
		}
		submit(() -> sendFallbackEvent(screenName, category, actionType));
	}

	/** A click, tracked as trackEventChecked does. */
	public static void logClick(String screenName, String category, String actionType) {
		trackEventChecked(screenName, category, actionType);
	}

	public static void trackEventWithLabel(String screenName, String category, String actionType, String label) {
		if (hasInvalidParam(screenName, category, actionType)) {
			logInvalidParams(screenName, category, actionType);
			return;
		}
		// The label is not checked. It is appended to the action for the client and passed
		// separately to the log line.
		submit(() -> sendEventWithLabel(screenName, category, actionType, label));
	}

	/**
	 * 저장된 site를 화면 값으로 사용하는 이벤트
	 */
	public static void trackSiteEvent(String category, String actionType) {
		// Checks site on the executor thread, so a site update submitted before this is seen.
		submit(() -> {
			if (hasInvalidParam(site, category, actionType)) {
				logInvalidParams(site, category, actionType);
				return;
			}
			sendSiteEvent(category, actionType);
		});
	}

	// 백그라운드 단일 스레드에 작업 제출
	private static void submit(Runnable runnable) {
		ExecutorService service = executor;
		// A missing or terminated executor drops the task without queuing or logging it.
		if (service == null || service.isTerminated()) return;
		executor.execute(runnable);
	}

	// 비어 있는 값이 있는지 확인
	private static boolean hasInvalidParam(String screenName, String category, String actionType) {
		return StringUtils.isEmpty(screenName) || StringUtils.isEmpty(category) || StringUtils.isEmpty(actionType);
	}

	private static void sendTrackedEvent(String site, String category, String actionType) {
		AceClientHolder.getInstance().logEvent(site, category, actionType);
		logEvent(site, category, actionType);
	}

	private static void sendFallbackEvent(String screenName, String category, String actionType) {
		AceClientHolder.getInstance().logEvent(screenName, category, actionType);
		logEvent(screenName, category, actionType);
	}

	private static void sendEventWithLabel(String screenName, String category, String actionType, String label) {
		// For example, action play with label _top reaches the client as play_top.
		AceClientHolder.getInstance().logEvent(screenName, category, actionType + label);
		logEventDetails(screenName, category, actionType, label);
	}

	private static void sendSiteEvent(String category, String actionType) {
		AceClientHolder.getInstance().logEvent(site, category, actionType);
		logEvent(site, category, actionType);
	}

	/**
	 * Runs only on the executor. It stores the site for later site events and reports it to the
	 * client as a site hit.
	 */
	private static void setSite(String site1) {
		site = site1;
		AceClientHolder.getInstance().logSite(site1);
		Logger2.log("site : " + site1);
	}

	private static void logInvalidParams(String screenName, String category, String actionType) {
		Logger2.log("parameter is invalid screen : %s, category : %s, action :%s", screenName, category, actionType);
	}

	private static void logEvent(String screenName, String category, String actionType) {
		logEventDetails(screenName, category, actionType, "");
	}

	private static void logEventDetails(String screenName, String category, String actionType, String label) {
		Logger2.log("- screen : " + screenName + ", category : " + category + ", action : " + actionType + label);
		// The same event text also goes to CrashReporter.recordException as a string.
		CrashReporter.INSTANCE.recordException("- screen : " + screenName + ", category : " + category + ", action : " + actionType + label);
	}

	private static String site;


	// 공유버튼 별 action type 구분
	public static void trackShareButton(String screenName, String category, @IdRes int viewId) {
		String actionType;
		// Maps share and share-dialog button ids to fixed action names. Any other id returns
		// without tracking.
		switch (viewId) {
			case R.id.btn_share_band:
				actionType = "band";
				break;
			case R.id.btn_share_cafe:
				actionType = "café";
				break;
			case R.id.btn_share_kakaotalk:
				actionType = "kakaotalk";
				break;
			case R.id.btn_share_memo:
				actionType = "memo";
				break;
			case R.id.btn_share_line:
				actionType = "line";
				break;
			case R.id.btn_share_mail:
				actionType = "mail";
				break;
			case R.id.btn_share_facebook:
				actionType = "facebook";
				break;
			case R.id.btn_share_twitter:
				actionType = "twitter";
				break;
			case R.id.btn_share_blog:
				actionType = "blog";
				break;
			case R.id.btn_sns_share_copy_link:
				actionType = "urlcopy";
				break;
			case R.id.btn_sns_share_dialog_close:
				actionType = "close";
				break;
			default:
				return;
		}

		// Goes through the checked path, so an empty screen or category still drops the event.
		trackEventChecked(screenName, category, actionType);
	}

	/** A screen view, sent as a site hit for the screen. */
	public static void sendScreenView(String screenName) {
		// Unlike updateSite, this reports the screen as a site hit without storing it, so later
		// trackSiteEvent calls keep the previous site.
		submit(() -> AceClientHolder.getInstance().logSite(screenName));
	}

	public static void updateSite(String site) {
		// An empty site is ignored before queuing, so the stored site keeps its last value.
		if (StringUtils.isEmpty(site)) return;
		submit(() -> setSite(site));
	}
}
