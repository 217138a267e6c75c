package app.voicewriter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * Process-wide settings of the voice writer clients. isLoaded tells whether a configuration was
 * loaded; HttpClient prints stack traces only then.
 */
public class VoiceWriterConfig {

    private static final VoiceWriterConfig INSTANCE = new VoiceWriterConfig();

    private boolean loaded;

    /** The voice writer's theme: its accent colour, and a faint tint of it for backgrounds. */
    private int primaryColor = 0xFF2E9E4F;
    private int faintColor = 0x262E9E4F;

    public static VoiceWriterConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getFaintColor() {
        return faintColor;
    }

    /** Gives the view a round background in the primary colour (the loading dots). */
    public void setOverlayBackground(View view) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(primaryColor);
        view.setBackground(dot);
    }
}
