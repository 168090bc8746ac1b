/*
 * Keeps the local push segment and section tables in step with journal metadata, reads that data
 * back for display, and works out which section ids are enabled tags. A sync starts in
 * insertOrUpdatePushSegmantationInfo. It reads the stored segment and section ids once, then walks
 * the journals, their segments and their sections, and emits insert, update or delete operations
 * in that nested order. The whole list is applied as one batch. The read methods join the segment
 * and section tables (and the journal table for the preferences view) and group the rows into
 * beans. Tag selection merges the metadata section statuses with the stored ones, and stored ones
 * win.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.app.JBSMApplication;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.JournalBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSectionBean;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.PushSegmentBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.valronor.stmj.jat.newsstand.yajkd.pushnotification.model.PushNotificationSectionModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Helper Class will provide the content including the Database related,
 * stringBuilder and listBuilder operations for push segments and sections
 */
public final class PushNotificationHelper {

    /**
     * Method used to fetch all the sections status info from metadata
     *
     * @param pushJournalsList - journals returned from the metadata
     * @return Map<String, Boolean>
     */
    private static HashMap<String, Boolean> fetchAllSectionStatusFromMetadata(
            final List<JournalBean> pushJournalsList) {

        // Keyed by section id, so when the same id appears under several journals or segments, the
        // last one visited sets its status; deleted sections are left out and so can never become
        // tags.
        final HashMap<String, Boolean> sectionStatusMap = new HashMap<>();

        // The enhanced for loops need non-null segment and section lists; a null list would throw
        // a NullPointerException here.
        for (final JournalBean bean : pushJournalsList) {
            for (final PushSegmentBean segment : bean.getPushSegmentationList()) {
                for (final PushSectionBean section : segment.getSections()) {
                    if (!section.isDeleted()) {
                        sectionStatusMap.put(section.getSectionId(), section.isEnabled());
                    }
                }
            }
        }

        return sectionStatusMap;
    }

    /**
     * Method used to fetch the all sections from local DB
     *
     * @param mContext context
     * @return Map<String, Boolean>
     */
    private static HashMap<String, Boolean> fetchAllSectionStatusFromDb(final Context mContext) {
        // Maps section_id to its enabled flag; the flag is stored as an integer column.
        final HashMap<String, Boolean> sectionStatusMap = new HashMap<>();
        // Try-with-resources closes the cursor on every path, including the early return below.
        try (Cursor cursor = mContext.getContentResolver().
                query(JBSMContract.PushSectionTable.CONTENT_URI,
                        new String[]{"section_id",
                                "is_enabled"},
                        null, null, null)) {
            // A null or empty cursor gives an empty map, so every metadata section then falls back
            // to its own metadata status in retrieveEnabledTagsFromMetadataAndDb.
            if (cursor == null || (cursor.getCount() < 1)) {
                return sectionStatusMap;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final String sectionId = cursor.getString(cursor.
                        getColumnIndex("section_id"));
                // Only a stored value of exactly 1 counts as enabled; 0 or any other integer reads
                // as disabled.
                final boolean isEnabled = (cursor.getInt(cursor.
                        getColumnIndex("is_enabled")) == 1);
                // If section_id repeats across rows, the later row overwrites the earlier entry.
                sectionStatusMap.put(sectionId, isEnabled);
                cursor.moveToNext();
            }
        }
        return sectionStatusMap;
    }

    /**
     * This is the content provider operation for segmentaion and section update
     *
     * @param pushSegmantList segments whose sections are updated
     * @return update operations for every section of the given segments
     */
    public static ArrayList<ContentProviderOperation>
        generateContentProviderOperationsForSections(List<PushSegmentBean> pushSegmantList) {


        // One update per section, in segment order and then section order, ready to be passed to
        // insertOrUpdatePushSegments.
        final ArrayList<ContentProviderOperation> sectionOperations = new ArrayList<>();

        for (PushSegmentBean segmentBean : pushSegmantList) {

            for (PushSectionBean sectionBean : segmentBean.getSections()) {
                ContentProviderOperation.Builder ops =
                        ContentProviderOperation.newUpdate(JBSMContract.PushSectionTable.CONTENT_URI);

                // The selection is on section_id alone, so the update hits the row whichever
                // segment it belongs to; an id with no stored row matches nothing and changes
                // nothing.
                ops.withSelection("section_id=?",
                        new String[]{sectionBean.getSectionId()});
                ops.withValue("is_enabled", sectionBean.isEnabled());

                sectionOperations.add(ops.build());
            }

        }

        return sectionOperations;
    }

