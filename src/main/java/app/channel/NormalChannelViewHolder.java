package app.channel;

import android.view.View;
import android.widget.TextView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.vo.ChannelVO;

import app.ui.base.BaseViewHolder;

/**
 * A row of the channel list: the channel's name and provider; a tap hands the channel to the
 * list's listener.
 */
public class NormalChannelViewHolder extends BaseViewHolder<ChannelVO> {

    private final TextView titleView;
    private final TextView providerView;
    private ChannelVO channel;

    public NormalChannelViewHolder(View itemView, ChannelListListener listener) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        providerView = itemView.findViewById(R.id.tv_provider);
        itemView.setOnClickListener(v -> listener.onChannelClicked(channel));
    }

    @Override
    public void bindView(ChannelVO item, int position) {
        channel = item;
        titleView.setText(item.getChannelName());
        providerView.setText(item.getCpName());
    }
}
