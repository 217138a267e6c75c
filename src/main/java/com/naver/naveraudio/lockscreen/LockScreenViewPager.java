/*
 * A pager whose pages cannot be changed by touch. Both touch handlers return false, so touches
 * pass through and pages change only through calls from code.
 */
package com.naver.naveraudio.lockscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LockScreenViewPager extends ViewPager {

    public LockScreenViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also declines touches that reach the pager directly.
        return false;
    }

    /**
     * 터치로 뷰 페이저 페이지를 변경할 수 없도록 설정합니다.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

}
