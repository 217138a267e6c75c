/*
 * Dialog offering a set of action buttons for a piece of content, plus a static helper that puts a
 * URL on the system clipboard as plain text. ButtonHolder wires every button to the dialog as
 * click listener and tags the option and main buttons with an action type; onClick turns that tag
 * into an ActionItem from the provider and runs it against the holder's content, then forwards the
 * click to an optional outside listener. The provider must be set before onCreate, or the dialog
 * closes itself.
 */
package app.urlcopy;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import l4.ActionItem;
import l4.ActionItemProvider;
import l4.BaseDialogFragment;
import l4.BaseViewHolder;

public class UrlCopyDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Single holder instance, returned by getViewHolder and read in onClick for the content handed
     * to actions.
     */
    private final ButtonHolder viewHolder = new ButtonHolder();
    private View.OnClickListener clickListener;
    private ActionItemProvider actionProvider;

    /**
     * Null or empty URLs are logged and ignored; if no clipboard service comes back, the clip is
     * built but never set.
     */
    public static void copyToClipboard(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e(UrlCopyDialog.class.getSimpleName(), "url is empty");
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "url" is only the clip's label; the URL itself is the clip's text.
        ClipData clip = ClipData.newPlainText("url", url);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }
    }

    @NonNull
    @Override
    protected BaseViewHolder getViewHolder() {
        return viewHolder;
    }

    @Override
    protected void initData() {
    }

    @Override
    public int getLayoutResId() {
        return UrlDialogLayout.LAYOUT_URL_DIALOG;
    }

    /**
     * Runs after the dialog's own handling of a click, close included, unless a missing provider
     * ended onClick early.
     */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Must be set before the fragment's onCreate runs; a null provider at that point dismisses the
     * dialog.
     */
    public void setActionProvider(ActionItemProvider actionProvider) {
        this.actionProvider = actionProvider;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close is tested first, so it dismisses even if that button is itself a TextView.
        if (id == DialogViewIds.CLOSE_BUTTON) {
            dismiss();
        } else if (id == DialogViewIds.MAIN_ACTION_BUTTON) {
            if (actionProvider == null) return;
            // The cast relies on the Integer tag set in ButtonHolder.bind; a null item from the
            // provider is skipped.
            ActionItem actionItem = actionProvider.getItem((Integer) v.getTag());
            if (actionItem != null) {
                actionItem.perform(getActivity(), viewHolder.getContent());
            }
        } else if (v instanceof TextView) {
            if (actionProvider == null) return;
            ActionItem actionItem = actionProvider.getItem((Integer) v.getTag());
            if (actionItem != null) {
                actionItem.perform(getActivity(), viewHolder.getContent());
            }
        }

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a provider the dialog has nothing to act on
        if (actionProvider == null) {
            // The state-loss variant avoids the exception a plain dismiss throws once the
            // fragment's state has been saved.
            dismissAllowingStateLoss();
        }
    }

    public class ButtonHolder extends BaseViewHolder {
        ViewGroup container;

        @Override
        protected void findViews() {
            // Only the container is kept as a field; bind looks up each button afresh by id.
            container = (ViewGroup) findView(DialogViewIds.ACTION_CONTAINER);
        }

        @Override
        public void bind(BaseDialogFragment dialog) {
            // Routes close, main and all nine option buttons to the enclosing dialog's onClick,
            // which tells them apart by id.
            findView(DialogViewIds.CLOSE_BUTTON).setOnClickListener(UrlCopyDialog.this);
            findView(DialogViewIds.MAIN_ACTION_BUTTON).setOnClickListener(UrlCopyDialog.this);

            findView(DialogViewIds.OPTION_BUTTON_1).setOnClickListener(UrlCopyDialog.this);
            findView(DialogViewIds.OPTION_BUTTON_2).setOnClickListener(UrlCopyDialog.this);
            findView(DialogViewIds.OPTION_BUTTON_4).setOnClickListener(UrlCopyDialog.this);
            findView(DialogViewIds.OPTION_BUTTON_3).setOnClickListener(UrlCopyDialog.this);
            findView(DialogViewIds.OPTION_BUTTON_5).setOnClickListener(UrlCopyDialog.this);
            findView(DialogViewIds.OPTION_BUTTON_6).setOnClickListener(UrlCopyDialog.this);
            findView(DialogViewIds.OPTION_BUTTON_7).setOnClickListener(UrlCopyDialog.this);
            findView(DialogViewIds.OPTION_BUTTON_8).setOnClickListener(UrlCopyDialog.this);
            findView(DialogViewIds.OPTION_BUTTON_9).setOnClickListener(UrlCopyDialog.this);

            // Each button's tag is the action type looked up on click
            findView(DialogViewIds.OPTION_BUTTON_1).setTag(LogReporter.OPTION_TYPE_1);
            findView(DialogViewIds.OPTION_BUTTON_2).setTag(LogReporter.OPTION_TYPE_2);
            findView(DialogViewIds.OPTION_BUTTON_4).setTag(LogReporter.OPTION_TYPE_4);
            findView(DialogViewIds.OPTION_BUTTON_3).setTag(LogReporter.OPTION_TYPE_3);
            findView(DialogViewIds.OPTION_BUTTON_5).setTag(LogReporter.OPTION_TYPE_5);
            findView(DialogViewIds.OPTION_BUTTON_6).setTag(LogReporter.OPTION_TYPE_6);
            findView(DialogViewIds.OPTION_BUTTON_7).setTag(LogReporter.OPTION_TYPE_7);
            findView(DialogViewIds.OPTION_BUTTON_8).setTag(LogReporter.OPTION_TYPE_8);
            findView(DialogViewIds.OPTION_BUTTON_9).setTag(LogReporter.OPTION_TYPE_9);
            // The main button is tagged too, so its branch in onClick finds its action the same
            // way the options do.
            findView(DialogViewIds.MAIN_ACTION_BUTTON).setTag(LogReporter.MAIN_ACTION_TYPE);
        }

    }
}
