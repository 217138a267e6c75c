/*
 * Draws one frame of a looping image sequence in place of the input picture, cycling through
 * textures built from either asset names or bitmaps taken from a TextureSource. The constructor
 * fixes the frame count and splits the total interval evenly across the frames. onBeforeDraw then
 * advances the frame by wall-clock time, uploads that frame's texture the first time it is shown,
 * and binds it to texture unit 2 for the fragment shader. Textures are kept until release, which
 * deletes them before the base class releases its program.
 */
package com.navercorp.vtech.broadcast.record.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

public class AnimatedTextureFilter extends ShaderFilter {
    private int index = 0;
    private int currentIndex = 0;
    /**
     * One GL texture name per frame. An entry of 0 means that frame is not uploaded yet, so
     * uploading happens lazily from onBeforeDraw on the GL thread.
     */
    private int[] textures = null;
    private String[] assetNames = null;
    private Bitmap[] bitmaps = null;
    /**
     * Wall-clock time of the last frame change; 0 marks that no frame has been timed yet.
     */
    private long lastSwitchTime = 0;
    private long switchInterval = 0;

    private TextureSource source;


    public AnimatedTextureFilter(Context context, TextureSource source, int interval) {
        super(context);

        this.source = source;

        int length;
        if (this.source.getSourceType() == TextureSource.SourceType.ASSET) {
            this.assetNames = this.source.getAssets();
            length = assetNames.length;
        } else {
            this.bitmaps = this.source.getBitmaps();
            length = bitmaps.length;
        }
        this.textures = new int[length];
        this.lastSwitchTime = 0;
        // Per-frame duration in milliseconds, by integer division: an interval of 1000 over 3
        // frames gives 333 ms per frame.
        this.switchInterval = interval / length;
    }

    private void deleteTextures() {
        if (this.textures != null) {
            GLES20.glDeleteTextures(this.textures.length, this.textures, 0);
            this.textures = null;
        }
    }

    @Override
    protected String getFragmentShader() {
        // The shader samples only sTexture1, with y mirrored, and forces alpha to 1.0, so the
        // output is the current frame image rather than the input.
        return "" +
                "precision mediump float;\n" +
                "uniform sampler2D sTexture;\n" +
                "uniform sampler2D sTexture0;\n" +
                "uniform sampler2D sTexture1;\n" +
                "varying highp vec2 vTextureCoord;\n" +
                "void main(){\n" +
                "    vec2 lookupPosition = vTextureCoord;\n" +
                "    lookupPosition.y = 1.0 - lookupPosition.y;\n" +
                "    vec3 texColour = texture2D(sTexture1, lookupPosition).rgb;\n" +
                "    vec4 resultVec = vec4(texColour, 1.0);\n" +
                "    gl_FragColor = resultVec;\n" +
                "}\n";
    }

    @Override
    protected void onBeforeDraw() {
        int sampler = GLES20.glGetUniformLocation(this.programHandle, "sTexture1");

        // texture unit 2
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);

        // animate texture
        if (this.textures.length > 1) {
            // With a single frame nothing advances. The first call only records the start time.
            // Later calls move to the next frame once more than switchInterval ms have passed,
            // wrapping past the last frame: with 250 ms per frame and 4 frames, index 3 goes back
            // to 0.
            long currentTime = System.currentTimeMillis();
            if (this.lastSwitchTime == 0) {
                this.lastSwitchTime = currentTime;
            } else {
                if ((currentTime - this.lastSwitchTime) > this.switchInterval) {
                    this.currentIndex++;
                    if (this.currentIndex >= this.textures.length) {
                        this.currentIndex = 0;
                    }
                    this.lastSwitchTime = currentTime;
                }
            }
        }

        // Uploads the current frame once. On the asset path the bitmap is decoded only while its
        // texture slot is still 0.
        if (this.textures[this.currentIndex] == 0) {
            Bitmap bitmap = null;
            if (this.assetNames != null) {
                bitmap = ImageHelper.loadBitmapFromAsset(this.context, this.assetNames[this.currentIndex]);
            } else {
                bitmap = this.bitmaps[this.currentIndex];
            }
            this.textures[this.currentIndex] = ImageHelper.bitmapToTexture(bitmap);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, this.textures[this.currentIndex]);
        // Sampler value 2 matches the GL_TEXTURE2 unit activated above.
        GLES20.glUniform1i(sampler, 2);
    }

    @Override
    protected void onAfterDraw() {

    }

    @Override
    public void release() {
        Log.d("VApp", "deleting program " + this.programHandle);
        deleteTextures();
        super.release();
    }
}
