package app.urlcopy;

/**
 * The action type each share-dialog button carries as its tag, as the action provider
 * (ShareEvent) reads it: 0 copies the link, 1 sends it by KakaoTalk, any other type hands it to
 * the system's share sheet.
 */
final class LogReporter {
    static final int MAIN_ACTION_TYPE = 0;
    static final int OPTION_TYPE_1 = 1;
    static final int OPTION_TYPE_2 = 2;
    static final int OPTION_TYPE_3 = 3;
    static final int OPTION_TYPE_4 = 4;
    static final int OPTION_TYPE_5 = 5;
    static final int OPTION_TYPE_6 = 6;
    static final int OPTION_TYPE_7 = 7;
    static final int OPTION_TYPE_8 = 8;
    static final int OPTION_TYPE_9 = 9;

    private LogReporter() {
    }
}
