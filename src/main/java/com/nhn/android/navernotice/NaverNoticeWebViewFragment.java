/*
 * Shows a notice page inside a mini web view fragment and, in event-panel mode, builds the bottom
 * close panel of an event popup. setIntentData reads the mode, notice sequence, close option and
 * event flag from the launching Intent. onCreatedWebViewLayout then tunes the web view and, for
 * EVENT_PANEL, calls setEventPanel, which binds toolbar views, adjusts their layout and registers
 * click handlers according to the close option string. Both the back key and a close click post a
 * WEBNOTICE_CONFIRM message to the manager's confirm handler, while URL loading, login and logout
 * requests are first offered to listeners registered on the notice manager singleton.
 */
package com.nhn.android.navernotice;

import com.naver.naveraudio.R;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nhn.android.minibrowser.MiniWebViewFragment;
import com.nhn.webkit.NaverWebView;
import com.nhn.webkit.WebSettingsEx;


/**
 * 네이버 공지사항 화면을 생성하여 보여줍니다.
 */
public class NaverNoticeWebViewFragment extends MiniWebViewFragment {
    /**
     * Double comfirm에서 확인 버튼
     */
    public static final int WEBNOTICE_CONFIRM = 0;

    /**
     * event panel 모드
     */
    public static final int EVENT_PANEL = 2;

    /**
     * Sequence number of the shown notice, from the "seq" extra (default -1); a promotion click
     * uses it as the key when saving the close option.
     */
    private int noticeSeq;
    private String linkUrl;
    public boolean isEventType;
    private ImageView checkIcon;
    /**
     * Close-panel setting from the "closeOption" extra: null or "0" means never show again, "NULL"
     * or empty leaves only the close button, and any other value is treated as a day count that
     * Integer.parseInt must accept.
     */
    public String closeOption;
    private TextView dayCheckTextView;
    private TextView closeBtn = null;
    private TextView noticerPomotionText = null;

    /**
     * Mini Toolbar Tail View Layout
     */
    @Override
    public View getTailView(View view) {
        // Only mode 0 keeps the parent's tail view; every other mode, EVENT_PANEL included, gets
        // no tail.
        if (mMode == 0) {
            return super.getTailView(view);
        } else {
            return null;
        }
    }

    /**
     * 커스텀 스킴 리스너가 있으면 위임하고, 없으면 허용된 호스트만 로딩
     */
    @Override
    public boolean shouldOverrideUrlLoading(NaverWebView view, String url) {
        // A registered custom scheme listener takes over every URL, and its result is returned
        // without the white-list check below.
        NaverNoticeManager.OnUriLinkListener scheme = NaverNoticeManager.getInstance().mOnCustomSchemeListener;
        if (scheme != null) {
            return scheme.onRequest(url, this.getActivity());
        }

        Uri uri = Uri.parse(url);
        // A missing scheme or any scheme containing "http" (so http and https) must pass the host
        // white list; other schemes go straight to the parent.
        if ((uri.getScheme() == null) || uri.getScheme().contains("http")) {
            String[] hosts = this.getResources().getStringArray(R.array.os_white_list);
            for (String white : hosts) {
                // Matching is by suffix, so host m.example.com passes an entry example.com; a null
                // host never matches.
                if ((uri.getHost() != null) && uri.getHost().endsWith(white)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Returning true stops the web view from loading the URL, so an http page whose host is
        // not on the list is not opened.
        return true;
    }

    /**
     * session handler 를 통해 confirm 할 때 사용
     */
    private final Runnable confirmHandler = new Runnable() {
        @Override
        public void run() {
            // Obtains a message whose what is WEBNOTICE_CONFIRM, targeted at the manager's confirm
            // handler, and sends it there.
            Handler sessionHandler = NaverNoticeManager.getInstance().getConfirmHandler();
            Message msg = Message.obtain(sessionHandler, WEBNOTICE_CONFIRM);
            sessionHandler.sendMessage(msg);

        }
    };

    private void postConfirm() {
        // new Handler() binds to the calling thread's Looper, so the confirm message is sent later
        // from that thread's queue, after the current callback has returned.
        Handler mainHandler = new Handler();
        mainHandler.post(confirmHandler);
    }

     /**
     * check 값을 확인하여 하단 아이콘, 문구 변경
     * @param isEvent 공지 + 이벤트, 이벤트팝업
     * @param closeOption 다시보지 않기 : 0, 전체 이벤트 on/off : NULL, 안보기, 열기
     */
    private void showEventTypeLayout(boolean isEvent, String closeOption) {
        if (isEvent) {
            // With "NULL" or an empty option the check text and icon are hidden and the close
            // button's end alignment is replaced by centering, leaving a lone close button.
            if (closeOption != null && (closeOption.equals("NULL") || "".equals(closeOption))) {
                dayCheckTextView.setVisibility(View.GONE);
                checkIcon.setVisibility(View.GONE);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) closeBtn.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_END);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.closeButton);
                closeBtn.setLayoutParams(params);
            } else if (closeOption == null || closeOption.equals("0")) {
                dayCheckTextView.setText(R.string.notShowAgain);
                ((RelativeLayout.LayoutParams) closeBtn.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.closeButton);
            } else {
                // Any other option, such as "3", is passed as the format argument of the
                // notShowForDays string.
                dayCheckTextView.setText(String.format(this.getResources().getString(R.string.notShowForDays, closeOption)));
                ((RelativeLayout.LayoutParams) closeBtn.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, R.id.closeButton);
            }
        }
    }


