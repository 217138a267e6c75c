/*
 * Builds what is shown when an API call fails: a network-error view, a login prompt for
 * unauthorized calls, or an empty view with the message resolved from the error. Retry listeners
 * attached here pass through ClickThrottle first and may be null. The snackbar helpers act only
 * when the activity is MainActivity.
 */
package app.util2;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import app.audio.ui.EdgeToEdgeActivity;
import app.menudialog.SnackBarFactory;
import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.EmptyView;
import com.naver.naveraudio.legacy.customview.NetworkErrorView;
import com.naver.naveraudio.legacy.enums.HttpCode;
import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.utils.ApiErrorUtils;
import com.naver.naveraudio.ui.main.MainActivity;
import widget.LoginRequestView;

public class ErrorUiHelper {
    public static View createErrorView(Context context, ApiError error, final View.OnClickListener listener) {
        View errorView;
        // Only the network case gets a click listener; other errors show a message and ignore the
        // listener.
        if (error.toErrorCode() == HttpCode.Error.NOT_CONNECTED_NETWORK) {
            NetworkErrorView networkErrorView = new NetworkErrorView(context);
            networkErrorView.setOnClickListener(v -> onNetworkErrorClick(listener, v));
            errorView = networkErrorView;
        } else {
            EmptyView emptyView = new EmptyView(context);
            @StringRes int errorMsgResId = ApiErrorUtils.resolveErrorMsgResId(error);
            String content = ResourceUtils.getString5(errorMsgResId);
            emptyView.setContent(content);
            errorView = emptyView;
        }

        return errorView;
    }

    public static View createUnauthorizedView(ViewGroup parent, final View.OnClickListener listener) {
        // Only the tv_content child of the login view reacts to clicks, not the whole layout.
        View layout = new LoginRequestView(parent.getContext());
        View view = layout.findViewById(R.id.tv_content);
        view.setOnClickListener(v -> onUnauthorizedClick(listener, v));
        return layout;
    }

    public static View createEmptyView(ViewGroup parent, ApiError error, int marginTop, final View.OnClickListener listener) {
        View layout;

        // A null error yields a plain empty View, which still gets the padding below.
        if (error == null) {
            layout = new View(parent.getContext());
        } else if (error.toErrorCode() == HttpCode.Error.NOT_CONNECTED_NETWORK) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_network_error, parent, false);
            layout.setOnClickListener(v -> onEmptyClick(listener, v));
        } else if (error.toErrorCode() == HttpCode.Error.UNAUTHORIZED) {
            layout = ErrorUiHelper.createUnauthorizedView(parent, listener);
        } else {
            // Any other error shows its resolved message, with no click listener attached.
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty, parent, false);
            ((TextView) layout.findViewById(R.id.tv_empty_content)).setText(ApiErrorUtils.resolveErrorMsgResId(error));
        }

        // marginTop pixels are added to the existing bottom padding, while start, top and end keep
        // their values.
        layout.setPaddingRelative(layout.getPaddingStart(), layout.getPaddingTop(), layout.getPaddingEnd(), layout.getPaddingBottom() + marginTop);

        return layout;
    }

    /**
     * A click goes through only if ClickThrottle allows it for this view, and a null listener
     * makes it a no-op.
     */
    private static void onNetworkErrorClick(View.OnClickListener listener, View v) {
        if (!ClickThrottle.isClickAllowed(v)) return;
        if (listener != null) {
            listener.onClick(v);
        }
    }
    private static void onUnauthorizedClick(View.OnClickListener listener, View v) {
        if (!ClickThrottle.isClickAllowed(v)) return;
        if (listener != null) {
            listener.onClick(v);
        }
    }
    private static void onEmptyClick(View.OnClickListener listener, View v) {
        if (!ClickThrottle.isClickAllowed(v)) return;
        if (listener != null) {
            listener.onClick(v);
        }
    }


    public static void showNotConnectedToast(@NonNull EdgeToEdgeActivity headerBody) {
        // Any other activity shows nothing.
        if(headerBody instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) headerBody;
            mainActivity.showSnackBar(new SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                    .setTitle(ResourceUtils.getString5(R.string.not_connected_to_network))
                    .build());
        }
    }

    public static void showSubscriptionToast(@NonNull EdgeToEdgeActivity headerBody) {
        if(headerBody instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) headerBody;
            mainActivity.showSnackBar(new SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
                    .setTitle(ResourceUtils.getString5(R.string.start_subscription))
                    .build());
        }
    }

    public static void showUnsubscribeDialog(String title, @NonNull Context context, @NonNull DialogInterface.OnClickListener unsubscribeClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(ResourceUtils.getString5(R.string.cancel_your_subscription));
        // Close dismisses without a callback; only the unsubscribe button runs the given listener.
        builder.setNegativeButton(R.string.close, null);
        builder.setPositiveButton(R.string.unsubscribe, unsubscribeClickListener);
        DialogUtils.showBuilderDialog(builder);
    }
}
