/*
 * Hosts a web view that the app configures on creation: its user agent comes from the app ID,
 * downloads are routed out of the page, and progress, login and custom video callbacks are
 * attached. setIntentData must run first, because the mode, title, app ID, plugins and close rules
 * it reads from the intent are used once the layout is built. Each navigation passes through
 * shouldOverrideUrlLoading, which checks the referer close rule, close URLs, the photo upload
 * scheme and the URL plugins before deferring to the base class. The host must assign mProgressBar
 * before any page loads, since page and progress callbacks use it without a null check.
 */
package com.nhn.android.minibrowser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.nhn.android.inappwebview.fragment.InAppWebViewFragment;
import com.nhn.android.inappwebview.listeners.OnNaverLoginRequestHandler;
import com.nhn.android.inappwebview.listeners.OnProgessChangedListener;
import com.nhn.android.log.Logger;
import com.nhn.webkit.DownloadStartListener;
import com.nhn.webkit.NaverWebView;
import com.nhn.webkit.PluginBase;

import java.lang.reflect.Constructor;
import java.util.Vector;

import com.naver.naveraudio.R;

public class MiniWebViewFragment extends InAppWebViewFragment implements OnProgessChangedListener, OnNaverLoginRequestHandler
{
    /**
     * Action of the local broadcast sent instead of opening the file when APK downloads are
     * delegated; the download URL goes in the "url" extra.
     */
    public static final String ACTION_REQUEST_APK_DOWNLOAD = "com.nhn.android.minibrowser.ACTION_APK_DOWNLOAD";

    ViewGroup mTitleView = null;
    public ViewGroup mMiniToolbar = null;
    
    /**
     * Display modes, read from the "mode" intent extra; an absent extra gives 0, which is
     * MINI_TOOLBAR.
     */
    public static final int MINI_TOOLBAR = 0;
    public static final int FULL_SCREEN = 1;
    public static final int MINI_TITLE = 2;
    public static final int MINI_TITLE_GREEN = 3;
    
    public int mMode = MINI_TOOLBAR;
    public String mTitle = null;
    public static final String EXTRA_KEY_APPID = "appID";
    public String mAppID = null;
    /**
     * True when the intent carries an "EXTRA_SERVICE" extra of any value; APK downloads then go
     * out as a local broadcast instead of an ACTION_VIEW intent.
     */
    boolean bDelegateApkDown = false;
    
    int mRequestCode = 0;

    public static final int RESULT_CLOSE_BUTTON = 1000;
    public static final int RESULT_BACK_BUTTON = 1001;
    public static final int RESULT_LOGOUT = 1002;
    
    /**
     * Holds one of the CLOSE_* values; within this class only CLOSE_REFFERER changes behaviour.
     */
    protected int mCloseOption = 0;
    public static final String EXTRA_CLOSE_OPTION = "close_option";
    public static final int CLOSE_BACKKEY = 0;
    public static final int CLOSE_NOHISTORY = 1;
    public static final int CLOSE_LOGOUT = 2;
    public static final int CLOSE_REFFERER = 3;
    public static final String EXTRA_REFFERER = "referer";
    /**
     * With CLOSE_REFFERER set, navigating to exactly this string finishes the activity instead of
     * loading it.
     */
    public String referer = null;
    public static final String EXTRA_URL_PLUGINS = "url_plugins";
    /**
     * Filled by setIntentData and checked in list order on each navigation; the first plugin that
     * matches handles the URL.
     */
    protected Vector<PluginBase> mPluginList = new Vector<PluginBase>();

    public ProgressBar mProgressBar = null;

    public MiniVideoCustomView mVideoCustomView = null;

