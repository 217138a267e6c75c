/*
 * Downloads notice XML from a URL on a background sender and parses it with SAX into the notice
 * manager. A request starts in requestNaverNotice, which refuses to start while httpSender is set.
 * Both the success and failure callbacks end in finishRequest, which hands control back to the
 * manager through onPostExecute and then quits and clears the sender so that a new request can
 * begin.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.InputStream;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NaverNoticeRequestHandler {

    private static final String TAG = NaverNoticeRequestHandler.class.getSimpleName();

    /**
     * Set when a request starts and cleared in release; while it is non-null, new requests are
     * refused.
     */
    private HttpSender httpSender = null;

    static void finishRequest(NaverNoticeRequestHandler requestHandler, Context activity,
                              NaverNoticeManager noticeManager) {
        requestHandler.release(activity, noticeManager);
    }

    static String getTag() {
        return TAG;
    }

    /**
     * With a context, onPostExecute is posted to that context's main looper so the manager runs it
     * on the UI thread; without one it runs directly on whatever thread called release.
     */
    private void release(Context context, final NaverNoticeManager noticeManager) {
        if (context != null) {
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    noticeManager.onPostExecute();
                }
            });
        } else {
            noticeManager.onPostExecute();
        }

        // Clearing the field after quit is what lets requestNaverNotice accept the next call.
        if (httpSender != null) {
            httpSender.quit();
            httpSender = null;
        }
    }

    public void requestNaverNotice(@NonNull String url, @NonNull final Context context,
                                   @NonNull final NaverNoticeManager noticeManager) {
        // A second call made while one is running is dropped with only a log entry, and its
        // manager gets no onPostExecute for it.
        if (httpSender != null) {
            Log.e(TAG, "requestNaverNotice() is already working");
            return;
        }

        httpSender = new HttpSender(new HttpSender.Listener() {
            @Override
            public void onSuccess(String responseString, InputStream resultStream) {
                try {
                    XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                    // Do not resolve external entities in the downloaded XML
                    try {
                        xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    } catch (SAXException ignored) {
                    }
                    NaverNoticeXmlHandler naverNoticeXmlHandler = new NaverNoticeXmlHandler(noticeManager);
                    xmlReader.setContentHandler(naverNoticeXmlHandler);
                    xmlReader.setErrorHandler(naverNoticeXmlHandler);
                    // The handler pushes parsed elements into the manager, and the whole stream is
                    // read here before finishRequest runs.
                    xmlReader.parse(new InputSource(resultStream));

                    // The finally block still runs after this return, so finishRequest is reached
                    // after a successful parse and after any exception alike.
                    return;
                } catch (Exception parserException) {
                    Log.e(getTag(), Log.getStackTraceString(parserException));
                } finally {
                    finishRequest(NaverNoticeRequestHandler.this, context, noticeManager);
                }
            }

            @Override
            public void onFailure(String responseString) {
                finishRequest(NaverNoticeRequestHandler.this, context, noticeManager);
            }
        }, "NaverNoticeRequestThread");

        httpSender.requestSendByGetMethod(url);
    }
}
