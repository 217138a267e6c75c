/*
 * Fetches app notices from a notice server, works out which ones the user still needs to see, and
 * shows them one at a time as dialogs or in a bottom-sheet browser, saving what was confirmed or
 * postponed. A caller gets the shared instance, calls an init method, then calls
 * requestNaverNotice, which builds the URL and hands the work to NaverNoticeRequestHandler. The
 * fetched list comes back through noticeAction, which filters it, and then through onPostExecute,
 * which either starts showNotices or only reports completion. Each dialog button confirms its
 * notice and calls showNotices again, so notices chain in priority order until none is left; then
 * the completion callback fires and the in-progress flag clears. Settings live in static fields
 * shared with the package, and a separate path counts new notices at most once an hour.
 */
package com.nhn.android.navernotice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.nhn.android.inappwebview.fragment.InAppWebViewFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import com.naver.naveraudio.R;

public class NaverNoticeManager {
	public static final int ACTIVITY_REQUEST_CODE = 20000;
	public static final int SERVER_TYPE_REAL = 0;
	public static final int SERVER_TYPE_REAL_TEST = 1;
	public static final int SERVER_TYPE_ALPHA = 2;
    static String sWebViewUserAgent = null;
	static String sNClicksUserAgent;
	static String sNClicksReferer;
	static int sServerType;
	/**
	 * When non-null, getNaverNoticeUrl builds the URL from this domain and ignores sServerType;
	 * the server-type init sets it back to null.
	 */
	static String sServerDomain;
	static String sAppCode;
	static String sLanguage;
	/**
	 * Read only when a custom domain is set, where it adds a test branch parameter to the URL.
	 */
	static boolean sIsTest;

	private static NaverNoticeManager instance = null;
	/**
	 * Set from the saved update notice each time showUpdateNoticePopup shows it; true only when
	 * that notice's required value is exactly "Y".
	 */
	public static boolean isRequiredUpdate = false;

	/**
	 * Gate for showUpdateNoticePopup: the popup shows nothing while this is false and resets it to
	 * false once it builds a dialog, so each true value gives at most one popup.
	 */
	private static boolean isUpdateRequired;
	
	/**
	 * Time of the last new-count query in milliseconds; zero forces the next checkNewNoticeCount
	 * to query, which is why both init methods and setLanguage reset it.
	 */
	private static long refreshTime = 0;
	
	public static interface CompletedNaverNotice {
		void onCompletedNaverNotice();
	}
	
	public static interface LoginRequestHandler {
		void onRequestLogin();
		void onRequestLogout();
		int getSharedAccountCount();
	}
	
	public static interface OnShowNoticeListener {
		boolean check(int type);
		void onShowNotice(List<NaverNoticeData> notices);
	}

    public static interface OnUriLinkListener {
        boolean onRequest(String url, Activity activity);
    }

    /**
     * 새로운 알림 카운트 조회 결과를 처리하는 핸들러입니다.
     */
	public interface NewNoticeCountRequestHandler {
		/**
		 * 새로운 알림의 총 개수를 조회한 결과를 반환합니다.
		 * @param total 새로운 알림의 총 개수
		 */
		void onNewNoticeCount(int total);
	}
		
	/**
	 * Called once when notice handling ends and then cleared, so a handler must be set again
	 * before each run.
	 */
	private CompletedNaverNotice completedNaverNoticeHandler;
	private ArrayList<NewNoticeCountRequestHandler> newNoticeListeners = new ArrayList<>();
	/**
	 * Guards newNoticeListeners across register, unregister and notifyNewNoticeCount.
	 */
	private final Object listenerLock = new Object();
	/**
	 * Holds the context given to requestNaverNotice or showUpdateNoticePopup; the display paths
	 * read it and stop quietly when it is null, and finish releases it.
	 */
	private ContextWrapper contextWrapper = new ContextWrapper();

	public LoginRequestHandler mLoginRequestHandler = null;
	public OnShowNoticeListener mOnShowNoticeListener = null;
    public OnUriLinkListener mOnCustomSchemeListener = null;

	/**
	 * Set by noticeAction; each entry's valid flag, computed by filterNoticeList, decides whether
	 * showNotice still displays it.
	 */
	protected List<NaverNoticeData> noticeLists;
	protected boolean justCheckBrandNewNotices = false;
	private boolean forceShowNotices = false;
    /**
     * True from a started request until showNotices runs out of notices, onPostExecute ends a
     * check-only run, or finish is called; requestNaverNotice refuses new requests in the
     * meantime.
     */
    private boolean didExecuted = false;
	/**
	 * Set when an update button is pressed so the cancel listener in showUpdateNoticePopup can
	 * skip its cancel callbacks.
	 */
	private boolean isBtnClicked = false;
	
