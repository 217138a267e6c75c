/*
 * Languages offered for speech recognition, each with three resource IDs, a segment count and a
 * one-character label. The constructor stores a drawable ID in languageCode, a string ID in
 * recognitionCode and a color ID in modelCode, and the getters return those IDs.
 * SpeechRecognizerWrapper maps each constant to the recognizer's own language type.
 */
package speech;

import com.naver.naveraudio.R;

public enum Language {
    KOREAN(R.drawable.KOREAN, R.string.KOREAN, R.color.KOREAN, 3, "한"),
    ENGLISH(R.drawable.ENGLISH, R.string.ENGLISH, R.color.ENGLISH, 2, "A"),
    JAPANESE(R.drawable.JAPANESE, R.string.JAPANESE, R.color.JAPANESE, 3, "あ"),
    CHINESE(R.drawable.CHINESE, R.string.CHINESE, R.color.CHINESE, 3, "中");

    int languageCode;
    int recognitionCode;
    int modelCode;
    int segmentCount;
    String label;

    Language(int languageCode, int recognitionCode, int modelCode,int segmentCount, String label) {
        this.languageCode = languageCode;
        this.recognitionCode = recognitionCode;
        this.modelCode = modelCode;
        this.segmentCount = segmentCount;
        this.label = label;
    }

    public int getModelCode() {
        return modelCode;
    }

    public int getSegmentCount() {
        return segmentCount;
    }

    public int getLanguageCode() {
        return languageCode;
    }

    public String getLabel() {
        return label;
    }

    public int getRecognitionCode() {
        return recognitionCode;
    }

}
