/*
 * Shows one selectable profile in the record-info grid. bindView loads the item's image at the
 * A_260 size, sets the title, shows the check icon only for a selected item and sets a row click
 * handler. A tap reports the row view, the item and the current adapter position to the listener
 * given at construction.
 */
package com.naver.naveraudio.recorder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.RecordProfileTypeVO;
import app.ui.base.BaseViewHolder;
import com.naver.naveraudio.core.listener.OnItemClickListener;
import com.naver.naveraudio.ui.view.AudiSimpleDraweeView;
import app.image.ImageSizeSpec;
import app.image.PhotoInfraUrls;

class RecordProfileViewHolder
        extends BaseViewHolder<RecordProfileTypeVO>
{
    @BindView(R.id.sdv_profile)
    AudiSimpleDraweeView sdvProfile;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_profile_check)
    ImageView ivProfileCheck;

    private final OnItemClickListener<RecordProfileTypeVO> clickListener;

    RecordProfileViewHolder(View itemView,
                            OnItemClickListener<RecordProfileTypeVO> listener)
    {
        super(itemView);
        clickListener = listener;
    }

    @Override
    public void bindView(RecordProfileTypeVO item, int position)
    {
        PhotoInfraUrls.setScaledImage(sdvProfile, item.getImageUrl(), ImageSizeSpec.A_260);
        tvTitle.setText(item.getTitle());
        itemView.setOnClickListener(v -> onItemClick(item, v));

        ivProfileCheck.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    private void onItemClick(RecordProfileTypeVO item, View v) {
        // The position is read at click time, so it reflects moves since binding and is
        // RecyclerView.NO_POSITION if the row was removed.
        clickListener.onItemClick(itemView, item, getAdapterPosition());
    }
}
