package com.navercorp.vtech.broadcast.record.filter.doodle;

import android.graphics.Bitmap;

/**
 * Drawing over the broadcast picture: pen style, colour and width, show and hide, undo and clear.
 */
public interface IDoodle {

    enum Style {
        SOLID_STROKE, PATTERN_STROKE, SHADOW_STROKE, NEON_STROKE, MARKER, ERASER, STAMP
    }

    void clear();

    int getColor();

    boolean getIsShow();

    float getStrokeWidth();

    Style getStyle();

    void hide();

    void setColor(int color);

    void setStrokeWidth(float width);

    void setStyle(Style style, Bitmap bitmap);

    void show();

    void undo();
}
