/*
 * Shows long toasts from a string resource or plain text on the main thread, using the application
 * context. Calls already on the main thread show at once. Calls from other threads are posted to a
 * main-looper Handler, so the toast appears later.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.naver.naveraudio.MainApplication;

public class ToastUtils {

    private static void showResourceToastOnMain(int resId) {
        String message = MainApplication.getInstance().getString(resId);
        makeToast(message);
    }

    private static void showTextToastOnMain(String message) {
        makeToast(message);
    }

    public static void showToastResource(@StringRes int resid) {
        // A thread without a looper has a null myLooper, so it also takes the posting branch.
        if(Looper.myLooper() == Looper.getMainLooper()){
            String message = MainApplication.getInstance().getString(resid);
            makeToast(message);
        }else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> showResourceToastOnMain(resid));
        }
    }

    public static void showToastText(String message) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            makeToast(message);
        }else{
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> showTextToastOnMain(message));
        }
    }

    private static void makeToast(String message) {
        Toast.makeText(MainApplication.getInstance(), message, Toast.LENGTH_LONG).show();
    }
}
