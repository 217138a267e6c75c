/*
 * Draws the editor's waveform screen on a UiDrawView canvas by stacking layers: time ruler,
 * waveform with limit lines, centered play line, marker background, then either the fade overlay
 * or the markers. init sizes each drawer from the view's width and height and fixed dimension
 * resources. The setters supply the wave, marker and fade data and the tick interval that update
 * reads on every frame. update and setMarkerData are synchronized, so a marker list replaced from
 * another thread is not read mid-copy.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.naver.audioeditor.data.FadeData;
import com.naver.audioeditor.data.MarkerDrawData;
import com.naver.audioeditor.data.WaveDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.drawer.FadeInOutDrawer;
import com.naver.audioeditor.ui.drawer.MarkerDrawer;
import com.naver.audioeditor.ui.drawer.MarkerTextDrawer;
import com.naver.audioeditor.ui.drawer.PlayLineDrawer;
import com.naver.audioeditor.ui.drawer.TimeLineDrawer;
import com.naver.audioeditor.ui.drawer.WaveAndLimitLineDrawer;

import java.util.ArrayList;
import java.util.List;

public class UiEditorDrawView extends UiDrawView {
    private WaveAndLimitLineDrawer waveLineDrawer;
    private TimeLineDrawer timeLineDrawer;
    private PlayLineDrawer playLineDrawer;
    private MarkerDrawer markerDrawer;
    private MarkerTextDrawer markerTextDrawer;
    private FadeInOutDrawer fadeDrawer;

    private List<WaveDrawData> waveDataList;
    private List<MarkerDrawData> markerDataList;
    private FadeData fadeStartData;
    private FadeData fadeEndData;

    /**
     * Set in init: the top edge of the wave area (waveTop) and the top edge of the time strip
     * (height minus timeHeight). They are exposed so other code can align with the drawn areas.
     */
    private int startPointMiddle;
    private int startPointBottom;

    public int getStartPointBottom() {
        return startPointBottom;
    }

    public int getStartPointMiddle() {
        return startPointMiddle;
    }

    private int timeInterval = 0;

    public UiEditorDrawView(Context context) {
        super(context);
    }

    public UiEditorDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UiEditorDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(int width, int height) {
        Context context = getContext();
        int timeWidth = getResources().getDimensionPixelSize(R.dimen.ap_draw_wave_time_width);
        int waveTop = getContext().getResources().getDimensionPixelSize(R.dimen.ap_draw_wave_margin_top);
        int timeHeight = getResources().getDimensionPixelSize(R.dimen.ap_draw_wave_time_height);

        startPointMiddle = waveTop;
        startPointBottom = height - timeHeight;

        // Created here and only refilled afterwards, so setMarkerData must not be called before
        // init.
        markerDataList = new ArrayList<>();

        timeLineDrawer = new TimeLineDrawer(context, width,
                height - timeHeight, timeWidth);
        playLineDrawer = new PlayLineDrawer(context, width / 2,
                waveTop, height - timeHeight);
        waveLineDrawer = new WaveAndLimitLineDrawer(context, width, waveTop, 0,
                height - waveTop - timeHeight, height - timeHeight);

        markerDrawer = new MarkerDrawer(context, width, height - waveTop - timeHeight, waveTop);
        markerTextDrawer = new MarkerTextDrawer(context, waveTop);

        fadeDrawer = new FadeInOutDrawer(context);
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * ui update
     * @param canvas canvas to draw wave and etc
     */
    @Override
    protected synchronized void update(Canvas canvas) {
        // Nothing is drawn until setWaveData has given a list, not even the ruler.
        if (waveDataList == null) {
            return;
        }

        if (timeLineDrawer != null) {
            timeLineDrawer.draw(canvas, getDrawPositionX(),
                    rightLimitPositionX, timeInterval);
        }
        if (waveLineDrawer != null) {
            waveLineDrawer.draw(canvas, getDrawPositionX(),
                    rightLimitPositionX, waveDataList);
        }
        if (playLineDrawer != null) {
            playLineDrawer.draw(canvas, leftBlankSize);
        }

        if (markerDrawer != null) {
            markerDrawer.drawMarkerBg(canvas);
        }

        // Fade and markers are exclusive: while both fade points are set, markers and their labels
        // are skipped. Passing null for either point through setFadeData brings the markers back.
        if (fadeDrawer != null && fadeStartData != null && fadeEndData != null) {
            fadeDrawer.draw(canvas, getDrawPositionX(), fadeStartData, fadeEndData);
        }
        else if (markerDataList != null) {
            markerDrawer.draw(canvas, getDrawPositionX(), markerDataList);

            int markerSize = markerDataList.size();
            for (int i = 0; i < markerSize; i++) {
                MarkerDrawData data = markerDataList.get(i);
                // Only a marker being dragged gets its text label. previousPositionX is the end of
                // the marker just before it, or 0 for the first marker. This relies on each
                // marker's getIndex matching its position in markerDataList.
                if (data.isMoving()) {
                    float previousPositionX = 0;
                    if (data.getIndex() > 0
                            && data.getType() != MarkerDrawData.Type.FIRST) {
                        previousPositionX = markerDataList.get(data.getIndex() - 1).getEndPositionX();
                    }
                    markerTextDrawer.draw(canvas, getDrawPositionX(), previousPositionX, data);
                }
            }
        }
    }

    /**
     * waveData 설정 method
     * @param data setting for wave data(arraylist)
     */
    public void setWaveData(List<WaveDrawData> data) {
        // The caller's list is kept by reference, so later changes to it show on the next frame.
        this.waveDataList = data;
    }

    public synchronized void setMarkerData(List<MarkerDrawData> data) {
        // Copies the entries into the view's own list under the same lock as update, so the caller
        // may reuse or change its list afterwards.
        markerDataList.clear();
        markerDataList.addAll(data);
    }

    public void setFadeData(FadeData fadeStartData, FadeData fadeEndData) {
        this.fadeStartData = fadeStartData;
        this.fadeEndData = fadeEndData;
    }

    public void setTimeInterval(int timeInterval) {
        this.timeInterval = timeInterval;
    }
}
