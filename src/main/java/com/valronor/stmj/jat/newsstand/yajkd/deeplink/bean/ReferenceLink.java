/*
 * Describes one reference link as plain data: its URL, title, journal ISSN, issue and article
 * identifiers, and a type and sub-type defined in ReferenceLinkFactory. It implements
 * Serializable, so it can be stored or passed using Java serialization instead of Parcelable.
 */
package com.valronor.stmj.jat.newsstand.yajkd.deeplink.bean;

import com.valronor.stmj.jat.newsstand.yajkd.deeplink.utils.ReferenceLinkFactory;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and adding or
 * removing fields changes it for previously serialised data.
 */
public class ReferenceLink implements Serializable {
    private String articlePii;
    private String issuePii;
    private String journalIssn;
    /**
     * Both enum fields are serialised by constant name, so renaming a constant in
     * ReferenceLinkFactory breaks reading older serialised links, while reordering constants does
     * not.
     */
    private ReferenceLinkFactory.ReferenceLinkSubType referenceLinkSubType;
    private ReferenceLinkFactory.ReferenceLinkType referenceLinkType;
    private String referenceLinkUrl;
    private String title;

    public String getArticlePii() {
        return this.articlePii;
    }

    public void setArticlePii(String articlePii) {
        this.articlePii = articlePii;
    }

    public String getIssuePii() {
        return this.issuePii;
    }

    public void setIssuePii(String issuePii) {
        this.issuePii = issuePii;
    }

    public String getJournalIssn() {
        return this.journalIssn;
    }

    public void setJournalIssn(String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public ReferenceLinkFactory.ReferenceLinkSubType getReferenceLinkSubType() {
        return this.referenceLinkSubType;
    }

    public void setReferenceLinkSubType(ReferenceLinkFactory.ReferenceLinkSubType referenceLinkSubType) {
        this.referenceLinkSubType = referenceLinkSubType;
    }

    public ReferenceLinkFactory.ReferenceLinkType getReferenceLinkType() {
        return this.referenceLinkType;
    }

    public void setReferenceLinkType(ReferenceLinkFactory.ReferenceLinkType referenceLinkType) {
        this.referenceLinkType = referenceLinkType;
    }

    public String getReferenceLinkUrl() {
        return this.referenceLinkUrl;
    }

    public void setReferenceLinkUrl(String referenceLinkUrl) {
        this.referenceLinkUrl = referenceLinkUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
