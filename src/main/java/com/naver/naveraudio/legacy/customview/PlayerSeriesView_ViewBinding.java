/*
 * Butter Knife binder for PlayerSeriesView. The constructor looks up the three required views in
 * the source view and stores them in the target's fields. unbind clears those fields and drops the
 * target.
 */
package com.naver.naveraudio.legacy.customview;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.naver.naveraudio.R;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;

import butterknife.internal.Utils;

public class PlayerSeriesView_ViewBinding implements Unbinder {
    private PlayerSeriesView target;

    @UiThread
    public PlayerSeriesView_ViewBinding(PlayerSeriesView target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name goes
        // into that error message.
        target.sdvSeries = Utils.findRequiredViewAsType(source, R.id.sdv_series, "field 'sdvSeries'", AudiSimpleDraweeView.class);
        target.tvSeriesName = Utils.findRequiredViewAsType(source, R.id.tv_series_name, "field 'tvSeriesName'", TextView.class);
        target.tvEpisodeCount = Utils.findRequiredViewAsType(source, R.id.tv_series_episode_count, "field 'tvEpisodeCount'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerSeriesView target = this.target;
        // A second unbind has no target left and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that the binder no longer holds the view.
        this.target = null;

        target.sdvSeries = null;
        target.tvSeriesName = null;
        target.tvEpisodeCount = null;
    }
}
