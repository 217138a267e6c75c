/*
 * Tints the row whose script entry equals the current ScriptData, drawing behind the children on
 * each draw pass, but only when the list's adapter is a RecordingScriptAdapter.
 */
package com.naver.audioeditor.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.data.ScriptData;

/**
 * Marks the script line being read: the row of the current ScriptData gets a tinted background.
 */
class ScriptItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();

    @Nullable
    private ScriptData currentScriptData;

    ScriptItemDecoration() {
        paint.setColor(Color.argb(40, 0, 200, 90));
    }

    /**
     * Only stores the entry; the tint moves on the list's next draw, which this setter does not
     * request.
     */
    void setCurrentScriptData(@Nullable ScriptData scriptData) {
        currentScriptData = scriptData;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (currentScriptData == null || !(parent.getAdapter() instanceof RecordingScriptAdapter)) {
            return;
        }
        RecordingScriptAdapter adapter = (RecordingScriptAdapter) parent.getAdapter();
        // Only attached child views are checked, so a current entry scrolled out of view draws
        // nothing; each child's entry is matched with equals.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (currentScriptData.equals(adapter.getScriptData(parent.getChildAdapterPosition(child)))) {
                c.drawRect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
