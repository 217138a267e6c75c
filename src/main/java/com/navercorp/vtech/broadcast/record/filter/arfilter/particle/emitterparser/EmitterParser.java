/*
 * Turns one emitter config, a JSON document, into an Emitter of the matching subclass. parse reads
 * "emissionType" and parses "textureResource". It builds the subclass from its type-specific
 * property object, then applies "commonProperty" to the shared base settings. Finally it attaches
 * the texture, which also passes the external flag and directory on to it. Required keys are read
 * with getters that throw JSONException when absent, and parse turns any such failure into a null
 * result. A few texture fields fall back to defaults through opt readers.
 */
package com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitterparser;

import com.navercorp.vtech.broadcast.record.filter.ar.particle.ParticleEmitter.TriggerType;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.CubeEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.DragEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.Emitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.EllipsoidEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.PressEmitter;
import com.navercorp.vtech.broadcast.record.filter.arfilter.particle.emitter.TextureResource;
import com.navercorp.vtech.broadcast.record.filter.parsor.FilterParseException;

import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class EmitterParser {

    /**
     * Returns null on any JSONException, for example malformed JSON or a missing required key,
     * after printing the stack trace.
     */
    public static Emitter parse(boolean external, String assetResourceDirectory, String data) throws FilterParseException {
        Scanner scanner = new Scanner(data);

        Emitter emitter = null;

        TextureResource texture;

        try {
            JSONObject body = new JSONObject(data);

            TriggerType triggerType = TriggerType.fromString(body.getString("emissionType"));

            // The texture is parsed before the emitter, so a bad texture aborts the parse before
            // any emitter is built.
            texture = parseTexture(body.getJSONObject("textureResource"));

            // Each trigger type reads its own property object: "touchPressProperty",
            // "touchLongPressProperty", "touchDragProperty", "cubeProperty" or
            // "ellipsoidProperty". Press and long-press share createPress.
            if (TriggerType.TOUCH_PRESS.equals(triggerType)) {
                JSONObject touchPressProperty = body.getJSONObject("touchPressProperty");
                emitter = createPress(external, assetResourceDirectory, touchPressProperty, triggerType);
            } else if (TriggerType.TOUCH_LONG_PRESS.equals(triggerType)) {
                JSONObject longPressProperty = body.getJSONObject("touchLongPressProperty");

                emitter = createPress(external, assetResourceDirectory, longPressProperty, triggerType);
            } else if (TriggerType.TOUCH_DRAG.equals(triggerType)) {
                JSONObject touchDragProperty = body.getJSONObject("touchDragProperty");

                emitter = createDrag(external, assetResourceDirectory, touchDragProperty);
            } else if (TriggerType.CUBE.equals(triggerType)) {
                JSONObject cubeProperty = body.getJSONObject("cubeProperty");

                emitter = createCube(external, assetResourceDirectory, cubeProperty);
            } else if (TriggerType.ELLIPSOID.equals(triggerType)) {
                JSONObject ellipsoidProperty = body.getJSONObject("ellipsoidProperty");
                emitter = createEllipsoid(external, assetResourceDirectory, ellipsoidProperty);
            }

            // Common properties are applied after the type-specific ones, to whichever subclass
            // was built.
            applyCommonProperties(emitter, body.getJSONObject("commonProperty"));

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        // The texture is attached only after every JSON read succeeded. applyTexture also stamps
        // the emitter's external flag and directory onto the texture.
        emitter.applyTexture(texture);
        return emitter;
    }

    /**
     * Reads the same keys as createEllipsoid. The chain compiles because the subclass setters
     * return EllipsoidEmitter. positionVar is used here as the box's half-extents.
     */
    private static CubeEmitter createCube(boolean external, String assetResourceDirectory, JSONObject cubeProperty) throws JSONException {
        CubeEmitter emitter = new CubeEmitter(external, assetResourceDirectory);
        emitter
                .setEmissionRate(cubeProperty.getInt("emissionRate"))
                .setOrbitPosition(cubeProperty.getBoolean("orbitPosition"))
                .setOrbitVelocity(cubeProperty.getBoolean("orbitVelocity"))
                .setOrbitAcceleration(cubeProperty.getBoolean("orbitAcceleration"))
                .setPosition(
                        parseVector(cubeProperty.getJSONObject("position")),
                        parseVector(cubeProperty.getJSONObject("positionVar"))
                );
        return emitter;
    }

    /**
     * "emissionRate", the three orbit flags, "position" and "positionVar" are all required.
     */
    private static EllipsoidEmitter createEllipsoid(boolean external, String assetResourceDirectory, JSONObject ellipsoidProperty) throws JSONException {
        EllipsoidEmitter emitter = new EllipsoidEmitter(external, assetResourceDirectory);

        emitter
                .setEmissionRate(ellipsoidProperty.getInt("emissionRate"))
                .setOrbitPosition(ellipsoidProperty.getBoolean("orbitPosition"))
                .setOrbitVelocity(ellipsoidProperty.getBoolean("orbitVelocity"))
                .setOrbitAcceleration(ellipsoidProperty.getBoolean("orbitAcceleration"))
                .setPosition(
                        parseVector(ellipsoidProperty.getJSONObject("position")),
                        parseVector(ellipsoidProperty.getJSONObject("positionVar"))
                );
        return emitter;
    }

    /**
     * Channel order is r, g, b, a, and all four are required. Values are narrowed from double to
     * float.
     */
    private static float[] parseColor(JSONObject object) throws JSONException {
        return new float[] {
                (float) (object.getDouble("r")),
                (float) (object.getDouble("g")),
                (float) (object.getDouble("b")),
                (float) (object.getDouble("a")),
        };
    }

    /**
     * Reads x, y and z into a three-element array; all are required.
     */
    private static float[] parseVector(JSONObject object) throws JSONException {
        return new float[] {
                (float) (object.getDouble("x")),
                (float) (object.getDouble("y")),
                (float) (object.getDouble("z")),
        };
    }

    /**
     * Only "resourceType" (default "SPRITE") and the two repeat offsets (default 0) are optional.
     * An unknown blend mode becomes NORMAL. An unknown resource type throws
     * IllegalArgumentException, which the JSONException catch in parse does not handle.
     */
    private static TextureResource parseTexture(JSONObject textureResource) throws JSONException {
        TextureResource texture = new TextureResource();

        texture
                .setResourceType(textureResource.optString("resourceType", "SPRITE"))
                .setFileName(textureResource.getString("path"))
                .setSize(textureResource.getInt("width"), textureResource.getInt("height"))
                .setBlendMode(TextureResource.BlendMode.fromName(textureResource.getString("blendMode")))
                .setLooped(textureResource.getBoolean("looped"))
                .setFrameCount(textureResource.getInt("frameCount"))
                .setFrameRandomOffset(textureResource.getInt("frameRandomOffset"))
                .setFrameDuration(textureResource.getInt("frameDuration"))
                .setRepeatStartOffset(textureResource.optInt("repeatStartOffset", 0))
                .setRepeatEndOffset(textureResource.optInt("repeatEndOffset", 0))
        ;

        return texture;
    }

    /**
     * Every key is required. Sizes and energy are read as ints. Each colour and vector needs both
     * a value object and a matching "Var" object.
     */
    private static void applyCommonProperties(Emitter emitter, JSONObject commonProperty) throws JSONException {
        emitter
                .setParticleCountMax(commonProperty.getInt("particleCountMax"))
                .setSizeStart(commonProperty.getInt("sizeStartMin"), commonProperty.getInt("sizeStartMax"))
                .setSizeMiddle(commonProperty.getInt("sizeMiddleMin"), commonProperty.getInt("sizeMiddleMax"))
                .setSizeEnd(commonProperty.getInt("sizeEndMin"), commonProperty.getInt("sizeEndMax"))
                .setEnergy(commonProperty.getInt("energyMin"), commonProperty.getInt("energyMax"))
                .setColorStart(
                        parseColor(commonProperty.getJSONObject("colorStart")),
                        parseColor(commonProperty.getJSONObject("colorStartVar"))
                )

                .setColorEnd(
                        parseColor(commonProperty.getJSONObject("colorEnd")),
                        parseColor(commonProperty.getJSONObject("colorEndVar"))
                )
                .setVelocity(
                        parseVector(commonProperty.getJSONObject("velocity")),
                        parseVector(commonProperty.getJSONObject("velocityVar"))
                )
                .setAcceleration(
                        parseVector(commonProperty.getJSONObject("acceleration")),
                        parseVector(commonProperty.getJSONObject("accelerationVar"))
                )
        ;
    }

    /**
     * "emissionRangeVar", "emissionCountPerPress" and "additionalMove" must all be present. Inside
     * "additionalMove", "circular" is optional, because applyAdditionalMove catches its absence.
     */
    private static PressEmitter createPress(boolean external, String assetResourceDirectory, JSONObject touchProperty, TriggerType triggerType) throws JSONException {
        PressEmitter emitter = new PressEmitter(external, assetResourceDirectory, triggerType);

        emitter
                .setEmissionRangeVar(
                        parseVector(touchProperty.getJSONObject("emissionRangeVar"))
                )
                .setEmissionCountPerPress(touchProperty.getInt("emissionCountPerPress"))
                .applyAdditionalMove(touchProperty.getJSONObject("additionalMove"))
        ;

        return emitter;
    }

    /**
     * "additionalMove" is required here. Its "linear" and "circular" entries are each optional.
     */
    private static DragEmitter createDrag(boolean external, String assetResourceDirectory, JSONObject touchDragProperty) throws JSONException {
        DragEmitter dragEmitter = new DragEmitter(external, assetResourceDirectory);
        dragEmitter
                .setEmissionRangeVar(
                        parseVector(touchDragProperty.getJSONObject("emissionRangeVar"))
                )
                .setEmissionRate(touchDragProperty.getInt("emissionRate"))
                .applyAdditionalMove(touchDragProperty.getJSONObject("additionalMove"))
        ;
        return dragEmitter;
    }


}
