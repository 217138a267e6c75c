/*
 * Top bar of the recording screen with close and next buttons, inflated from recording_menu_top
 * and attached directly to this layout. Taps are matched by view id and forwarded to the
 * UserActionListener. The next button can be disabled and enabled again, and enabling may be
 * requested from any thread.
 */
package com.naver.audioeditor.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.naver.naveraudio.R;

public class UiRecMenuTop extends RelativeLayout implements View.OnClickListener {
    private UiCommonTextView nextButton = null;
    private UiCommonTextView closeButton = null;

    public interface UserActionListener {
        void close();
        void next();
    }

    private UserActionListener listener;

    public UiRecMenuTop(Context context) {
        super(context);
        initViews(context);
    }

    public UiRecMenuTop(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public UiRecMenuTop(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.recording_menu_top, this, true);

        closeButton = findViewById(R.id.recording_menu_top_close);
        nextButton = findViewById(R.id.recording_menu_top_next);
        setClickListeners();
    }

    /**
     * Sets enabled state directly, so it must be called on the UI thread.
     */
    public void deActiveNext() {
        nextButton.setEnabled(false);
    }

    /**
     * Posts to the UI thread, so it may be called from a worker thread. It needs the view's
     * context to be an Activity for the cast.
     */
    public void activeNext() {
        ((Activity)getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nextButton.setEnabled(true);
            }
        });
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public void setListener(UserActionListener listener) {
        this.listener = listener;
    }

    /**
     * There is no null check, so setListener must be called before the buttons can be tapped.
     */
    @Override public void onClick(View v) {
        if (v.getId() == R.id.recording_menu_top_close) {
            listener.close();
        } else if (v.getId() == R.id.recording_menu_top_next) {
            listener.next();
        }
    }
}
