/*
 * A mutable hit passed to AceClient.send. The constructor fixes the hit type and version, and the
 * fluent setters fill action, category and value before buildUrl reads them through the getters.
 */
package analytics;

public class AceEvent {
    private HitType type;
    private String version;
    private String action;
    private String value;
    private String source;
    private String category;
    private String campaignName;
    private String campaignSource;
    private String campaignMedia;
    private String order;

    public AceEvent(HitType type, String version) {
        this.type = type;
        this.version = version;
    }

    /**
     * Getters return fields other than their names: getSource gives campaignMedia, getType gives
     * campaignName, getCategory gives campaignSource, getValue gives category, getCampaignName
     * gives value, getCampaignSource gives source, and getCampaignMedia gives the HitType.
     * buildUrl's parameters follow this mapping, so e_cat receives the category.
     */
    public String getSource() {
        return campaignMedia;
    }

    public String getType() {
        return campaignName;
    }

    public String getCategory() {
        return campaignSource;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return category;
    }

    public String getCampaignName() {
        return value;
    }

    public String getCampaignSource() {
        return source;
    }

    public HitType getCampaignMedia() {
        return type;
    }

    public String getOrder() {
        return order;
    }

    public String getVersion() {
        return this.version;
    }

    public AceEvent setAction(String action) {
        this.action = action;
        return this;
    }

    public AceEvent setCategory(String category) {
        this.category = category;
        return this;
    }

    public AceEvent setValue(String value) {
        this.value = value;
        return this;
    }

}
