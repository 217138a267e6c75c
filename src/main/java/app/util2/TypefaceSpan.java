/*
 * Applies a typeface and an optional color to a span of text. It changes both the drawing and the
 * measuring paint, so measured widths match drawn text. When the old typeface was bold or italic
 * and the new one is not, the paint fakes the missing style.
 */
package app.util2;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import androidx.annotation.ColorInt;

public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface typeface;

    @ColorInt
    private final int color;

    public TypefaceSpan(Typeface typeface) {
        // A color of 0 keeps the paint's own color.
        this(typeface,0);
    }

    public TypefaceSpan(Typeface typeface, @ColorInt int color) {
        this.typeface = typeface;
        this.color = color;
    }

    private  void applyStyle(Paint paint) {

        int oldStyle;
        Typeface old = paint.getTypeface();
        if (old == null) {
            oldStyle = 0;
        } else {
            oldStyle = old.getStyle();
        }

        // styles the new typeface lacks are simulated on the paint
        int fakeStyle = oldStyle & ~typeface.getStyle();
        // A bold italic paint (style 3) given a plain typeface (style 0) has fake style 3, so both
        // fake bold and the italic skew are applied.
        if ((fakeStyle & Typeface.BOLD) != 0) {
            paint.setFakeBoldText(true);
        }

        if ((fakeStyle & Typeface.ITALIC) != 0) {
            paint.setTextSkewX(-0.25f);
        }

        paint.setTypeface(typeface);
        if(color != 0)
            paint.setColor(color);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        applyStyle(ds);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        applyStyle(paint);
    }
}
