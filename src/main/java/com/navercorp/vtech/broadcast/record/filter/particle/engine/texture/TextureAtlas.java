/*
 * Loads one sprite-sheet image into a GL texture, splits it into a grid of equal cells, and
 * precomputes normalized texture coordinates for each frame. The constructor calls loadTexture
 * first because it sets width, height, cell size, columns and rows, and initCellCoords reads those
 * fields. fillCoords then copies each particle's frame quad into one shared buffer, which it
 * returns for drawing.
 */
package com.navercorp.vtech.broadcast.record.filter.particle.engine.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.filter.ImageHelper;
import com.navercorp.vtech.broadcast.record.filter.ar.particle.Particle;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.TextureResource;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;

public class TextureAtlas {
    private int textureId;
    private int coordCount;
    private int cellCount;

    private float[] coordBuffer;
    private float[][] cellCoords;

    private int width;
    private int height;

    private float cellWidth;
    private float cellHeight;

    private int columns;
    private int rows;

    public TextureAtlas(Context context, int particleCount, TextureResource resource) {
        cellCount = resource.getFrameCount();
        textureId = loadTexture(context, resource.isExternal(), resource.getFullPath(), resource.getWidth(), resource.getHeight());

        // each particle is composed by 4 coords (x, y)
        coordCount = particleCount * 8;
        coordBuffer = new float[coordCount];

        initCellCoords();
    }

    /**
     * Builds one 8-float corner array per frame, indexed by frame number.
     */
    private void initCellCoords() {
        cellCoords = new float[cellCount][8];

        for(int i = 0; i < cellCount; i++) {
            cellCoords[i] = computeCellCoords(i);
        }
    }

    public void release() {
        ImageHelper.deleteTexture(textureId);
    }

    public int getCoordCount() {
        return coordCount;
    }

    public int getTextureId() {
        return textureId;
    }

    public float[] fillCoords(Particle[] particles, int n) {
        for(int i = 0; i < n; i++) {
            // The frame must lie in 0..cellCount-1, and n must not exceed the constructor's
            // particleCount, or the array access or copy throws.
            int frameIndex = particles[i].getFrame();

            float[] coord = cellCoords[frameIndex];
            System.arraycopy(coord, 0, coordBuffer, i * coord.length, coord.length);
        }

        return coordBuffer;
    }



    /**
     * The cellWidth and cellHeight parameters shadow the fields. A value of zero or less makes the
     * whole image a single cell.
     */
    private int loadTexture(Context context, boolean external, String filePath, float cellWidth, float cellHeight) {
        Bitmap bitmap = null;

        if(external == true) {
            bitmap = ImageHelper.loadBitmapFromAsset(context, filePath);
        } else {
            bitmap = ImageHelper.loadBitmap(filePath);
        }
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        if(0 < cellWidth) {
            this.cellWidth = cellWidth;
            this.cellHeight = cellHeight;
        } else {
            this.cellWidth = (float)width;
            this.cellHeight = (float)height;
        }

        // Integer division drops partial cells. For example, a 512x256 image with 128x128 cells
        // gives 4 columns and 2 rows.
        columns = width / (int)this.cellWidth;
        rows = height / (int)this.cellHeight;

        int textureId = ImageHelper.bitmapToTexture(bitmap);
        // Unbinds the new texture so later GL calls cannot change it by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GlUtil.checkGlError("glBindTexture");

        // The pixels now live in the GL texture, so the bitmap's memory is freed.
        bitmap.recycle();

        return textureId;
    }


    /**
     * Cells are numbered row by row. With 4 columns, 128x128 cells and a 512x256 image, index 5
     * gives row 1 and column 1, dX 0.25 and dY 0.5, so x0=0.25, y0=0.5, x1=0.5 and y1=1.0.
     */
    private float[] computeCellCoords(int index) {
        int row = index / columns;
        int column = index % columns;

        float dX = cellWidth / width;
        float dY = cellHeight / height;

        float x0 = column * dX;
        float y0 = row * dY;
        float x1 = x0 + dX;
        float y1 = y0 + dY;

        // The corner order matches FilterChain's unit quad (0,0), (0,1), (1,1), (1,0).
        float[] f = {
                x0, y0,
                x0, y1,
                x1, y1,
                x1, y0
        };

        return f;
    }
}
