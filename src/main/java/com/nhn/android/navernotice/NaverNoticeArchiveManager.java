/*
 * Fetches the notice list on demand. requestNaverNotice starts an HttpSender GET on the URL that
 * NaverNoticeManager supplies, and the success callback parses the returned stream with a SAX
 * reader. Every outcome ends in finish, which posts to the main thread. The httpSender field also
 * serves as the busy flag: it is set when a request starts and is cleared, after quit(), only
 * inside that post. The handler is read at delivery time, so it can be replaced while a request is
 * running.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

import java.io.InputStream;
import java.util.List;

/**
 * Fetches the app's notice list for the notice archive screen, from the same notice server as
 * NaverNoticeManager, and hands it to the registered handler on the main thread.
 */
public class NaverNoticeArchiveManager {
    private static final String TAG = NaverNoticeArchiveManager.class.getSimpleName();

    /** The list could not be fetched. */
    public static final long ERROR_LOAD = 1L;
    /** The list came but could not be read. */
    public static final long ERROR_PARSE = 2L;

    private static NaverNoticeArchiveManager instance;

    private CompletedNaverNoticeArchive handler;
    private HttpSender httpSender;

    public interface CompletedNaverNoticeArchive {
        /** list is null on an error; error is 0 with a list. */
        void onCompletedNaverNotice(Long error, List<NaverNoticeData> list);
    }

    public static synchronized NaverNoticeArchiveManager getInstance() {
        if (instance == null) {
            instance = new NaverNoticeArchiveManager();
        }
        return instance;
    }

    public void setCompletedNaverNoticeHandler(CompletedNaverNoticeArchive handler) {
        this.handler = handler;
    }

    /** A request while one runs is dropped. */
    public void requestNaverNotice(Context context) {
        // The extra request is logged and ignored rather than queued, and its caller gets no
        // callback.
        if (httpSender != null) {
            Log.e(TAG, "requestNaverNotice() is already working");
            return;
        }
        // Created up front so that both the success and the failure paths deliver their results
        // through the main looper, whatever thread the listener runs on.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        httpSender = new HttpSender(new HttpSender.Listener() {
            @Override
            public void onSuccess(String responseString, InputStream resultStream) {
                try {
                    XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                    // With external general and parameter entities turned off, the parser does not
                    // load anything the document refers to by entity.
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    // The anonymous subclass overrides onNotices so that parsed notices come back
                    // here instead of going to NaverNoticeManager.noticeAction.
                    NaverNoticeXmlHandler xmlHandler = new NaverNoticeXmlHandler(NaverNoticeManager.getInstance()) {
                        @Override
                        protected void onNotices(List<NaverNoticeData> notices) {
                            finish(mainHandler, 0L, notices);
                        }
                    };
                    xmlReader.setContentHandler(xmlHandler);
                    xmlReader.setErrorHandler(xmlHandler);
                    xmlReader.parse(new InputSource(resultStream));
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                    // Any exception from setting up the reader or from parsing reports ERROR_PARSE
                    // with a null list.
                    finish(mainHandler, ERROR_PARSE, null);
                }
            }

            @Override
            public void onFailure(String reason) {
                finish(mainHandler, ERROR_LOAD, null);
            }
        }, "NaverNoticeArchiveRequestThread");
        httpSender.requestSendByGetMethod(NaverNoticeManager.getInstance().getNaverNoticeUrl());
    }

    private void finish(Handler mainHandler, final long error, final List<NaverNoticeData> list) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Clearing the field here, on the main thread, is what lets the next
                // requestNaverNotice proceed; the null check skips quit when the field is already
                // cleared.
                if (httpSender != null) {
                    httpSender.quit();
                    httpSender = null;
                }
                if (handler != null) {
                    handler.onCompletedNaverNotice(error, list);
                }
            }
        });
    }
}
