/*
 * Marks the playback position with a bitmap decoded once from a drawable resource at construction.
 * draw centers it horizontally on the given X with its top edge at the fixed top.
 */
package com.naver.audioeditor.ui.drawer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.DrawableRes;

public class PlayLineImageDrawer {
    private final Paint paint;
    private final Bitmap bitmap;
    private final int top;

    public PlayLineImageDrawer(Context context, int unit, int top, @DrawableRes int drawableId) {
        this.top = top;
        this.bitmap = BitmapFactory.decodeResource(context.getResources(),drawableId);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
    }

    public void draw(Canvas canvasOfSlave, float x) {
        // The half width uses integer division, so for odd widths the extra pixel falls to the
        // right of x.
        canvasOfSlave.drawBitmap(this.bitmap, x - this.bitmap.getWidth() / 2, top, paint);
    }
}
