/*
 * A horizontally scrolling strip of tabs, built from an adapter, that draws a sliding indicator
 * under the selected tab and scrolls to keep that tab in view. rebuildTabs creates one child per
 * adapter position inside a single container view, choosing an image button, a wrapped custom view
 * or a text view from the adapter's sub-interface. Selection arrives either from a ViewPager
 * through PageChangeHandler, which writes currentPosition and positionOffset on each scroll step,
 * or without a pager through animateToPosition, whose scrollAnimation interpolates those same two
 * fields. onDraw reads them to place the indicator between the current tab and the next one.
 * setViewPager or setSlidingTapAdapter must run before tabs exist, and a position set earlier
 * through setCurrentPosition is applied as the tabs are added.
 */
package com.naver.naveraudio.legacy.customview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.FontRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import widget.TodayIndicatorView;
import widget.Selectable;

import com.naver.naveraudio.R;

import playback.log.Logger2;

import app.accessibility.AccessibilityUtils;

import app.util2.DisplayUtils;

import app.ui.attrs.StyleableAttrs;

import java.util.Locale;

/**
 * The scroll view holds exactly one child, tabsContainer, and every tab is a child of that
 * container at the index of its adapter position.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Fed by onScrollChanged, which calls exactly one of these methods on every scroll change.
     */
    interface ScrollEdgeListener {
        void onScrolledToEnd();

        void onScrolledToStart();

        void onScrolledMiddle();

        void onScrollNotNeeded();
    }

    /**
     * Plain text tabs take their label from getPageTitle2; the sub-interfaces below switch
     * rebuildTabs to other tab kinds.
     */
    public interface TabAdapter {
        int getCount();

        String getPageTitle2(int position);
    }

    public interface IconTabAdapter extends TabAdapter {
        int getIconResId(int position);
    }

    /**
     * The returned size is applied in dip by styleTextTab and replaces the pixel size addTextTab
     * set earlier; it affects text tabs only.
     */
    public interface TextSizeTabAdapter extends TabAdapter {
        int getTextSize(int position);
    }

    /**
     * createTabView runs once per position on every rebuild; on each selection, onTabSelected runs
     * for the chosen child and then onTabUnselected for every other child.
     */
    public interface ViewTabAdapter extends TabAdapter {
        View createTabView(int position, ViewGroup parent);

        void onTabSelected(View view, ViewGroup parent, int position);

        void onTabUnselected(View view, ViewGroup parent, int position);
    }

    /**
     * Called with the clicked position before the pager or the animation moves the selection.
     */
    public interface TabClickListener {
        void onTabClicked(int position);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A single instance of each params object is shared by all tabs; the expand params use width 0
     * with weight 1, so the tabs split the container width equally.
     */
    LinearLayout.LayoutParams wrapTabParams;
    private LinearLayout.LayoutParams expandTabParams;
    /**
     * One handler for the strip's whole life; setViewPager registers it on the pager.
     */
    private final PageChangeHandler pageChangeHandler = new PageChangeHandler();
    private Paint indicatorPaint;
    private Paint endCapPaint;
    private ViewPager viewPager;
    /**
     * Receives the pager events that PageChangeHandler relays, because the strip occupies the
     * pager's own listener slot.
     */
    public ViewPager.OnPageChangeListener pageChangeListener;
    private Locale locale;
    private TabAdapter tabAdapter;
    private TabClickListener tabClickListener;

    /**
     * onDraw uses these to decide how to measure a tab's content width; hasGroupTabs is reassigned
     * by every addGroupTab call, so it reflects the content of the last custom tab added.
     */
    private boolean hasTextTabs;
    private boolean hasGroupTabs;

    private TodayIndicatorView tabsContainer;
    private int tabCount;

    /**
     * The indicator starts at currentPosition and sits positionOffset (0 to under 1) of the way
     * toward currentPosition + 1; previousPosition and targetPosition are the endpoints
     * scrollAnimation moves between.
     */
    private int currentPosition = 0;
    private int previousPosition = 0;
    private int targetPosition = 0;
    private float positionOffset = 0f;

    private int indicatorColor = ContextCompat.getColor(getContext(), R.color.aTint8);
    private int underlineColor = ContextCompat.getColor(getContext(), R.color.aTint8);

    private boolean shouldExpand = false;
    private boolean allCaps = true;
    private boolean enableTabsMinWidth;

    /**
     * These defaults are in dp and the constructor converts them to pixels before XML attributes
     * may replace them.
     */
    private int scrollOffset = 52;
    private int indicatorHeight = 2;
    private int underlineHeight = 0;
    private int dividerTop = 0;
    private int dividerPadding = 0;
    private int tabPaddingLeftRight = 0;
    private int tabPaddingTopBottom = 0;
    /**
     * Applied as left and right padding of the tab container.
     */
    private int containerPadding;

    private boolean centerTabs = false;
    private int tabTextSize = 14;
    private Typeface typeface = null;
    private Typeface boldTypeface = null;
    private int typefaceStyle = Typeface.NORMAL;

    /**
     * Last scroll x this class requested, so repeated requests for the same x skip the scroll
     * call.
     */
    private int lastScrollX = 0;

    private ScrollEdgeListener scrollEdgeListener;

    private int tabBackgroundRes = R.drawable.s_color_tab_bg;
    private int tabTextColorRes = R.color.aL;

    private int tabIndicatorPadding = 0;
    /**
     * Fraction of the screen width used as side padding when there are fewer than four tabs; for
     * example 1080 px * 0.1 gives 108 px on each side.
     */
    private float fixedPaddingRatio = 0F;
    /**
     * When a tab's content is narrower than tabMinWidth minus both indicator paddings, onDraw
     * draws the indicator tabMinWidth wide with no padding; tabWidthOverride is a scratch flag
     * that onDraw sets and clears within each measurement.
     */
    private int tabMinWidth = 0;
    private boolean tabWidthOverride = false;
    /**
     * true draws a plain rectangle; false adds a round cap of radius half the indicator height at
     * each end.
     */
    private boolean rectangleIndicator = false;

    /**
     * The bold face is used for selected text tabs only when a regular typeface is also set, since
     * setFont does nothing without one.
     */
    public void setBoldTypeface(@FontRes int fontResId) {
        setBoldTypeface(ResourcesCompat.getFont(getContext(), fontResId));
    }

    public void setBoldTypeface(Typeface boldTypeface) {
        this.boldTypeface = boldTypeface;
        // Reapplies styling to tabs that already exist; before the tabs are built tabCount is 0
        // and this does nothing.
        updateTabStyles();
    }

    public void setTypeface(@FontRes int fontResId) {
        setTypeface(ResourcesCompat.getFont(getContext(), fontResId));
    }

    public void setTypeface(Typeface typeface) {
        setTypefaceWithStyle(typeface, Typeface.NORMAL);
    }

    /**
     * The style is passed along with both the regular and the bold face in setFont.
     */
    public void setTypefaceWithStyle(Typeface typeface, int style) {
        this.typeface = typeface;
        this.typefaceStyle = style;
        updateTabStyles();
    }

    public int getTabBackground() {
        return tabBackgroundRes;
    }

    public int getTabPaddingLeftRight() {
        return tabPaddingLeftRight;
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Fill-viewport stretches the container to the strip's width when the tabs are narrower,
        // which the weighted expand params depend on; drawing must be enabled because the
        // indicator is painted in onDraw.
        setFillViewport(true);
        setWillNotDraw(false);

        // Converts the dp defaults to pixels so they can serve as attribute fallbacks; for example
        // scrollOffset 52 dp at density 3 becomes 156 px, while zero defaults stay zero.
        // tabTextSize and tabPaddingTopBottom are not converted, so their defaults are read as
        // pixels.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        scrollOffset = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
        indicatorHeight = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, indicatorHeight, dm);
        underlineHeight = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, underlineHeight, dm);
        dividerPadding = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dividerPadding, dm);
        tabPaddingLeftRight = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, tabPaddingLeftRight, dm);
        // Each attribute missing from the XML keeps the value already in its field.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);

        indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
        underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
        underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
        dividerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerPadding, dividerPadding);
        tabPaddingLeftRight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPaddingLeftRight);
        tabPaddingTopBottom = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingTopBottom, tabPaddingTopBottom);
        tabBackgroundRes = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, tabBackgroundRes);
        shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, shouldExpand);
        enableTabsMinWidth = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsEnableTabsMinWidth, enableTabsMinWidth);
        scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
        allCaps = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsTextAllCaps, allCaps);
        tabIndicatorPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabIndicatorPadding, tabIndicatorPadding);
        tabTextColorRes = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabTextColor, tabTextColorRes);
        fixedPaddingRatio = a.getFloat(R.styleable.PagerSlidingTabStrip_pstsFixedPaddingRatio, fixedPaddingRatio);
        containerPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsContainerPadding, containerPadding);
        centerTabs = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsCenterTabs, false);
        rectangleIndicator = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsRectangleIndicator, false);
        tabMinWidth = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabMinWidth, 0);
        dividerTop = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsDividerTop, 0);
        tabTextSize = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabTextSize, tabTextSize);
        // The container is created after containerPadding is read so its padding can be set here.
        tabsContainer = new TodayIndicatorView(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tabsContainer.setPadding(containerPadding, 0, containerPadding, 0);
        addView(tabsContainer);

        // Recycled only after the last attribute read above.
        a.recycle();

        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        endCapPaint = new Paint();
        endCapPaint.setStyle(Paint.Style.FILL);

        wrapTabParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        expandTabParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        expandTabParams.setMargins(0, 0, 0, 0);

        // locale is always null at this point, so it is always taken from the current resource
        // configuration.
        if (locale == null) {
            locale = getResources().getConfiguration().locale;
        }

        // The full screen width, not the strip's own width, drives side padding, the one-third
        // minimum tab width and the scroll-edge limit.
        screenWidth = DisplayUtils.getScreenSize(getContext()).x;
    }

    /**
     * The color comes from a state list, so the text color follows each tab's selected state;
     * all-caps is only ever turned on here, never off.
     */
    private void styleTextTab(int position, View textView) {
        TextView tab = (TextView) textView;

        if (tabAdapter instanceof TextSizeTabAdapter) {
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ((TextSizeTabAdapter) tabAdapter).getTextSize(position));
        }
        if (typeface != null) {
            setFont(tab);
        }
        tab.setTextColor(getResources().getColorStateList(tabTextColorRes));
        if (allCaps) {
            tab.setAllCaps(true);
        }
    }

    /**
     * Smooth-scrolls so the tab's left edge sits scrollOffset px right of the visible left edge;
     * for example a tab at left 600 with offset 156 scrolls to 444. Does nothing when there are no
     * tabs or the target equals the last one requested.
     */
    private void centerTabAt(int position) {
        if (tabCount == 0) {
            return;
        }
        View curTab = tabsContainer.getChildAt(position);
        int scrollTo = curTab.getLeft() - scrollOffset;

        if (scrollTo != lastScrollX) {
            lastScrollX = scrollTo;
            smoothScrollTo(scrollTo, 0);
        }
    }

    /**
     * Clearing the selected state also restores the regular font on text tabs through
     * setTabSelected.
     */
    private void deselectAllTabs() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            setTabSelected(tabsContainer.getChildAt(i), false);
        }
    }

    /**
     * Reapplies the background to the first tabCount children and text styling to the text ones;
     * padding is not touched here.
     */
    private void updateTabStyles() {
        for (int i = 0; i < tabCount; i++) {
            View v = tabsContainer.getChildAt(i);
            v.setBackgroundResource(tabBackgroundRes);
            if (v instanceof TextView) {
                styleTextTab(i, v);
            }
        }
    }

    /**
     * Wraps the custom view in a RelativeLayout; only a ViewGroup content is centred horizontally
     * with wrap-content width, other views are added with default params. onDraw measures group
     * tabs by this wrapper's first child.
     */
    private void addGroupTab(final int position, View content) {
        hasGroupTabs = content instanceof ViewGroup;
        ViewGroup tabView = new RelativeLayout(content.getContext());
        if (hasGroupTabs) {
            ViewGroup tab = ((ViewGroup) content);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // -1 is the value of RelativeLayout.TRUE, which turns the centring rule on.
            rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            tabView.addView(tab, rlp);
        } else {
            tabView.addView(content);
        }
        addTab(position, tabView);
    }

    private void addImageTab(final int position, int resId) {
        ImageButton imageButton = new ImageButton(getContext());
        imageButton.setImageResource(resId);
        addTab(position, imageButton);
    }

    /**
     * The click listener keeps position; with a pager it only sets the pager item and the
     * selection then arrives through PageChangeHandler, without one it animates directly.
     */
    private void addTab(final int position, View tabView) {
        tabView.setFocusable(true);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabClickListener != null) {
                    tabClickListener.onTabClicked(position);
                }

                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                } else {
                    animateToPosition(position);
                }
            }
        });

        // Top padding is always 0; tabPaddingTopBottom is applied to the bottom only.
        tabView.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, tabPaddingTopBottom);
        // Insertion at index position requires tabs to be added in order 0 to n-1, as rebuildTabs
        // does.
        tabsContainer.addView(tabView, position, shouldExpand ? expandTabParams : wrapTabParams);
        // Comparing with currentPosition lets a position stored before the tabs existed show as
        // selected right away.
        if (position == currentPosition) {
            setTabSelected(tabView, true);
        } else {
            setTabSelected(tabView, false);
        }
    }

    private void addTextTab(final int position, String title) {
        hasTextTabs = true;
        TextView tabView = new TextView(getContext());
        tabView.setText(title);
        // Text sits at the bottom of the tab unless centerTabs is set, which centres it vertically
        // too.
        if (centerTabs) {
            tabView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        } else {
            tabView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        }
        tabView.setSingleLine();
        tabView.setIncludeFontPadding(false);

        // Pixel size from tabTextSize; a TextSizeTabAdapter replaces it later in updateTabStyles.
        tabView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);

        AccessibilityUtils.applyTo(tabView);

        addTab(position, tabView);
    }

    private void setScrollListener(ScrollEdgeListener listener) {
        scrollEdgeListener = listener;
    }

    /**
     * Sets the minimum width only on tabs that already exist, so it must run after the tabs are
     * built.
     */
    private void setTabMinWidth(int minWidth) {
        if (tabsContainer.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            tabsContainer.getChildAt(i).setMinimumWidth(minWidth);
        }
    }

    /**
     * true when no valid position is set (negative) or when position is already the current one.
     */
    private boolean isPositionIgnored(int position) {
        return (currentPosition < 0 || currentPosition == position);
    }

    /**
     * Jumps without animation to the tab's left edge plus offset, minus scrollOffset except for
     * the first tab at zero offset, which keeps the strip at its start. For example tab left 400,
     * offset 50 and scrollOffset 156 give 294. position must index an existing tab when tabCount
     * is above 0.
     */
    private void scrollToTabOffset(int position, int offset) {
        if (tabCount == 0) {
            return;
        }

        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }

        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    /**
     * The selected state is set before setFont because setFont picks the bold face by reading
     * isSelected.
     */
    private void setTabSelected(View selectedTab, boolean selected) {
        selectedTab.setSelected(selected);

        if (selectedTab instanceof TextView) {
            setFont((TextView) selectedTab);
        }
    }

    /**
     * Used when there is no pager. ViewTabAdapter callbacks run first, even when position is
     * already current.
     */
    private void animateToPosition(int position) {
        targetPosition = position;
        previousPosition = currentPosition;

        if (tabAdapter instanceof ViewTabAdapter) {
            ((ViewTabAdapter) tabAdapter).onTabSelected(tabsContainer.getChildAt(position), tabsContainer, position);
            for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                if (position != i) {
                    ((ViewTabAdapter) tabAdapter).onTabUnselected(tabsContainer.getChildAt(i), tabsContainer, i);
                }
            }
        }

        // Already at the target: no animation runs, and the selection state below is left
        // unchanged.
        if (currentPosition == targetPosition) {
            return;
        }

        // A 120 ms decelerating run; each call replaces the listener, so the end handler uses the
        // newest position.
        scrollAnimation.setInterpolator(new DecelerateInterpolator());
        scrollAnimation.setDuration(120);
        scrollAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                currentPosition = targetPosition;
                positionOffset = 0f;
                centerTabAt(position);
                invalidate();
            }
        });

        // While a run is still going it is not restarted; it reads the updated targetPosition and
        // previousPosition on every frame.
        if (!scrollAnimation.hasStarted() || scrollAnimation.hasEnded()) {
            startAnimation(scrollAnimation);
        }

        deselectAllTabs();
        selectTabView(position);
    }

    /**
     * Logs and skips when no child exists at position, for example while tabs are not built yet.
     */
    private void selectTabView(int position) {
        View tabView = tabsContainer.getChildAt(position);
        if (tabView == null) {
            Logger2.log("[selectTrue] Child at position %d is null.", position);
            return;
        }
        setTabSelected(tabView, true);
    }

    private final int screenWidth;

    // Moves the indicator from the previous tab towards the target tab.
    private final Animation scrollAnimation = new Animation() {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Example: previous 1, target 3, at time 0.5 gives direction 0.5 and lerp 1 + 2 * 0.5
            // = 2.0; previous 3, target 1, at time 0.25 gives direction -0.25 and lerp 3 + 2 *
            // -0.25 = 2.5.
            float direction = ((float) targetPosition < (float) previousPosition ? -interpolatedTime : interpolatedTime);
            float lerp = (float) previousPosition + (float) Math.abs(
                previousPosition - targetPosition) * direction;
            // Taking the floor keeps positionOffset in 0 to under 1 when moving left too, since
            // onDraw always blends toward the next tab; 2.5 becomes position 2 with offset 0.5.
            currentPosition = (int) Math.floor(lerp);
            positionOffset = lerp - (float) currentPosition;
            invalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A negative or out-of-range currentPosition gives no child below, and nothing is drawn.
        if (isInEditMode() || tabCount == 0) {
            return;
        }

        final int height = getHeight();
        View currentTab = tabsContainer.getChildAt(currentPosition);
        if (currentTab == null) {
            return;
        }

        float lineLeft;
        float lineRight;
        float indicatorLeft;
        float indicatorRight;

        int textWidth;
        int textPadWidth;

        // Content width is the measured text for text tabs, the width of the wrapped view for
        // custom tabs, and the full tab width otherwise.
        if (hasTextTabs) {
            TextView t = (TextView) currentTab;
            t.getPaint().getTextBounds(t.getText().toString(), 0, t.getText().length(), textBoundsRect);
            textWidth = textBoundsRect.width();
        } else if (hasGroupTabs) {
            textWidth = ((ViewGroup) currentTab).getChildAt(0).getWidth();
        } else {
            textWidth = currentTab.getWidth();
        }

        // Example: tabMinWidth 200 and padding 10: content 150 is under 180, so the indicator is
        // 200 wide without padding; content 190 gives 190 + 2 * 10 = 210.
        if (tabMinWidth != 0 && textWidth < (tabMinWidth - tabIndicatorPadding * 2)) {
            tabWidthOverride = true;
            textPadWidth = tabMinWidth;
        } else {
            textPadWidth = textWidth;
        }

        int innerPadding = tabIndicatorPadding;
        if (tabWidthOverride) {
            innerPadding = 0;
        }
        tabWidthOverride = false;

        // Centres the indicator in the tab; the container sits inside the strip's left padding, so
        // that padding is added. Example: left 300, width 240, content 120, padding 10, no strip
        // padding gives 300 + 60 - 10 = 350 and right 350 + 120 + 20 = 490.
        indicatorLeft = currentTab.getLeft() + (currentTab.getWidth() - textPadWidth) / 2f - innerPadding + getPaddingLeft();
        indicatorRight = indicatorLeft + textPadWidth + innerPadding * 2;

        lineLeft = indicatorLeft;
        lineRight = indicatorRight;

        // Only while partway toward a next tab that exists; the last tab never blends.
        if (positionOffset > 0f && currentPosition < tabCount - 1) {

            View nextTab = tabsContainer.getChildAt(currentPosition + 1);

            if (hasTextTabs) {
                TextView t = (TextView) nextTab;
                t.getPaint().getTextBounds(t.getText().toString(), 0, t.getText().length(), textBoundsRect);
                textWidth = textBoundsRect.width();
            } else if (hasGroupTabs) {
                textWidth = ((ViewGroup) nextTab).getChildAt(0).getWidth();
            } else {
                textWidth = nextTab.getWidth();
            }

            if (tabMinWidth != 0 && textWidth < (tabMinWidth - tabIndicatorPadding * 2)) {
                tabWidthOverride = true;
                textPadWidth = tabMinWidth;
            } else {
                textPadWidth = textWidth;
            }

            innerPadding = tabIndicatorPadding;
            if (tabWidthOverride) {
                innerPadding = 0;
            }
            tabWidthOverride = false;

            float nextTabLeft = nextTab.getLeft() + (nextTab.getWidth() - textPadWidth) / 2f - innerPadding + getPaddingLeft();

            // Linear blend of both edges; at offset 0.25 each edge is a quarter of the way from
            // the current tab's edge to the next tab's.
            lineLeft = (positionOffset * nextTabLeft + (1f - positionOffset) * indicatorLeft);
            lineRight = (positionOffset * (nextTabLeft + textPadWidth + innerPadding * 2) + (1f - positionOffset) * indicatorRight);
        }

        // Two bars in the underline color and height, one at the bottom and one starting at
        // dividerTop, each inset by dividerPadding at both ends; with height 0 both are empty.
        indicatorPaint.setColor(underlineColor);
        canvas.drawRect(dividerPadding, height - underlineHeight, (float) tabsContainer.getRight() + getPaddingRight() - dividerPadding, height, indicatorPaint);
        canvas.drawRect(dividerPadding, dividerTop, (float) tabsContainer.getRight() + getPaddingRight() - dividerPadding, dividerTop + underlineHeight, indicatorPaint);

        indicatorPaint.setColor(indicatorColor);
        endCapPaint.setColor(indicatorColor);

        if (rectangleIndicator) {
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
        } else {
            // The end caps are circles centred on each end of the bar, so the indicator looks
            // rounded.
            canvas.drawCircle(lineLeft, height - indicatorHeight / 2f, indicatorHeight / 2f, endCapPaint);
            canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, indicatorPaint);
            canvas.drawCircle(lineRight, height - indicatorHeight / 2f, indicatorHeight / 2f, endCapPaint);
        }
    }

    /**
     * Reused on every draw instead of allocating a Rect each frame.
     */
    private final Rect textBoundsRect = new Rect();

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects state produced by onSaveInstanceState; only currentPosition is restored, and
        // tabs built later select it.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPosition = savedState.currentPosition;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPosition = currentPosition;
        return savedState;
    }

    /**
     * Writes currentPosition after the superclass fields, and the parcel constructor reads it back
     * in the same order.
     */
    static class SavedState extends BaseSavedState {
        int currentPosition;

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollEdgeListener == null) {
            return;
        }
        int maxScrollAmount = tabsContainer.getRight() - screenWidth;
        // Checked first, so a strip that fits the screen reports only that case, whatever l is.
        if (maxScrollAmount <= 0) {
            scrollEdgeListener.onScrollNotNeeded();
        } else if (l == 0) {
            scrollEdgeListener.onScrolledToStart();
        } else if (l >= maxScrollAmount) {
            scrollEdgeListener.onScrolledToEnd();
        } else {
            scrollEdgeListener.onScrolledMiddle();
        }
    }

    /** Selects the tab at position; with no such tab yet, it is selected once the tabs are built. */
    public void setCurrentPosition(int position) {
        // Out-of-range values are stored as they are; a negative one leaves every tab unselected
        // and no indicator drawn.
        if (position >= 0 && position < tabsContainer.getChildCount()) {
            animateToPosition(position);
        } else {
            currentPosition = position;
        }
    }

    public void setFixedTopImagePosition(int index) {
        // Passes the index straight to the tab container.
        tabsContainer.setDrawablePosition(index);
    }

    /**
     * Uses the bold face only for a selected tab and only when both faces are set.
     */
    public void setFont(TextView textView) {
        if (typeface == null) {
            return;
        }

        if (boldTypeface == null) {
            textView.setTypeface(typeface, typefaceStyle);
        } else {
            Typeface style = (textView.isSelected() ? boldTypeface : typeface);
            textView.setTypeface(style, typefaceStyle);
        }
    }

    /**
     * Installs a scroll-edge listener, replacing any earlier one, so every later scroll change
     * invokes it.
     */
    public void setGradationView(final Selectable selectable) {
        setScrollListener(new ScrollEdgeListener() {
            @Override
            public void onScrolledToEnd() {
                throw null;
            }

            @Override
            public void onScrolledToStart() {
                throw null;
            }

            @Override
            public void onScrolledMiddle() {
                throw null;
            }

            @Override
            public void onScrollNotNeeded() {
                throw null;
            }
        });
    }

    /**
     * The strip keeps the pager's listener slot for itself, so callers register here to receive
     * pager events as well.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Read only by rebuildTabs, so the change shows at the next rebuild.
     */
    public void setPstsEnableTabsMinWidth(boolean enableTabsMinWidth) {
        this.enableTabsMinWidth = enableTabsMinWidth;
    }

    /**
     * Read when tabs are added, so existing tabs keep their params until the next rebuild.
     */
    public void setPstsShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
    }

    /**
     * The fraction is dropped by the int cast.
     */
    public void setPstsTabPaddingLeftRight(float tabPaddingLeftRight) {
        setTabPaddingLeftRight((int) tabPaddingLeftRight);
    }

    /**
     * For use without a pager; the tabs are rebuilt at once from the new adapter.
     */
    public void setSlidingTapAdapter(TabAdapter adapter) {
        if (!(adapter instanceof TabAdapter)) {
            throw new IllegalStateException(" Adapter should implement TabAdapter interface");
        }
        tabAdapter = adapter;
        rebuildTabs();
    }

    /**
     * Existing tabs get the new background only at the next updateTabStyles, for example after a
     * typeface change or rebuild.
     */
    public void setTabBackground(int tabBackgroundResId) {
        this.tabBackgroundRes = tabBackgroundResId;
    }

    public void setTabItemClickListener(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * addTab reads this value, so it reaches tabs built after the change; updateTabStyles
     * reapplies background and text styling only.
     */
    public void setTabPaddingLeftRight(int paddingPx) {
        this.tabPaddingLeftRight = paddingPx;
        updateTabStyles();
    }

    public void setViewPager(ViewPager pager) {
        // Storing null drops the pager and returns before any check or rebuild.
        this.viewPager = pager;

        if (pager == null) {
            return;
        }

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        if (!(pager.getAdapter() instanceof TabAdapter)) {
            throw new IllegalStateException(
                "viewPager Adapter should implement TabAdapter interface");
        }

        tabAdapter = (TabAdapter) pager.getAdapter();

        // This replaces any listener already set on the pager.
        pager.setOnPageChangeListener(pageChangeHandler);
        rebuildTabs();
    }

    public void rebuildTabs() {
        // Starts from an empty container and cleared flags; the flags are set again as tabs are
        // added.
        tabsContainer.removeAllViews();
        hasTextTabs = false;
        hasGroupTabs = false;
        tabCount = tabAdapter.getCount();
        // Fewer than four tabs get side padding from fixedPaddingRatio; four or more get none.
        if (tabCount < 4) {
            int paddingSize = (int) (screenWidth * fixedPaddingRatio);
            setPadding(paddingSize, 0, paddingSize, 0);
        } else {
            setPadding(0, 0, 0, 0);
        }
        // The checks run in order, so an adapter implementing both IconTabAdapter and
        // ViewTabAdapter gets image tabs.
        for (int i = 0; i < tabCount; i++) {
            if (tabAdapter instanceof IconTabAdapter) {
                addImageTab(i, ((IconTabAdapter) tabAdapter).getIconResId(i));
            } else if (tabAdapter instanceof ViewTabAdapter) {
                addGroupTab(i, ((ViewTabAdapter) tabAdapter).createTabView(i, tabsContainer));
            } else if (tabAdapter instanceof TabAdapter) {
                addTextTab(i, tabAdapter.getPageTitle2(i));
            }
        }
        updateTabStyles();
        tabsContainer.invalidate();

        if (viewPager != null) {
            // Runs the selection logic directly for the current position, which also relays it to
            // pageChangeListener.
            pageChangeHandler.onPageSelected(currentPosition);
        }

        // Tab positions are known only after layout, so the scroll waits for the first global
        // layout and the listener removes itself to run once per rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {

                @SuppressLint("NewApi")
                @Override
                public void onGlobalLayout() {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    if (viewPager != null) {
                        currentPosition = viewPager.getCurrentItem();
                    }

                    scrollToTabOffset(currentPosition, 0);
                }
            });

        // One third of the screen width, for example 360 px on a 1080 px screen.
        if (enableTabsMinWidth && tabCount < 4) {
            setTabMinWidth(screenWidth / 3);
        }
    }

    /**
     * Turns pager callbacks into strip state, then relays each one to pageChangeListener.
     */
    private class PageChangeHandler implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, snaps the strip to the settled page with zero offset.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToTabOffset(viewPager.getCurrentItem(), 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The pager gives the left visible page and the fraction toward the next, the same
            // model onDraw uses.
            currentPosition = position;
            PagerSlidingTabStrip.this.positionOffset = positionOffset;
            Logger2.tag("onPageScrolled").log("currentPosition::%s, currentPositionOffset::%s",
                currentPosition, PagerSlidingTabStrip.this.positionOffset);

            View tabView = tabsContainer.getChildAt(position);
            if (tabView != null) {
                // The strip follows by that fraction of the tab's width; a 200 px tab at 0.3
                // scrolls 60 px past its left edge.
                scrollToTabOffset(position, (int) (tabView.getWidth() * positionOffset));
            }

            invalidate();

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Relayed first, then the strip updates its selection states and notifies a
            // ViewTabAdapter: the chosen tab, then every other one.
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
            deselectAllTabs();
            selectTabView(position);

            if (tabAdapter instanceof ViewTabAdapter) {
                ((ViewTabAdapter) tabAdapter).onTabSelected(
                    tabsContainer.getChildAt(position), tabsContainer, position);
                for (int i = 0; i < tabsContainer.getChildCount(); i++) {
                    if (position != i) {
                        ((ViewTabAdapter) tabAdapter).onTabUnselected(
                            tabsContainer.getChildAt(i), tabsContainer, i);
                    }
                }
            }
        }
    }
}
