/*
 * Reads open-access rows from a content provider and classifies the integer open-access codes of
 * journals, issues and articles. The two map loaders split a key list into IN clauses through
 * DatabaseQueries, run one query per clause, and turn each row into an OAInfo through
 * getOpenAccessInfo, keyed by the row's key_value column. prepareKeysForOaInfo collects distinct
 * key values from another cursor in first-seen order as a Collection, the type the defaulting map
 * loader takes. The boolean helpers are pure functions of their arguments and share no state;
 * several test overlapping journal-type and issue-status combinations.
 */
package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.content.Context;
import android.database.Cursor;

import com.annimon.stream.function.Predicate;

import com.valronor.stmj.jat.newsstand.yajkd.bean.OAInfo;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class OaUtils {

    /**
     * Only keys that have a matching row appear in the result, so callers must handle a missing
     * key. An empty list gives the immutable Collections.emptyMap(), and a null list throws at
     * isEmpty().
     */
    public static Map<String, OAInfo> getOaInfo(final Context appContext, final List<String> keydIdentifiers){

        if(keydIdentifiers.isEmpty()){
            return Collections.emptyMap();
        }

        Map<String, OAInfo> oaInfoMap = new HashMap<>();
        int clauseExecutionCount = 0;
        // The counter passed to getInClauseParams starts at 0 and rises by one per clause, which
        // pairs each clause with its position in the sequence getInClause returned.
        for (final String whereClause : DatabaseQueries.getInClause(keydIdentifiers, "key_value")) {
            try (final Cursor cursor = appContext.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI, null, whereClause,
                    DatabaseQueries.getInClauseParams(keydIdentifiers.toArray(new String[keydIdentifiers.size()]), clauseExecutionCount), null)) {
                clauseExecutionCount++;
                // A null cursor or a result with no rows leaves the map unchanged for this clause,
                // and the loop moves on to the next one.
                if (cursor != null && cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        OAInfo oaInfo = getOpenAccessInfo(cursor);
                        // If two rows share a key_value, the later row overwrites the earlier
                        // entry.
                        oaInfoMap.put(cursor.getString(cursor.getColumnIndex("key_value")), oaInfo);
                        cursor.moveToNext();
                    }

                }
            }
        }

        return oaInfoMap;
    }

    /**
     * Never returns null. A null context or a blank key (null, empty or whitespace) gives a fresh
     * default OAInfo without querying. When several rows match, only the first one is used.
     */
    public static OAInfo getOaInfoWithDefault(final Context appContext, final String keydIdentifiers) {

        if (appContext == null || StringUtils.isBlank(keydIdentifiers))  {
            return new OAInfo();
        }

        // The key is bound as a selection argument rather than written into the clause text.
        final String whereClause = "key_value = ? ";

        try (final Cursor cursor = appContext.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI, null, whereClause, new String[]{keydIdentifiers}, null)) {

            if (cursor != null && cursor.getCount() >= 1) {
                if (cursor.moveToFirst()) {
                    return getOpenAccessInfo(cursor);
                }
            } else {
                return new OAInfo();
            }
            // Reached when the cursor reports rows but moveToFirst() still fails; the cursor is
            // closed by try-with-resources either way.
            return new OAInfo();
        }
    }

    /**
     * Unlike the List overload, every input key is present in the result. Keys without a row all
     * map to one shared default OAInfo instance, so changing one default entry changes them all.
     */
    public static Map<String, OAInfo> getOaInfoWithDefault(final Context appContext, final Collection<String> keydIdentifiers){

        if(keydIdentifiers.isEmpty()){
            return Collections.emptyMap();
        }

        Map<String, OAInfo> oaInfoMap = new HashMap<>();
        int clauseExecutionCount = 0;
        final OAInfo defaultReturnValue = new OAInfo();
        // Seeding every key with the default before querying means the loop below overwrites only
        // keys that have a row. Duplicate keys in the input are put only once.
        com.annimon.stream.Stream.of(keydIdentifiers).filter((Predicate<String>) value -> !oaInfoMap.containsKey(value)).forEach(value -> {
            oaInfoMap.put(value, defaultReturnValue);
        });
        for (final String whereClause : DatabaseQueries.getInClause(keydIdentifiers, "key_value")) {
            try (final Cursor cursor = appContext.getContentResolver().query(JBSMContract.OpenAccessTable.CONTENT_URI, null, whereClause,
                            DatabaseQueries.getInClauseParams(keydIdentifiers.toArray(new String[keydIdentifiers.size()]), clauseExecutionCount), null)) {
                clauseExecutionCount++;
                if (cursor != null && cursor.getCount() >= 1) {
                    cursor.moveToFirst();
                    while (!cursor.isAfterLast()) {
                        OAInfo oaInfo = getOpenAccessInfo(cursor);
                        oaInfoMap.put(cursor.getString(cursor.getColumnIndex("key_value")), oaInfo);
                        cursor.moveToNext();
                    }

                }
            }
        }

        return oaInfoMap;
    }

    /**
     * Only journal type 1 counts; the other type checks below treat 1 the same way.
     */
    public static boolean isJournalOpenAcess(int journalOaTypeValue) {
        return (journalOaTypeValue == 1);
    }

    /**
     * Journal types 3 and 5 count as open archive, and no other value does.
     */
    public static boolean isJournalOpenArchive(int journalOaTypeValue) {
        return (journalOaTypeValue == 3)
                || (journalOaTypeValue == 5);
    }

    public static boolean isArticleOaIdentifierOpenAccess(int oaIdentifier) {
        return oaIdentifier == 1;
    }

    /**
     * Type 1 is open whatever the other codes are. For example, type 4 with status 0 and article
     * identifier 1 is true through the type-4 article branch, but false with identifier 0. Type 0
     * needs status 0 and identifier 1.
     */
    public static boolean isOpenAccessArticle(int journalOaTypeValue, int issueOaStatusValue, int articleOaIdentifierValue) {

        return (journalOaTypeValue == 1)
                || (journalOaTypeValue == 2
                    && (issueOaStatusValue == 1
                        || issueOaStatusValue == 8))
                || (journalOaTypeValue == 4
                    && (issueOaStatusValue == 1
                        || issueOaStatusValue == 8))
                || (journalOaTypeValue == 3
                    && (issueOaStatusValue == 1
                        || issueOaStatusValue == 8
                        || issueOaStatusValue == 7))
                || (journalOaTypeValue == 4
                    && isArticleOaIdentifierOpenAccess(articleOaIdentifierValue))
                || (journalOaTypeValue == 5
                    && (issueOaStatusValue == 7
                        || issueOaStatusValue == 1
                        || issueOaStatusValue == 8
                        || isArticleOaIdentifierOpenAccess(articleOaIdentifierValue)))
                || (journalOaTypeValue == 0
                    && issueOaStatusValue == 0
                    && isArticleOaIdentifierOpenAccess(articleOaIdentifierValue));

    }

    /**
     * True when the article is open but its issue is not. For example, (4, 0, 1) gives true
     * because isOpenAccessIssue(4, 0) is false, while (2, 1, x) gives false because the whole
     * issue is open.
     */
    public static boolean isOpenAccessIndividualArticle(int journalOaTypeValue, int issueOaStatusValue, int articleOaIdentifierValue) {

        return isOpenAccessArticle(journalOaTypeValue, issueOaStatusValue, articleOaIdentifierValue)
                && !isOpenAccessIssue(journalOaTypeValue, issueOaStatusValue);

    }

    /**
     * When the flag is true this requires both the article and its issue to be open. When it is
     * false it gives the three-argument result (article open, issue not).
     */
    public static boolean isOpenAccessIndividualArticle(int journalOaTypeValue, int issueOaStatusValue, int articleOaIdentifierValue,
                                                        boolean isOpenAccessIssueArticle) {

        return isOpenAccessIssueArticle
                ? isOpenAccessArticle(journalOaTypeValue, issueOaStatusValue, articleOaIdentifierValue)
                    && isOpenAccessIssue(journalOaTypeValue, issueOaStatusValue)
                : isOpenAccessIndividualArticle(journalOaTypeValue, issueOaStatusValue, articleOaIdentifierValue);

    }

    /**
     * The status-1-or-8 clause holds for any journal type, so those statuses alone make an issue
     * open; for example, (0, 8) is true. Status 7 counts only for types 3, 5 and 0.
     */
    public static boolean isOpenAccessIssue(int journalOaTypeValue, int issueOaStatusValue) {

        return (journalOaTypeValue == 1)
                || (journalOaTypeValue == 2
                    && (issueOaStatusValue == 1
                        || issueOaStatusValue == 8))
                || (journalOaTypeValue == 4
                    && (issueOaStatusValue == 1
                        || issueOaStatusValue == 8))
                || (journalOaTypeValue == 3
                    && (issueOaStatusValue == 1
                        || issueOaStatusValue == 8
                        || issueOaStatusValue == 7))
                || (journalOaTypeValue == 5
                    && issueOaStatusValue == 7)
                || (issueOaStatusValue == 1
                    || issueOaStatusValue == 8)
                || (journalOaTypeValue == 0
                    && issueOaStatusValue == 7);

    }

    /**
     * Narrower than isOpenAccessIssue: status 8 does not qualify here, only journal type 1 or
     * status 1.
     */
    public static boolean isOpenAccessAip(int journalOaTypeValue, int issueOaStatusValue) {

        return (journalOaTypeValue == 1)
                || (issueOaStatusValue == 1);

    }

    /**
     * Rewinds before the first row, reads the named column of each row into a LinkedHashSet that
     * drops duplicates but keeps first-seen order, and rewinds again in finally. The caller's
     * cursor is therefore left before the first row even if reading throws.
     */
    public static Collection<String> prepareKeysForOaInfo(Cursor cursor, String key) {

        Collection<String> oaKeyValues = new LinkedHashSet<>();
        try {
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                oaKeyValues.add(cursor.getString(cursor.getColumnIndex(key)));
            }
        }
        finally {
            cursor.moveToPosition(-1);
        }

        return oaKeyValues;
    }

    /**
     * True for statuses 1, 7 and 8, whatever the journal type.
     */
    public static boolean isIssueOpenAccessOrOpenArchiveOrOpenAccessFundedBy(final int issueOaStatusValue) {

        return issueOaStatusValue == 1
                || issueOaStatusValue == 7
                || issueOaStatusValue == 8;
    }

    public static boolean isIssueOpenArchive(int issueOaStatusValue) {

        return issueOaStatusValue == 7;
    }

    /**
     * Type 2 qualifies only with status 1 (status 8 does not), type 4 only with status 1 or 8, and
     * types 3 and 5 with status 1, 7 or 8. Type 1 never qualifies, so (1, 1) gives false.
     */
    public static boolean isDisplayOaSinceDate(final int journalOaTypeValue, final int issueOaStatusValue) {

        return ((journalOaTypeValue == 2
                    && issueOaStatusValue == 1)
                || (journalOaTypeValue == 3
                    && (issueOaStatusValue == 7
                            || issueOaStatusValue == 1
                            || issueOaStatusValue == 8))
                || (journalOaTypeValue == 5
                    && (issueOaStatusValue == 7
                            || issueOaStatusValue == 1
                            || issueOaStatusValue == 8))
                || (journalOaTypeValue == 4
                    && (issueOaStatusValue == 8
                            || issueOaStatusValue == 1)));

    }

    /**
     * Reads only the current row and never moves the cursor, so the caller must position it first.
     * A field is set only when its column exists and holds a value that is not blank; otherwise
     * OAInfo keeps its default. The exceptions are oa_display_license, which is copied whenever
     * the column exists, and oa_identifier, which is copied only when it is nonzero.
     */
    public static OAInfo getOpenAccessInfo(final Cursor cursor) {

        OAInfo oaInfo = new OAInfo();
        if(cursor.getColumnIndex("oa_info_html") != -1 && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_info_html")))) {
            oaInfo.setOaInfoHtml(cursor.getString(cursor.getColumnIndex("oa_info_html")));
        }
        if(cursor.getColumnIndex("oa_display_license") != -1){
            oaInfo.setOaDisplayLicense(cursor.getString(cursor.getColumnIndex("oa_display_license")));
        }
        if(cursor.getColumnIndex("oa_display_sponsor_name") != -1
                && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_display_sponsor_name")))){
            oaInfo.setOaDisplaySponsorName(cursor.getString(cursor.getColumnIndex("oa_display_sponsor_name")));
        }
        if(cursor.getColumnIndex("oa_identifier") != -1
                && cursor.getInt(cursor.getColumnIndex("oa_identifier")) != 0){
            oaInfo.setOaIdentifier(cursor.getInt(cursor.getColumnIndex("oa_identifier")));
        }
        if(cursor.getColumnIndex("oa_status_archive") != -1
                && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_status_archive")))){
            oaInfo.setOaStatusArchive(cursor.getString(cursor.getColumnIndex("oa_status_archive")));
        }
        if(cursor.getColumnIndex("oa_since_date") != -1
                && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_since_date")))){
            oaInfo.setOaSinceDate(cursor.getString(cursor.getColumnIndex("oa_since_date")));
        }
        if(cursor.getColumnIndex("oa_status_display") != -1
                && StringUtils.isNotBlank(cursor.getString(cursor.getColumnIndex("oa_status_display")))){
            oaInfo.setOaStatusDisplay(cursor.getString(cursor.getColumnIndex("oa_status_display")));
        }
        return oaInfo;
    }

}
