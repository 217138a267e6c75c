/*
 * Wraps an AlertDialog whose inflated layout holds a bottom panel of menu rows and a close
 * control, and animates that panel in and out. Callers chain addMenuItem and closeListener, then
 * call show, which builds one row per item and starts a slide-up and fade-in once the window
 * appears. A tap on a row or on the close control, or a touch released on the root view, runs a
 * slide-down and fade-out, and only when that ends does the chosen item's listener run and the
 * dialog close. The animating flag is shared by both animations and the touch handler. The dismiss
 * listener drops the views and the dialog, so an instance serves a single show.
 */
package com.naver.audioeditor.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.UiCommonTextView;
import com.naver.audioeditor.util.ViewUtils;

import java.util.ArrayList;

/**
 * 하단의 메뉴 팝업을 보여주는 Dialog 의 Wrapper 입니다.
 */
public class BottomMenuDialog {

    /**
     * 팝업창 메뉴 선택 시, 선택된 아이템을 콜백으로 알리기 위해서 사용합니다.
     */
    public interface ItemClickListener {
        void onClick();
    }

    private View rootView;
    private RelativeLayout mainLayout;
    private LinearLayout itemContainer;
    private ArrayList<MenuItem> menuItems;
    private AlertDialog dialog;
    /**
     * True while the show animation runs, and again from the start of the dismiss animation; it is
     * not reset after that, so a second dismiss request is ignored.
     */
    private boolean animating;

    private ItemClickHandler clickHandler;
    private TouchDismissHandler touchHandler;
    /**
     * Item whose listener runs after the dismiss animation. A row tap sets it, and so does a close
     * tap when closeListener was used; a touch on the root view leaves it as it was.
     */
    private MenuItem clickedItem;

