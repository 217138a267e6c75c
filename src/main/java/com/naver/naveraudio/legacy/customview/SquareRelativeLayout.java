package com.naver.naveraudio.legacy.customview;

import com.naver.naveraudio.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;


public class SquareRelativeLayout extends RelativeLayout {

    //최소 높이. 0이면 높이를 너비와 같게 맞춘다.
    private int squareSize = 0;

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        //xml에 정의 되어 있는 값을 가져오는 부분
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.SquareRelativeLayout);

        squareSize = a.getDimensionPixelSize(R.styleable.SquareRelativeLayout_squareSize, 0);

        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure first so that the width is known.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = getMeasuredWidth();
        int width = widthSize;
        int height;
        // squareSize 200px: a width of 150 gives a height of 200, and a width of 300 gives 300.
        if (squareSize == 0)
            height = width;
        else
            height = Math.max(squareSize, width);

        // Measured again at exactly that size, so the children are measured against the square too.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

}
