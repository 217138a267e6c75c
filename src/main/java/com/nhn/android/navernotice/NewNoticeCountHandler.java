/*
 * Asks a notice server how many new notices exist and hands the number to a callback.
 * checkNewNoticeCount starts an HttpSender GET to a URL built by getNewNoticeCountUrl, parses the
 * XML response with a SAX reader and NewNoticeCountXMLHandler, and reports the count. The
 * httpSender field doubles as a busy flag: while it is non-null new requests are refused, and
 * release quits and clears it after success, a parse error or a failure.
 */
package com.nhn.android.navernotice;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class NewNoticeCountHandler {
    private static final String TAG = NewNoticeCountHandler.class.getSimpleName();
    private HttpSender httpSender = null;

    /**
     * Receives the parsed count; it is called only after a successful parse, never on failure.
     */
    interface NewNoticeCountCallback {
        public void onNewNoticeCount(int count);
    }

    private void release() {
        if (httpSender != null) {
            httpSender.quit();
            httpSender = null;
        }
    }

    public void checkNewNoticeCount(Context context, final NewNoticeCountCallback callback) {
        // Without a callback no request is made at all.
        if (callback == null)
            return;

        if (httpSender != null) {
            Log.e(TAG, "checkNewNoticeCount() is already working");
            return;
        }

        httpSender = new HttpSender(new HttpSender.Listener() {
            @Override
            public void onSuccess(String url, InputStream is) {
                // Any exception while creating the reader, parsing or reading the count is logged
                // and the callback is skipped, but the finally block still frees the sender for
                // the next call.
                try {
                    XMLReader important = XMLReaderFactory.createXMLReader();
                    NewNoticeCountXMLHandler newNoticeCountXMLHandler = new NewNoticeCountXMLHandler();
                    important.setContentHandler(newNoticeCountXMLHandler);
                    important.setErrorHandler(newNoticeCountXMLHandler);

                    InputSource inputSource = new InputSource(is);
                    important.parse(inputSource);

                    int count = newNoticeCountXMLHandler.getNewNoticeCount();
                    callback.onNewNoticeCount(count);
                } catch (Exception e) {
                    Log.e(TAG, Log.getStackTraceString(e));
                } finally {
                    release();
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure only releases the sender; the callback is not told, so callers get no
                // result rather than a zero count.
                release();
            }

        }, "NewNoriceCountThread");

        httpSender.requestSendByGetMethod(getNewNoticeCountUrl(context));
    }

    private String getNewNoticeCountUrl(Context context) {
        // Stays "xxx" when context is null or the package is not found, so appVer is then sent as
        // xxx.
        String version = "xxx";
        String osversion = Build.VERSION.RELEASE;

        if (context != null) {
            try {
                PackageManager pm = context.getPackageManager();
                PackageInfo info;
                info = pm.getPackageInfo(context.getPackageName(), 0);
                version = String.valueOf(info.versionCode);
            } catch (PackageManager.NameNotFoundException e) {

            }
        }
        String domain;

        // The stored last-read time supplies readDate and readTime, formatted below as yyyy-MM-dd
        // and HH:mm in the device's default time zone.
        long updateTime = NaverNoticeUtil.getNewNoticeCountUpdateTime(context);

        Date date = new Date(updateTime);
        String readDate;
        String readTime;

        // A configured server domain wins over sServerType, and with sIsTest set the test flag
        // br=test is added to it.
        if (NaverNoticeManager.sServerDomain != null) {
            domain = NaverNoticeManager.sServerDomain + "/moaNotice/moa/count.xml?os=android";
            if (NaverNoticeManager.sIsTest) {
                domain += "&br=test";
            }
        } else {
            // Type 1 selects the test query on the main host, 2 the alpha host, and any other
            // value the production URL.
            int type = NaverNoticeManager.sServerType;

            switch (type) {
            case 1:
                domain = "http://api.appnotice.example/notice/count.do?os=android&br=test";
                break;
            case 2:
                domain = "http://alpha.api.appnotice.example/notice/count.do?os=android";
                break;
            default:
                domain = "http://api.appnotice.example/notice/count.do?os=android";
                break;
            }
        }

        final StringBuilder urlBuilder = new StringBuilder(domain);

        // Every later parameter starts with &, which works because each base URL above already
        // carries a query beginning with ?os=android.
        urlBuilder.append("&osVer=");
        urlBuilder.append(osversion);

        urlBuilder.append("&app=");
        urlBuilder.append(NaverNoticeManager.sAppCode);

        urlBuilder.append("&ver=");
        // The protocol version sent is fixed at 3.0, unlike appVer, which is the package version
        // code.
        urlBuilder.append("3.0");

        urlBuilder.append("&appVer=");
        urlBuilder.append(version);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        readDate = sdf.format(date);

        urlBuilder.append("&readDate=");
        urlBuilder.append(readDate);

        sdf = new SimpleDateFormat("HH:mm");
        readTime = sdf.format(date);

        urlBuilder.append("&readTime=");
        urlBuilder.append(readTime);

        // The language parameter is added only when one is set.
        if (NaverNoticeManager.sLanguage != null) {
            urlBuilder.append("&language=" + NaverNoticeManager.sLanguage);
        }

        return urlBuilder.toString();
    }
}
