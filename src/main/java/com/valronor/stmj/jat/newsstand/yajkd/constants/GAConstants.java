/*
 * Groups shared constants: eight int values numbered 1 to 8 and ten string labels for kinds of
 * content such as pdfview, fulltext, figures and notes. Nothing here runs; callers only read the
 * static values.
 */
package com.valronor.stmj.jat.newsstand.yajkd.constants;

public class GAConstants {
    public static final int USER_TRACKING = 1;
    public static final int PREMIUM_ACCESS = 2;
    public static final int JOURNAL_TRACKING = 3;
    public static final int OFFLINE_USAGE = 4;
    public static final int APP_VERSION = 5;
    public static final int OPEN_ACCESS = 6;
    public static final int CUSTOMDIMENTION_INDEX_APPNAME = 7;
    public static final int CUSTOMDIMENTION_INDEX_ARTICLE_TITLE = 8;

    /**
     * These are text labels, unlike the ints above, and two names differ from their values:
     * TYPE_PDF is "pdfview" and TYPE_FIGUERS is "figures".
     */
    public static final String TYPE_PDF = "pdfview";
    public static final String TYPE_FULLTEXT = "fulltext";
    public static final String TYPE_ABSTRACT = "abstract";
    public static final String TYPE_CITATION = "citation";
    public static final String TYPE_VIDEOS = "videos";
    public static final String TYPE_AUDIOS = "audios";
    public static final String TYPE_FIGUERS = "figures";
    public static final String TYPE_TABLES = "tables";
    public static final String TYPE_NOTES = "notes";
    public static final String TYPE_OTHERS = "others";

}
