/*
 * Collapsible header that switches between an expanded and a shrunken state as attached content
 * scrolls. init inflates the layout, binds views and dimensions through ButterKnife, applies
 * styled attributes and computes shrinkDistance from the two header heights. Each attach method
 * installs a listener on a ScrollView, list or RecyclerView that works out the scroll direction
 * and calls expand() or shrink(). Both of those check the shared expanded flag, so repeated calls
 * in the same direction do nothing. The transitions animate background scaleY, content
 * translationY and title scale, and also move a registered scrollContainer by shrinkDistance.
 */
package com.naver.naveraudio.legacy.customview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.naver.naveraudio.R;

import app.accessibility.AccessibilityUtils;
import app.ui.attrs.StyleableAttrs;
import playback.log.Logger2;
import app.theme.StatusBarUtils;

public class AnimateHeaderView extends RelativeLayout {

    /**
     * Durations in milliseconds: the background uses 100, the content and the scroll container
     * 120, and the title 70, so the title finishes first.
     */
    private static final long DURATION_REUSABLE = 100;
    private static final long DURATION_REUSABLE_FOR_1ST_ELEMENT_OF_ANIMATIONS = 120;
    private static final long DURATION_REUSABLE_FOR_LAST_ELEMENT_OF_ANIMATIONS = 70;
    /**
     * Pixel size set by the binding class. Content moves up by this much when shrinking, and
     * RecyclerView offsets below it always force expand.
     */
    @BindDimen(R.dimen.header_scroll_height)
    public int HEADER_SCROLL_HEIGHT;
    /**
     * Minimum scroll delta in pixels that counts as a change of direction; the RecyclerView logic
     * also uses it as the "at top" offset.
     */
    @BindDimen(R.dimen.detect_header_up_down_scroll)
    public int BASE_DETECT_SCROLL;
    @BindView(R.id.v_background)
    View vHeaderBg;
    @BindView(R.id.line_animate_header)
    View vHeaderLine;
    @BindView(R.id.tv_header_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_header_link)
    TextView tvHeaderLink;
    @BindView(R.id.rl_header_content)
    View vHeaderContent;
    @BindView(R.id.iv_back)
    View btnClose;
    /**
     * Stays zero unless setStatusBarPadding ran. It is added to both header heights, so it cancels
     * out of their difference.
     */
    protected int statusBarHeight;
    /**
     * When false, expand and shrink leave the divider line view alone; subclasses can change it.
     */
    protected boolean lineAnimationEnabled = true;
    /**
     * The header starts expanded; expand and shrink return early when this already matches the
     * requested state.
     */
    protected boolean expanded = true;
    /**
     * Shared by two listeners: the ScrollView handler stores the scrollY of the last accepted
     * move, while the RecyclerView listener sums dy into it. setScrollPositionY lets callers
     * resync it.
     */
    private int scrollPosition = 0;
    /**
     * Expanded height minus shrunken height, truncated to int; the scroll container moves up by
     * this when shrinking. For example, 120 and 56 give 64.
     */
    private int shrinkDistance = 0;
    private View scrollContainer;

    public AnimateHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public AnimateHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The pivots anchor the title scale at its left edge and vertical middle, and the background
     * scale at its top edge, so the background shrinks upward. Before the first measure the title
     * height is 0, so its pivot Y is 0.
     */
    private void resetPivots() {
        tvHeaderTitle.setPivotX(0);
        tvHeaderTitle.setPivotY(tvHeaderTitle.getMeasuredHeight() / 2.0f);
        vHeaderBg.setPivotY(0);
        if (scrollContainer != null) {
            scrollContainer.setPivotY(0);
        }
    }

