/*
 * Shows a custom view as a snack bar that slides up from the bottom of a host ViewGroup and hides
 * itself after a delay. Each SnackBar finds, or on first use creates and adds, one full-size
 * SnackBarContainer with a fixed id in the host. All snack bars on the same host therefore share
 * its child views, hide timer and queue. show and showFor pass the anchor view to the container,
 * which slides it in, posts a delayed hide on the main thread and slides it out. When the
 * slide-out ends, the container removes its children and either shows the next queued item or goes
 * gone.
 */
package app.menudialog;

import app.ext.ViewAnimationKt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.naver.naveraudio.R;

import java.util.LinkedList;
import java.util.Queue;

import app.accessibility.AccessibilityState;

public class SnackBar {

    private final View anchorView;
    private SnackBarContainer snackBarContainer;

    public SnackBar(ViewGroup container, View anchorView) {
        // findViewById searches the host and its descendants, so a container added by an earlier
        // SnackBar on the same host is reused rather than stacked on top.
        snackBarContainer = container.findViewById(R.id.snackBarContainerId);
        if (snackBarContainer == null) {
            snackBarContainer = new SnackBarContainer(container.getContext());
            // -1 is MATCH_PARENT for both width and height, so the container covers the whole
            // host.
            container.addView(snackBarContainer, new ViewGroup.LayoutParams(-1, -1));
        }
        this.anchorView = anchorView;
    }

    public void dismiss() {
        snackBarContainer.hideNow();
    }

    public boolean isShown() {
        return snackBarContainer.isShown();
    }

    public void show() {
        // Two seconds. Other delays go through showFor, whose short parameter caps them at 32767
        // ms.
        showFor((short) 2000);
    }

    public void showFor(short hideDelayMillis) {
        snackBarContainer.showView(anchorView, hideDelayMillis);
    }

    private static class SnackBarContainer extends FrameLayout {

        private Handler handler;
        private Animation inAnimation;
        private Animation outAnimation;
        /**
         * Starts the slide-out only while the container is visible, so hideNow on a gone container
         * does nothing. Removing views and moving to the next item happen in the out animation's
         * end callback.
         */
        private final Runnable hideRunnable = new Runnable() {
            public void run() {
                if (getVisibility() == View.VISIBLE) {
                    startAnimation(outAnimation);
                }
            }
        };

        /**
         * The head is the item on screen: enqueueView shows an item that lands in an empty queue,
         * and the end of the out animation polls it off before showing the next.
         */
        private final Queue<QueueItem> queue = new LinkedList<>();

        public SnackBarContainer(Context context) {
            super(context);
            init();
        }

        private void init() {
            handler = new Handler(Looper.getMainLooper());
            setId(R.id.snackBarContainerId);
            // Lets the requestFocus call at the end of the in animation take focus even in touch
            // mode.
            setFocusableInTouchMode(true);
            initInAnimation();
            initOutAnimation();
            ViewAnimationKt.setGone(this);
        }

        private void initInAnimation() {
            // Slides from one own height below to the resting position over 500 ms, with no
            // horizontal movement; the hardware layer lasts only while it runs.
            inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            inAnimation.setDuration(500);
            inAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    requestFocus();
                    setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        private void initOutAnimation() {
            outAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            outAnimation.setDuration(500);
            outAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    removeAllViews();

                    queue.poll();
                    if (!queue.isEmpty()) {
                        showItem(queue.peek());
                    } else {
                        ViewAnimationKt.setGone(SnackBarContainer.this);
                    }

                    setLayerType(View.LAYER_TYPE_NONE, null);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        private void showItem(QueueItem item) {
            setVisibility(View.VISIBLE);
            addView(item.view);
            startAnimation(inAnimation);
            // Auto-hide is scheduled only for a positive duration and only while touch exploration
            // is off, so with a screen reader the item stays until dismissed.
            if (item.duration > 0 && item.duration != -1 && AccessibilityState.INSTANCE.isTouchExplorationDisabled()) {
                handler.postDelayed(hideRunnable, item.duration);
            }
        }

        public void hideNow() {
            // Removing the pending hide first stops a scheduled hideRunnable from firing again
            // after this immediate one.
            handler.removeCallbacks(hideRunnable);
            hideRunnable.run();
        }

        public void showView(View snackBar, short hideDelayMillis) {
            enqueueView(snackBar, hideDelayMillis, true);
        }

        /**
         * With atFront, the current item is hidden at once and the new one is shown without
         * entering the queue. Otherwise the item is queued and shown only if the queue was empty:
         * size 0 shows it now, size 1 waits for the first item's slide-out.
         */
        public void enqueueView(View snackBar, short hideDelayMillis, boolean atFront) {

            // A view can have only one parent; addView would throw if it still sat in one, this included.
            if (snackBar.getParent() != null) {
                ((ViewGroup) snackBar.getParent()).removeView(snackBar);
            }

            QueueItem item = new QueueItem(snackBar, hideDelayMillis);
            if (atFront) {
                hideNow();
                showItem(item);
            } else {
                int previousSize = queue.size();
                queue.offer(item);
                if (previousSize == 0) {
                    showItem(item);
                }
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            inAnimation.cancel();
            outAnimation.cancel();
            handler.removeCallbacks(hideRunnable);
            queue.clear();
        }
    }

    private static class QueueItem {
        final View view;
        final short duration;

        private QueueItem(View view, short duration) {
            this.view = view;
            this.duration = duration;
        }
    }

    public static class SnackBarBuilder {

        private final SnackBar snackBar;

        public SnackBarBuilder(ViewGroup container, View customView) {
            snackBar = new SnackBar(container, customView);
        }

        public SnackBar getSnackBar() {
            return snackBar;
        }
    }
}
