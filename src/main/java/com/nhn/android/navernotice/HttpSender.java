/*
 * Runs HTTP GET and POST requests one at a time on a HandlerThread that each instance starts in
 * its constructor and stops on quit. The request methods post a Message whose what field names the
 * method, and the worker's handler unpacks it and calls doGet or doPost. Listener callbacks run on
 * that worker thread: status 200 gives onSuccess with the response stream, which is closed as soon
 * as the callback returns, and any other status, I/O error or failed open gives onFailure with the
 * URL. Cookie, user agent and referer are read whenever a connection is opened, so setting them
 * affects the requests that follow.
 */
package com.nhn.android.navernotice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.nhn.android.log.Logger;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpSender{

    private final static String LOG_TAG = "HttpSender";

    private final static boolean DEBUG = false;

    /**
     * Ten seconds each for connecting and for reading.
     */
    private final static int HTTP_CONNECT_TIMEOUT = 10*1000;
    private final static int HTTP_READ_TIMEOUT = 10*1000;
    
    private final static String HTTP_HEADER_REFERER = "Referer";
    private final static String HTTP_HEADER_USER_AGENT = "User-Agent";

    /**
     * Means the HandlerThread keeps its default priority.
     */
    private final static int INVALID_INT_VALUE = -1;

    /**
     * Also used as Message.what codes; any code other than GET_METHOD is handled as a POST.
     */
    private final static int GET_METHOD = 0;
    private final static int POST_METHOD = 1;

    int threadPriority;  
    String threadName;
    private HandlerThread workerThread;
    private Handler threadHandler;
    
    Listener listener;
    private String cookie;
    private String userAgent;
    private String referer;

    private void callBackOnFailure(String urlStr, int httpResponseCode) {
        if(listener != null){
            listener.onFailure(urlStr);
        }
    }

    private void callBackOnSuccess(String urlStr, InputStream is) {
        if(listener != null){
            listener.onSuccess(urlStr, is);
        }
    }

    /**
     * Removes only queued requests of that method code; a request already running goes on.
     */
    void cancelRequest(int method) {
        try{
            threadHandler.removeMessages(method);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the URL is malformed or opening fails; the user agent and referer are
     * added only when set, and both caches are turned off.
     */
    private HttpURLConnection openConnection(String urlStr) {
        URL url;
        HttpURLConnection conn = null;

        try {
            url = new URL(urlStr);
            conn = (HttpURLConnection)url.openConnection();

            conn.setConnectTimeout(HTTP_CONNECT_TIMEOUT);
            conn.setReadTimeout(HTTP_READ_TIMEOUT);

            conn.setDefaultUseCaches(false);
            conn.setUseCaches(false);

            if(userAgent != null){
                conn.setRequestProperty(HTTP_HEADER_USER_AGENT, userAgent);
            }
            
            if(referer != null){
                conn.setRequestProperty(HTTP_HEADER_REFERER, referer);
            }

        }catch (Exception e) {
            Logger.e(LOG_TAG, e.getMessage(), e);
            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        }

        return conn;
    }

    /**
     * Only exactly 200 counts as success; 204, for example, goes to onFailure. For error codes
     * HttpURLConnection throws from getInputStream, so those fail in the catch blocks before
     * reaching here.
     */
    private void processResponse(String urlStr, int statusCode, InputStream is) {
        if (statusCode == 200) {
            callBackOnSuccess(urlStr, is);
        } else {
            callBackOnFailure(urlStr, statusCode);
        }
    }

    /**
     * The cookie is sent only on POST requests.
     */
    private void setPostRequestHeader(HttpURLConnection conn){
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (!TextUtils.isEmpty(cookie)) {
            conn.setRequestProperty("Cookie", cookie);
        }
    }

    private void startThread(){
        workerThread = new HandlerThread(threadName);
        if (threadPriority != INVALID_INT_VALUE) {
            workerThread.setPriority(threadPriority);
        }

        workerThread.start();

        // getLooper waits until the started thread's looper exists, and binding the handler to it
        // keeps network work off the caller's thread.
        threadHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if(msg.what == GET_METHOD){
                    String urlStr = (String)msg.obj;
                    doGet(urlStr);
                }else{
                    String[] params = (String[])msg.obj;
                    doPost(params[0], params[1]);
                }
            }
        };
    }

    /**
     * A null URL returns without any callback; a null body sends no content.
     */
    void doPost(String urlStr, String body){
        HttpURLConnection conn = null;
        OutputStream outputStream = null;
        InputStream is = null;

        if(urlStr != null){
            conn = openConnection(urlStr);
            if (conn != null) {
                setPostRequestHeader(conn);

                try {
                    conn.setDoOutput(true);

                    if(body != null){
                        // The declared length is the UTF-8 byte count, e.g. "a=é" is 4 bytes for 3
                        // characters; fixed-length mode must be set before the output stream is
                        // taken.
                        byte[] bodyData = body.getBytes("UTF-8");

                        conn.setFixedLengthStreamingMode(bodyData.length);

                        outputStream = conn.getOutputStream();
                        writePostContent(outputStream, bodyData);
                    }

                    is = conn.getInputStream();
                    processResponse(urlStr, conn.getResponseCode(), is);

                } catch (IOException e) {
                    Logger.e(LOG_TAG, e.getMessage(), e);
                    if(listener != null){
                        listener.onFailure(urlStr);
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        is = null;
                    }
                    conn.disconnect();
                }
            } else {
                if(listener != null){
                    listener.onFailure(urlStr);
                }
            }
        }
    }

    /**
     * A null URL returns without any callback.
     */
    void doGet(String urlStr){
        HttpURLConnection conn = null;
        InputStream is = null;

        if(urlStr != null){
            conn = openConnection(urlStr);

            if (conn != null) {

                try {
                    is = conn.getInputStream();
                    processResponse(urlStr, conn.getResponseCode(), is);

                } catch (IOException e) {
                    Logger.e(LOG_TAG, e.getMessage(), e);
                    if (listener != null) {
                        listener.onFailure(urlStr);
                    }
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        is = null;
                    }
                    conn.disconnect();
                }
            } else {
                if(listener != null){
                    listener.onFailure(urlStr);
                }
            }
        }
    }

    private void writePostContent(OutputStream os, byte[] content) throws IOException{
        // Closing the buffered stream also closes the connection's output stream, which completes
        // the body before the response is read.
        BufferedOutputStream bos = new BufferedOutputStream(os);
        bos.write(content, 0, content.length);
        bos.flush();
        bos.close();
    }

    /**
     * Starts the worker thread at once; each instance owns one thread until quit is called.
     */
    public HttpSender(Listener l, String threadName){
        this(INVALID_INT_VALUE, l, threadName);
    }

    public HttpSender(int threadPriority, Listener l, String threadName){
        this.threadPriority = threadPriority;
        this.listener = l;
        this.threadName = threadName;
        startThread();
    }

    public void requestSendByPostMethod(String urlStr, String body){
        String[] params = new String[2];
        params[0] = urlStr;
        params[1] = body;

        Message.obtain(threadHandler, POST_METHOD, params).sendToTarget();
    }

    public void requestSendByGetMethod(String urlStr){
        Message.obtain(threadHandler, GET_METHOD, urlStr).sendToTarget();
    }

    /**
     * Looper.quit drops any queued requests without running them.
     */
    public void quit(){
        workerThread.quit();
    }

    public void setCookie(String cookie){
        this.cookie = cookie;
    }

    public void setUserAgent(String ua) {
        this.userAgent = ua;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void cancelAllRequests(){
        try{
            
            Object token = null;
            // A null token makes removeCallbacksAndMessages clear every pending request, GET and
            // POST alike.
            threadHandler.removeCallbacksAndMessages(token);
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * onSuccess receives the request URL as its first argument and onFailure receives the URL,
     * whatever the parameter names say.
     */
    public static interface Listener{
        public void onSuccess(String erroCode, InputStream is);
        public void onFailure(String reason);
    }
}
