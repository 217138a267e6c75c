/*
 * Manages a loading indicator shared across the app and builds alert dialogs for web errors and
 * other notices. The single instance holds at most one indicator of two kinds, a ProgressDialog
 * with a message or a translucent dialog hosting a bare ProgressBar, together with the Activity it
 * belongs to. Showing one kind dismisses the other, and each dismissal is skipped when that
 * Activity is already finishing. The static factories read fixed DialogResource tables, where -1
 * marks a title, icon, message or button as absent, and return builders that the caller still has
 * to show.
 */
package com.nhn.android.inappwebview.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.naver.naveraudio.R;

/**
 * Dialog 매니져
 */
public class DialogManager {

    private Dialog mSimpleDialog;    // 프로그래스바 경고창
    private ProgressDialog mDialog;
    /**
     * Activity that owns whichever indicator is active; both kinds share this field, so clearing
     * either indicator also clears it.
     */
    private Activity mActivity;
    static DialogManager mInstance;

    /**
     * 싱글톤 인스턴스를 반환한다.
     */
    public static DialogManager getInstance() {
        // Created on the first call; later calls return the same instance.
        if( mInstance == null ) {
            mInstance = new DialogManager();
        }
        return mInstance;
    }

    public void showIndicater(Activity act, int type, String msg) {
        //simple수행중인것이 있다면 종료시킴
        if (mSimpleDialog != null) {
            // The dialog is dismissed only while its Activity is alive; either way both references
            // are dropped so a new indicator can start.
            if (mActivity != null && !mActivity.isFinishing()) {
                mSimpleDialog.dismiss();
            }
            mActivity = null;
            mSimpleDialog = null;
        }

        // This return comes after the simple indicator is already gone, so a null or finishing
        // Activity leaves no indicator at all.
        if (act == null || act.isFinishing()) {
            return;
        }

        // An existing progress dialog of the same Activity is reused: msg is only applied when it
        // is first created, and later calls just show it again.
        if (mDialog != null && mActivity != act) {
            // An indicator owned by another Activity is discarded; dismiss is attempted only if
            // that Activity is still alive and the dialog is visible.
            if (mActivity != null && !mActivity.isFinishing() && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mDialog = null;
        }
        if (mDialog == null) {
            mActivity = act;
            mDialog = new ProgressDialog(mActivity);
            mDialog.setMessage(msg);
            mDialog.setIndeterminate(true);
            mDialog.setCancelable(true);
            // Cancelable lets the back key close the dialog, while the shared listener swallows
            // the search key.
            mDialog.setOnKeyListener(SearchKeyIgnoreListener.getInstnace());
        }
        mDialog.show();
    }

    /**
     * Reports only the message progress dialog; a visible simple indicator still gives false.
     */
    public boolean isIndecatorLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            return true;
        }