    public BottomMenuDialog(@NonNull Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_menu_bottom, null, false);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.menu_bottom_main);
        itemContainer = (LinearLayout) rootView.findViewById(R.id.menu_bottom_group);
        menuItems = new ArrayList<>();
        animating = false;
        clickHandler = new ItemClickHandler();
        touchHandler = new TouchDismissHandler();

        // The close control and the root view both lead into runDismissAnimation, so touches on
        // the root view that no child view takes also close the menu.
        View closeBtn = rootView.findViewById(R.id.menu_bottom_close_container);
        closeBtn.setOnClickListener(clickHandler);
        rootView.setOnTouchListener(touchHandler);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.Translate);
        builder.setView(rootView).setCancelable(true);

        dialog = builder.create();
    }

    /**
     * Resolves the string resource and delegates to the String overload, which resolves the color.
     */
    public BottomMenuDialog addMenuItem(@StringRes int stringId, @ColorRes int colorId, ItemClickListener listener) {
        String text = rootView.getResources().getString(stringId);
        addMenuItem(text, colorId, listener);
        return this;
    }

    public BottomMenuDialog closeListener(ItemClickListener listener) {
        View closeBtn = rootView.findViewById(R.id.menu_bottom_close_container);
        // The close control carries its listener in a MenuItem tag with empty text and color 0;
        // ItemClickHandler reads only the listener from it.
        closeBtn.setTag(new MenuItem("", 0, listener));
        return this;
    }

    public void show() {
        // Rows are built here, so items added after show are never displayed.
        populateMenuItems();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                runShowAnimation();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // With the views and dialog released here, this instance cannot be shown again
                // after dismissal.
                rootView = null;
                mainLayout = null;
                itemContainer = null;
                menuItems.clear();
                dialog = null;
            }
        });

        dialog.show();
    }

    private void runShowAnimation() {
        animating = true;
        // The panel starts one full height below its resting place and fully transparent. For a
        // 600 px panel, translationY goes from 600 to 0 over 300 ms, while alpha reaches 1 after
        // 200 ms.
        mainLayout.setTranslationY(mainLayout.getHeight());
        rootView.setAlpha(0);

        ObjectAnimator translateAtor = new ObjectAnimator();
        translateAtor.setProperty(View.TRANSLATION_Y);
        translateAtor.setTarget(mainLayout);
        translateAtor.setDuration(300);
        translateAtor.setInterpolator(new LinearOutSlowInInterpolator());
        translateAtor.setFloatValues(0f);

        ObjectAnimator alphaAtor = new ObjectAnimator();
        alphaAtor.setProperty(View.ALPHA);
        alphaAtor.setTarget(rootView);
        alphaAtor.setDuration(200);
        alphaAtor.setInterpolator(new FastOutLinearInInterpolator());
        alphaAtor.setFloatValues(1f);

        AnimatorSet showAnimator = new AnimatorSet();
        showAnimator.playTogether(translateAtor, alphaAtor);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag only at the end blocks the dismiss path until the panel has
                // fully arrived.
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        showAnimator.start();
    }

    private void runDismissAnimation() {
        // Ignores requests while the show animation runs or once a dismiss has begun.
        if (animating) {
            return;
        }

        ObjectAnimator translateAtor = new ObjectAnimator();
        translateAtor.setProperty(View.TRANSLATION_Y);
        translateAtor.setTarget(mainLayout);
        translateAtor.setDuration(300);
        translateAtor.setInterpolator(new LinearOutSlowInInterpolator());
        // Mirrors the show animation: the panel slides down by its own height while the whole view
        // fades to 0, both over 300 ms.
        translateAtor.setFloatValues(mainLayout.getHeight());

        ObjectAnimator alphaAtor = new ObjectAnimator();
        alphaAtor.setProperty(View.ALPHA);
        alphaAtor.setTarget(rootView);
        alphaAtor.setDuration(300);
        alphaAtor.setInterpolator(new FastOutLinearInInterpolator());
        alphaAtor.setFloatValues(0f);

        AnimatorSet dismissAnimator = new AnimatorSet();
        dismissAnimator.playTogether(translateAtor, alphaAtor);
        dismissAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The selected listener runs before dismiss, while the views are still attached;
                // dismiss then triggers the cleanup in the dismiss listener.
                if (clickedItem != null && clickedItem.listener != null) {
                    clickedItem.listener.onClick();
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Stays true from here on, so later taps and touches do not start another dismiss.
                animating = true;
            }
        });
        dismissAnimator.start();
    }


    public BottomMenuDialog addMenuItem(@NonNull String menu, @ColorRes int colorId, ItemClickListener listener) {
        // The color resource is turned into a color value now and stored with the text and the
        // optional listener.
        int color = ViewUtils.getColor(rootView.getResources(), colorId);
        menuItems.add(new MenuItem(menu, color, listener));
        return this;
    }

    private void populateMenuItems() {
        for (MenuItem item : menuItems) {
            // Each row is inflated without a parent, given the selector background and a fixed
            // height from dimens, and tagged with its MenuItem so that the shared click handler
            // can tell which item was tapped.
            View menuItem = LayoutInflater.from(rootView.getContext()).inflate(R.layout.dialog_menu_item, null);
            menuItem.setBackgroundResource(R.drawable.selector_item_background);
            UiCommonTextView text = menuItem.findViewById(R.id.menu_item_text);
            text.setText(item.text);
            text.setTextColor(item.textColor);
            menuItem.setTag(item);

            int height = rootView.getResources().getDimensionPixelSize(R.dimen.ap_alert_menu_item_height);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            menuItem.setOnClickListener(clickHandler);
            itemContainer.addView(menuItem, params);
        }
    }

    private class ItemClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // For a close tap, the closeListener item is used if one was set; otherwise
            // clickedItem keeps its value. For a row tap, the tag is always the MenuItem set in
            // populateMenuItems.
            if (v.getId() == R.id.menu_bottom_close_container) {
                if (v.getTag() != null) {
                    clickedItem = (MenuItem) v.getTag();
                }
                runDismissAnimation();
            } else {
                clickedItem = (MenuItem) v.getTag();
                runDismissAnimation();
            }
        }
    }

    private class TouchDismissHandler implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_UP starts a dismiss, and only while the dialog still exists. The event
            // is consumed only when no animation is running.
            if (event.getAction() == MotionEvent.ACTION_UP && dialog != null) {
                runDismissAnimation();
            }
            return !animating;
        }
    }

    /**
     * Immutable holder of one row's text, its resolved text color and an optional listener.
     */
    private class MenuItem {
        private final String text;
        private final int textColor;
        private final ItemClickListener listener;

        private MenuItem(String text, int textColor, ItemClickListener listener) {
            this.text = text;
            this.textColor = textColor;
            this.listener = listener;
        }
    }

}
