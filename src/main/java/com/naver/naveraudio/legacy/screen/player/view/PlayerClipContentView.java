/*
 * Fills in the clip details shown in the player: the cast row, the description, the registration
 * date and the production date. Each setter works independently of the others, but all of them
 * need the view fields to be bound first. Empty input is handled differently by each setter: the
 * cast row and the production date block are hidden, while the description keeps its previous
 * text.
 */
package com.naver.naveraudio.legacy.screen.player.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.naver.naveraudio.R;

import app.util2.DateUtils2;
import app.util2.ResourceUtils;

import app.util3.StringUtils;

public class PlayerClipContentView extends LinearLayout {

    @BindView(R.id.ll_mc_container)          View llMcContainer;
    @BindView(R.id.tv_mc_name)               TextView tvMcName;
    @BindView(R.id.tv_regist_date)           TextView tvRegistDate;
    @BindView(R.id.v_divider)                View vDivider;
    @BindView(R.id.tv_production_date_title) View productionDateTitle;
    @BindView(R.id.tv_production_date)       TextView tvProductionDate;
    @BindView(R.id.tv_description)            TextView tvDescription;

    /**
     * Formats the time with the last_year_date_format string resource through DateUtils2; both
     * setProductionTime and setRegistDate use it, so the two dates share one format.
     */
    private String formatProductionDate(Long productionDateUTC) {
        String format = ResourceUtils.getString(R.string.last_year_date_format);
        return DateUtils2.formatDate(format, productionDateUTC);
    }

    public void setCast(String cast) {
        // When StringUtils.isEmpty(cast) is true the whole MC row is hidden. Otherwise it is shown and filled.
        if (StringUtils.isEmpty(cast)) {
            llMcContainer.setVisibility(View.GONE);
        } else {
            llMcContainer.setVisibility(View.VISIBLE);
            tvMcName.setText(cast);
        }
    }

    public void setDescription(String description) {
        // Unlike setCast, nothing is hidden here. The previous text stays when StringUtils.isEmpty(description) is
        // true.
        if (StringUtils.isEmpty(description)) return;
        tvDescription.setText(description);
    }

    public void setProductionTime(Long productionTime) {
        // Null and 0 both count as no production date, and the title, value and divider are hidden
        // together.
        if (productionTime == null || productionTime == 0) {
            productionDateTitle.setVisibility(GONE);
            tvProductionDate.setVisibility(GONE);
            vDivider.setVisibility(GONE);
        } else {
            productionDateTitle.setVisibility(VISIBLE);
            tvProductionDate.setVisibility(VISIBLE);
            vDivider.setVisibility(VISIBLE);

            String productionDate = formatProductionDate(productionTime);
            tvProductionDate.setText(productionDate);
        }
    }

    public void setRegistDate(long registTime) {
        // The long is boxed to Long and formatted the same way as the production date.
        String registDate = formatProductionDate(registTime);
        tvRegistDate.setText(registDate);
    }

    protected PlayerClipContentView() {
        super(null);
    }
}
