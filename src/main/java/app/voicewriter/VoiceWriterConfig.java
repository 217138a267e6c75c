package app.voicewriter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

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

    /**
     * The voice writer server. There is no such server here, so the setting points it at this
     * machine; the message, policy and upload URLs lie under the base URL set from it.
     */
    private String apiHost = "http://localhost/voicewriter/";
    private String baseUrl = apiHost;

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

    /** The colour drawn over the recording (the progress arc): the primary colour. */
    public int getOverlayColor() {
        return primaryColor;
    }

    public void setTextColor(TextView view) {
        view.setTextColor(primaryColor);
    }

    /** A title is shown in the primary colour. */
    public void applyTitle(TextView title) {
        setTextColor(title);
    }

    public String getApiHost() {
        return apiHost;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    /** The engine's messages and setting values. */
    public String getMessageUrl(String engine) {
        return baseUrl + engine + "/messages";
    }

    public String getPolicyUrl(String engine) {
        return baseUrl + engine + "/policy";
    }

    public String getUploadUrl() {
        return baseUrl + "upload";
    }

    /** Gives the view a round background in the primary colour (the loading dots). */
    public void setOverlayBackground(View view) {
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(primaryColor);
        view.setBackground(dot);
    }
}
