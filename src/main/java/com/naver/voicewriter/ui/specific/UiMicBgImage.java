/*
 * Draws the drawable named by the src styleable attribute at its intrinsic size, centred in the
 * measured area and tinted with the config's primary colour. SRC_IN keeps the drawable's shape and
 * alpha but replaces its colours with that tint. If there are no attributes or the resource id is
 * 0, no drawable is loaded and onDraw draws nothing.
 */
package com.naver.voicewriter.ui.specific;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.naver.voicewriter.ui.UiCommonImage;

import app.voicewriter.VoiceWriterConfig;

import com.naver.naveraudio.R;

public class UiMicBgImage extends UiCommonImage {
    private int resourceId = 0;
    private Drawable drawable;

    public UiMicBgImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UiMicBgImage, 0, 0);
            try {
                // A resource id of 0 means the attribute is absent, and then no drawable is
                // loaded.
                resourceId = a.getResourceId(R.styleable.UiMicBgImage_src, 0);
            } finally {
                a.recycle();
            }
            if(drawable == null) {
                if(resourceId != 0) {
                    drawable = context.getResources().getDrawable(resourceId);
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(drawable != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();

            int drawableWidth = (int) (drawable.getIntrinsicWidth() * 1f);
            int drawableHeight = (int) (drawable.getIntrinsicHeight() * 1f);

            Rect bounds = new Rect();
            // Centring example: a 100 px wide view with a 60 px drawable gives left 20 and right
            // 80; a drawable wider than the view gets a negative left and extends equally past
            // both edges.
            bounds.left = (width - drawableWidth) / 2;
            bounds.top = (height - drawableHeight) / 2;
            bounds.right = bounds.left + drawableWidth;
            bounds.bottom = bounds.top + drawableHeight;

            drawable.setBounds(bounds);
            canvas.save();
            // Alpha and tint are set again on every draw, so a changed primary colour shows on the
            // next redraw.
            drawable.setAlpha(255);
            drawable.setColorFilter(VoiceWriterConfig.getInstance().getPrimaryColor(), PorterDuff.Mode.SRC_IN);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
