/*
 * Hit kinds for AceEvent; AceClient.buildUrl sends each code string as the t query parameter.
 */
package analytics;

public enum HitType {
    SITE("st"),EVENT("ev"), TIMING("tm"), CAMPAIGN("cp"), ECOMMERCE("ec"), EXCEPTION("ex"), NCLICK("nclicks");

    HitType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    private String code;
}
