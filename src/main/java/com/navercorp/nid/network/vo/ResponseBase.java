/*
 * Populates a response object from JSON by reflection. The string form parses the text and
 * delegates to the JSONObject form, which walks the runtime class's hierarchy so that
 * JsonFieldMapper fills each level's fields.
 */
package com.navercorp.nid.network.vo;

import mapper.JsonFieldMapper;

import androidx.annotation.Keep;

import com.navercorp.nid.log.SafetyStackTracer;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class ResponseBase implements Serializable {

    private final String TAG = "ResponseBase";

    /**
     * Malformed JSON is logged and swallowed, and no field is changed.
     */
    public void parse(String json) {
        try {
            parse(new JSONObject(json));
        } catch (JSONException je) {
            SafetyStackTracer.print(TAG, je);
        }
    }

    public void parse(JSONObject json) {
        parse(this.getClass(), json);
    }

    // Fills fields declared from ResponseBase down to the given class, superclasses first
    private void parse(Class classz, JSONObject json) {
        if (classz != ResponseBase.class) {
            parse(classz.getSuperclass(), json);
        }
        JsonFieldMapper.mapFields(classz, this, json);
    }

}
