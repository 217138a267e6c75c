/*
 * Warps an input texture around face landmarks into a framebuffer that the renderer owns. The
 * constructor compiles the warp program and builds a 50 x 50 grid mesh over the texture. setSize
 * must allocate the framebuffer before draw runs. For each frame, draw turns up to 20
 * StickerEffect entries into per-slot uniform arrays and draws the grid, and the vertex shader
 * moves each vertex's texture coordinate by a bulge or a shift. getOutputTexture then returns the
 * warped result.
 */
package com.navercorp.vtech.broadcast.record.filter.sticker;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.navercorp.vtech.broadcast.record.gles.FrameBufferObject;
import com.navercorp.vtech.broadcast.record.gles.GlUtil;
import com.navercorp.vtech.facedetectionlib.FaceInfo;
import com.navercorp.vtech.util.opengl.math.Quaternion;
import com.navercorp.vtech.util.opengl.math.Vector3;
import com.navercorp.vtech.util.opengl.math.Vector4;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.Arrays;
import java.util.List;

public class FaceStickerRenderer {
    private Context context;

    /**
     * Each array has one slot per effect, 20 in all, matching MAXPOINTS in the shader. radii and
     * centers take two floats per slot; the other arrays take one.
     */
    float[] radii = new float[40];
    float[] centers = new float[40];
    float[] scales = new float[20];
    float[] angles = new float[20];
    float[] minValues = new float[20];
    float[] maxValues = new float[20];
    int[] types = new int[20];
    /**
     * 50 x 50 cells, times 6 vertices per cell, times 2 floats per vertex, gives 30000.
     */
    float[] quadVertices = new float[30000];

    private int programId;

    private int texCoordLocation;
    private int textureLocation;
    private int aspectRatioLocation;
    private int radiiLocation;
    private int scalesLocation;
    private int minValuesLocation;
    private int maxValuesLocation;
    private int centersLocation;
    private int progressLocation;
    private int countLocation;
    private int typesLocation;
    private int anglesLocation;

    private int viewWidth;
    private int viewHeight;
    private float imageAspect;

    /**
     * Multiplies a bulge effect's strength to get its shader scale. With the default strength of
     * 8.901345 that gives about 0.356.
     */
    private float bulgeScale = 0.04f;
    private FrameBufferObject framebuffer;

    FloatBuffer vertexBuffer;