    /**
     * This is the content Provider operation used for section update
     *
     * @param pushSectionList sections to update
     * @return update operations for the given sections
     */
    public static ArrayList<ContentProviderOperation>
        generateContentProviderOperationsFromSectionList(List<PushSectionBean> pushSectionList) {
        // Same update shape as generateContentProviderOperationsForSections, but built from a flat
        // section list instead of walking segments.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>();

        for (final PushSectionBean bean : pushSectionList) {
            final ContentProviderOperation.Builder operation =
                    ContentProviderOperation.newUpdate(JBSMContract.PushSectionTable.CONTENT_URI);

            operation.withSelection("section_id=?",
                    new String[]{bean.getSectionId()});
            operation.withValue("is_enabled", bean.isEnabled());

            operations.add(operation.build());
        }

        return operations;
    }

    /**
     * This API dispatch the query  to fetch the all sectionIds
     *
     * @param mContext context
     * @return all sections from the DB
     */

    private static Collection<String> getAllSectionIds(
            final Context mContext) {
        // Only section_id is projected, so column 0 below is that id.
        try (Cursor cursor = mContext.getContentResolver()
                .query(JBSMContract.PushSectionTable.CONTENT_URI,
                        new String[]{"section_id"},
                        null, null, null)) {

            // A null cursor yields an immutable empty set, and every incoming section is then
            // treated as new.
            if (cursor == null) {
                return Collections.emptySet();
            }

            // LinkedHashSet drops duplicate ids, keeps cursor order and gives fast contains checks
            // for processSingleSegmentSections.
            final Collection<String> sectionIds = new LinkedHashSet<>();
            // On an empty cursor isAfterLast is already true, so the loop is skipped and an empty
            // set is returned.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final String sectionId = cursor.getString(0);
                sectionIds.add(sectionId);
                cursor.moveToNext();
            }
            return sectionIds;
        }
    }

    /**
     * API is used to fetch the Segment ReferenceIs from the DB
     *
     * @param mContext context
     * @return Collection<String>
     */

    private static Collection<String> getAllSegmentReferenceIds(
            final Context mContext) {
        // Only segment_id is projected, so column 0 below is that id.
        try (Cursor cursor = mContext.getContentResolver()
                .query(JBSMContract.PushSegmentTable.CONTENT_URI,
                        new String[]{"segment_id"},
                        null, null, null)) {

            // A null cursor yields an immutable empty set, so processSegmentsAndSections treats
            // every segment as new.
            if (cursor == null) {
                return Collections.emptySet();
            }

            // Deduplicated, cursor-ordered ids used for the newness check in
            // processSegmentsAndSections.
            final Collection<String> segmentIds = new LinkedHashSet<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final String segmentId = cursor.getString(0);
                segmentIds.add(segmentId);
                cursor.moveToNext();
            }
            return segmentIds;
        }
    }

    /**
     * Method to fetch the segments and their non-deleted sections from the DB for the given journals
     *
     * @param mContext context
     * @param issns issns of the journals
     * @return List
     */
    public static List<PushSegmentBean> getEnabledJournalsSegmentAndSectionData(
            final Context mContext,
            final List<String> issns) {
        // Segments are appended in the order they first appear in the sequence-ordered cursor.
        final List<PushSegmentBean> pushSegmentList = new ArrayList<>();
        // One bound placeholder per issn, followed by the is_deleted argument
        final List<String> selectionArgs = new ArrayList<>();
        // A null issn list is treated as empty; null entries become empty strings through
        // defaultString.
        if (issns != null) {
            for (final String issn : issns) {
                selectionArgs.add(StringUtils.defaultString(issn));
            }
        }
        // Builds one placeholder per issn, e.g. issns ["A","B"] give "(?,?)", and selectionArgs
        // becomes ["A","B","0"] after the next line.
        final String combineIdsOfJournal = "(" + StringUtils.repeat("?", ",", selectionArgs.size()) + ")";
        // Added last because the is_deleted placeholder follows the IN list in the selection, so
        // only sections with is_deleted 0 are returned.
        selectionArgs.add("0");
        final SQLiteQueryBuilder segmentQueryBuilder = new SQLiteQueryBuilder();
        // The join condition pairs each section with its segment, so a section's
        // segment_reference_id equals the segment's segment_id on every row.
        segmentQueryBuilder.setTables("push_segment LEFT JOIN push_section ON push_section.segment_reference_id=push_segment.segment_id");
        final String selection = "push_segment.issn IN " + combineIdsOfJournal + " AND push_section.is_deleted=?";
        // Queries the database directly through DBHelper instead of the content resolver; a null
        // projection returns every column of both tables.
        try (Cursor cursor = segmentQueryBuilder.query(DBHelper.getInstance(mContext)
                        .getReadableDatabase(), null,
                selection, selectionArgs.toArray(new String[0]), null, null,
                "push_segment.sequence ASC, push_section.sequence ASC")) {

            // Returns an immutable empty list when nothing matches.
            if (cursor == null || (cursor.getCount() < 1)) {
                return Collections.emptyList();
            }
            // Maps segment_reference_id to that segment's sections; it both groups the rows and
            // marks whether a segment has already been seen.
            final HashMap<String, List<PushSectionBean>> segmentSectionMap = new HashMap<>();

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                final PushSectionBean pushSectionBean = new PushSectionBean();
                List<PushSectionBean> pushlist = null;

                final String referenceId = cursor.
                        getString(cursor.getColumnIndex("segment_reference_id"));
                pushSectionBean.setSequence(cursor.
                        getInt(cursor.getColumnIndex("sequence")));
                pushSectionBean.setSectionId(cursor.
                        getString(cursor.getColumnIndex("section_id")));
                pushSectionBean.setSectionName(cursor.
                        getString(cursor.getColumnIndex("section_name")));
                pushSectionBean.setEnabled(cursor.
                        getInt(cursor.getColumnIndex("is_enabled")) == 1);

                // The first row for a segment creates the segment bean from that row's segment
                // columns; later rows for the same segment only add their section.
                if (segmentSectionMap.containsKey(referenceId)) {
                    pushlist = segmentSectionMap.get(referenceId);
                } else {
                    final PushSegmentBean pushSegment = new PushSegmentBean();
                    pushSegment.setSequence(cursor.
                            getInt(cursor.getColumnIndex("sequence")));
                    pushSegment.setSegmentId(cursor.
                            getString(cursor.getColumnIndex("segment_id")));
                    pushSegment.setSegmentName(cursor.
                            getString(cursor.getColumnIndex("segment_name")));
                    pushSegment.setIssn(cursor.
                            getString(cursor.getColumnIndex("issn")));
                    pushSegmentList.add(pushSegment);
                    // The new list is registered before the current section is added, so the first
                    // section of each segment is not lost.
                    segmentSectionMap.put(referenceId, new ArrayList<PushSectionBean>());
                    pushlist = segmentSectionMap.get(referenceId);
                }

                pushlist.add(pushSectionBean);
                cursor.moveToNext();
            }
            // Attaches each collected list to its segment; the lookup works because the map key
            // (segment_reference_id) equals segment_id through the join.
            for (int index = 0; index < pushSegmentList.size(); index++) {
                final PushSegmentBean pushSegment = pushSegmentList.get(index);
                pushSegment.setSections(segmentSectionMap.get(String.valueOf(pushSegment.getSegmentId())));
            }
            return pushSegmentList;
        }
    }

    /**
     * Method to get the journals list with push segmentation and sections info from DB for push notification preferences page view
     *
     * @param mContext context
     * @return List<PushNotificationSectionModel>
     */
    public static List<PushNotificationSectionModel> getJournalsWithPushNotificationsPreferencesData(
            final Context mContext) {
        // Three-way join: each section with its segment, then the segment's journal by issn, so
        // every row carries the journal name and issn.
        final SQLiteQueryBuilder segmentQueryBuilder = new SQLiteQueryBuilder();

        segmentQueryBuilder
                .setTables("push_segment LEFT JOIN push_section ON push_section.segment_reference_id = push_segment.segment_id LEFT JOIN journal ON journal.issn = push_segment.issn");

        try (Cursor cursor = segmentQueryBuilder.query(DBHelper.getInstance(mContext)
                        .getReadableDatabase(),
                new String[]{"push_section.section_id , push_section.is_enabled , journal.name , journal.issn"},
                null, null, null, null, "journal.j_sequence ASC", null)) {
            // Returns an immutable empty list when the join yields no rows.
            if (cursor == null || (cursor.getCount() < 1)) {
                return Collections.emptyList();
            }

            // One model per section, ordered by the journal's j_sequence so rows come out grouped
            // in journal display order.
            final List<PushNotificationSectionModel> pushSectionsList = new ArrayList<>();

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                final PushNotificationSectionModel pushbean = new PushNotificationSectionModel();
                final String sectionName =
                        cursor.getString(cursor.getColumnIndex("section_id"));

                // Skip rows without a section
                if (sectionName == null || StringUtils.isEmpty(sectionName)) {
                    cursor.moveToNext();
                    continue;
                }
                pushbean.setJournalName(cursor
                        .getString(cursor.getColumnIndex("name")));
                pushbean.setJournalIssn(cursor
                        .getString(cursor.getColumnIndex("issn")));
                pushbean.setSectionId(sectionName);
                // Enabled only when the stored flag is exactly 1.
                pushbean.setEnabled(cursor
                        .getInt(cursor.getColumnIndex("is_enabled")) == 1);
                pushSectionsList.add(pushbean);
                cursor.moveToNext();
            }

            return pushSectionsList;
        }
    }

    /**
     * Method used to build the JSON body for the tags API from the given section ids
     *
     * @param pushSectionsList section ids to send as tags
     * @return JSON String
     */
    public static String getJsonForTagsApiBody(final List<String> pushSectionsList) {
        // For section ids ["s1","s2"] the body is {"tag":["s1","s2"]}.
        final JSONObject tagsObject = new JSONObject();
        try {
            tagsObject.put("tag", new JSONArray(pushSectionsList));
            Log.v("Segmentation:", "JsonData:" + tagsObject.toString());
        } catch (final JSONException e) {
            // On a JSONException the stack trace is printed and the object is returned as it
            // stands, which is "{}" if the put did not complete.
            e.printStackTrace();
        }
        return tagsObject.toString();
    }

    /**
     * This API is used to get the segment/section details for
     * corresponding Journal ISSN.
     *
     * @param mContext Context
     * @param journalISSN issn of the journal
     * @return List of type segment with respect of journal issn
     */

    public static List<PushSegmentBean> getSegmentAndSectionData(
            final Context mContext,
            final String journalISSN) {
        // Same grouping as getEnabledJournalsSegmentAndSectionData, limited to a single journal
        // issn.
        final List<PushSegmentBean> pushSegmentList = new ArrayList<>();
        final SQLiteQueryBuilder segmentQueryBuilder = new SQLiteQueryBuilder();
        segmentQueryBuilder.setTables("push_segment LEFT JOIN push_section ON push_section.segment_reference_id=push_segment.segment_id");
        // Two placeholders, bound to the issn and "0", so only the journal's sections with
        // is_deleted 0 come back.
        final String selection = "push_segment.issn=? AND push_section.is_deleted=?";
        // Rows are ordered by segment sequence and then section sequence, so the segment list and
        // each section list follow their stored sequence.
        try (Cursor cursor = segmentQueryBuilder.query(DBHelper.getInstance(mContext)
                        .getReadableDatabase(), null,
                selection, new String[]{journalISSN, "0"}, null, null,
                "push_segment.sequence ASC, push_section.sequence ASC")) {

            // Returns an immutable empty list when the journal has no matching rows.
            if (cursor == null || (cursor.getCount() < 1)) {
                return Collections.emptyList();
            }
            // Maps segment_reference_id to that segment's sections; it also tells whether the
            // segment bean for a row already exists.
            final HashMap<String, List<PushSectionBean>> segmentSectionMap = new HashMap<>();

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                final PushSectionBean pushSectionBean = new PushSectionBean();
                List<PushSectionBean> pushlist = null;

                final String referenceId = cursor.getString(cursor.getColumnIndex("segment_reference_id"));
                pushSectionBean.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
                pushSectionBean.setSectionId(cursor.getString(cursor.getColumnIndex("section_id")));
                pushSectionBean.setSectionName(cursor.getString(cursor.getColumnIndex("section_name")));
                pushSectionBean.setEnabled(cursor.getInt(cursor.getColumnIndex("is_enabled")) == 1);

                // The first row of a segment builds the segment bean from that row; later rows
                // only append sections.
                if (segmentSectionMap.containsKey(referenceId)) {
                    pushlist = segmentSectionMap.get(referenceId);
                } else {
                    final PushSegmentBean pushSegment = new PushSegmentBean();
                    pushSegment.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
                    pushSegment.setSegmentId(cursor.getString(cursor.getColumnIndex("segment_id")));
                    pushSegment.setSegmentName(cursor.getString(cursor.getColumnIndex("segment_name")));
                    pushSegment.setIssn(cursor.getString(cursor.getColumnIndex("issn")));
                    pushSegmentList.add(pushSegment);
                    segmentSectionMap.put(referenceId, new ArrayList<PushSectionBean>());
                    pushlist = segmentSectionMap.get(referenceId);
                }

                pushlist.add(pushSectionBean);
                cursor.moveToNext();
            }
            // Attaches the grouped sections to each segment by its id, which equals the reference
            // id used as the map key.
            for (int index = 0; index < pushSegmentList.size(); index++) {
                final PushSegmentBean pushSegment = pushSegmentList.get(index);
                pushSegment.setSections(segmentSectionMap.
                        get(String.valueOf(pushSegment.getSegmentId())));
            }

            return pushSegmentList;
        }
    }

    /**
     * Method to populate the push segmantation info in the db
     *
     * @param mContext context
     * @param journalBeans journals carrying the push segmentation info
     */
    public static void insertOrUpdatePushSegmantationInfo(Context mContext, List<JournalBean> journalBeans) {
        // Builds every insert, update and delete by comparing the metadata against the ids already
        // stored.
        ArrayList<ContentProviderOperation> pushTagsOps = PushNotificationHelper.processPushSegmentation(mContext, journalBeans);
        // The batch is applied and the application's cached journal beans are cleared only when
        // there is something to write; otherwise the cache is kept.
        if (!pushTagsOps.isEmpty()) {
            // The batch result is not checked here; insertOrUpdatePushSegments catches its own
            // failures and returns null.
            PushNotificationHelper.insertOrUpdatePushSegments(mContext, pushTagsOps);
            ((JBSMApplication) mContext.getApplicationContext()).getJournalBeans().clear();
        }
    }

    /**
     * Method to populate the push segmantation info in the db using content provider
     *
     * @param mContext              - the context of the parent class
     * @param pushSegmentOperations - list of content provider operation for push segmatation
     * @return the array of inserted records
     */
    public static ContentProviderResult[] insertOrUpdatePushSegments(
            final Context mContext,
            final ArrayList<ContentProviderOperation> pushSegmentOperations) {

        // Null inputs return null rather than throwing, so callers must allow for a null result.
        if (null == pushSegmentOperations || null == mContext) {
            return null;
        }
        try {
            // applyBatch runs the operations in list order, so each segment operation runs before
            // its sections' operations. Any exception is caught and printed, and null is returned.
            return mContext.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", pushSegmentOperations);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * The existing ids are read once and shared by all journals. They are not updated as
     * operations are built, so newness is always judged against the stored state from before the
     * batch.
     */
    private static ArrayList<ContentProviderOperation> processPushSegmentation(Context context, List<JournalBean> journalBeans) {
        final ArrayList<ContentProviderOperation> pushSegmentOperations = new ArrayList<>();
        final Collection<String> allSegmentReferenceIds = getAllSegmentReferenceIds(context);
        final Collection<String> allSectionIds = getAllSectionIds(context);

        for (JournalBean journalBean : journalBeans) {
            // Journals without segmentation data add no operations.
            if (journalBean.getPushSegmentationList() == null || journalBean.getPushSegmentationList().isEmpty())
                continue;

            List<PushSegmentBean> segmentBeans = journalBean.getPushSegmentationList();
            String issn = journalBean.getJournalIssn();
            // The journal's issn is passed down and stamped onto each of its segments.
            pushSegmentOperations.addAll(processSegmentsAndSections(context, segmentBeans, issn, allSegmentReferenceIds, allSectionIds));
        }
        return pushSegmentOperations;
    }


    private static ArrayList<ContentProviderOperation> processSegmentsAndSections(Context context,
                                                                                 List<PushSegmentBean> pushSegmantList, String issn, Collection<String> allSegmentReferenceIds,
                                                                                 Collection<String> allSectionIds) {


        // For each segment this yields the segment's own operation followed by its section
        // operations.
        ArrayList<ContentProviderOperation> pushSegmentOperations = new ArrayList<>();
        //loop through each segment for a journal
        for (PushSegmentBean segmentBean : pushSegmantList) {
            //set the issn for the respective segment
            segmentBean.setIssn(issn);

            //check if segment id already exists in the db or not
            boolean isNewSegment = !allSegmentReferenceIds.contains(segmentBean.getSegmentId());
            //process each segment
            ContentProviderOperation ops = processSingleSegment(segmentBean, isNewSegment);
            // The segment operation is added before its sections so the batch writes the segment
            // first.
            pushSegmentOperations.add(ops);
            //process all the sections for the segment
            pushSegmentOperations.addAll(processSections(context, segmentBean, allSectionIds, isNewSegment));
        }
        return pushSegmentOperations;
    }

    //Process each segment and return the DB operations
    private static ContentProviderOperation processSingleSegment(PushSegmentBean segmentBean, boolean isNewSegment) {
        ContentProviderOperation.Builder ops;
        // A new segment is always inserted, even if the metadata marks it deleted; it is then
        // stored with is_deleted 1.
        if (isNewSegment) {
            //segment is new
            ops = ContentProviderOperation.newInsert(JBSMContract.PushSegmentTable.CONTENT_URI);
            ops.withValue("segment_id", segmentBean.getSegmentId());
        } else {
            // An existing segment marked deleted gets a row delete by segment_id and returns
            // early, with no values to set.
            if (segmentBean.isDeleted()) {
                //segment has been deleted
                ops = ContentProviderOperation.newDelete(JBSMContract.PushSegmentTable.CONTENT_URI);
                ops.withSelection("segment_id=?",
                        new String[]{segmentBean.getSegmentId()});
                return ops.build();
            } else {
                ops = ContentProviderOperation.newUpdate(JBSMContract.PushSegmentTable.CONTENT_URI);
                ops.withSelection("segment_id=?",
                        new String[]{segmentBean.getSegmentId()});
            }
        }
        // These values are shared by the insert and update paths, so both write the full segment
        // description.
        ops.withValue("sequence", segmentBean.getSequence());
        ops.withValue("is_deleted", segmentBean.isDeleted() ? 1 : 0);
        ops.withValue("segment_name", segmentBean.getSegmentName());
        ops.withValue("issn", segmentBean.getIssn());
        return ops.build();
    }

    //Process the sections inside of a segment
    private static ArrayList<ContentProviderOperation> processSections(Context context, PushSegmentBean segmentBean, Collection<String> mAllPushSectionIds, boolean isNewSegment) {
        ArrayList<ContentProviderOperation> sectionOperations = new ArrayList<>();

        // No section operations when the segment has no sections or a blank id or issn; the
        // segment's own operation has already been added by the caller.
        if (segmentBean.getSections() == null || segmentBean.getSections().isEmpty() || StringUtils.isBlank(segmentBean.getSegmentId()) || StringUtils.isBlank(segmentBean.getIssn()))
            return sectionOperations;

        //check if the segment has been deleted
        if (segmentBean.isDeleted()) {
            ContentProviderOperation.Builder ops = ContentProviderOperation.
                    newDelete(JBSMContract.PushSectionTable.CONTENT_URI);
            ops.withSelection("segment_reference_id=?",
                    new String[]{String.valueOf(segmentBean.getSegmentId())});
            sectionOperations.add(ops.build());
        }

        //Loop over all the sections for the respective segmant
        sectionOperations.addAll(processSingleSegmentSections(context, segmentBean.getSections(),
                segmentBean.getSegmentId(), mAllPushSectionIds, isNewSegment));
        return sectionOperations;
    }


    //Process each section and return the DB operations
    private static ContentProviderOperation processSingleSection(Context context, PushSectionBean sectionBean, String segmentId, boolean isNewSection) {
        // The caller decides newness; this method only chooses between insert, delete and update
        // for that one section.
        ContentProviderOperation.Builder ops;
        // check if the section already exists indepedent of the Segment
        // The Segment can be same or different
        if (isNewSection) {
            // An insert combines the global alert setting with the metadata flag, e.g. alerts off
            // and section enabled gives is_enabled 0; only both true gives 1.
            ops = ContentProviderOperation.newInsert(JBSMContract.PushSectionTable.CONTENT_URI);
            ops.withValue("section_id", sectionBean.getSectionId());
            boolean finalValueOfSectionEnabled = JBSMSharedPreference.INSTANCE.getAlertStatus(context) == true
                    && sectionBean.isEnabled();
            ops.withValue("is_enabled", (finalValueOfSectionEnabled ? 1 : 0));
        } else {
            //the section is marked as deleted
            if (sectionBean.isDeleted()) {
                // An existing section marked deleted is removed by section_id and returns early.
                ops = ContentProviderOperation.newDelete(JBSMContract.PushSectionTable.CONTENT_URI);
                ops.withSelection("section_id=?",
                        new String[]{sectionBean.getSectionId()});
                return ops.build();
            } else {
                // The update path never writes is_enabled, so a user's stored choice for an
                // existing section is kept.
                ops = ContentProviderOperation.newUpdate(JBSMContract.PushSectionTable.CONTENT_URI);
                ops.withSelection("section_id=?",
                        new String[]{sectionBean.getSectionId()});
            }
        }
        // Written on both insert and update so the stored order and name follow the metadata.
        ops.withValue("sequence", sectionBean.getSequence());
        ops.withValue("section_name", sectionBean.getSectionName());
        // If the segment ths section belongs to changes, then update the same
        ops.withValue("segment_reference_id", segmentId);
        ops.withValue("is_deleted", sectionBean.isDeleted() ? 1 : 0);
        return ops.build();
    }

    //Process all the sections in a segment
    private static ArrayList<ContentProviderOperation> processSingleSegmentSections(Context context,
                                                                                    List<PushSectionBean> sectionList, String segmentId,
                                                                                    Collection<String> allPushSectionIds, boolean isNewSegment) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentProviderOperation sectionOps;

        // Each section yields at most one operation, in metadata order.
        for (PushSectionBean sectionBean : sectionList) {
            boolean isNewSection = false;
            // Every section of a new segment is treated as new, even when its id is already
            // stored; otherwise newness depends on whether the id is stored.
            if (isNewSegment || !allPushSectionIds.contains(sectionBean.getSectionId())) {
                isNewSection = true;
            }

            // The section is new but would be marked as deleted
            if (isNewSection && sectionBean.isDeleted())
                continue;

            sectionOps = processSingleSection(context, sectionBean, segmentId, isNewSection);
            operations.add(sectionOps);
        }
        return operations;
    }

    /**
     * The list must be non-null; an empty list returns an immutable empty result without touching
     * the database.
     */
    public static List<String> retrieveEnabledTagsFromMetadataAndDb(Context mContext, List<JournalBean> pushJournalsList) {
        if (pushJournalsList.isEmpty()) {
            return Collections.emptyList();
        }
        final List<String> allTagsList = new ArrayList<>();

        // A stored status takes precedence over the metadata status. For example, metadata has s1
        // enabled but the stored flag is 0, so s1 is excluded; s2 exists only in metadata as
        // enabled, so s2 is included.
        final HashMap<String, Boolean> fetchAllSectionStatusFromDb = fetchAllSectionStatusFromDb(mContext);
        final HashMap<String, Boolean> fetchAllSectionStatusFromMetadata = fetchAllSectionStatusFromMetadata(pushJournalsList);


        // Only metadata sections are iterated, so sections stored only in the database never
        // become tags; the order follows HashMap iteration and is not defined.
        for (final Map.Entry<String, Boolean> entry : fetchAllSectionStatusFromMetadata.entrySet()) {
            final String tag = entry.getKey();
            final Boolean metadataStatus = entry.getValue();
            final boolean isEnabled;
            if (fetchAllSectionStatusFromDb.containsKey(tag)) {
                // Unboxing cannot hit null here because every stored value comes from a boolean
                // comparison.
                isEnabled = fetchAllSectionStatusFromDb.get(tag);
            } else {
                isEnabled = metadataStatus;
            }

            if (isEnabled) {
                allTagsList.add(tag);
            }
        }
        return allTagsList;
    }
}
