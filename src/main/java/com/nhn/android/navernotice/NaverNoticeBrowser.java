/*
 * Shows a notice page in a web view fragment hosted by MiniWebBrowser. onCreateLayout inflates the
 * browser layout and takes the URL from the launching intent. It then gives the fragment its
 * progress bar and toolbar and swaps it into webViewContainer. Subclasses can supply their own
 * fragment through createWebViewFragment.
 */
package com.nhn.android.navernotice;

import com.naver.naveraudio.R;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nhn.android.minibrowser.MiniWebBrowser;


public class NaverNoticeBrowser extends MiniWebBrowser {
    private View view;

    protected View getNaverNoticeBrowserView() {
        return view;
    }

    /**
     * Layout이 생성된 직후
     */
    @Override
    protected void onCreateLayout() {
        NaverNoticeWebViewFragment wvFragment;

        getLayoutInflater();
        view = LayoutInflater.from(this).inflate(R.layout.noticeBrowser, null);
        setContentView(view);

        // WebViewFragment 구성
        Intent intent = getIntent();
        // The intent must carry a data URI; if getData returns null, toString throws here.
        mURL = intent.getData().toString();
        wvFragment = createWebViewFragment();
        wvFragment.setIntentData(intent);
        wvFragment.mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        wvFragment.mMiniToolbar = (ViewGroup) findViewById(R.id.miniToolbar);
        // The toolbar stays visible only when mMode is 2 and either isEventType is set or
        // closeOption is non-null.
        if (wvFragment.mMode != 2) {
            // 모드가 2가 아닐 때는 툴바를 숨긴다.
            wvFragment.mMiniToolbar.setVisibility(View.GONE);
        } else {
        	if (!wvFragment.isEventType && wvFragment.closeOption == null) {
                wvFragment.mMiniToolbar.setVisibility(View.GONE);
        	}
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(R.id.webViewContainer, wvFragment);
        // commit is asynchronous, so the fragment attaches after this method returns, while
        // mWebViewFragment is set immediately.
        transaction.commit();
        mWebViewFragment = wvFragment;
    }

    /**
     * 사용할 NaverNoticeWebViewFragment를 생성한다. 하위 클래스에서 재정의할 수 있다.
     *
     * @return NaverNoticeWebViewFragment
     */
    protected NaverNoticeWebViewFragment createWebViewFragment() {
        return new NaverNoticeWebViewFragment();
    }
}
