package com.valronor.stmj.jat.newsstand.yajkd.bean;

public class NotesBean {

    private String articlePii;

    private String copyrightInformation;

    private String articlePageRange;

    private String citationText;

    private String artcileAuthor;

    private String doiLink;

    private String journalName;

    private String notesId;

    private String issuePii;

    private String issueVolume;

    private String issueNumber;

    /**
     * savedDate, releaseDate and issueDate are plain strings with no parsing or format check.
     */
    private String savedDate;

    /**
     * Both booleans default to false until their setters are called.
     */
    private boolean isAip;

    private boolean isOaVisible;

    private String journalIssn;

    private String noteText;

    private String releaseDate;

    private String selectedText;

    private String issueDate;

    /**
     * Held by reference: setOaInfo stores the given object and getOaInfo returns that same object,
     * so changes made through either side show in this note.
     */
    private OAInfo oaInfo;

    private String articleTitle;

    /**
     * Leaves articlePii null, so setArticlePii must be called before equals or hashCode is used on
     * this object.
     */
    public NotesBean() {
    }

    /**
     * Sets only the identity key, which is all equals and hashCode read.
     */
    public NotesBean(final String articlePii) {
        this.articlePii = articlePii;
    }

    /**
     * Matches the same instance first, then any NotesBean or subclass by articlePii, using
     * case-sensitive String.equals. A null articlePii on this note throws a NullPointerException,
     * while a null on the other note just gives false.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotesBean)) {
            return false;
        }
        final NotesBean tempObj = (NotesBean) o;
        return getArticlePii().equals(tempObj.getArticlePii());
    }

    public String getArtcileAuthor() {
        return artcileAuthor;
    }

    public String getArticlePageRange() {
        return articlePageRange;
    }

    public String getArticlePii() {
        return articlePii;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public String getCitationText() {
        return citationText;
    }

    public String getCopyrightInformation() {
        return copyrightInformation;
    }

    public String getDoiLink() {
        return doiLink;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueNumber() {
        return issueNumber;
    }

    public String getIssuePii() {
        return issuePii;
    }

    public String getIssueVolume() {
        return issueVolume;
    }

    public String getJournalIssn() {
        return journalIssn;
    }

    public String getJournalName() {
        return journalName;
    }

    public String getNoteText() {
        return noteText;
    }

    public String getNotesId() {
        return notesId;
    }

    public OAInfo getOaInfo() {
        return oaInfo;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getSavedDate() {
        return savedDate;
    }

    public String getSelectedText() {
        return selectedText;
    }

    /**
     * Hashes only articlePii, in line with equals. Changing articlePii through its setter while
     * the note sits in a hash set or serves as a map key leaves it filed under the old hash.
     */
    @Override
    public int hashCode() {
        return getArticlePii().hashCode();
    }

    public boolean isAip() {
        return isAip;
    }

    public boolean isOaVisible() {
        return isOaVisible;
    }

    public void setAip(final boolean isAip) {
        this.isAip = isAip;
    }

    public void setArtcileAuthor(final String artcileAuthor) {
        this.artcileAuthor = artcileAuthor;
    }

    public void setArticlePageRange(final String articlePageRange) {
        this.articlePageRange = articlePageRange;
    }

    public void setArticlePii(final String articlePii) {
        this.articlePii = articlePii;
    }

    public void setArticleTitle(final String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public void setCitationText(final String citationText) {
        this.citationText = citationText;
    }

    public void setCopyrightInformation(final String copyrightInformation) {
        this.copyrightInformation = copyrightInformation;
    }

    public void setDoiLink(final String doiLink) {
        this.doiLink = doiLink;
    }

    public void setIssueDate(final String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueNumber(final String issueNumber) {
        this.issueNumber = issueNumber;
    }

    public void setIssuePii(final String issuePii) {
        this.issuePii = issuePii;
    }

    public void setIssueVolume(final String issueVolume) {
        this.issueVolume = issueVolume;
    }

    public void setJournalIssn(final String journalIssn) {
        this.journalIssn = journalIssn;
    }

    public void setJournalName(final String journalName) {
        this.journalName = journalName;
    }

    public void setNoteText(final String noteText) {
        this.noteText = noteText;
    }

    public void setNotesId(final String notesId) {
        this.notesId = notesId;
    }

    public void setOaInfo(final OAInfo oaInfo) {
        this.oaInfo = oaInfo;
    }

    public void setOaVisible(final boolean isOaVisible) {
        this.isOaVisible = isOaVisible;
    }

    public void setReleaseDate(final String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setSavedDate(final String savedDate) {
        this.savedDate = savedDate;
    }

    public void setSelectedText(final String selectedText) {
        this.selectedText = selectedText;
    }
}
