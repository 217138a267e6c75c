package language;

import java.util.Locale;

/**
 * The languages the voice writer's screens can show their messages in.
 */
public enum MessageLanguage {
    KOREAN(Locale.KOREAN),
    ENGLISH(Locale.ENGLISH),
    JAPANESE(Locale.JAPANESE),
    CHINESE(Locale.CHINESE);

    private final Locale locale;

    MessageLanguage(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }
}
