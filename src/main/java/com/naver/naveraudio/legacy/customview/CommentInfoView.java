/*
 * Builds a header row for a comment screen. The constructor picks one of two layouts by InfoType
 * and inflates it into this RelativeLayout. It then looks up the thumbnail, title and right button
 * that the public setters fill in. Both layouts need the ids sdv_thumbnail, tv_header_title and
 * btn_right, because every later call uses those lookups without a null check.
 */
package com.naver.naveraudio.legacy.customview;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.ImageSizeSpec;
import app.image.PhotoInfraUrls;

import app.accessibility.AccessibilityUtils;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class CommentInfoView extends RelativeLayout {

    private AudiSimpleDraweeView thumbnailView;
    private TextView headerTitle;
    private View rightButton;

    private static final InfoType DEFAULT_TYPE = InfoType.EPISODE;

    public enum InfoType {
        CHANNEL(1), EPISODE(2);

        private final int value;

        InfoType(int viewType) {
            this.value = viewType;
        }
    }

    public CommentInfoView(Context context, InfoType type) {
        // Null attributes and style 0 are passed, and no (Context, AttributeSet) constructor
        // exists, so this view can only be created from code, not inflated from XML.
        super(context, null, 0);
        initLayout(context, type);
    }

    private void initLayout(Context context, InfoType type) {
        // A null type throws NullPointerException at the switch. The default branch repeats
        // EPISODE and is reached by neither of the two current constants.
        switch (type) {
            case CHANNEL: {
                inflate(context, R.layout.view_comment_channel_info, this);
            } break;
            case EPISODE: {
                inflate(context, R.layout.view_comment_episode_info, this);
            } break;
            default: {
                inflate(context, R.layout.view_comment_episode_info, this);
            }
        }

        thumbnailView = findViewById(R.id.sdv_thumbnail);
        // The placeholder stays visible until setThumbnailUrl supplies an image.
        thumbnailView.getHierarchy().setPlaceholderImage(R.drawable.ic_img_noimg_small);
        headerTitle = findViewById(R.id.tv_header_title);
        rightButton = findViewById(R.id.btn_right);

        AccessibilityUtils.setButtonRole(rightButton);
    }

    public void setHeaderTitle(String text) {
        headerTitle.setText(text);
    }

    public void setOnClickRightBtn(OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setThumbnailUrl(String url) {
        // The URL is loaded at the A_58 size spec into the drawee set up in initLayout.
        PhotoInfraUrls.setScaledImage(thumbnailView, url, ImageSizeSpec.A_58);
    }
}
