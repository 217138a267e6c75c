/*
 * Collects ScriptData entries in insertion order through chainable add calls, keeping duplicates.
 */
package com.naver.audioeditor.data;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class ScriptBuilder {

    private List<ScriptData> scripts = new ArrayList<>();

    @NonNull
    public ScriptBuilder add(@NonNull ScriptData script) {
        scripts.add(script);
        return this;
    }

    @NonNull
    public ScriptBuilder add(@NonNull ScriptData.Type type, @NonNull String script) {
        scripts.add(new ScriptData(type, script));
        return this;
    }

    @NonNull
    public List<ScriptData> build() {
        // Returns a new list each time, so later adds do not change a list already built, although
        // the entries themselves are shared.
        return new ArrayList<>(scripts);
    }
}
