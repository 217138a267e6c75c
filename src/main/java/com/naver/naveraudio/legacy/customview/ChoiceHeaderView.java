/*
 * Header with a title and two mutually exclusive options, left and right. choice holds 0 or 1. A
 * click on either option, wired by ButterKnife, or a call to setChoice updates it and restyles
 * both text views: the chosen one gets the selected style and the other the unselected style. Any
 * other value leaves the styles unchanged.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.naver.naveraudio.R;

import app.util2.TextViewStyles;

public class ChoiceHeaderView extends ConstraintLayout {
    @BindView(R.id.tv_choice_header_title)
    TextView tvTitle;

    @BindView(R.id.tv_choice_left)
    TextView tvChoiceLeft;

    @BindView(R.id.tv_choice_right)
    TextView tvChoiceRight;

    // 0 = left, 1 = right
    private int choice;

    protected ChoiceHeaderView() {super(null);}

    public ChoiceHeaderView(Context context) {
        super(context);
    }

    public ChoiceHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One handler serves both buttons, and the view id picks the side. Clicking the current side
     * again just reapplies the same styles.
     */
    @OnClick({R.id.tv_choice_left, R.id.tv_choice_right})
    public void onChoiceButtonClicked(final View buttonView) {
        switch (buttonView.getId()) {
            case R.id.tv_choice_left:
                choice = 0;
                updateChoiceViews();
                break;

            case R.id.tv_choice_right:
                choice = 1;
                updateChoiceViews();
                break;

            default:
                break;
        }
    }

    public void setChoiceChangedListener(ChoiceChangedListener listener) {
    }

    /**
     * Example: setChoice(1) styles the right option as selected and the left as unselected.
     * setChoice(2) stores 2 but changes no style.
     */
    public void setChoice(final int choice) {
        this.choice = choice;

        updateChoiceViews();
    }

    public void setChoiceTitle(String choiceTitle) {
        this.tvTitle.setText(choiceTitle);
    }

    private void updateChoiceViews() {
        switch (choice) {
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

    public interface ChoiceChangedListener {
    }
}