        return false;
    }

    /**
     * Tears down both indicator kinds, simple first; afterwards mActivity, mDialog and
     * mSimpleDialog are all null.
     */
    public void hideIndecator() {
        //simple수행중인것이 있다면 종료시킴
        if (mSimpleDialog != null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mSimpleDialog.dismiss();
            }
            mActivity = null;
            mSimpleDialog = null;
        }

        //상세경고 수행중인것이 있다면 종료시킴
        if (mDialog != null) {
            if (mActivity != null && !mActivity.isFinishing() && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mActivity = null;
            mDialog = null;
        }
    }

    public Dialog showSimpleIndicater(Activity act) {
        //상세경고 수행중인것이 있다면 종료시킴
        if (mDialog != null) {
            // Starting the simple indicator first ends any message progress dialog, because the
            // two kinds share mActivity.
            if (mActivity != null && !mActivity.isFinishing() && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mActivity = null;
            mDialog = null;
        }

        // act must not be null. An existing simple indicator is returned as is, neither shown
        // again nor moved to act; if act is finishing and none exists, null is returned.
        if (!act.isFinishing() && mSimpleDialog == null) {
            mActivity = act;
            // The helper shows the dialog before returning it, with no title, cancelable, and with
            // no cancel listener.
            mSimpleDialog = DialogManager.showProgressDialog(act, null, null, true, true, null);
        }

        return mSimpleDialog;
    }

    /**
     * Clears both kinds like hideIndecator, only in the opposite order, so either method can end
     * either indicator.
     */
    public void hideSimpleIndicator() {
        //기존 showProgress로 동작하는 indicator는 종료
        if (mDialog != null) {
            if (mActivity != null && !mActivity.isFinishing() && mDialog.isShowing()) {
                mDialog.dismiss();
            }
            mActivity = null;
            mDialog = null;
        }

        //simple수행중인것이 있다면 종료시킴
        if (mSimpleDialog != null) {
            if (mActivity != null && !mActivity.isFinishing()) {
                mSimpleDialog.dismiss();
            }
            mActivity = null;
            mSimpleDialog = null;
        }
    }

    /**
     * Resource ids for one dialog; every field starts at -1, which the builders treat as leaving
     * that part out.
     */
    static class DialogResource {
        public int mTitleResId = -1;
        public int mIcon = -1;
        public int mMessageTxtResId = -1;
        public int mPositiveBtnNameResId = -1;
        public int mNegativeBtnNameResId = -1;
    }

    /**
     * 검색 키 막아주는 KeyListener class
     */
    public static class SearchKeyIgnoreListener implements DialogInterface.OnKeyListener {
        protected SearchKeyIgnoreListener() {
        }

        protected static SearchKeyIgnoreListener mInstance;

        /**
         * Lazily creates one listener that every dialog installing it shares.
         */
        public static SearchKeyIgnoreListener getInstnace() {
            if (mInstance == null) {
                mInstance = new SearchKeyIgnoreListener();
            }
            return mInstance;
        }

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the search key is consumed; returning false for any other key keeps normal
            // handling, such as back cancelling the dialog.
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }

            return false;
        }
    }

    public static void showDownloadCompleteToast(Context ctx) {
    }

    public static void showDownloadFailureToast(Context ctx) {
    }

    /**
     * Filled once in the static initializer below and read by the dialog factories.
     */
    static DialogResource mNetworkErrorDlgRes, mServerErrorDlgRes, mNoUrlErrorDlgRes, mAuthErrorDlgRes, mGenericErrorDlgRes;

    static DialogResource mNetworkErrorSimpleNotifyDlgRes;

    static DialogResource mLocAgreementDlgRes;

    static DialogResource mTelephoneyErrorDlgRes;

    static {
        mNetworkErrorDlgRes = new DialogResource();
        mNetworkErrorDlgRes.mTitleResId = R.string.networkErrorTitle;
        mNetworkErrorDlgRes.mIcon = -1;
        mNetworkErrorDlgRes.mMessageTxtResId = R.string.networkErrorMessage;
        mNetworkErrorDlgRes.mPositiveBtnNameResId = R.string.networkErrorButton;
        mNetworkErrorDlgRes.mNegativeBtnNameResId = R.string.negativeButton;

        mServerErrorDlgRes = new DialogResource();
        mServerErrorDlgRes.mTitleResId = R.string.serverErrorTitle;
        mServerErrorDlgRes.mIcon = -1;
        mServerErrorDlgRes.mMessageTxtResId = R.string.serverErrorMessage;
        mServerErrorDlgRes.mPositiveBtnNameResId = R.string.confirmButton;
        mServerErrorDlgRes.mNegativeBtnNameResId = R.string.negativeButton;

        mNoUrlErrorDlgRes = new DialogResource();
        mNoUrlErrorDlgRes.mTitleResId = R.string.noUrlErrorTitle;
        mNoUrlErrorDlgRes.mIcon = -1;
        mNoUrlErrorDlgRes.mMessageTxtResId = R.string.noUrlErrorMessage;
        mNoUrlErrorDlgRes.mPositiveBtnNameResId = R.string.confirmButton;
        mNoUrlErrorDlgRes.mNegativeBtnNameResId = R.string.negativeButton;

        mAuthErrorDlgRes = new DialogResource();
        mAuthErrorDlgRes.mTitleResId = R.string.authErrorTitle;
        mAuthErrorDlgRes.mIcon = -1;
        mAuthErrorDlgRes.mMessageTxtResId = R.string.authErrorMessage;
        mAuthErrorDlgRes.mPositiveBtnNameResId = R.string.confirmButton;
        mAuthErrorDlgRes.mNegativeBtnNameResId = R.string.negativeButton;

        mGenericErrorDlgRes = new DialogResource();
        mGenericErrorDlgRes.mTitleResId = R.string.genericErrorTitle;
        mGenericErrorDlgRes.mIcon = -1;
        mGenericErrorDlgRes.mMessageTxtResId = R.string.genericErrorMessage;
        mGenericErrorDlgRes.mPositiveBtnNameResId = R.string.confirmButton;
        mGenericErrorDlgRes.mNegativeBtnNameResId = R.string.negativeButton;

        // Title and negative button are never set, so both keep -1 and this notice shows only a
        // message and a confirm button.
        mNetworkErrorSimpleNotifyDlgRes = new DialogResource();
        mNetworkErrorSimpleNotifyDlgRes.mIcon = -1;
        mNetworkErrorSimpleNotifyDlgRes.mMessageTxtResId = R.string.networkErrorSimpleMessage;
        mNetworkErrorSimpleNotifyDlgRes.mPositiveBtnNameResId = R.string.confirmButton;

        mLocAgreementDlgRes = new DialogResource();
        mLocAgreementDlgRes.mTitleResId = R.string.locationAgreementTitle;
        // Location agreement uses the system alert icon, while the error tables keep -1 here.
        mLocAgreementDlgRes.mIcon = android.R.drawable.ic_dialog_alert;
        mLocAgreementDlgRes.mMessageTxtResId = R.string.locationAgreementMessage;
        mLocAgreementDlgRes.mPositiveBtnNameResId = R.string.locationAgreementButton;
        mLocAgreementDlgRes.mNegativeBtnNameResId = R.string.negativeButton;

        mTelephoneyErrorDlgRes = new DialogResource();
        mTelephoneyErrorDlgRes.mTitleResId = R.string.telephonyErrorTitle;
        mTelephoneyErrorDlgRes.mIcon = android.R.drawable.ic_dialog_info;
        mTelephoneyErrorDlgRes.mMessageTxtResId = R.string.telephonyErrorMessage;
        mTelephoneyErrorDlgRes.mPositiveBtnNameResId = R.string.confirmButton;
        // -1 leaves the telephony notice with a confirm button only.
        mTelephoneyErrorDlgRes.mNegativeBtnNameResId = -1;
    }

    /**
     * 지정된 Dialog Title, Icon, Message, Button Text 등을 설정하여 Alert Dialog Builder를
     * 생성하여 반환한다.
     *
     * @param context 현재 context
     * @param param   Dialog리소스 객체
     * @return 검색 키 입력을 막은 AlertDialog Builder
     */
    static AlertDialog.Builder createAlertDialog(Context context, DialogResource param,
                                     android.content.DialogInterface.OnClickListener buttonListener1,
                                     android.content.DialogInterface.OnClickListener buttonListener2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Each part is set only when its id is not -1; buttonListener1 goes to the positive button
        // and buttonListener2 to the negative one, and a listener whose button is absent is never
        // attached.
        if (param.mTitleResId != -1) {
            builder.setTitle(param.mTitleResId);
        }

        if (param.mIcon != -1) {
            builder.setIcon(param.mIcon);
        }

        if (param.mMessageTxtResId != -1) {
            builder.setMessage(param.mMessageTxtResId);
        }

        if (param.mPositiveBtnNameResId != -1) {
            builder.setPositiveButton(param.mPositiveBtnNameResId, buttonListener1);
        }

        if (param.mNegativeBtnNameResId != -1) {
            builder.setNegativeButton(param.mNegativeBtnNameResId, buttonListener2);
        }

        // The search key is swallowed in every dialog built here.
        builder.setOnKeyListener(SearchKeyIgnoreListener.getInstnace());

        return builder;
    }

    /**
     * @brief 반투명 Dialog에 ProgressBar를 띄워 보여준다.
     */
    public static Dialog showProgressDialog(Context context, CharSequence title, CharSequence message,
                                            boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // The dialog uses a translucent theme without a title bar and its whole content is the
        // spinner, so only the bar appears over the current screen.
        final ProgressBar progressBar = new ProgressBar(context);
        final Dialog progressDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setTitle(title);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.setContentView(progressBar);

        // Shown before returning, so callers receive a dialog already on screen and need only keep
        // it to dismiss it later.
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Return dialog when the server errors.
     *
     * @param act
     * @param listener
     * @param errCode
     * @param message
     * @param reqUrl
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder createNetworkErrorDialog(Activity act,
                                                               android.content.DialogInterface.OnClickListener listener, int errCode,
                                                               String message, String reqUrl) {
        try {
            // A finishing Activity yields null; any exception, including one from a null act, is
            // printed and also ends in null.
            if (act.isFinishing()) {
                return null;
            }

            // Codes not listed in the switch keep the generic table; for example ERROR_TIMEOUT
            // selects the network table and ERROR_FILE selects the server table.
            DialogResource selItem = mGenericErrorDlgRes;
            AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(act);
            // Network failures, bad or unsupported URLs, authentication or SSL failures, and file
            // or I/O failures each map to their own table.
            switch (errCode) {
                case WebViewClient.ERROR_CONNECT:
                case WebViewClient.ERROR_TIMEOUT:
                case WebViewClient.ERROR_HOST_LOOKUP:
                    selItem = mNetworkErrorDlgRes;
                    break;
                case WebViewClient.ERROR_BAD_URL:
                case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                    selItem = mNoUrlErrorDlgRes;
                    break;
                case WebViewClient.ERROR_AUTHENTICATION:
                case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                    selItem = mAuthErrorDlgRes;
                    break;
                case WebViewClient.ERROR_FILE_NOT_FOUND:
                case WebViewClient.ERROR_FILE:
                case WebViewClient.ERROR_IO:
                    selItem = mServerErrorDlgRes;
                    break;
            }

            // Title
            int titleRes = selItem.mTitleResId;
            // The title is skipped when the selected table holds -1, though every error table
            // chosen here defines one.
            if (titleRes != -1) {
                mAlertDialogBuilder.setTitle(titleRes);
            }

            // ICON
            mAlertDialogBuilder.setIcon(android.R.drawable.ic_dialog_alert);

            // MESSAGE
            int messageRes = selItem.mMessageTxtResId;
            if (messageRes != -1) {
                mAlertDialogBuilder.setMessage(messageRes);
            }

            // Positive Button
            int positiveRes = selItem.mPositiveBtnNameResId;
            if (positiveRes != -1) {
                mAlertDialogBuilder.setPositiveButton(positiveRes, listener);
            }

            // Negative Button
            int negativeRes = selItem.mNegativeBtnNameResId;
            if (negativeRes != -1) {
                // A null listener lets the negative button simply close the dialog.
                mAlertDialogBuilder.setNegativeButton(negativeRes, null);
            }

            return mAlertDialogBuilder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Return dialog when the network errors.
     *
     * @param act
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder createNetworkErrorSimpleNotifyDialog(Activity act) {
        try {
            if (act.isFinishing()) {
                return null;
            }

            DialogResource selItem = mNetworkErrorSimpleNotifyDlgRes;
            AlertDialog.Builder oDialogBuilder = new AlertDialog.Builder(act);

            // Message and confirm button are set directly, without the -1 checks, because this
            // table defines both; the button has no listener, so it only closes the dialog.
            oDialogBuilder.setMessage(selItem.mMessageTxtResId);

            // Positive Button
            oDialogBuilder.setPositiveButton(selItem.mPositiveBtnNameResId, null);

            return oDialogBuilder;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 사용자 위치정보 제공동의 dialog를 반환한다.
     *
     * @param context
     * @param exitAppName
     * @return AlertDialog.Builder
     */
    public static AlertDialog.Builder createLocationAgreeDialog(Context context, String exitAppName) {
        // Delegates with no button listeners, so both buttons only close the dialog.
        return createLocationAgreeDialog(context, exitAppName, null, null);
    }

    /**
     * 통신사 관련 오류 dialog를 반환한다.<br>
     *
     * @param context
     * @return AlertDialog Builder
     */
    public static AlertDialog.Builder createTelephonyError(Context context) {
        // Builds from the telephony table: info icon, title, message and a confirm button with no
        // listener.
        return createAlertDialog(context, mTelephoneyErrorDlgRes, null, null);
    }

    /**
     * 사용자 위치정보 제공동의 dialog를 반환한다. <br>
     *
     * @param context         현재 context
     * @param exitAppName     메시지에 들어갈 애플리케이션명
     * @param buttonListener1 버튼 리스너1
     * @param buttonListener2 버튼 리스너2
     * @return 사용자 위치정보 제공동의 AlertDialog Builder
     */
    public static AlertDialog.Builder createLocationAgreeDialog(Context context, String exitAppName,
                                                                android.content.DialogInterface.OnClickListener buttonListener1,
                                                                android.content.DialogInterface.OnClickListener buttonListener2) {
        // A null context yields null, so callers must check before calling show.
        if (context == null) {
            return null;
        }

        AlertDialog.Builder builder = createAlertDialog(context, mLocAgreementDlgRes, buttonListener1, buttonListener2);
        // Replaces the plain message set by createAlertDialog with the same string formatted with
        // exitAppName.
        builder.setMessage(String.format(context.getResources().getString(R.string.locationAgreementMessage), exitAppName));
        return builder;
    }

}