    /**
     * 닫기 버튼을 눌렀을때의 이벤트 처리
     */
    private void registerCloseButtonEvent(final String closeOption) {
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The activity is finished first; the click statistics tag below is sent
                // afterwards.
                onCloseClick();
                // Tags follow the same option rules as the layout: "NULL" or empty sends evt.X, a
                // day value such as "3" sends evt.00dayX, and null or "0" falls through to
                // evt.neverX.
                if (closeOption != null && (closeOption.equals("NULL") || "".equals(closeOption))) {
                    //1. 전체 이벤트 on/off
                    NClickSender.send("evt.X");
                } else if (closeOption != null && !"0".equals(closeOption)) {
                    //2. 일정 시간동안 안보기
                    NClickSender.send("evt.00dayX");
                } else {
                    //3. 다시보지 않기
                    NClickSender.send("evt.neverX");
                }
            }
        });
    }

    /**
     * 하단의 다시 보지않기, 일자설정 눌렀을때 이벤트 처리
     */
    private void registerPromotionButtonEvent(final String closeOption) {
        noticerPomotionText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Null or "0" saves -1 (never show again); otherwise the option is parsed as a day
                // count, so "7" saves 7 for this noticeSeq, and a non-numeric string makes
                // parseInt throw before the activity closes.
                boolean isClickNever = (closeOption == null || "0".equals(closeOption)) ? true : false;
                NaverNoticeUtil.setSaveCloseOption(getActivity(), noticeSeq,
                        isClickNever ? -1 : Integer.parseInt(closeOption));

                onCloseClick();
                if (isClickNever) {
                    NClickSender.send("evt.never");
                } else {
                    NClickSender.send("evt.00day");
                }
            }

        });
    }

    /**
     * 이벤트 패널의 닫기 버튼 이벤트 등록
     * @param isEvent 공지 + 이벤트, 이벤트팝업
     * @param closeOption 다시 보지 않기 : 0, 전체 이벤트 on/off : NULL, 안보기/열기
     */
    private void setEventClick(boolean isEvent, String closeOption) {
        // Only the "NULL" or empty option skips the promotion text listener; null, "0" and day
        // values register both listeners.
        if (isEvent) {
            if (closeOption == null) {
                registerPromotionButtonEvent(closeOption);
                registerCloseButtonEvent(closeOption);
            } else if (closeOption.equals("NULL") || "".equals(closeOption)) {
                registerCloseButtonEvent(closeOption);
            } else if (closeOption.equals("0")) {
                registerPromotionButtonEvent(closeOption);
                registerCloseButtonEvent(closeOption);
            } else {
                registerPromotionButtonEvent(closeOption);
                registerCloseButtonEvent(closeOption);
            }
        }
    }

    /**
     * 웹뷰 설정(User-Agent, 줌 컨트롤) 및 이벤트 패널 모드일 때 패널 구성
     */
    @Override
    public void onCreatedWebViewLayout(ViewGroup view, NaverWebView webView) {
        super.onCreatedWebViewLayout(view, webView);
        WebSettingsEx settings = webView.getSettingsEx();

        // The manager's user-agent suffix is appended after a space to the web view's default
        // agent string rather than replacing it.
        if (NaverNoticeManager.sWebViewUserAgent != null) {
            String initialUserAgent = settings.getUserAgentString();
            settings.setUserAgentString(initialUserAgent + " " + NaverNoticeManager.sWebViewUserAgent);
        }

        settings.setBuiltInZoomControls(false);

        // setEventPanel looks views up in mMiniToolbar, so it runs only after the parent call
        // above has built the layout.
        if (mMode == EVENT_PANEL) {
            setEventPanel();
        }
    }

    /**
     * 공통 이벤트 패널 보여주기
     */
    public void setEventPanel() {
        dayCheckTextView = (TextView) mMiniToolbar.findViewById(R.id.dayCheckText);
        checkIcon = (ImageView) mMiniToolbar.findViewById(R.id.checkIcon);
        closeBtn = (TextView) mMiniToolbar.findViewById(R.id.closeButton);
        // The promotion text is the same dayCheckText view as dayCheckTextView, so the promotion
        // click listener sits on the check text itself.
        noticerPomotionText = (TextView) mMiniToolbar.findViewById(R.id.dayCheckText);

        // Each branch makes the same two calls; only for "NULL" or empty are listeners registered
        // before the layout change, and nothing changes unless isEventType is true, since both
        // callees check it.
        if (closeOption == null) {
            showEventTypeLayout(isEventType, closeOption);
            setEventClick(isEventType, closeOption);
        } else if ((!closeOption.equals("NULL")) && !"".equals(closeOption)) {
            if (closeOption.equals("0")) {
                showEventTypeLayout(isEventType, closeOption);
                setEventClick(isEventType, closeOption);
            } else {
                showEventTypeLayout(isEventType, closeOption);
                setEventClick(isEventType, closeOption);
            }
        } else {
            setEventClick(isEventType, closeOption);
            showEventTypeLayout(isEventType, closeOption);
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        // Posts the confirm message before the parent handles the key; the returned value is the
        // parent's.
        postConfirm();
        return super.onBackKeyPressed();
    }

    public void onCloseClick() {
        postConfirm();
        // finish() runs before the confirm message is delivered, since postConfirm only queues it.
        getActivity().finish();
    }

    @Override
    public boolean onRequestLogin(String params, boolean checkSaveID, boolean autoLogin) {
        NaverNoticeManager.LoginRequestHandler handler = NaverNoticeManager.getInstance().mLoginRequestHandler;
        // A registered login handler replaces the parent's login flow, and returning true marks
        // the request as handled.
        if (handler != null) {
            handler.onRequestLogin();
            return true;
        }
        return super.onRequestLogin(params, checkSaveID, autoLogin);
    }

    @Override
    public boolean onRequestLogout(String url) {
        NaverNoticeManager.LoginRequestHandler handler = NaverNoticeManager.getInstance().mLoginRequestHandler;
        if (handler != null) {
            handler.onRequestLogout();
            return true;
        }
        return super.onRequestLogout(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (null != mWebView) {
            // Requests a new layout so the web view is re-measured for the new configuration;
            // skipped while no web view exists.
            mWebView.requestLayout();
        }
    }

    @Override
    public void setIntentData(Intent it) {
        // Mode 0 is the normal toolbar and 2 the event panel; setEventPanel reads the fields set
        // here, so they take effect only if this runs before onCreatedWebViewLayout.
        this.mMode = it.getIntExtra("mode", 0);
        this.noticeSeq = it.getIntExtra("seq", -1);
        this.closeOption = it.getStringExtra("closeOption");
        this.isEventType = (it.getBooleanExtra("eventtype", false));
        this.referer = it.getStringExtra("referer");
        // The integer "close_option" extra fills the parent's mCloseOption and is separate from
        // the string "closeOption" used by the event panel.
        this.mCloseOption = it.getIntExtra("close_option", -1);
        this.mAppID = it.getStringExtra("appID");
    }

}