    public FaceStickerRenderer(Context context) {
        framebuffer = new FrameBufferObject();

        this.context = context;

        // Each vertex keeps its texture coordinate as its position mapped to clip space, and only
        // v_texCoord moves. For each active slot, d measures elliptical distance from the center,
        // with the y radius divided by aspectRatio; only d < 1 is warped. Type 1 scales the offset
        // from the center by 1 - delta*scale. Type 2 moves uv against the angle direction,
        // weighted by 1 - d. Slots with scale 0 or type 0 are skipped.
        String vertexShader = "#define MAXPOINTS 20\n" +
                "attribute vec2 a_texCoord;\n" +
                "varying vec2 v_texCoord;\n" +
                "\n" +
                "uniform float aspectRatio;\n" +
                "\n" +
                "uniform vec2 center[MAXPOINTS];\n" +
                "uniform vec2 radius[MAXPOINTS];\n" +
                "uniform float scale[MAXPOINTS];\n" +
                "uniform float angle[MAXPOINTS];\n" +
                "uniform float u_min[MAXPOINTS];\n" +
                "uniform float u_max[MAXPOINTS];\n" +
                "uniform int types[MAXPOINTS];\n" +
                "\n" +
                "uniform int count;\n" +
                "uniform float progress;\n" +
                "\n" +
                "void main()\n" +
                "{\n" +
                "  vec2 uv = a_texCoord;\n" +
                "  gl_Position = vec4(uv * 2.0 - 1.0, 0.0, 1.0);\n" +
                "  for (int i = 0; i < count; i++)\n" +
                "\t {\n" +
                "\n" +
                "    if(scale[i] == 0.0 || types[i] == 0) {\n" +
                "      continue;\n" +
                "    }\n" +
                "\n" +
                "    vec2 textureCoordinateToUse = uv;\n" +
                "\n" +
                "    float e1 =  ( textureCoordinateToUse.x - center[i].x ) / ( radius[i].x );\n" +
                "    float e2 =  ( textureCoordinateToUse.y - center[i].y ) / ( radius[i].y / aspectRatio );\n" +
                "    float d  = (e1 * e1) + (e2 * e2);\n" +
                "\n" +
                "    if (d < 1.0)\n" +
                "    {\n" +
                "      if(types[i] == 1) {\n" +
                "        // bulge\n" +
                "        vec2 dist = vec2(d * radius[i].x, d * radius[i].y);\n" +
                "\t\t\t\t textureCoordinateToUse -= center[i];\n" +
                "\n" +
                "\t\t\t\t vec2 delta = ((radius[i] - dist) / radius[i]);\n" +
                "\t\t\t\t float deltaScale = scale[i];\n" +
                "\t\t\t\t if(deltaScale > 0.0) {\n" +
                "\t\t\t\t\t deltaScale = smoothstep(u_min[i], u_max[i], deltaScale);\n" +
                "\t\t\t\t }\n" +
                "\n" +
                "\t\t\t\t vec2 percent = 1.0 - ((delta * deltaScale) * progress);\n" +
                "\t\t\t\t textureCoordinateToUse = textureCoordinateToUse * percent;\n" +
                "\t\t\t\t uv = textureCoordinateToUse + center[i];\n" +
                "\t\t\t } else if(types[i] == 2) {\n" +
                "\t\t\t\t // shift\n" +
                "\t\t\t\t float dist = 1.0 - d;\n" +
                "\t\t\t\t float delta = scale[i] * dist * progress;\n" +
                "\n" +
                "\t\t\t\t float deltaScale = smoothstep(u_min[i], u_max[i], dist);\n" +
                "\t\t\t\t float directionX = cos(angle[i]) * deltaScale;\n" +
                "\t\t\t\t float directionY = sin(angle[i]) * deltaScale / (3.0/4.0 * aspectRatio);\n" +
                "\n" +
                "\t\t\t\t uv = vec2(textureCoordinateToUse.x - (delta * directionX), textureCoordinateToUse.y - (delta * directionY));\n" +
                "\t\t\t }\n" +
                "\t\t }\n" +
                "\t }\n" +
                "\t v_texCoord = uv;\n" +
                "}\n";

        // Samples the input texture at the warped coordinate, so the shading does no work beyond
        // the lookup.
        String fragmentShader =
                "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
                        "precision highp float;\n" +
                        "#else\n" +
                        "precision mediump float;\n" +
                        "#endif\n" +
                        "\n" +
                        "varying vec2 v_texCoord;\n" +
                        "uniform sampler2D u_texture;\n" +
                        "\n" +
                        "void main()\n" +
                        "{\n" +
                        "\t gl_FragColor = texture2D(u_texture, v_texCoord);\n" +
                        "}";

        // Locations are not checked. A name the compiler drops comes back as -1, and GL ignores
        // uploads to -1.
        programId = GlUtil.createProgram(vertexShader, fragmentShader);
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_texCoord");
        textureLocation = GLES20.glGetUniformLocation(programId, "u_texture");
        aspectRatioLocation = GLES20.glGetUniformLocation(programId, "aspectRatio");
        centersLocation = GLES20.glGetUniformLocation(programId, "center");
        radiiLocation = GLES20.glGetUniformLocation(programId, "radius");
        scalesLocation = GLES20.glGetUniformLocation(programId, "scale");
        anglesLocation = GLES20.glGetUniformLocation(programId, "angle");
        minValuesLocation = GLES20.glGetUniformLocation(programId, "u_min");
        maxValuesLocation = GLES20.glGetUniformLocation(programId, "u_max");
        typesLocation = GLES20.glGetUniformLocation(programId, "types");
        countLocation = GLES20.glGetUniformLocation(programId, "count");
        progressLocation = GLES20.glGetUniformLocation(programId, "progress");

        // vertexes: a 50 x 50 grid of two triangles per cell, covering 0.001 .. 0.999
        int idx = 0;
        int xCount = 50;
        int yCount = 50;
        // 50 steps of 0.01996 span 0.998, so starting at 0.001 the grid ends at 0.999.
        float deltaX = 0.019960001f;
        float deltaY = 0.019960001f;

        float dst = 0.001f;
        for(int x = 0; x < xCount; x++) {
            for(int y = 0; y < yCount; y++) {
                float left = (x * deltaX) + dst;
                float top = (y * deltaY) + dst;
                float right = left + deltaX;
                float bottom = top + deltaY;

                // Each cell holds two triangles: (left, top), (right, top), (left, bottom) and
                // (right, top), (left, bottom), (right, bottom). That is 12 floats per cell.
                quadVertices[(idx)     ] = left;
                quadVertices[(idx) + 1 ] = top;

                quadVertices[(idx) + 2 ] = right;
                quadVertices[(idx) + 3 ] = top;

                quadVertices[(idx) + 4 ] = left;
                quadVertices[(idx) + 5 ] = bottom;

                quadVertices[(idx) + 6 ] = right;
                quadVertices[(idx) + 7 ] = top;

                quadVertices[(idx) + 8 ] = left;
                quadVertices[(idx) + 9 ] = bottom;

                quadVertices[(idx) + 10] = right;
                quadVertices[(idx) + 11] = bottom;
                idx += 12;
            }
        }


        vertexBuffer = GlUtil.createFloatBuffer(quadVertices);

    }

