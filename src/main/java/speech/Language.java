package speech;

import resources.LanguageCodes;
import resources.ModelCodes;
import com.naver.naveraudio.R;

/**
 * Each language carries codes for resources and the model, a segment count and a one-character
 * label.
 */
public enum Language {
    KOREAN(LanguageCodes.KOREAN, R.string.KOREAN, ModelCodes.KOREAN, 3, "한"),
    ENGLISH(LanguageCodes.ENGLISH, R.string.ENGLISH, ModelCodes.ENGLISH, 2, "A"),
    JAPANESE(LanguageCodes.JAPANESE, R.string.JAPANESE, ModelCodes.JAPANESE, 3, "あ"),
    CHINESE(LanguageCodes.CHINESE, R.string.CHINESE, ModelCodes.CHINESE, 3, "中");

    int languageCode;
    int recognitionCode;
    int modelCode;
    int segmentCount;
    String label;

    /**
     * Argument order matches the constant list above: language code, string id, model code,
     * segment count, label.
     */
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
