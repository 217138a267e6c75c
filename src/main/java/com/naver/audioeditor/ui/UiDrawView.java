/*
 * SurfaceView base that draws on its own HandlerThread: requestDrawing queues one frame message,
 * and the render thread locks the canvas, clears it to transparent and passes it to the subclass's
 * update. Before the first draw pass, init receives the view size and leftBlankSize becomes half
 * the width; positionX and the blank sizes feed getDrawPositionX for subclasses. release stops the
 * thread, and surfaceCreated starts a new one if it was released.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.naver.audioeditor.util.LogUtils;

public abstract class UiDrawView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = UiDrawView.class.getSimpleName();

    private class RenderHandler extends Handler {
        private RenderHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message, whatever its what value, draws one frame.
            drawFrame();
        }
    }

    private HandlerThread renderThread;
    private Handler renderHandler;
    private SurfaceHolder surfaceHolder;

    protected float positionX;
    protected float rightLimitPositionX;

    protected int leftBlankSize;
    protected int leftBlankCustomSize;

    protected abstract void init(int width, int height);

    protected abstract void update(Canvas canvas);

    public UiDrawView(Context context) {
        super(context);
        initialize();
    }

    public UiDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();

    }

    public UiDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        renderThread = new HandlerThread(UiDrawView.class.getSimpleName());
        renderThread.start();
        renderHandler = new RenderHandler(renderThread.getLooper());

        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);

        leftBlankSize = 0;
        leftBlankCustomSize = 0;

        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so init runs only once; returning false cancels this one draw
                // pass.
                getViewTreeObserver().removeOnPreDrawListener(this);
                init(getWidth(), getHeight());

                // Set after init, so init still sees the earlier value, and this overwrites any
                // size given to updateLeftBlankLimitSize before the first draw.
                leftBlankSize = getWidth() / 2;
                return false;
            }
        });
    }

    protected float getDrawPositionX() {
        // Gives leftBlankSize minus positionX, capped at leftBlankCustomSize when that is
        // non-zero: with leftBlankSize 500 and custom 300, positionX 100 gives 300 and positionX
        // 250 gives 250; with custom 0, positionX 100 gives 400.
        return leftBlankCustomSize != 0 &&
                positionX + leftBlankCustomSize < leftBlankSize ? leftBlankCustomSize
                : leftBlankSize - positionX;
    }

    public int getLeftBlankSize() {
        return leftBlankSize;
    }

    protected void release() {
        LogUtils.d(TAG, "release called");

        // Queued frames are dropped before the looper quits, and the null holder below makes a
        // later drawFrame skip.
        renderHandler.removeCallbacksAndMessages(null);
        if (renderThread != null) {
            renderThread.quit();
        }
        renderThread = null;
        surfaceHolder = null;
    }

    public void requestDrawing() {
        // Removing a pending message first collapses a burst of requests into one frame.
        renderHandler.removeMessages(0);
        renderHandler.sendEmptyMessage(0);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.d(TAG, "surfaceChanged called");
        surfaceHolder = holder;
        requestDrawing();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.d(TAG, "surfaceCreated called");
        // A new thread and handler are made only after release has cleared renderThread.
        if (renderThread == null) {
            renderThread = new HandlerThread(UiDrawView.class.getSimpleName());
            renderThread.start();
            renderHandler = new RenderHandler(renderThread.getLooper());
        }
        surfaceHolder = holder;
        requestDrawing();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.d(TAG, "surfaceDestroyed called");
    }

    public void updateLeftBlankCustomStartSize(int startSizeTime) {
        leftBlankCustomSize = startSizeTime;
    }

    public void updateLeftBlankLimitSize(int endSizeTime) {
        this.leftBlankSize = endSizeTime;
    }

    public void updatePositionX(float positionX) {
        this.positionX = positionX;
    }

    public void updateRightLimitPositionX(float rightLimitPositionX) {
        this.rightLimitPositionX = rightLimitPositionX;
    }

    private void drawFrame() {
        // Copied to a local because release can null the field from another thread while this
        // runs.
        SurfaceHolder holder = surfaceHolder;
        if (holder != null) {
            synchronized (holder) {
                Canvas canvas = holder.lockCanvas();
                // lockCanvas returns null when the surface is not ready, and then the frame is
                // skipped.
                if (canvas != null) {
                    try {
                        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                        update(canvas);
                    } finally {
                        // Posting in finally releases the canvas lock even if update throws.
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }
}
