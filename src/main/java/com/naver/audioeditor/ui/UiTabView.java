/*
 * A tab bar of three buttons, recorder, library and manual, inflated from a layout and added as
 * this view's child. Selection lives in the buttons' selected state: selectedTab sets it and
 * getSelectedTab reads it back. A click on an unselected button is reported to the
 * UserActionListener but does not change the selection, so the tab appears chosen only after
 * selectedTab is called. Clicks on the selected button are ignored.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.naver.naveraudio.R;

public class UiTabView extends RelativeLayout implements View.OnClickListener {
    private UiCommonButton recorderButton;
    private UiCommonButton libraryButton;
    private UiCommonButton manualButton;
    /**
     * May be null; clicks are then dropped after the selected-state check.
     */
    private UserActionListener userActionListener;

    public UiTabView(Context context) {
        super(context);
        findViews();
    }

    public UiTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findViews();
    }

    public UiTabView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        findViews();
    }

    /**
     * "선택됨" 상태를 전부 지웁니다.
     */
    private void clearSelection() {
        recorderButton.setSelected(false);
        libraryButton.setSelected(false);
        manualButton.setSelected(false);
    }

    private void findViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, then added at full width with wrapped height. Each
        // constructor calls this, so the buttons exist before any other method runs.
        View gnbLayout = inflater.inflate(R.layout.gnb_tab, this, false);
        recorderButton = gnbLayout.findViewById(R.id.gnb_tab_button1);
        libraryButton = gnbLayout.findViewById(R.id.gnb_tab_button2);
        manualButton = gnbLayout.findViewById(R.id.gnb_tab_button3);
        addView(gnbLayout, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        setClickListeners();
    }

    private void setClickListeners() {
        recorderButton.setOnClickListener(this);
        libraryButton.setOnClickListener(this);
        manualButton.setOnClickListener(this);
    }

    /**
     * @return 선택된 탭의 종류를 반환합니다.
     */
    public TabType getSelectedTab() {
        // Checks in recorder, library, manual order and returns the first selected button's type.
        // With none selected the result is NONE.
        if (recorderButton.isSelected()) {
            return TabType.RECORDER;
        } else if (libraryButton.isSelected()) {
            return TabType.LIBRARY;
        } else if (manualButton.isSelected()) {
            return TabType.MANUAL;
        } else {
            return TabType.NONE;
        }
    }

    /**
     * 특정 탭을 감춥니다. 한번 감추면 계속 감춰진다고 생각하는게 좋습니다.
     *
     * @param tabType 감추고자 하는 탭
     */
    public void hideTab(TabType tabType) {
        // Sets the button to GONE; nothing in this view makes it visible again. NONE and any other
        // type do nothing.
        switch (tabType) {
            case RECORDER:
                recorderButton.setVisibility(View.GONE);
                break;
            case LIBRARY:
                libraryButton.setVisibility(View.GONE);
                break;
            case MANUAL:
                manualButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Clicking the tab that is already selected sends nothing.
        if (view != null && view.isSelected()) {
            return;
        }
        // Stays null for a view that is none of the three buttons, and then no callback fires.
        TabType tabTypeByClick = null;
        if (view.equals(recorderButton)) {
            tabTypeByClick = TabType.RECORDER;
        } else if (view.equals(libraryButton)) {
            tabTypeByClick = TabType.LIBRARY;
        } else if (view.equals(manualButton)) {
            tabTypeByClick = TabType.MANUAL;
        }
        if (userActionListener != null) {
            if (tabTypeByClick == TabType.RECORDER) {
                userActionListener.selectRecorder();
            } else if (tabTypeByClick == TabType.LIBRARY) {
                userActionListener.selectLibrary();
            } else if (tabTypeByClick == TabType.MANUAL) {
                userActionListener.selectManual();
            }
        }
    }

    /**
     * 해당 탭 타입을 선택된 상태로 바꿉니다.
     *
     * @param tabType 선택하고자 하는 탭 종류
     */
    public void selectedTab(TabType tabType) {
        // Clearing first leaves at most one button selected. NONE or null leaves all three clear.
        clearSelection();
        if (tabType == TabType.RECORDER) {
            recorderButton.setSelected(true);
        } else if (tabType == TabType.LIBRARY) {
            libraryButton.setSelected(true);
        } else if (tabType == TabType.MANUAL) {
            manualButton.setSelected(true);
        }
    }

    /**
     * 탭에서 발생된 사용자 액션을 받아보기 위해 리스너를 연결합니다.
     *
     * @param userActionListener UserActionListener 리스너
     */
    public void setUserActionListener(UserActionListener userActionListener) {
        this.userActionListener = userActionListener;
    }

    /**
     * 사용자의 액션을 외부에서 받아보기 위한 인터페이스입니다.
     */
    public interface UserActionListener {
        /**
         * 보이스 라이브러리 탭을 눌렀을 때 받을 수 있습니다.
         */
        void selectLibrary();

        /**
         * 도움말 매뉴얼 탭을 눌렀을 때 받을 수 있습니다.
         */
        void selectManual();

        /**
         * 보이스 레코더 탭을 눌렀을 때 받을 수 있습니다.
         */
        void selectRecorder();
    }
}
