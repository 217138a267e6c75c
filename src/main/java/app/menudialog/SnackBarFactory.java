/*
 * Builds SnackBars from layout descriptions. create inflates the resource named by a
 * SnackBarLayout against the host container without attaching it, then wraps it in a SnackBar
 * through SnackBarBuilder. The layout then binds texts and click handlers to the inflated view,
 * holding a reference to that SnackBar. Three layouts are defined, each made by its own builder: a
 * message with an optional link that calls an ActionListener, and two title panels that dismiss
 * themselves when tapped. Strings can be given directly, or as resource ids resolved through
 * ResourceUtils when the setter is called.
 */
package app.menudialog;

import app.ext.ViewAnimationKt;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.naver.naveraudio.R;

import app.util2.ResourceUtils;
import app.accessibility.AccessibilityUtils;

public class SnackBarFactory {

    /**
     * An empty marker interface; nothing in this file implements or checks it.
     */
    public interface SnackBarTag {
    }

    @SuppressWarnings("SpellCheckingInspection")
    public static SnackBar create(Context context, ViewGroup container, SnackBarLayout layout) {
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            throw new IllegalStateException("inflater == null");
        }

        // With attachToRoot false the container only supplies layout params; the view is added
        // later, by the snack bar container, when the SnackBar is shown.
        View view = inflater.inflate(layout.getLayoutResId(), container, false);
        SnackBar snackBar = new SnackBar.SnackBarBuilder(container, view).getSnackBar();
        // Binding runs after the SnackBar exists so the click handlers can dismiss it.
        layout.bindView(snackBar, view);
        return snackBar;
    }

    public static class LinkableSnackBarLayout extends SnackBarLayout {

        private ActionListener listener;
        private final String message;
        private final String link;

        /**
         * Runs the listener at most once: it is cleared after the first click, so later taps do
         * nothing. With no listener, a tap neither notifies anyone nor dismisses the snack bar.
         */
        private void onLinkClicked(final SnackBar snackBar, final View v) {
            if (listener != null) {
                listener.onClick(v);
                snackBar.dismiss();
                listener = null;
            }
        }

        @Override
        public int getLayoutResId() {
            return R.layout.snackbar_linkable_dark;
        }

        @Override
        public void bindView(final SnackBar snackBar, View layout) {
            TextView tvMessage = layout.findViewById(R.id.tv_message);
            tvMessage.setText(message);
            final TextView tvLink = layout.findViewById(R.id.tv_link);
            tvLink.setText(link);
            tvLink.setOnClickListener(v -> onLinkClicked(snackBar, v));
            // A null or empty link hides the link view instead of showing an empty button; the
            // click handler is attached either way.
            if (TextUtils.isEmpty(link)) {
                ViewAnimationKt.setGone(tvLink);
            } else {
                tvLink.setVisibility(View.VISIBLE);
            }
            // Gives the link a button role for accessibility services.
            AccessibilityUtils.setButtonRole(tvLink);
        }

        /**
         * Takes the builder's current values; setter calls made on the builder afterwards do not
         * change this layout.
         */
        private LinkableSnackBarLayout(LinkableSnackBarBuilder builder) {
            this.message = builder.message;
            this.link = builder.link;
            this.listener = builder.listener;
        }

        public static class LinkableSnackBarBuilder {
            private String message;
            private String link;
            private ActionListener listener;

            public LinkableSnackBarLayout build() {
                return new LinkableSnackBarLayout(this);
            }

            public LinkableSnackBarBuilder setLinkRes(@StringRes int resId) {
                // The resource is resolved now, at setter time, not when the view is bound.
                return setLink(ResourceUtils.getString5(resId));
            }

            public LinkableSnackBarBuilder setLink(String linkText) {
                this.link = linkText;
                return this;
            }

            public LinkableSnackBarBuilder setListener(ActionListener listener) {
                this.listener = listener;
                return this;
            }

            public LinkableSnackBarBuilder setMessageFormat(@StringRes int pattern, Object... replacements) {
                // Formats the pattern resource with the replacements immediately. A later
                // setMessage call overwrites the result, and a later setMessageFormat call
                // overwrites a message set earlier.
                message = ResourceUtils.getFormattedString(pattern, replacements);
                return this;
            }

            public LinkableSnackBarBuilder setMessage(String message) {
                this.message = message;
                return this;
            }
        }
    }

    public static class LargePanelSnackBarLayout extends SnackBarLayout {
        private final String title;

        /**
         * The view parameter only matches the click-listener shape and is not read.
         */
        private static void dismissOnClick(final SnackBar snackBar, @SuppressWarnings("unused") final View v) {
            snackBar.dismiss();
        }

        @Override
        public int getLayoutResId() {
            return R.layout.snackbar_simple_dark_large_panel;
        }

        @Override
        public void bindView(final SnackBar snackBar, View layout) {
            // A tap anywhere on the panel's snack_bar view dismisses the snack bar.
            layout.findViewById(R.id.snack_bar)
                    .setOnClickListener(v -> dismissOnClick(snackBar, v));
            TextView tvTitle = layout.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }

        private LargePanelSnackBarLayout(LargePanelSnackBarBuilder builder) {
            this.title = builder.title;
        }

        public static class LargePanelSnackBarBuilder {
            private String title;

            public LargePanelSnackBarLayout build() {
                return new LargePanelSnackBarLayout(this);
            }

            public LargePanelSnackBarBuilder setTitleRes(@StringRes int resId) {
                return setTitle(ResourceUtils.getString5(resId));
            }

            public LargePanelSnackBarBuilder setTitle(String title) {
                this.title = title;
                return this;
            }
        }
    }

    /**
     * Behaves like LargePanelSnackBarLayout and differs only in the layout resource it inflates.
     */
    public static class PanelSnackBarLayout extends SnackBarLayout {
        private final String title;

        private static void dismissOnClick(final SnackBar snackBar, @SuppressWarnings("unused") final View v) {
            snackBar.dismiss();
        }

        @Override
        public int getLayoutResId() {
            return R.layout.snackbar_simple_dark_panel;
        }

        @Override
        public void bindView(final SnackBar snackBar, View layout) {
            layout.findViewById(R.id.snack_bar)
                    .setOnClickListener(v -> dismissOnClick(snackBar, v));
            TextView tvTitle = layout.findViewById(R.id.tv_title);
            tvTitle.setText(title);
        }

        private PanelSnackBarLayout(PanelSnackBarBuilder builder) {
            this.title = builder.title;
        }

        public static class PanelSnackBarBuilder {
            private String title;

            public PanelSnackBarLayout build() {
                return new PanelSnackBarLayout(this);
            }

            public PanelSnackBarBuilder setTitleRes(@StringRes int resId) {
                return setTitle(ResourceUtils.getString5(resId));
            }

            public PanelSnackBarBuilder setTitle(String title) {
                this.title = title;
                return this;
            }
        }
    }

    /**
     * getLayoutResId decides what create inflates; bindView is then called once with the inflated
     * view and the SnackBar that will show it.
     */
    public abstract static class SnackBarLayout {
        public abstract int getLayoutResId();

        public abstract void bindView(final SnackBar snackBar, View layout);
    }

    /**
     * Receives the tapped link view; the snack bar is dismissed right after this returns.
     */
    public interface ActionListener {
        void onClick(View v);
    }
}
