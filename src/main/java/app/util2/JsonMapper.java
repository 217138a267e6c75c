/*
 * Converts between JSON text and objects through one shared Jackson ObjectMapper. Every parse
 * method returns null on any failure after logging the error message together with the input.
 * Serialization also returns null on failure, so callers must check for null in both directions.
 */
package app.util2;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.TypeFactory;

import playback.log.Logger2;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonMapper {

    /**
     * Unknown properties are ignored, so JSON that carries extra fields still maps onto the target
     * class. The mapper is configured once and then only read, which Jackson allows across
     * threads.
     */
    private static final ObjectMapper defaultMapper = (new ObjectMapper()).configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T parseJson(ObjectMapper parser, String json, Class<T> clazz) {

        try {
            return parser.readValue(json, clazz);
        } catch (Exception e) {
            Logger2.error(e.getMessage() + ", json :: " + json);
        }

        return null;
    }

    @Nullable
    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseJson(defaultMapper, json, clazz);
    }

    @Nullable
    public static <T> T fromJsonObject(JSONObject json, Class<T> clazz) {
        // toString runs outside parseJson's try block, so json must not be null.
        return parseJson(defaultMapper, json.toString(), clazz);
    }

    @Nullable
    private static <T> List<T> parseJsonList(ObjectMapper parser, String json, Class<T> clazz) {

        try {
            // A type of ArrayList of clazz is built because the element class is otherwise erased,
            // and without it Jackson would produce generic maps instead of clazz instances.
            return parser.readValue(json, TypeFactory.defaultInstance().constructCollectionType(ArrayList.class, clazz));
        } catch (Exception e) {
            Logger2.error(e.getMessage() + " , json :: " + json);
        }

        return null;

    }

    @Nullable
    public static <T> List<T> fromJsonList(String json, Class<T> clazz) {
        return parseJsonList(defaultMapper, json, clazz);
    }


    @Nullable
    public static String serializeJson(ObjectMapper serializer, Object object) {
        // The whole JSON text is written into the StringWriter first and returned only when
        // writeValue succeeds, so a failure never yields a partial string.
        StringWriter sw = new StringWriter();

        try {
            serializer.writeValue(sw, object);
        } catch (Exception e) {
            Logger2.error("Unable to serialize to json: " + e.getMessage());
            return null;
        }

        return sw.toString();
    }

    @Nullable
    public static String toJson(Object object) {
        return serializeJson(defaultMapper, object);
    }


}