    @Override
    public void onCreatedWebViewLayout(ViewGroup parent, NaverWebView webView)
    {
        super.onCreatedWebViewLayout(parent, webView);

        
        // The default user agent is changed only when an app ID was supplied.
        if(mAppID != null){
            webView.setDefaultUserAgent(mAppID);
        }
        
        webView.setDownloadListener(new DownloadStartListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent, String contentdisposition, String mime, long contentlength) {
				
				// Substring test, so a MIME string that contains the APK type alongside other text
				// still counts as an APK.
				if(mime != null && mime.indexOf("application/vnd.android.package-archive") >= 0){

					if(bDelegateApkDown == false){
			            Intent i = new Intent(android.content.Intent.ACTION_VIEW);
			            i.setDataAndType(Uri.parse(url), mime);
			            try {
			                startActivity(i);
			            } catch (Throwable t) {
			                t.printStackTrace();
			                // Intent.setData clears the type set above, so this retry lets the
			                // system resolve a handler from the URL alone; if that also fails, the
			                // error is dropped.
			                try {
								i.setData(Uri.parse(url));
								startActivity(i);
							} catch (Exception e) {
							}
			            }
					} else{
						Intent i = new Intent();
						i.setAction( ACTION_REQUEST_APK_DOWNLOAD );
			            i.putExtra("url", url);
			            
			            try{
			            	// LocalBroadcastManager returns false when no receiver is registered
			            	// for the action, so the download is only logged as failed.
			            	if( false == LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i)){
			            		Logger.d("MiniWeb", "failed to download");
			            	}
			            }catch(Exception e){
			            	e.printStackTrace();
			            }
					}
				}else{
					Intent i = new Intent(android.content.Intent.ACTION_VIEW);
		            i.setDataAndType(Uri.parse(url), mime);
		            try {
		                startActivity(i);
		            } catch (Throwable t) {
		                t.printStackTrace();
		                try {
							i.setData(Uri.parse(url));
							startActivity(i);
						} catch (Exception e) {
							
						}
		            }
				}
				
			}
		});
        
        webView.setOnProgressChangedListener(this);
        webView.setOnNaverLoginRequestHandler(this);

        mVideoCustomView = new MiniVideoCustomView(webView, this);
        setVideoCustomViewListener(mVideoCustomView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean shouldOverrideUrlLoading(NaverWebView view, String strUrl)
    {
        boolean result = false;

        Uri uri = null;

        if ((TextUtils.isEmpty(strUrl) == false)
                && (mCloseOption == MiniWebViewFragment.CLOSE_REFFERER)
                && (TextUtils.equals(referer, strUrl) == true)) {
            getActivity().finish();
            return true;
        } else if ((TextUtils.isEmpty(strUrl) == false)
                && ((uri = Uri.parse(strUrl)) != null) && (getActivity() != null)) {
            if (isCloseUrl(uri)) {
                getActivity().finish();
                return true;
            } else if (isNaverSearchUpload(uri)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.ALERT_TITLE));
                builder.setMessage(getString(R.string.ALERT_MESSAGE));
                builder.setNegativeButton(R.string.CANCEL, null);
                builder.setPositiveButton(R.string.OPEN, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(view.getUrl()));
                        startActivity(intent);
                    }
                });
                builder.show();
                result = true;
            }
        }

        if (result) {
            return true;
        }

        // Only the first matching plugin runs, and it consumes the URL so the base class never
        // sees it.
        for (int n = 0; n < mPluginList.size(); n++) {
            if (mPluginList.get(n).isMatchedURL(strUrl)) {
                mPluginList.get(n).processURL(view, strUrl, null);
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, strUrl);
    }

    @Override
    public void onPageFinished(NaverWebView view, String url)
    {
        super.onPageFinished(view, url);
        // The cast relies on getTailView having stored a MiniWebBrowserToolBar in mMiniToolbar for
        // this mode.
        if(mMode == MINI_TOOLBAR){
            MiniWebBrowserToolBar toolbar = (MiniWebBrowserToolBar) mMiniToolbar;
            toolbar.updateHistory();
        }


        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(NaverWebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if(mMode == MINI_TOOLBAR){
            MiniWebBrowserToolBar toolbar = (MiniWebBrowserToolBar) mMiniToolbar;
            toolbar.updateHistory();
        }

        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onProgressChanged(NaverWebView view, int progress)
    {
        // Passes the web view's load progress to the bar unchanged.
        mProgressBar.setProgress(progress);
    }

    @Override
    public boolean onRequestLogin(String url, boolean isRetry, boolean anywayLogout) {
        // Both login hooks take no action and return false.
        return false;
    }

    @Override
    public boolean onRequestLogout(String url) {
        return false;
    }

    @Override
    public View getHeadView(View base){
		// A head view exists only when a title was given; MINI_TITLE_GREEN selects the green
		// layout, any other mode the default one, and null means no head view.
		if(mTitle!=null){
			if(mMode == MINI_TITLE_GREEN)
				mTitleView = (ViewGroup) LayoutInflater.from(base.getContext()).inflate(R.layout.title_green, null);
			else
				mTitleView = (ViewGroup) LayoutInflater.from(base.getContext()).inflate(R.layout.title, null);
			
			setTitleView();
			
			return mTitleView;
		}
		
		return null;
	}
    
    private void setTitleView(){
		if(mTitle!=null){
			((TextView)mTitleView.findViewById(R.id.titleText)).setText(mTitle);
		}
	}

	@Override
	public View getTailView(View base){
	    
	    // The toolbar is bound to the web view and the close handler, and is kept in mMiniToolbar
	    // so page start and finish can refresh its history state.
	    if(mMode == MINI_TOOLBAR){
	        MiniWebBrowserToolBar toolbar = new MiniWebBrowserToolBar(base.getContext());
	        toolbar.mWebView = mWebView;
	        toolbar.mCanOpenBrowser = true;
	        toolbar.updateHistory();
	        toolbar.mHandler = mCloseHandler;
	        
	        mMiniToolbar = toolbar;
	        return toolbar;
	    }
	    
	    return super.getTailView(base);
	}
	
    /**
     * Created on the constructing thread's looper; any message finishes the host with
     * RESULT_CLOSE_BUTTON, and when detached it returns false so the message is not consumed.
     */
    final Handler mCloseHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Activity a = getActivity();
            if (a == null) {
                return false;
            }
            a.setResult(RESULT_CLOSE_BUTTON);
            a.finish();
            return true;
        }
    });
    
	public void setIntentData(Intent intent){
		mMode = intent.getIntExtra("mode", 0);
		// Only the presence of this extra is tested, not its value.
		if(intent.getStringExtra("EXTRA_SERVICE") != null){
			bDelegateApkDown = true;
		}
		mTitle = intent.getStringExtra("title");
		
		mAppID = intent.getStringExtra("appID");

		// URL plugins are instantiated by class name; a failure stops loading the remaining ones
		String[] array = intent.getStringArrayExtra(EXTRA_URL_PLUGINS);
		if(array != null){
			try {
				for(String className : array){
					// Loading with initialize set to false defers static initializers until
					// construction; asSubclass throws for a class not extending PluginBase, which
					// also ends the loop.
					Class<? extends PluginBase> pluginClass = Class
							.forName(className, false, MiniWebViewFragment.class.getClassLoader())
							.asSubclass(PluginBase.class);
					// Each plugin needs a public constructor taking a ParentActivityProvider, and
					// this fragment is passed as that provider.
					Constructor<? extends PluginBase> ctor = pluginClass.getConstructor(
									PluginBase.ParentActivityProvider.class);
					PluginBase plugin = ctor.newInstance(MiniWebViewFragment.this);
					mPluginList.add(plugin);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		referer = intent.getStringExtra(EXTRA_REFFERER);
        // An absent extra gives CLOSE_BACKKEY, which leaves the referer rule inactive.
        mCloseOption = intent.getIntExtra(EXTRA_CLOSE_OPTION, CLOSE_BACKKEY);

	}

    private boolean isCloseUrl(Uri uri) {
        boolean bUrlClose = false;

        if ( uri != null && uri.getHost() != null
                && ( "minibrowserclose".equals(uri.getHost().toLowerCase())
                || "https://www.facebook.com/dialog/return/close?#_=_".equals(uri.toString()) ) ) {
            bUrlClose = true;
        }

        return bUrlClose;
    }



    private boolean isNaverSearchUpload(Uri uri) {
        return (TextUtils.equals("naversearchapp", uri.getScheme())
                && TextUtils.equals("photoUpload", uri.getHost()));
    }
}
