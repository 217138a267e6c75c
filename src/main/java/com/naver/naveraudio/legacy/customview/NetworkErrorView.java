/*
 * Error panel that inflates its layout, fills the message and link texts from attributes, and
 * sends click listeners to the link text rather than the panel.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.naver.naveraudio.R;

/**
 * network error 시 보여주는 view
 */
public class NetworkErrorView extends RelativeLayout {

    private TextView linkView;

    public NetworkErrorView(Context context) {
        // With null attributes every attribute read returns null, so the layout's own texts stay.
        this(context, null);
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs){
        inflate(context, R.layout.layout_network_error, this);

        TextView contentView = findViewById(R.id.tv_content);
        linkView = findViewById(R.id.tv_viewing);

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.NetworkErrorView);
        String content = a.getString(R.styleable.NetworkErrorView_networkErrorContent);
        String link = a.getString(R.styleable.NetworkErrorView_networkErrorLink);
        a.recycle();

        // Empty or missing attributes leave the layout text in place.
        if(!TextUtils.isEmpty(content)){
            contentView.setText(content);
        }
        if(!TextUtils.isEmpty(link)){
            linkView.setText(link);
        }
    }

    public void setLinkTitle(String title){
        linkView.setText(title);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Routes the listener to the link only; taps elsewhere on the panel are not handled.
        linkView.setOnClickListener(l);
    }
}
