/*
 * Checks which script line RecordingScriptAdapter picks for a recording position. The script mixes
 * timed SUBJECT lines with untimed HEADER and CONTENTS lines.
 */
package com.naver.audioeditor.ui;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.naver.audioeditor.data.ScriptData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * J71: recording with a script: the line to read is the last timed line that starts at or before
 * the recording position; untimed lines never become current.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordingScriptAdapterTest {

    /**
     * header and note carry no time, so a lookup has to pass over them.
     */
    private final ScriptData header = new ScriptData(ScriptData.Type.HEADER, "intro");
    private final ScriptData one = new ScriptData(ScriptData.Type.SUBJECT, "one", 1000);
    private final ScriptData note = new ScriptData(ScriptData.Type.CONTENTS, "note");
    private final ScriptData two = new ScriptData(ScriptData.Type.SUBJECT, "two", 5000);
    private final ScriptData three = new ScriptData(ScriptData.Type.SUBJECT, "three", 9000);

    private RecordingScriptAdapter adapter() {
        RecordingScriptAdapter adapter = new RecordingScriptAdapter();
        adapter.replaceData(Arrays.asList(header, one, note, two, three));
        return adapter;
    }

    @Test
    public void currentLineFollowsThePosition() {
        RecordingScriptAdapter adapter = adapter();
        // Starts are inclusive: 1000 picks one, 4999 still picks one, and 5000 switches to two.
        // 60000, past the last start, stays on three.
        assertSame(one, adapter.findScriptDataByTimestamp(1000));
        assertSame(one, adapter.findScriptDataByTimestamp(4999));
        assertSame(two, adapter.findScriptDataByTimestamp(5000));
        assertSame(three, adapter.findScriptDataByTimestamp(60000));
    }

    @Test
    public void beforeTheFirstTimedLineNoLineIsCurrent() {
        // 999 is before one, and the header ahead of it has no time, so nothing matches.
        assertNull(adapter().findScriptDataByTimestamp(999));
    }
}