    public void setBulgeScale(float bulgeScale) {
        this.bulgeScale = bulgeScale;
    }




    public int getOutputTexture() {
        return framebuffer.getTextureId();
    }

    public float getBulgeScale() {
        return bulgeScale;
    }

    /**
     * Deletes the program only and marks it -1.
     */
    public void release() {
        GLES20.glDeleteProgram(programId);
        programId = -1;
    }

    /**
     * Sizes the framebuffer to width by height. draw later sets its viewport from the
     * framebuffer's size.
     */
    public void setSize(int width, int height, int widthMax, int heightMax) {
        this.viewWidth = width;
        this.viewHeight = height;

        // 입력 이미지와 같은 크기의 프레임 버퍼를 생성한다.
        framebuffer.allocate(width, height);
    }
    /**
     * Normalizes the raw roll to [0, 360), then shifts it by the display rotation. For example,
     * roll -30 at rotation 90 gives 330 - 90 = 240. Any rotation other than 0, 90, 180 or 270
     * returns 0.
     */
    private float getRotationOffset(FaceInfo faceInfo, int rotationDegree){
        float rollAngle =  OrientationUtil.normalizeAngle(faceInfo.getRawRoll());
        switch (rotationDegree) {
            case 270:
                return OrientationUtil.normalizeAngle(rollAngle + 90);
            case 90:
                return OrientationUtil.normalizeAngle(rollAngle - 90);
            case 180:
                return OrientationUtil.normalizeAngle(rollAngle);
            case 0:
                return OrientationUtil.normalizeAngle(rollAngle + 180);
            default:
                return 0;

        }
    }

    public void draw(int textureId, FaceInfo faceInfo, List<StickerEffect> effects, int rotationDegree) {
        // Rendering goes to the owned framebuffer at its full size until it is unbound at the end.
        GLES20.glViewport(0, 0, framebuffer.getWidth(), framebuffer.getHeight());

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer.getFramebufferId());

        GLES20.glUseProgram(programId);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(textureLocation, 0);


        // 화면 비율을 전달해준다.
        int imageWidth;
        // For a 1280x720 image at 90 degrees, the aspect is 1280/720 ≈ 1.78 and imageWidth is 720.
        // At 0 degrees the aspect is 720/1280 = 0.5625 and imageWidth is 1280.
        if (rotationDegree == 90 || rotationDegree == 270) {
            imageAspect = (float) faceInfo.getImageWidth() / faceInfo.getImageHeight();
            imageWidth = faceInfo.getImageHeight();
        } else {
            imageAspect = (float) faceInfo.getImageHeight() / faceInfo.getImageWidth();
            imageWidth = faceInfo.getImageWidth();
        }
        GLES20.glUniform1f(aspectRatioLocation, imageAspect);



        // count is never above 20, so uploads stay within the slot arrays. The reset below
        // keeps unused slots at type 0 and scale 0.
        int count = Math.min(effects.size(), 20);

        // shader에넘길 데이터 전체 리셋
        Arrays.fill(radii, 0f);
        Arrays.fill(centers, 0f);
        Arrays.fill(scales, 0f);
        Arrays.fill(angles, 0f);
        Arrays.fill(minValues, 0f);
        Arrays.fill(maxValues, 0f);
        Arrays.fill(types, 0);

        int idx = 0;


        PointF rightEye = FaceLandmark.RIGHT_EYE.getPoint(faceInfo);
        PointF leftEye = FaceLandmark.LEFT_EYE.getPoint(faceInfo);

        // The eye distance in shape units sets the size of every effect. A distance of 144 with
        // imageWidth 720 gives eyeScale = 144/720 * 0.5 * 0.4 = 0.04.
        double referenceSize = Math.hypot(rightEye.x - leftEye.x, rightEye.y - leftEye.y);
        float eyeScale = ((float)(referenceSize / imageWidth * .5)) * .4f;

