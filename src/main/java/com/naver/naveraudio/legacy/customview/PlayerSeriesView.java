/*
 * Card that shows a series' scaled image, name and episode count in three views that
 * PlayerSeriesView_ViewBinding assigns.
 */
package com.naver.naveraudio.legacy.customview;

import android.widget.FrameLayout;
import android.widget.TextView;

import app.image.ImageSizeSpec;
import app.image.PhotoInfraUrls;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.SeriesVO;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

public class PlayerSeriesView extends FrameLayout {
    @BindView(R.id.sdv_series) AudiSimpleDraweeView sdvSeries;
    @BindView(R.id.tv_series_name) TextView tvSeriesName;
    @BindView(R.id.tv_series_episode_count) TextView tvEpisodeCount;

    protected PlayerSeriesView() {
        super(null);
    }

    /**
     * Needs the binding done first, since the three fields are null until then; the episode count
     * is formatted into the clip_cdata_unit string.
     */
    public void setSeriesVO(SeriesVO vo) {
        PhotoInfraUrls.setScaledImage(sdvSeries, vo.getImageUrl(), ImageSizeSpec.A_225);
        tvSeriesName.setText(vo.getSeriesName());

        String unit = getResources().getString(R.string.clip_cdata_unit, vo.getEpisodeCount());
        tvEpisodeCount.setText(unit);
    }
}
