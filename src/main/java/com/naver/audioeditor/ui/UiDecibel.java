/*
 * Frame that inflates the recording_decibel layout into itself and forwards clear, init,
 * smoothDown and update calls to the UiRecDecibelDraw inside it.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.naver.naveraudio.R;

public class UiDecibel extends FrameLayout {
    private UiRecDecibelDraw decibelDraw;

    public UiDecibel(Context context) {
        super(context);
        inflateView(context);
    }

    private void inflateView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false and added by hand, so inflate returns the layout's
        // root, which findViews then searches.
        View inflate = inflater.inflate(R.layout.recording_decibel, this, false);
        addView(inflate);
        findViews(inflate);
    }

    public void clear() {
        decibelDraw.clear();
    }

    public void init() {
        decibelDraw.setDefault();
    }

    public void smoothDown() {
        decibelDraw.smoothDown();
    }

    public void update(double amp) {
        decibelDraw.update(amp);
    }

    public UiDecibel(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public UiDecibel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    private void findViews(View parent) {
        // The layout must hold a UiRecDecibelDraw with this id; otherwise the forwarding methods
        // hit a null or wrongly typed view.
        decibelDraw = (UiRecDecibelDraw) parent.findViewById(R.id.recording_decibel_draw);
    }
}
