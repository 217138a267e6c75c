/*
 * Runs one direction of a separable bilateral blur as a GL program. Each output pixel is a
 * weighted mean of five texels on a line through it, weighted by distance along the line and by
 * how close each colour is to the centre texel. The constructor builds the program through the
 * parent and looks up uniform locations, so it needs a current GL context. setSize stores half the
 * target size, and onDrawStart uploads the kernel, direction, range sigma and that halved size
 * before each draw.
 */
package com.navercorp.vtech.broadcast.record.filter.f;

import android.content.Context;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.filter.GlProgramFilter;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.util.opengl.GLUtil;

public class BilateralPass extends GlProgramFilter {

    private static final String VERTEX =
        "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";

    /**
     * The five taps are written out one by one, and each weight is the range term for the colour
     * difference times bZ times the spatial tap. bZ, the 0.39894 factor and the 1/sigma factor are
     * the same for every tap, so they cancel in final_colour/Z and only the exponentials shape the
     * result. The centre tap compares c with itself, which gives the largest weight and keeps Z
     * above zero. With rangeSigma 0.1, a colour difference of length 0.1 keeps exp(-0.5)≈0.61 of
     * the weight, and a difference of 0.3 keeps exp(-4.5)≈0.011.
     */
    private static final String FRAGMENT =
        "#define MSIZE 5\n"
            + "precision mediump float;\n"
            + "precision mediump int;\n"
            + "\n"
            + "uniform int direction;\n"
            + "uniform float rangeSigma;\n"
            + "uniform float spatialKernel[MSIZE];\n"
            + "uniform int width;\n"
            + "uniform int height;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "\n"
            + "float normpdf3(in vec3 v, in float sigma)\n"
            + "{\n"
            + "   return 0.39894*exp(-0.5*dot(v,v)/(sigma*sigma))/sigma;\n"
            + "}\n"
            + "\n"
            + "void main() {\n"
            + "        vec2 sketchSize = vec2(width, height);\n"
            + "        vec3 c = texture2D(inputImageTexture, vTextureCoord).rgb;\n"
            + "\n"
            + "        //declare stuff\n"
            + "        vec3 final_colour = vec3(0.0);\n"
            + "\n"
            + "        //create the 1-D kernel\n"
            + "        float Z = 0.0;\n"
            + "        vec3 cc;\n"
            + "        float factor;\n"
            + "        float bZ = 0.25066426;\n"
            + "        //read out the texels\n"
            + "        vec2 offset = direction > 0 ? vec2(0.0, 1.0 / sketchSize.y) :vec2(1.0 / sketchSize.x, 0.0);\n"
            + "\n"
            + "\n"
            + "            //Loop Unrolling   \n"
            + "            cc = texture2D(inputImageTexture, vTextureCoord + float(-2) * offset).rgb;\n"
            + "            factor = normpdf3(cc-c, rangeSigma)*bZ*spatialKernel[0];\n"
            + "            Z += factor;\n"
            + "            final_colour += factor*cc;\n"
            + "\n"
            + "            cc = texture2D(inputImageTexture, vTextureCoord + float(-1) * offset).rgb;\n"
            + "            factor = normpdf3(cc-c, rangeSigma)*bZ*spatialKernel[1];\n"
            + "            Z += factor;\n"
            + "            final_colour += factor*cc;\n"
            + "\n"
            + "            cc = texture2D(inputImageTexture, vTextureCoord + float(0) * offset).rgb;\n"
            + "            factor = normpdf3(cc-c, rangeSigma)*bZ*spatialKernel[2];\n"
            + "            Z += factor;\n"
            + "            final_colour += factor*cc;\n"
            + "\n"
            + "            cc = texture2D(inputImageTexture, vTextureCoord + float(1) * offset).rgb;\n"
            + "            factor = normpdf3(cc-c, rangeSigma)*bZ*spatialKernel[3];\n"
            + "            Z += factor;\n"
            + "            final_colour += factor*cc;\n"
            + "\n"
            + "            cc = texture2D(inputImageTexture, vTextureCoord + float(2) * offset).rgb;\n"
            + "            factor = normpdf3(cc-c, rangeSigma)*bZ*spatialKernel[4];\n"
            + "            Z += factor;\n"
            + "            final_colour += factor*cc;\n"
            + "\n"
            + "        gl_FragColor = vec4(final_colour/Z, 1.0);\n"
            + "    }\n";