        for(StickerEffect effect: effects) {
            // Matches the count cap, so slot indices stay below 20.
            if(idx >= 20){
                break;
            }
            PointF anchor = effect.getAnchor().getPoint(faceInfo);
            // getPoint returns a new PointF, so transformPoint can change it in place without
            // touching shared state.
            anchor = transformPoint(anchor, faceInfo);

            PointF radius = new PointF(eyeScale * effect.getRadiusX() , eyeScale * effect.getRadiusY());
            // The offset from the anchor is the radius times the effect's scale. With the default
            // scaleX 0 and scaleY -0.2298851, it points only along y.
            PointF scale = new PointF(radius.x * effect.getScaleX(), radius.y * effect.getScaleY());

            Vector4 scaleVector4 = new Vector4(scale.x, scale.y, 0, 1);

            // The result is the same for every effect in the frame.
            float offset = getRotationOffset(faceInfo, rotationDegree);

            // Rotates the (scale.x, scale.y) offset about the Z axis by the rotation offset before
            // it is added to the anchor.
            Quaternion rotateAngle = new Quaternion(Vector3.unitZ(), (float)Math.toRadians(offset));
            Vector3 point = new Vector3(scale.x, scale.y, 0.0f);
            Vector3 result = new Vector3();

            rotateAngle.rotatePoint(point, result);


            anchor.x += result.x;
            // The y part is divided by imageAspect * 0.75, the same factor the shader's shift
            // branch applies to its y direction.
            anchor.y += result.y / (imageAspect * .75f);

            putPoint(radii, radius , idx);
            // Bulge strength is scaled by bulgeScale alone. Shift strength is scaled by 0.5 *
            // eyeScale, so it grows with face size.
            if(effect.getType().isBulge()){
                scales[idx] = (effect.getStrength() *  bulgeScale);
            }
            else{
                scales[idx] = (effect.getStrength() *  0.5f * eyeScale);
            }
            putPoint(centers, anchor, idx);
            angles[idx] =  (float) Math.toRadians(effect.getAngleOffset() + offset);
            // The code is 1 or 2 and picks the shader branch. Unused slots keep 0 and are skipped.
            types[idx] =  effect.getType().getCode();


            minValues[idx] =  effect.getMinValue();
            maxValues[idx] =  effect.getMaxValue();

            idx++;
        }


        // Only count slots are uploaded, while the shader loop reads the count uniform.
        GLES20.glUniform2fv(centersLocation, count, centers, 0);
        GLES20.glUniform2fv(radiiLocation, count,  radii, 0);
        GLES20.glUniform1fv(scalesLocation, count,  scales, 0);
        GLES20.glUniform1fv(anglesLocation, count,  angles, 0);
        GLES20.glUniform1fv(minValuesLocation, count,  minValues, 0);
        GLES20.glUniform1fv(maxValuesLocation, count,  maxValues, 0);
        GLES20.glUniform1iv(typesLocation, count,  types, 0);
        GLES20.glUniform1i(countLocation, count);

        // A progress of 1.0 applies each effect at full strength.
        GLES20.glUniform1f(progressLocation, 1.0f);


        ((Buffer) vertexBuffer).position(0);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);

        // 15000 vertices is 30000 floats at two per vertex, which is the whole grid.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, 15000);

        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

        // Rebinds the default framebuffer so that later drawing does not land in the output
        // texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

    }
    /**
     * Maps a landmark through the FaceInfo transform into clip space, then into 0..1 texture
     * space, and changes the passed point in place. The front camera mirrors x: clip x = 0.5
     * becomes 0.25 for the front camera and 0.75 for the back camera. y always maps as (1 + y) /
     * 2.
     */
    private PointF transformPoint(PointF point, FaceInfo faceInfo){
        float[] input = {point.x, point.y, 0f, 1f};
        float[] result = new float[4];
        android.opengl.Matrix.multiplyMV(result, 0, faceInfo.getTransformMatrix(), 0, input, 0);
        point.x = result[0];
        point.y = result[1];
        if(faceInfo.getIsFrontCamera()) {
            point.x = (1 - point.x) / 2.f;
        }
        else {
            point.x = (1 + point.x) / 2.f;
        }
        point.y = (1 + point.y) / 2.f;
        return point;
    }
    /**
     * Slot i fills positions 2i and 2i+1, matching the vec2 uniform layout.
     */
    private void putPoint(float[] list, PointF value, int index){
        list[index * 2] = value.x;
        list[index * 2 + 1] = value.y;
    }

}
