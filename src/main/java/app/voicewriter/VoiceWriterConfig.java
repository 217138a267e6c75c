package app.voicewriter;

/**
 * Process-wide settings of the voice writer clients. isLoaded tells whether a configuration was
 * loaded; HttpClient prints stack traces only then.
 */
public class VoiceWriterConfig {

    private static final VoiceWriterConfig INSTANCE = new VoiceWriterConfig();

    private boolean loaded;

    public static VoiceWriterConfig getInstance() {
        return INSTANCE;
    }

    public boolean isLoaded() {
        return loaded;
    }
}