    /**
     * Compares the stored scrollY with the current one. A positive difference means the content
     * moved back toward the top, which expands the header; otherwise it shrinks. For example, down
     * at 300 and a move to 280 gives 20; if that reaches BASE_DETECT_SCROLL, the header expands.
     * It returns false so the ScrollView still handles the touch.
     */
    private boolean onScrollTouch(final ScrollView scrollView, final View v, final MotionEvent event) {
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                scrollPosition = scrollView.getScrollY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float distanceCrossedByScroll = scrollPosition - scrollView.getScrollY();
                if (Math.abs(distanceCrossedByScroll) < BASE_DETECT_SCROLL) {
                    return false;
                }

                // The reference moves only after an accepted move, so smaller steps add up until
                // together they cross the threshold.
                scrollPosition = scrollView.getScrollY();
                if (distanceCrossedByScroll > 0 && !expanded) {
                    expand();
                } else if (distanceCrossedByScroll <= 0 && expanded) {
                    shrink();
                }
                break;
        }
        return false;
    }

    /**
     * The height is stored first because getExpandHeaderViewHeight adds it when sizing the
     * background. The content then gets the status bar top margin and the background gets top
     * padding.
     */
    private void setStatusBarPadding(final Context context) {
        statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
        StatusBarUtils.addTopMargin(vHeaderContent);
        vHeaderBg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) getExpandHeaderViewHeight()));
        StatusBarUtils.addPaddingTop(vHeaderBg);
    }

    /**
     * Returns translation and scale to their identity values with the default interpolator, and
     * moves the scroll container back to 0.
     */
    public void expand() {
        if (expanded) {
            return;
        }
        Logger2.log("changeToBigSize");
        expanded = true;
        resetPivots();

        tvHeaderTitle.setPivotX(0);
        tvHeaderTitle.setPivotY(tvHeaderTitle.getMeasuredHeight() / 2.0f);
        vHeaderBg.setPivotY(0);


        if (lineAnimationEnabled) {
            ViewCompat.animate(vHeaderLine)
                    .setDuration(DURATION_REUSABLE * 2)
                    .withLayer()
                    .start();
        }

        final PropertyValuesHolder ph1 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, 0f);
        final PropertyValuesHolder ph2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f);
        final PropertyValuesHolder ph3 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f);

        final ObjectAnimator phAni1 = ObjectAnimator.ofPropertyValuesHolder(vHeaderBg, ph3)
            .setDuration(DURATION_REUSABLE);
        final ObjectAnimator phAni2 = ObjectAnimator.ofPropertyValuesHolder(vHeaderContent, ph1)
            .setDuration(DURATION_REUSABLE_FOR_1ST_ELEMENT_OF_ANIMATIONS);
        final ObjectAnimator phAni3 = ObjectAnimator.ofPropertyValuesHolder(tvHeaderTitle, ph2, ph3)
            .setDuration(DURATION_REUSABLE_FOR_LAST_ELEMENT_OF_ANIMATIONS);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(phAni1, phAni2, phAni3);

        animatorSet.start();

        // The container moves only if one was registered through setScrollContainer.
        if (scrollContainer != null) {
            ViewCompat.animate(scrollContainer)
                    .translationY(0)
                    .setDuration(DURATION_REUSABLE_FOR_1ST_ELEMENT_OF_ANIMATIONS)
                    .withLayer()
                    .start();
        }
    }

    /**
     * Moves the content up by HEADER_SCROLL_HEIGHT and scales the title to 0.61 with accelerating
     * easing. The scroll container decelerates upward by shrinkDistance at the same time.
     */
    public void shrink() {
        if (!expanded) {
            return;
        }
        Logger2.log("changeToSmallSize");
        expanded = false;
        resetPivots();

        if (lineAnimationEnabled) {
            ViewCompat.animate(vHeaderLine).setDuration(DURATION_REUSABLE * 2)
                    .withLayer()
                    .start();
        }


        // Example: heights of 56 and 120 with no status bar give scaleY of about 0.467. Because
        // the pivot is at the top, the background's bottom edge ends 56 px down.
        final PropertyValuesHolder ph1 = PropertyValuesHolder.ofFloat(View.SCALE_Y,
            getShrinkHeaderViewHeight() / getExpandHeaderViewHeight());
        final PropertyValuesHolder ph2 = PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, -HEADER_SCROLL_HEIGHT);
        final PropertyValuesHolder ph3 = PropertyValuesHolder.ofFloat(View.SCALE_X, 0.61f);
        final PropertyValuesHolder ph4 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.61f);

        final ObjectAnimator phAni1 = ObjectAnimator.ofPropertyValuesHolder(vHeaderBg, ph1)
            .setDuration(DURATION_REUSABLE);
        final ObjectAnimator phAni2 = ObjectAnimator.ofPropertyValuesHolder(vHeaderContent, ph2)
            .setDuration(DURATION_REUSABLE_FOR_1ST_ELEMENT_OF_ANIMATIONS);
        final ObjectAnimator phAni3 = ObjectAnimator.ofPropertyValuesHolder(tvHeaderTitle, ph3, ph4)
            .setDuration(DURATION_REUSABLE_FOR_LAST_ELEMENT_OF_ANIMATIONS);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(phAni1, phAni2, phAni3);

        animatorSet.start();

        if (scrollContainer != null) {
            ViewCompat.animate(scrollContainer)
                    .setInterpolator(new DecelerateInterpolator())
                    .translationY(-shrinkDistance)
                    .setDuration(DURATION_REUSABLE_FOR_1ST_ELEMENT_OF_ANIMATIONS)
                    .withLayer()
                    .start();
        }
    }

    /**
     * Null or empty text leaves the link view as it is. Non-empty text shows it and marks it as a
     * button for accessibility.
     */
    public void setHeaderLink(String headerLink) {
        if (!TextUtils.isEmpty(headerLink)) {
            tvHeaderLink.setText(headerLink);
            tvHeaderLink.setVisibility(View.VISIBLE);

            AccessibilityUtils.setButtonRole(tvHeaderLink);
        }
    }

    public void hideCloseButton() {
        btnClose.setVisibility(View.GONE);
    }

    public View getBtnClose() {
        return btnClose;
    }

    /**
     * Adds up status bar height in case there's one. It can be zero, too.
     *
     * @return final Height of header view, including status bar height
     */
    protected float getExpandHeaderViewHeight() {
        return getResources().getDimension(R.dimen.header_view_expand_height) + statusBarHeight;
    }

    protected int getLayoutResId() {
        return R.layout.view_animate_header;
    }

    /**
     * Also includes statusBarHeight, so the ratio used in shrink accounts for the bar on both
     * sides.
     */
    protected float getShrinkHeaderViewHeight() {
        return getResources().getDimension(R.dimen.header_view_shrink_height) + statusBarHeight;
    }

    /**
     * The layout must be inflated and bound first because every later step uses bound views;
     * subclasses can swap the layout through getLayoutResId. Both boolean attributes default to
     * false.
     */
    protected void init(Context context, AttributeSet attrs) {
        inflate(context, getLayoutResId(), this);
        ButterKnife.bind(this);

        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.animateHeaderView);
        String strTitle = attributes.getString(R.styleable.animateHeaderView_animateHeaderTitle);
        String strLink = attributes.getString(R.styleable.animateHeaderView_animateHeaderLink);
        int headerColor = attributes.getColor(R.styleable.animateHeaderView_animateHeaderColor, getResources().getColor(R.color.aB4));
        boolean takeStatusBarPadding = attributes.getBoolean(R.styleable.animateHeaderView_animateHeaderStatusBarPadding, false);
        boolean isHideBackButton = attributes.getBoolean(R.styleable.animateHeaderView_animateHeaderHideBackButton, false);
        // Every attribute is read before recycle, because the TypedArray must not be used after
        // it.
        attributes.recycle();

        // statusBarHeight may still be zero here, but it cancels out of this difference either
        // way.
        shrinkDistance = (int) (getExpandHeaderViewHeight() - getShrinkHeaderViewHeight());

        vHeaderBg.setBackgroundColor(headerColor);
        vHeaderContent.setBackgroundColor(headerColor);
        tvHeaderTitle.setText(strTitle);
        setHeaderLink(strLink);

        // Status bar spacing is applied when the padding attribute is false or absent.
        if (!takeStatusBarPadding) {
            setStatusBarPadding(context);
        }

        if (isHideBackButton) {
            hideCloseButton();
        }
    }

    /**
     * Replaces the list's single scroll listener. The direction comes from the first visible
     * position and, when that position is unchanged, from the top offset of the first child.
     */
    public void attachToListView(final AbsListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            // Both start at 0, so the first callback is compared against position 0 with offset 0.
            private int previousTop;
            private int previousFirstVisible;

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                final View topChild = view.getChildAt(0);
                final int newTop = topChild == null ? 0 : topChild.getTop();

                // Same first item: compare the top offset of the first child instead
                if (firstVisibleItem == previousFirstVisible) {
                    // Example: a top offset going from -40 to -10 means the content moved down, so
                    // the header expands. A first position going from 5 to 3 also expands.
                    if (newTop > previousTop && !expanded) {
                        expand();
                    } else if (newTop < previousTop && expanded) {
                        shrink();
                    }
                } else if (firstVisibleItem < previousFirstVisible && !expanded) {
                    expand();
                } else if (firstVisibleItem > previousFirstVisible && expanded) {
                    shrink();
                }
                previousFirstVisible = firstVisibleItem;
                previousTop = newTop;
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Within the first HEADER_SCROLL_HEIGHT pixels the header always expands. Beyond that, steps
     * with abs(dy) below BASE_DETECT_SCROLL are ignored; otherwise the header shrinks unless the
     * offset is within BASE_DETECT_SCROLL of the top.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Example: with HEADER_SCROLL_HEIGHT 100 and BASE_DETECT_SCROLL 10, an offset of
                // 130 plus dy 20 gives 150, which is not at the top, so the header shrinks.
                scrollPosition += dy;
                boolean topPosition = scrollPosition <= BASE_DETECT_SCROLL;
                if (scrollPosition >= HEADER_SCROLL_HEIGHT) {
                    if (Math.abs(dy) < BASE_DETECT_SCROLL) {
                        return;
                    }
                } else {
                    expand();
                    return;
                }
                if (topPosition && !expanded) {
                    expand();
                } else if (!topPosition && expanded) {
                    shrink();
                }
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    public void attachToScrollView(final ScrollView scrollView) {
        // Replaces any earlier touch listener on the ScrollView.
        scrollView.setOnTouchListener((v, event) -> onScrollTouch(scrollView, v, event));
    }

    /**
     * Clicks go to the close button and the link only, not to the header as a whole; callers tell
     * them apart by the view passed in.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        btnClose.setOnClickListener(listener);
        tvHeaderLink.setOnClickListener(listener);
    }

    /**
     * @param scrollContainer inner content container which can be translated by animating header
     */
    public void setScrollContainer(View scrollContainer) {
        this.scrollContainer = scrollContainer;
    }

    /**
     * Overwrites the reference used by both the ScrollView logic and the RecyclerView logic.
     */
    public void setScrollPositionY(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public void setTitle(final String title) {
        tvHeaderTitle.setText(title);
    }
}
