/*
 * A dialog fragment that shows a spinner with a message. newInstance stores the message in the
 * arguments bundle. createViews supplies the LoadingDialogViews that is bound to the
 * dialog_loading layout. onCreateView then reads the message back from the arguments and puts it
 * into the bound text view.
 */
package com.naver.naveraudio.legacy.popup.loading;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.mvp.base.BaseMvpDialog;
import com.naver.naveraudio.mvp.base.BaseMvpViews;
import com.naver.naveraudio.ui.base.ViewCallback;
import com.naver.naveraudio.util.ViewUtil;

public class LoadingDialog extends BaseMvpDialog<LoadingDialog.LoadingDialogViews> {

    /**
     * Holds the two bound views, and sets the spinner and message text once they are bound.
     */
    static class LoadingDialogViews extends BaseMvpViews {

        @BindView(R.id.pb_loading)
        ProgressBar pbLoading;

        @BindView(R.id.tv_loading_message)
        TextView tvLoadingMsg;

        @Override
        protected void onBind(@NonNull ViewCallback callback) {
            ViewUtil.init(getRoot());
            // The spinner is made visible on every bind, whatever visibility the layout declares.
            pbLoading.setVisibility(View.VISIBLE);
        }

        void setLoadingMessage(String loadingMsg) {
            tvLoadingMsg.setText(loadingMsg);
        }
    }

    /**
     * Use this factory instead of the constructor, because onCreateView reads the message from the
     * arguments and expects them to be set.
     */
    public static LoadingDialog newInstance(String loadingMsg) {
        Bundle args = new Bundle();
        args.putString("KEY_LOADING_MESSAGE", loadingMsg);

        LoadingDialog fragment = new LoadingDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    protected LoadingDialogViews createViews() {
        return new LoadingDialogViews();
    }

    @Override
    protected boolean shouldSaveState() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_loading;
    }

    @Override
    public int getWindowBackgroundResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // A null message simply leaves the text view empty, since setText accepts null.
        String loadingMsg = getArguments().getString("KEY_LOADING_MESSAGE");
        // setLoadingMessage dereferences tvLoadingMsg, so the views must already be bound when
        // this runs, after super.onCreateView.
        getViews().setLoadingMessage(loadingMsg);

        return view;
    }

}