    // 0 samples along x, a positive value samples along y
    private int direction;
    /**
     * Keep this declared above spatialKernel. Field initializers run in textual order, so
     * buildSpatialKernel reads 13 here rather than 0.
     */
    private float spatialSigma = 13f;
    private float rangeSigma = 0.1f;
    private int widthLocation;
    private int heightLocation;

    /**
     * These stay 0 until setSize runs, and the shader divides 1.0 by them, so setSize must come
     * before any draw.
     */
    private int halfWidth;
    private int halfHeight;

    private int directionLocation;
    private int spatialKernelLocation;
    private float[] spatialKernel = buildSpatialKernel(spatialSigma);
    private int rangeSigmaLocation;

    public BilateralPass(Context context, int direction) {
        super(context, VERTEX, FRAGMENT);

        this.direction = direction;

        rangeSigmaLocation = GLES20.glGetUniformLocation(program, "rangeSigma");
        GlUtil.checkLocation(rangeSigmaLocation, "rangeSigma");

        directionLocation = GLES20.glGetUniformLocation(program, "direction");
        GlUtil.checkLocation(directionLocation, "direction");

        spatialKernelLocation = GLES20.glGetUniformLocation(program, "spatialKernel");
        GLUtil.checkLocation(spatialKernelLocation, "spatialKernel");

        widthLocation = GLES20.glGetUniformLocation(program, "width");
        GlUtil.checkLocation(widthLocation, "width");

        heightLocation = GLES20.glGetUniformLocation(program, "height");
        GlUtil.checkLocation(heightLocation, "height");
    }

    /**
     * Uses the same curve as the shader's normpdf3, but on a signed tap offset instead of a
     * colour-difference vector.
     */
    private double gaussian(float x, float sigma) {
        return 0.39894 * Math.exp(-0.5 * x * x / (sigma * sigma)) / sigma;
    }

    @Override
    protected void onDrawStart() {
        // The count 5 matches MSIZE in the shader and the array length from buildSpatialKernel.
        GLES20.glUniform1fv(spatialKernelLocation, 5, spatialKernel, 0);
        GlUtil.checkGlError("glUniform1fv");

        GLES20.glUniform1i(directionLocation, direction);
        GlUtil.checkGlError("glUniform1i");

        GLES20.glUniform1f(rangeSigmaLocation, rangeSigma);
        GlUtil.checkGlError("glUniform1f");

        // The shader steps 1.0 / width per tap. A 1280-wide input gives halfWidth 640, so each
        // horizontal tap moves 1/640 of the texture.
        GLES20.glUniform1i(widthLocation, halfWidth);
        GlUtil.checkGlError("glUniform1i");

        GLES20.glUniform1i(heightLocation, halfHeight);
        GlUtil.checkGlError("glUniform1i");
    }

    // Symmetric 5-tap gaussian kernel centered at index 2
    private float[] buildSpatialKernel(float spatialSigma) {
        float[] kernel = new float[5];

        // 5 / 2 is the integer 2, so j runs 0 to 2 and fills mirrored pairs, with j = 0 writing
        // the centre twice. With sigma 13 the kernel is about [0.0303, 0.0306, 0.0307, 0.0306,
        // 0.0303], which is nearly flat, so the range weights decide most of the blending.
        for (int j = 0; j <= 5 / 2; j++) {
            float value = (float) gaussian(j, spatialSigma);
            kernel[5 / 2 - j] = value;
            kernel[5 / 2 + j] = value;
        }

        return kernel;
    }

    @Override
    public void setSize(int width, int height, int canvasWidth, int canvasHeight) {
        // The halved size is kept for the width and height uniforms and is passed to the parent in
        // place of the full size.
        this.halfWidth = width / 2;
        this.halfHeight = height / 2;
        super.setSize(halfWidth, halfHeight, canvasWidth, canvasHeight);
    }
}
