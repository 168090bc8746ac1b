/*
 * Serializable model for one alert entry, holding its text, links, identifiers, read and badge
 * state, and a MedicalAlertType. The type can be set from the enum or from a label string, and
 * read back as the enum or as a display label. The four private label constants tie both
 * directions together, so a label returned by getTypeString and passed back to setType(String)
 * yields the same type. The central type has no label and maps to an empty string.
 */
package com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model;

import java.io.Serializable;

public class MedicalAlertCentralModel implements Serializable {

    private String description ;

    private String imageUri ;

    private String journalIssn ;

    private String subCategory ;

    private String title ;

    private MedicalAlertType type ;

    private String uri ;

    private boolean deleted ;

    private long id ;

    private long rssFeedId ;

    private boolean read ;

    private int badgeCount ;

    private boolean newFeeds ;

    private boolean sectionRead ;

    /**
     * Static form of getTypeString for any given type; a null argument makes the switch throw
     * NullPointerException, and MEDICAL_ALERT_TYPE_CENTRAL falls to the empty-string default.
     */
    public static String getStringFromType(MedicalAlertType medicalAlertType) {
        switch (medicalAlertType){
            case MEDICAL_ALERT_TYPE_AUDIO:
                return TYPE_AUDIO;
            case MEDICAL_ALERT_TYPE_RSS:
                return TYPE_RSS;
            case MEDICAL_ALERT_TYPE_URL:
                return TYPE_URL;
            case MEDICAL_ALERT_TYPE_VIDEO:
                return TYPE_VIDEO;
            default:
                return "";
        }
    }

    /**
     * Labels shared by the two type-to-string methods and by setType(String), so changing one
     * changes both what is produced and what is accepted.
     */
    private static final String TYPE_RSS ="RSS";

    private static final String TYPE_URL ="URL";

    private static final String TYPE_VIDEO ="Video";

    private static final String TYPE_AUDIO ="Audio";

    public int getBadgeCount() {
        return badgeCount;
    }

    public String getDescription() {
        return description;
    }

    public long getId() {
        return id;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public long getRssFeedId() {
        return rssFeedId;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getTitle() {
        return title;
    }

    public MedicalAlertType getType() {
       return type ;
    }

    /**
     * Requires type to be set first, since switching on a null enum throws NullPointerException;
     * for example MEDICAL_ALERT_TYPE_VIDEO gives "Video" and MEDICAL_ALERT_TYPE_CENTRAL gives "".
     */
    public String getTypeString() {
        switch (type){
            case MEDICAL_ALERT_TYPE_AUDIO:
                return TYPE_AUDIO;
            case MEDICAL_ALERT_TYPE_RSS:
                return TYPE_RSS;
            case MEDICAL_ALERT_TYPE_URL:
                return TYPE_URL;
            case MEDICAL_ALERT_TYPE_VIDEO:
                return TYPE_VIDEO;
            default:
                return "";
        }
    }

    public String getUri() {
        return uri;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isNewFeeds() {
        return newFeeds;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isSectionRead() {
        return sectionRead;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setNewFeeds(boolean newFeeds) {
        this.newFeeds = newFeeds;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setRssFeedId(long rssFeedId) {
        this.rssFeedId = rssFeedId;
    }

    public void setSectionRead(boolean sectionRead) {
        this.sectionRead = sectionRead;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(MedicalAlertType type) {
        this.type = type;
    }

    /**
     * Parses a label case-insensitively, so "video", "VIDEO" and the enum's own lowercase values
     * all match; any other string leaves the current type unchanged, and a null string throws
     * NullPointerException at the first comparison.
     */
    public void setType(String type) {
        MedicalAlertType medicalAlertType = null;
        if (type.equalsIgnoreCase(TYPE_AUDIO))
            medicalAlertType =  MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO;
        else if (type.equalsIgnoreCase(TYPE_URL))
            medicalAlertType = MedicalAlertType.MEDICAL_ALERT_TYPE_URL;
        else if (type.equalsIgnoreCase(TYPE_RSS))
            medicalAlertType = MedicalAlertType.MEDICAL_ALERT_TYPE_RSS;
        else if (type.equalsIgnoreCase(TYPE_VIDEO))
            medicalAlertType = MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO;
        else return;
        // Delegates to the enum overload so both setters store the type the same way.
        setType(medicalAlertType);
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
