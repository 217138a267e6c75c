/*
 * Draws a compact waveform strip. Callers append WaveDrawData entries, and each redraw fills a
 * bottom margin band with the background colour, draws the stored waves above that band from the
 * current draw position, and then overlays a centre play-line image. The drawers and the band
 * geometry are built in init, so update draws nothing from them before init has run.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.naver.audioeditor.data.WaveDrawData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.drawer.PlayLineImageDrawer;
import com.naver.audioeditor.ui.drawer.SmallWaveDrawer;
import com.naver.audioeditor.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 레코딩 / 플레이하는 스크린의 스크롤 뷰에 묶여 있는 작은 웨이브 뷰입니다.
 */
public class UiRecordingSmallDrawView extends UiDrawView {
    /**
     * Entries stay in the order they were added; removeWaveData treats positions in this list as
     * indices.
     */
    private List<WaveDrawData> waveDataList = new ArrayList<>();
    private SmallWaveDrawer waveDrawer;
    private PlayLineImageDrawer playLineDrawer;
    private Paint backgroundPaint;
    /**
     * Y where the wave area ends and the bottom background band begins.
     */
    private float drawTop;
    private float bottomMargin;

    public UiRecordingSmallDrawView(Context context) {
        super(context);
    }

    public UiRecordingSmallDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UiRecordingSmallDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 웨이브 데이터를 추가합니다.
     * @param waveData 그리는 데 필요한 정보가 들어 있는 데이터
     */
    public void addWaveData(WaveDrawData waveData) {
        waveDataList.add(waveData);
    }

    /**
     * 웨이브 데이터를 지웁니다.
     */
    public void clearWaveData() {
        waveDataList.clear();
    }

    /**
     * 현재 웨이브 데이터의 갯수를 반환합니다.
     */
    public int getWaveDataCount() {
        return waveDataList.size();
    }

    @Override
    protected void init(int width, int height) {
        Context context = getContext();
        bottomMargin = getResources().getDimension(R.dimen.ap_script_controller_draw_bottom_margin);
        // For example, height 120 and margin 20 give drawTop 100, so waves are drawn from y 0 to
        // 100 and the band covers 100 to 120.
        drawTop = height - bottomMargin;
        waveDrawer = new SmallWaveDrawer(context, width, 0, drawTop);
        // The play line is placed at the horizontal centre of the view.
        playLineDrawer = new PlayLineImageDrawer(context, width / 2, 0, R.drawable.img_recording_centerline);
        backgroundPaint = new Paint();
        backgroundPaint.setColor(ViewUtils.getColor(getResources(), R.color.ap_background));
    }

    /**
     * 포지션 X 값을 기준으로 삼아 해당 값 이후 그려진 파형을 리스트에서 제거합니다.
     */
    public void removeWaveData(int positionX) {
        List<WaveDrawData> waveDataDummyList = new ArrayList<>();
        // Keeps entries 0 through positionX inclusive. For example, size 10 with positionX 3 keeps
        // four entries, while positionX 12 keeps all ten.
        if (waveDataList.size() >= positionX + 1) {
            waveDataDummyList.addAll(waveDataList.subList(0, positionX + 1));
        }  else {
            waveDataDummyList.addAll(waveDataList);
        }
        // A fresh list is assigned, so nothing keeps pointing into a subList view of the old list.
        waveDataList = waveDataDummyList;
    }

    @Override
    protected void update(Canvas canvas) {
        // The band is painted first so the waves and play line drawn after it stay on top. The
        // null checks below skip drawers that init has not created yet.
        canvas.drawRect(0, drawTop, canvas.getWidth(), drawTop + bottomMargin, backgroundPaint);
        if (waveDrawer != null) {
            waveDrawer.draw(canvas, getDrawPositionX(), waveDataList);
        }
        if (playLineDrawer != null) {
            playLineDrawer.draw(canvas, leftBlankSize);
        }
    }
}
