/*
 * A collapsing header built on AnimateHeaderView, with a title, an optional link and a bar of two
 * choice labels. expand and shrink return early when the inherited expanded flag already matches.
 * Otherwise they move the header background at once, slide the choice container by
 * choiceScrollDistance, fade the top divider, and on fade end toggle its visibility and the bottom
 * divider's side margins. choiceIndex holds the selected label (0 left, 1 right), and
 * updateChoiceHighlight restyles both labels from it. setChoiceContainerVisibility grows
 * statusBarHeight and the background height by a dimension while the bar shows, and restores the
 * values captured in init when it hides.
 */
package com.naver.naveraudio.legacy.customview;

import app.ext.ViewAnimationKt;
import app.theme.StatusBarUtils;
import app.util2.TextViewStyles;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;

import com.naver.naveraudio.R;

public class AnimateHeaderChoiceView extends AnimateHeaderView {

    @BindView(R.id.container_buttons)
    View buttonContainer;
    @BindView(R.id.dv_top)
    View dvTop;
    @BindView(R.id.dv_bottom)
    View dvBottom;
    @BindView(R.id.container_choice)
    View choiceContainer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_link)
    TextView tvLink;
    @BindView(R.id.tv_choice_1)
    TextView tvChoiceLeft;
    @BindView(R.id.tv_choice_2)
    TextView tvChoiceRight;
    /**
     * Pixel inset applied to both ends of the bottom divider while the top divider is hidden.
     */
    @BindDimen(R.dimen.header_bottom_line_margin)
    int sideMargin;

    /**
     * Expanded header height minus shrunk header height, computed once in init. shrink slides the
     * choice container up by this amount.
     */
    private int choiceScrollDistance;
    /**
     * 0 selects the left label and 1 the right; any other value is stored but changes no styling.
     */
    private int choiceIndex;
    /**
     * statusBarHeight as it was after super.init, kept so showing and hiding the choice bar always
     * start from the same base.
     */
    private int originalChoiceOffset;
    private int originalHeaderHeight;

    /**
     * Passes 0 as the default style attribute.
     */
    public AnimateHeaderChoiceView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    /**
     * End action of expand's fade: the top divider is removed from layout and the bottom divider
     * is inset by sideMargin on both sides.
     */
    private void hideTopDivider() {
        dvTop.setVisibility(View.GONE);
        setBottomDividerSideMargin(sideMargin);
    }

    /**
     * End action of shrink's fade: the top divider shows again and the bottom divider's margins
     * return to 0 at both ends.
     */
    private void showTopDivider() {
        dvTop.setVisibility(View.VISIBLE);
        setBottomDividerSideMargin(0);
    }

    /**
     * Exactly one label gets the selected style; for an index outside 0 and 1 both labels keep
     * their current styles.
     */
    private void updateChoiceHighlight() {
        switch (choiceIndex) {
            case 0:
                TextViewStyles.setSelectedStyle(tvChoiceLeft);
                TextViewStyles.setUnselectedStyle(tvChoiceRight);
                break;
            case 1:
                TextViewStyles.setSelectedStyle(tvChoiceRight);
                TextViewStyles.setUnselectedStyle(tvChoiceLeft);
                break;
            default:
                break;
        }
    }

    /**
     * Edits the existing layout params in place and assumes they are MarginLayoutParams; the cast
     * fails for any other params type.
     */
    private void setBottomDividerSideMargin(int sideMargin) {
        ((ViewGroup.MarginLayoutParams) dvBottom.getLayoutParams()).setMarginStart(sideMargin);
        ((ViewGroup.MarginLayoutParams) dvBottom.getLayoutParams()).setMarginEnd(sideMargin);
    }

    @Override
    public void expand() {
        // The early return keeps repeated calls from restarting the animations.
        if (expanded) return;
        super.expand();

        // The background snaps back without animating, while the divider fades over 200 ms and the
        // choice bar slides back over 120 ms.
        vHeaderBg.setTranslationY(0);
        choiceContainer.setPivotY(0);

        ViewCompat.animate(dvTop)
                .alpha(0.f)
                .setDuration(200L)
                .withEndAction(this::hideTopDivider)
                .withLayer()
                .start();
        ViewCompat.animate(choiceContainer)
                .translationY(0.f)
                .setDuration(120L)
                .withLayer()
                .start();
    }

    @Override
    public void shrink() {
        if (!expanded) return;
        super.shrink();

        // The background jumps up by HEADER_SCROLL_HEIGHT at once; only the divider and the choice
        // bar animate.
        vHeaderBg.setTranslationY(-HEADER_SCROLL_HEIGHT);
        choiceContainer.setPivotY(0);

        ViewCompat.animate(dvTop)
                .alpha(1.f)
                .setDuration(200L)
                .withEndAction(this::showTopDivider)
                .withLayer()
                .start();
        // For example, with an expanded height of 100.5 and a shrunk height of 56,
        // choiceScrollDistance is (int) 44.5 = 44, so the bar ends at translationY -44.
        ViewCompat.animate(choiceContainer)
                .translationY(-choiceScrollDistance)
                .setDuration(120L)
                .withLayer()
                .start();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_common_choice_animate_header;
    }

    @Override
    protected void init(Context context, AttributeSet atts) {
        // Must run first: statusBarHeight and vHeaderBg are read right after it and then captured
        // as originals.
        super.init(context, atts);
        originalChoiceOffset = statusBarHeight;
        originalHeaderHeight = vHeaderBg.getLayoutParams().height;
        // Turns off the inherited line animation for this header.
        lineAnimationEnabled = false;

        StatusBarUtils.addTopMargin(choiceContainer);

        // calculate scroll distance
        choiceScrollDistance = (int) (getExpandHeaderViewHeight() - getShrinkHeaderViewHeight());

        // Starts with the left label selected and styled.
        choiceIndex = 0;
        updateChoiceHighlight();
    }

    /**
     * Both labels share this handler, which tells them apart by view id; any other id leaves the
     * selection unchanged.
     */
    @OnClick({R.id.tv_choice_1, R.id.tv_choice_2})
    public void onChoiceButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choice_1:
                choiceIndex = 0;
                updateChoiceHighlight();
                break;
            case R.id.tv_choice_2:
                choiceIndex = 1;
                updateChoiceHighlight();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true consumes every touch on the header, so touches do not reach views behind
        // it.
        return true;
    }

    public void setAdditionalLinkTitle(String title) {
        tvLink.setVisibility(View.VISIBLE);
        tvLink.setText(title);
    }

    public void setButtonContainerVisibility(int visibility) {
        buttonContainer.setVisibility(visibility);
    }

    /**
     * No range check: values other than 0 and 1 are kept but leave both label styles as they were.
     */
    public void setChoice(int choiceIndex) {
        this.choiceIndex = choiceIndex;
        updateChoiceHighlight();
    }

    public void setChoiceContainerVisibility(int visibility) {
        choiceContainer.setVisibility(visibility);
        // getDimension returns a float that the cast truncates, for example 44.8 becomes 44. Both
        // branches compute from the originals, so repeated calls never add the delta twice.
        int delta = (int) getResources().getDimension(R.dimen.header_view_sort_height);
        if (visibility == View.VISIBLE) {
            // Expand view
            statusBarHeight = originalChoiceOffset + delta;
            vHeaderBg.getLayoutParams().height = originalHeaderHeight + delta;
        } else {
            // Shrink back
            statusBarHeight = originalChoiceOffset;
            vHeaderBg.getLayoutParams().height = originalHeaderHeight;
        }
    }

    public void setChoiceTitle(String title) {
        tvTitle.setText(title);
    }

    /**
     * Shows or hides the bottom divider; hiding uses setGone.
     */
    public void setDividerBottomVisibility(boolean visible) {
        if (visible) {
            dvBottom.setVisibility(View.VISIBLE);
        } else {
            ViewAnimationKt.setGone(dvBottom);
        }
    }

    public void setOnChoiceChangedListener(OnChoiceChangedListener listener) {
    }

    public interface OnChoiceChangedListener {
    }
}