	/**
	 * Hides the notice for this run and records its seq as confirmed, which makes filterNoticeList
	 * skip it on later fetches; without a context only the in-memory flag changes.
	 */
	private void confirmedNotice(NaverNoticeData notice) {
		notice.setValidNotice(false);
        Context context = contextWrapper.getContext();
        if (context != null) {
            NaverNoticeUtil.addConfirmedNotice(context, notice.getSeq(), true);
        }
	}
	
	/**
	 * Lets other classes resume the notice chain by sending a message whose what is 0; other
	 * message codes are ignored.
	 */
	private final Handler confirmHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
                showNotices();
			}
		};
	};

	/**
	 * 서버 정보와 어플리케이션의 id, nClicks에 설정할 User Agent값, nClicks에 설정 할 referer값을 설정함
	 * 
	 * @param serverType
	 *            서버타입
	 * @param appCode
	 *            어플리케이션의 id,
	 * @param nClicksUserAgent
	 *            nClicks에 설정할 User Agent값
	 * @param nClicksReferer
	 *            nClicks에 설정할 referer
	 */
	public void init(int serverType, String appCode, String nClicksUserAgent, String nClicksReferer) {
		sServerType = serverType;
		// Clearing the domain makes getNaverNoticeUrl pick the fixed host for the server type;
		// sIsTest keeps its earlier value.
		sServerDomain = null;
		sAppCode = appCode;
        sNClicksUserAgent = nClicksUserAgent;
        sNClicksReferer = nClicksReferer;
		refreshTime = 0;
	}

	/**
	 * 공지사항을 불러올 서버 정보와 어플리케이션의 id, nClicks에 설정할 User Agent값, nClicks에 설정할 referer값을 설정함
	 * 
	 * @param serverDomain
	 *            서버정보(도메인)
	 * @param appCode
	 *            어플리케이션의 id
	 * @param nClicksUserAgent
	 *            nClicks에 설정할 User Agent값,
	 * @param nClicksReferer
	 *            nClicks에 설정할 referer
	 */
	public void init(String serverDomain, String appCode, String nClicksUserAgent, String nClicksReferer, boolean isTest) {
		sServerDomain = serverDomain;
		sAppCode = appCode;
		sNClicksUserAgent = nClicksUserAgent;
        sNClicksReferer = nClicksReferer;
        sIsTest = isTest;
		// Resetting the refresh time means a changed setup does not wait out the hourly new-count
		// throttle.
		refreshTime = 0;
	}
	
	public String getLanguage() {
		return sLanguage;
	}

	public void setLanguage(String language) {
		// An empty string is stored as null, so no language parameter is sent.
		sLanguage = TextUtils.isEmpty(language) ? null : language;
        refreshTime = 0;
	}

    public Handler getConfirmHandler() {
        return confirmHandler;
    }

    /**
     * Package-level accessors let other classes in the package read or change this instance's
     * private state.
     */
    static ContextWrapper getContextWrapper(NaverNoticeManager mgr) {
        return mgr.contextWrapper;
    }

    static boolean isButtonClicked(NaverNoticeManager mgr) {
        return mgr.isBtnClicked;
    }

    static void setButtonClicked(NaverNoticeManager mgr, boolean isClicked) {
        mgr.isBtnClicked = isClicked;
    }

    static void confirmNotice(NaverNoticeManager mgr, NaverNoticeData notice) {
        mgr.confirmedNotice(notice);
    }
    
    static boolean getUpdateRequired() {
        return isUpdateRequired;
    }

    static void setUpdateRequired(boolean required) {
        isUpdateRequired = required;
    }
	
	/**
	 * Recomputes the valid flag of each fetched notice: each starts invalid and becomes valid only
	 * if it passes the confirmation, close-option, OS and version checks; duplicate update notices
	 * are removed first.
	 */
	private void filterNoticeList() {
		
	    filterUpdateNotice();
	    
        final Context context = contextWrapper.getContext();
        if (noticeLists == null || noticeLists.size() <= 0 || context == null) {
            return;
        }

		for (int i = 0; i < noticeLists.size(); i++) {
			NaverNoticeData notice = noticeLists.get(i);
			notice.setValidNotice(false);
			
			int type = notice.getType();
			// A notice other than type 4 that the user already confirmed stays invalid, unless it
			// is an update notice (type 2) whose saved postponement time is zero or more than a
			// day old.
			if (type != 4) {
				if (NaverNoticeUtil.isConfirmedNotice(context, notice.getSeq())) {
                    if (notice.getType() != 2 || !isValidSavedUpdate()) {
                        continue;
                    }
				}
			} else if (notice.getType() == 4) {
				try {
					// For type 4 the stored event data is cleared and the close option is read; a
					// positive close option later than the current time keeps the notice hidden,
					// for example a value one hour ahead gives a negative difference and skips it.
					NaverNoticeUtil.removeEventSaveData(context, notice.getSeq());
					long close_opt = NaverNoticeUtil.getSaveCloseOption(context, String.valueOf(notice.getSeq()));
					
					if (close_opt != -1 && close_opt > 0 && (System.currentTimeMillis() - close_opt) < 0) {
						continue;
					}
				} catch (Exception e) {
					// If reading the close option throws, visibility falls back to whether the seq
					// was confirmed, and the notice still goes on to the OS check below.
					if (NaverNoticeUtil.isConfirmedNotice(context, notice.getSeq())) {
						notice.setValidNotice(false);
					} else {
						notice.setValidNotice(true);
					}
				}
			}
			
			// A notice whose OS list does not match stays invalid, whatever the earlier checks
			// set.
			if (isValidOsVersion(notice)) {
                // An update notice stays hidden unless the installed version code is below its
                // update version.
                if (type == 2 && !isValidUpdateVersion(notice)) {
                    continue;
                }
				
				if (notice.getType() == 4) {
					try {
						long close_opt = NaverNoticeUtil.getSaveCloseOption(context, String.valueOf(notice.getSeq()));
						// -1 is stored when the user chose never to see this event again, or once
						// it was confirmed, so it stays hidden.
						if (close_opt == -1) {
							notice.setValidNotice(false);
						} else {
							notice.setValidNotice(true);
						}
					} catch (Exception e) {
						if (NaverNoticeUtil.isConfirmedNotice(context, notice.getSeq())) {
							notice.setValidNotice(false);
						} else {
							notice.setValidNotice(true);
						}
					}
				} else {
					notice.setValidNotice(true);
				}
			}
		}
	}
	
	/**
	 * Keeps only the type-2 notice with the highest update version: a newer one marks the
	 * previously kept one for removal, and an older or equal one marks itself. For example,
	 * versions 1.2, 1.5, 1.5 remove the 1.2 and the second 1.5. Removal waits until after the
	 * scan, so indexes stay stable, and a version that fails to parse throws before removal and
	 * leaves the list unchanged.
	 */
	private void filterUpdateNotice() {
	    
        try {
            if (noticeLists != null && noticeLists.size() > 0) {
                List<Integer> list = new ArrayList<>();
                NaverNoticeData oldUpdateData = null;
                for (int i = 0; i < noticeLists.size(); i++) {
                    NaverNoticeData notice = noticeLists.get(i);
                    if (notice.getType() == 2) {
                        float updateVersion = Float.parseFloat(notice.getUpdateVersion());
                        if (oldUpdateData != null) {
                            if (Float.parseFloat(oldUpdateData.getUpdateVersion()) < updateVersion) {
                                list.add(oldUpdateData.getSeq());
                            } else {
                                list.add(notice.getSeq());
                                continue;
                            }
                        }
                        oldUpdateData = notice;
                    }
                }
                for (int j = 0; j < list.size(); j++) {
                    removeNoticeBySeq(list.get(j));
                }
            }
        } catch (Exception e) {
            
        }
	}
	
	/**
	 * Returns the shared instance, creating it on first use.
	 */
	public static NaverNoticeManager getInstance() {
	    if (instance == null) {
            return getNewInstance();
	    }
		
		return instance;
	}

    private static NaverNoticeManager getNewInstance() {
        instance = new NaverNoticeManager();
        instance.setJustCheckBrandNewNotice(false);
        // Sets the JVM-wide SAX driver property to the XmlPull SAX2 driver, so SAX readers later
        // created through the default lookup use it.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
        return instance;
    }
	
	/**
	 * 마지막으로 업데이트 알림을 닫은 시간이 하루가 지났는지 여부를 반환함
	 * @return 마지막으로 업데이트 알림을 닫은 시간이 하루가 지났는지 여부
	 */
	private boolean isValidSavedUpdate() {
        Context context = contextWrapper.getContext();
        if (context == null) {
            return false;
        }
		
	    long savedUpdateTime = NaverNoticeUtil.getSavedUpdateTime(context);
	    // Zero means no postponement is recorded (the update button stores 0), so the update
	    // notice may show.
	    if (savedUpdateTime == 0) {
	        return true;
	    }
	    Date now = Calendar.getInstance().getTime();
	    long diff = now.getTime() - savedUpdateTime;
	    
	    // A saved time in the future hides the notice; otherwise more than 24 hours (86,400,000
	    // ms) must have passed. For example, a postponement at 10:00 gives false at 09:59 the next
	    // day and true at 10:01.
	    if (diff < 0) {
	        return false;
	    } else if (diff > (24 * 60 * 60 * 1000)) {
	        return true;
	    } else {
	        return false;
	    }
	    
	}

	/**
	 * 업데이트 알림에 설정된 버전 정보가 현재 사용자가 설치한 어플리케이션의 버전 정보보다 작은지 여부를 반환함
	 * @param notice 확인할 알림
	 * @return 버전 정보가 작은지 여부
	 */
	private boolean isValidUpdateVersion(NaverNoticeData notice) {
        try {
            Context context = contextWrapper.getContext();
            if (context != null) {
	        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // Compares the integer version code with the notice's version parsed as a float,
                // so versionCode 120 against "121" gives true; a missing context, an unknown
                // package or a version that won't parse gives false.
                if (pi.versionCode < Float.parseFloat(notice.getUpdateVersion())) {
                    return true;
                }
            }
        } catch (Exception e) {
    
        }
        return false;
    }
	
	/**
	 * Removes only the first notice with this seq and returns at once, so the removal never
	 * disturbs the loop.
	 */
	private void removeNoticeBySeq(int seq) {
	    if (noticeLists != null && noticeLists.size() > 0) {
            for (int i = 0; i < noticeLists.size(); i++) {
                NaverNoticeData notice = noticeLists.get(i);
                if (notice.getSeq() == seq) {
                    noticeLists.remove(notice);
                    return;
                }
            }
        }
    }

	/**
	 * Postponing stores the current time, which keeps the update notice hidden by
	 * isValidSavedUpdate for the next 24 hours, then confirms it and moves on to the next notice.
	 */
	private void setLaterButton(AlertDialog.Builder builder, final NaverNoticeData notice, String text) {
		builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
                Context context = contextWrapper.getContext();
                if (context == null) {
                    return;
                }
				NaverNoticeUtil.setSavedUpdateTime(context, Calendar.getInstance().getTime().getTime());
				confirmNotice(NaverNoticeManager.this, notice);
                showNotices();
				NClickSender.send("upd.later");
			}
		});
	}
	
	public static void setIsUpdateRequired(boolean isRequired) {
	    isUpdateRequired = isRequired;
	}
	
	private void setUpdateButton(AlertDialog.Builder builder, final NaverNoticeData notice, String text) {
		builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
                // Marks that a button handled the dialog; the cancel listener in
                // showUpdateNoticePopup checks this to skip its cancel callbacks.
                setButtonClicked(NaverNoticeManager.this, true);
                Context context = contextWrapper.getContext();
                if (context == null) {
                    return;
                }
				// Zero clears any postponement, so a later fetch lets this update notice through
				// again while the installed version is still older.
				NaverNoticeUtil.setSavedUpdateTime(context, 0);
				confirmNotice(NaverNoticeManager.this, notice);
				
				// Only an exact "Y" after trimming makes the update mandatory; the flag set here
				// also picks the click label sent below.
				if (notice.getRequired() != null && "Y".equals(notice.getRequired().trim())) {
				    setUpdateRequired(true);
				} else {
					setUpdateRequired(false);
				}
                showNotices();
				NaverNoticeUtil.updateApp(context, notice);
				
				if (getUpdateRequired()) {
                    NClickSender.send("upd.mandatory");
                } else {
                    NClickSender.send("upd.update");
                }
			}
		});
	}
	
    /**
     * Reports whether any fetched notice is still marked valid; after forceShowNotices it always
     * answers false.
     */
    public boolean hasBrandNewNotices() {
	    
	    if (forceShowNotices) {
	        return false;
	    }
	    
		if (noticeLists == null || noticeLists.size() <= 0) {
			return false;
		} else {
			for (int i = 0; i < noticeLists.size(); i++) {
				NaverNoticeData notice =  noticeLists.get(i);

				if (notice.getValidNotice()) {
					return true;
				}
			}
		}
		
		return false;
	}
	
    /**
	 * 하나의 action만 골라 수행한다. (업데이트 공지 > 일반 공지 > 이벤트 공지 순서대로 처리)
	 */
	protected void showNotices() {

        // Each call shows at most one notice, and the button handlers call showNotices again, so
        // notices appear one after another; without a context nothing is shown and the completion
        // callback does not run.
        if (contextWrapper.getContext() == null) {
            return;
        }
		
		if (showNotice(2)) {
			return;
		} 

		if (showNotice(1)) {
			return;
		}

		if (showNotice(3)) {
			return;
		}
		
		// Type 4 notices open in the bottom-sheet browser and are tried only after every dialog
		// type.
		if (showNotice(4)) {
            return;
        }

        // 아무 공지사항도 없다면 최종 인터페이스를 호출해준다.
		if (completedNaverNoticeHandler != null) {
            completedNaverNoticeHandler.onCompletedNaverNotice();
            completedNaverNoticeHandler = null;
        }

        // 공지사항 조회 중 상태를 풀어준다.
        didExecuted = false;
	}
	
	/**
	 * 공지 타입에 맞게 처리해줌(다이얼로그와 action)
	 * 
	 * @param type
	 *            알림 타입
	 * @return 처리 결과
	 */
	private boolean showNotice(int type) {
		if (noticeLists == null) {
			return false;
		}
		
		// A listener that claims the type gets the whole list and the type counts as not shown, so
		// showNotices goes on to the next type.
		if (mOnShowNoticeListener != null && mOnShowNoticeListener.check(type)) {
			mOnShowNoticeListener.onShowNotice(noticeLists);
			return false;
		}
		
		for (int i = 0; i < noticeLists.size(); i++) {
			NaverNoticeData notice = noticeLists.get(i);

			// The first valid notice of the type wins; returning true stops showNotices until this
			// notice's button calls it again.
			if (notice.getValidNotice() && notice.getType() == type) {
                final Context context = contextWrapper.getContext();
                if (context == null) {
					return false;
				}
				
				// Type 4 opens the bottom sheet at the notice link with its seq and close option,
				// and is marked invalid at once because no dialog button will confirm it.
				if (type == 4) {
					Intent intent = new Intent(context, BottomSheetBrowser.class);
					intent.putExtra("mode", 2);
					intent.setData(Uri.parse(notice.getLinkURL()));
					intent.putExtra("seq", notice.getSeq());
					intent.putExtra("closeOption", notice.getCloseOPT());
					intent.putExtra("eventtype", true);
					context.startActivity(intent);
					notice.setValidNotice(false);
				} else {
				    // A notice with no text is skipped; an empty update notice is still saved so
				    // showUpdateNoticePopup can use it later.
				    if (notice.getContent() == null || "".equals(notice.getContent())) {
				        if (type == 2) {
                            NaverNoticeUtil.saveUpdateNoticeInfo(context, notice);
                        }
				        
				        continue;
                    }
                    
					showNoticeDialog(notice);
				}
				
				return true;
			}
		}
		
		return false;
	}

	private void showNoticeDialog(final NaverNoticeData notice) {
        final Context context = contextWrapper.getContext();

        // Dialogs need an Activity context; with any other context nothing is shown.
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(notice.getTitle());
            builder.setMessage(notice.getContent());
            builder.setCancelable(false);
		    Intent temp = null;
		    String url = notice.getLinkURL();
		    // Http, https and javascript links open in the in-app bottom sheet; any other non-null
		    // link goes to the system as a view intent.
		    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || URLUtil.isJavaScriptUrl(url)) {
			temp = new Intent(context, BottomSheetBrowser.class);
			temp.putExtra("mode", 2);
			temp.setData(Uri.parse(url));
			temp.putExtra("seq", notice.getSeq());
		    } else if (url != null) {
			temp = new Intent();
			temp.setAction(Intent.ACTION_VIEW);
			temp.setData(Uri.parse(url));
		    }final Intent intent = temp;
		    // Without a link only an OK button is offered, and the click label tells event notices
		    // (type 3) from the rest.
		    if (url == null || url.length() == 0) {
			builder.setPositiveButton(context.getResources().getString(R.string.buttonOk),
						  new DialogInterface.OnClickListener() {
						      public void onClick(
							  DialogInterface dialog, int id) {
							  dialog.cancel();
							  confirmNotice(NaverNoticeManager.this, notice);
                              showNotices();
							  if (notice.getType() == 3) {
							      NClickSender.send("evt.ok");
							  } else {
							      NClickSender.send("nrm.ok");
							  }
						      }
						  });
		    } else if (notice.getType() == 1) {
			// Normal notices (type 1) with a link get Go and Cancel buttons; both confirm the
			// notice, so it does not come back on later fetches.
			builder.setPositiveButton(context.getResources().getString(R.string.buttonGo),
						  new DialogInterface.OnClickListener() {
						      public void onClick(DialogInterface dialog, int id) {
							  dialog.cancel();
							  confirmNotice(NaverNoticeManager.this, notice);
                              showNotices();
							  context.startActivity(intent);
							  NClickSender.send("nrm.go");
						      }
						  });
			builder.setNeutralButton(context.getResources().getString(R.string.buttonCancel),
						 new DialogInterface.OnClickListener() {
						     public void onClick(DialogInterface dialog, int id) {
							 dialog.cancel();
							 confirmNotice(NaverNoticeManager.this, notice);
                             showNotices();
							 NClickSender.send("nrm.cancel");
						     }
						 });
		    }  else if (notice.getType() == 3) {
			builder.setPositiveButton(context.getResources().getString(R.string.buttonEventGo),
						  new DialogInterface.OnClickListener() {
						      public void onClick(DialogInterface dialog, int id) {
							  dialog.cancel();
							  if (context == null) {
							      return;
							  }
							  confirmNotice(NaverNoticeManager.this, notice);
                              showNotices();
							  context.startActivity(intent);
							  NClickSender.send("evt.go");
						      }
						  });
			builder.setNeutralButton(context.getResources().getString(R.string.buttonCancel),
						 new DialogInterface.OnClickListener() {
						     public void onClick(DialogInterface dialog, int id) {
							 dialog.cancel();
							 confirmNotice(NaverNoticeManager.this, notice);
                             showNotices();
							 NClickSender.send("evt.cancel");
						     }
						 });
            } else if (notice.getType() == 2) {
                NaverNoticeUtil.saveUpdateNoticeInfo(context, notice);
                if (notice.getRequired() != null && "Y".equals(notice.getRequired().trim())) {
                    setUpdateButton(builder, notice, context.getResources().getString(R.string.buttonUpdate));
                } else {
                    setLaterButton(builder, notice, context.getResources().getString(R.string.buttonLater));
                    setUpdateButton(builder, notice, context.getResources().getString(R.string.buttonUpdate));
                }
            } else {
                return;
            }
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	protected boolean isValidOsVersion(NaverNoticeData notice) {

		String version = Build.VERSION.RELEASE;
		// Shortens the release string to a comparable prefix: "4.4.2" becomes "4.4" because its
		// fourth character is not a digit, "12.1" stays "12.1", and a string of three characters
		// or fewer, such as "10", is used as it is.
		if (version.length() > 3) {
			// 네 번째 글자가 숫자일 때만 네 글자까지 비교한다.
			try {
				Integer.parseInt(version.substring(3, 4));
				version = version.substring(0, 4);
			} catch (Exception e) {
				version = version.substring(0, 3);
			}
		}

		// The notice's OS field is a comma-separated list; "ALL" in any case matches every
		// version, otherwise one token must equal the shortened version, ignoring case.
		StringTokenizer st = new StringTokenizer(notice.getOsVersion(), ",");
		while (st.hasMoreTokens()) {
			String tmpVersion = st.nextToken();
			if (tmpVersion.equalsIgnoreCase("ALL")) {
				return true;
			}
			if (version.equalsIgnoreCase(tmpVersion)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Entry point for fetched data: replaces the current list and recomputes validity, but
	 * displays nothing until onPostExecute.
	 */
	public void noticeAction(List<NaverNoticeData> noticeLists) {
		this.noticeLists = noticeLists;
		filterNoticeList();
	}

    void onPostExecute() {
        // In check-only mode nothing is shown: the completion callback fires once, the list is
        // discarded and a new request is allowed.
        if (!justCheckBrandNewNotices) {
            showNotices();
        } else {
            if (completedNaverNoticeHandler != null) {
                completedNaverNoticeHandler.onCompletedNaverNotice();
                completedNaverNoticeHandler = null;
            }
            noticeLists = null;
            didExecuted = false;
        }
	}

    protected String getNaverNoticeUrl() {
        StringBuilder sb;
        String url;
        // Stays "xxx" in the URL when no context is available or the package cannot be found.
        String versionCode = "xxx";

		// A custom domain uses the moaNotice list path with an optional test branch; otherwise the
		// host and branch follow sServerType, with unknown types falling back to the real server.
		// The query then gets the app code, protocol version 3.0, the app version code and, if
		// set, the language, so app "abc", version 120 and language "ko" end in
		// "&app=abc&ver=3.0&appVer=120&language=ko".
		if (sServerDomain != null) {
            url = sServerDomain + "/moaNotice/moa/list.xml?os=android";
			if (sIsTest) {
				url += "&br=test";
			}
		} else {
	        switch (sServerType) {
	            case SERVER_TYPE_REAL:
	                url = "https://api.appnotice.naver.com/notice/list.naver?os=android";
	                break;
	            case SERVER_TYPE_REAL_TEST:
	                url = "https://api.appnotice.naver.com/notice/list.naver?os=android&br=test";
	                break;
	            case SERVER_TYPE_ALPHA:
	                url = "https://alpha.api.appnotice.naver.com/notice/list.naver?os=android";
	                break;
                default:
	                url = "https://api.appnotice.naver.com/notice/list.naver?os=android";
	                break;
	        }
		}
        sb = new StringBuilder(url);
        sb.append("&app=").append(sAppCode);
        sb.append("&ver=").append("3.0");
        sb.append("&appVer=");
        try {
            Context context = contextWrapper.getContext();
            if (context != null) {
                versionCode = String.valueOf(
                        context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        sb.append(versionCode);
	
        if (sLanguage != null) {
            sb.append("&language=" + sLanguage);
        }
        return sb.toString();
    }
	
	/**
	 * 저장해놨던 업데이트 알림 정보를 반환함
	 * @return 알림 정보
	 */
	public NaverNoticeData getSavedUpdateInfo() {
	    // Returns the notice saved from an update dialog only while the installed version is still
	    // older than its update version.
	    Context context = contextWrapper.getContext();
        if (context != null) {
    	    NaverNoticeData notice = NaverNoticeUtil.getSavedUpdateNoticeInfo(context);
            if (notice != null && isValidUpdateVersion(notice)) {
    	        return notice;
    	    }
        }
	    
	    return null;
	}
	
	/**
	 * 업데이트가 필요하고 저장된 업데이트 알림이 있으면 업데이트 팝업을 보여줌
	 */
	public void showUpdateNoticePopup(Context context, final Runnable cancelRunnable,
			final DialogInterface.OnCancelListener onClickCancelUpdateListener) {
	    if (context == null) {
            return;
        }
 
	    // Requires isUpdateRequired, set through setIsUpdateRequired or the update button; without
	    // it the call does nothing and keeps no context.
	    if (!isUpdateRequired) {
	        return;
	    }

		contextWrapper.initContext(context);
        NaverNoticeData notice = getSavedUpdateInfo();
        // Reset so the cancel listener below can tell a button press from a plain cancel.
        isBtnClicked = false;
	    
	    if (notice != null) {
	        isRequiredUpdate = "Y".equals(notice.getRequired());

	        AlertDialog.Builder builder = new AlertDialog.Builder(context);
	        builder.setTitle(notice.getTitle());
	        builder.setMessage(notice.getContent());
	        // A mandatory update cannot be dismissed with back, and it gets no cancel button
	        // below.
	        builder.setCancelable(!isRequiredUpdate);
	        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            
		        @Override
		        public void onCancel(DialogInterface dialog) {
		            // The cancel callbacks run only if no button was pressed first.
		            if (cancelRunnable != null && !isButtonClicked(NaverNoticeManager.this)) {
		        	cancelRunnable.run();
		        	
	                if (onClickCancelUpdateListener != null) {
	                    onClickCancelUpdateListener.onCancel(dialog);
	                }
		            }
		        }
		    });
	        
	        // Cleared before showing, so later calls show nothing until the flag is set again.
	        isUpdateRequired = false;
	        
	        final Intent intent = new Intent(context, BottomSheetBrowser.class);
	        intent.putExtra("mode", 2);
	        intent.putExtra("seq", notice.getSeq());
	        intent.setData(Uri.parse(notice.getLinkURL()));

	        setUpdateButton(builder, notice, context.getResources().getString(R.string.buttonUpdate));
	        
            if (!isRequiredUpdate) {
                builder.setNegativeButton(context.getResources().getString(R.string.buttonCancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                setButtonClicked(NaverNoticeManager.this, true);
                                if (cancelRunnable != null) {
                                    cancelRunnable.run();
                                }

                                if (onClickCancelUpdateListener != null) {
                                    onClickCancelUpdateListener.onCancel(dialog);
                                }
                            }
                        });
            }

	        try {
	            builder.show();
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    } else {
	    	// With nothing to show, the context taken above is released.
	    	contextWrapper.releaseContext();
	    }
	}

	public void enableWebViewTimerControl(boolean enable) {
		InAppWebViewFragment.enableWebViewTimerControl(enable);
	}

	/**
	 * Ends a session: drops the fetched notices, allows new requests and releases the context.
	 */
	public void finish() {
		if (noticeLists != null) {
			noticeLists.clear();
		}
		didExecuted = false;
		contextWrapper.releaseContext();
	}
	
	/**
	 * 공지사항 데이터를 NaverNoticeData클래스를 이용해서 조회할 수 있도록, justCheckBrandNewNotices 변경
	 * 
	 * @param justCheckBrandNewNotices
	 *            상태
	 */
	public void setJustCheckBrandNewNotice(boolean justCheckBrandNewNotices) {
		this.justCheckBrandNewNotices = justCheckBrandNewNotices;
	}

    /**
     * 알림 수신이 끝났을 때의 콜백함수를 등록한다.
     *
     * @param completedNaverNoticeHandler 알림 수신이 완료되었을 때를 처리하기 위한 콜백 인터페이스
     */
	public void setCompletedNaverNoticeHandler(CompletedNaverNotice completedNaverNoticeHandler) {
		this.completedNaverNoticeHandler = completedNaverNoticeHandler;
	}

	public void setWebViewUserAgentTag(String uaTag) {
        sWebViewUserAgent = uaTag;
    }

    public void setLoginRequestHandler(LoginRequestHandler loginRequestHandler) {
		this.mLoginRequestHandler = loginRequestHandler;
	}
	
	public void setOnShowNoticeListener(OnShowNoticeListener listener) {
		this.mOnShowNoticeListener = listener;
	}

    public void setOnUriLinkListener(OnUriLinkListener listener) {
        mOnCustomSchemeListener = listener;
    }
	
	/**
	 * 공지사항을 조회한다.
	 */
	public boolean requestNaverNotice(Context context) {
        // The context is stored before the app-code and in-progress checks, so it is kept even
        // when the request is refused.
        if (context == null) {
            return false;
		}

        contextWrapper.initContext(context);

		if (sAppCode == null) {
			return false;
		}

        // 공지사항 조회 중이면 더이상 조회하지 않는다.
        if (didExecuted) {
            return false;
        }
        // Set before the request starts; showNotices, onPostExecute and finish clear it.
        didExecuted = true;

		NaverNoticeRequestHandler naverNoticeRequest = new NaverNoticeRequestHandler();
		// Hands the URL, the context and this manager to the request handler, which reports back
		// to this instance.
		naverNoticeRequest.requestNaverNotice(getNaverNoticeUrl(), context, this);

		return true;
	}
	
    public void forceShowNotices() {
        // Makes hasBrandNewNotices answer false from now on and shows pending notices right away.
        forceShowNotices = true;
        showNotices();
    }

    public void registerNewNoticeListener(NewNoticeCountRequestHandler listener) {
        if (listener == null) {
            // Null listeners are rejected; the same listener may be added twice and is then
            // notified twice.
            throw new IllegalArgumentException("listener == null");
        }

        synchronized (listenerLock) {
            newNoticeListeners.add(listener);
        }
    }

    public void unregisterNewNoticeListener(NewNoticeCountRequestHandler listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener == null");
        }

        synchronized (listenerLock) {
            // Removes a single occurrence of the listener.
            newNoticeListeners.remove(listener);
        }
    }

    /**
     *  새로운 알림의 총 개수를 조회한다. 조회 결과는 registerNewNoticeListener를
     * 통해 설정한 NewNoticeCountRequestHandler 의 onNewNoticeCount(int total) 콜백메소드로 전달된다.
     *
     * @return 앱 코드가 설정되어 있다면 true, 아니라면 false
     */
    public boolean checkNewNoticeCount(Context context) {
		// Without an app code nothing is queried.
		if (sAppCode == null) {
			return false;
		}

        final long milli = Calendar.getInstance().getTimeInMillis();

        // 빠른시간 안에 여러번 조회될 경우, 한 번만 호출하도록 한다. (1시간)
        if (refreshTime <= 0 || milli - refreshTime >= 1000 * 60 * 60) {
            refreshTime = milli;

			NewNoticeCountHandler newNoticeCountHandler = new NewNoticeCountHandler();
			newNoticeCountHandler.checkNewNoticeCount(context, new NewNoticeCountHandler.NewNoticeCountCallback() {
				@Override
				public void onNewNoticeCount(final int total) {
					// Delivery is posted to the context's main looper, so listeners run on the
					// main thread whatever thread reports the count.
					Handler handler = new Handler(context.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							notifyNewNoticeCount(total);
						}
					});
				}
			});
		}

		return true;
	}
	
	void notifyNewNoticeCount(int total) {
		// Listeners are called while the lock is held, in the order they were registered.
		synchronized (listenerLock) {
			for (NewNoticeCountRequestHandler listener : newNoticeListeners) {
				listener.onNewNoticeCount(total);
			}
		}
	}
	
}
