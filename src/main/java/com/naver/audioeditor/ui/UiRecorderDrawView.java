/*
 * Draws the live recording screen on a UiDrawView canvas: time ruler, waveform and play line. Wave
 * segments are appended as recording goes on, and removeWaveData drops those at or right of a
 * given x so a rewound part can be redrawn. The geometry is set in init from the view size, with
 * the ruler strip at the bottom.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.naver.audioeditor.data.WaveDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.drawer.PlayLineDrawer;
import com.naver.audioeditor.ui.drawer.TimeLineDrawer;
import com.naver.audioeditor.ui.drawer.WaveDrawer;

import java.util.ArrayList;

public class UiRecorderDrawView extends UiDrawView {
    private WaveDrawer waveDrawer;
    private TimeLineDrawer timeLineDrawer;
    private PlayLineDrawer playLineDrawer;

    private ArrayList<WaveDrawData> waveDataList = new ArrayList<>();
    private int timeInterval = 0;

    public UiRecorderDrawView(Context context) {
        super(context);
    }

    public UiRecorderDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UiRecorderDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(int width, int height) {
        Context context = getContext();
        int timeWidth = getResources().getDimensionPixelSize(R.dimen.ap_draw_wave_time_width);
        int timeHeight = getResources().getDimensionPixelSize(R.dimen.ap_draw_wave_time_height);
        // Unlike the editor view, the wave and the play line start at y 0 and end where the time
        // strip begins.
        timeLineDrawer = new TimeLineDrawer(context, width,
                height - timeHeight, timeWidth);
        waveDrawer = new WaveDrawer(context, width,
                0, height - timeHeight);
        playLineDrawer = new PlayLineDrawer(context, width / 2,
                0, height - timeHeight);
    }

    /**
     * 각종 리소스를 제거하는 method
     */
    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void update(Canvas canvas) {
        if (timeLineDrawer != null) {
            timeLineDrawer.draw(canvas, getDrawPositionX(),
                    rightLimitPositionX, timeInterval);
        }

        if (waveDrawer != null) {
            waveDrawer.draw(canvas, getDrawPositionX(),
                    waveDataList);
        }

        if (playLineDrawer != null) {
            // When the drawing origin sits at leftBlankCustomSize, the play line follows positionX
            // offset by that blank. Otherwise it stays fixed at leftBlankSize.
            if (getDrawPositionX() == leftBlankCustomSize) {
                playLineDrawer.draw(canvas, positionX + leftBlankCustomSize);
            } else {
                playLineDrawer.draw(canvas, leftBlankSize);
            }
        }
    }

    public void addWaveData(WaveDrawData data) {
        waveDataList.add(data);
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }

    public void removeWaveData(float fromPositionX) {
        // The index only advances when nothing was removed, so the entry that slides into slot i
        // is checked too. For example, positions [10, 50, 60] with fromPositionX 50 leave [10].
        for (int i = 0; i < waveDataList.size(); ) {
            WaveDrawData data = waveDataList.get(i);

            if (data.getDrawPositionX() >= fromPositionX) {
                waveDataList.remove(i);
            } else {
                i++;
            }
        }
    }

    public void clearWaveData() {
        waveDataList.clear();
    }
}
