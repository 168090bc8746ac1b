/*
 * Moves medical-alert feed data between the app's content provider and model objects, across three
 * tables: an app-wide feed-central table, a per-journal feed-central table that also carries
 * journal_issn, and a feed-entries table holding individual RSS items. Network responses are
 * mapped to central models, and the insertUpdate methods turn those models into a batch of delete,
 * update or insert operations applied in one applyBatch call. Reads go the other way, turning
 * cursor rows into central, media, entry or RssFeedInfo objects. In several methods a feedType or
 * page code of 0 selects the app table and any other value selects the journal table. The
 * has_new_feeds column is set true on insert and false on update, is counted by the hasUnread
 * methods and is cleared by the section-visited methods.
 */
package com.valronor.stmj.jat.newsstand.yajkd.database;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.valronor.stmj.jat.newsstand.yajkd.R;
import com.valronor.stmj.jat.newsstand.yajkd.exception.NoResultsFoundException;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertCentralModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertMediaModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertResponseBean;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertRssEntriesModel;
import com.valronor.stmj.jat.newsstand.yajkd.medicalalerts.model.MedicalAlertType;
import com.valronor.stmj.jat.newsstand.yajkd.rss.model.RssFeedInfo;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static helpers; because the class is abstract it is not instantiated directly.
 */
public abstract class FeedServiceHelper {

    /**
     * Reads every app-table row when feedType is 0, or the journal rows matching journalIssn
     * otherwise, newest id first, and maps each row with the mapper for that table. Unlike the
     * other readers it has no catch, so a null or empty cursor throws NoResultsFoundException to
     * the caller after try-with-resources has closed the cursor.
     */
    public static ArrayList<MedicalAlertCentralModel> getAllFeedsForFeedCentral(Context context, int feedType, String journalIssn) {
        ArrayList<MedicalAlertCentralModel> feedModelArrayList = new ArrayList<>();
        boolean isApp = (feedType == 0);
        Uri contentUri = isApp ? JBSMContract.FeedCentralAppTable.CONTENT_URI : JBSMContract.FeedCentralJournalTable.CONTENT_URI;
        // The app table gets no ISSN filter, so for feedType 0 the journalIssn argument is ignored
        // and may be null, as getRssFeedInfoList passes it.
        String columnSelection = isApp ? null : "journal_issn=?";
        String[] columnSelectionArgs = isApp ? null : new String[]{journalIssn};
        String sortOrder = "id DESC";
        try (Cursor cursor = context.getContentResolver().query(contentUri, null, columnSelection
                , columnSelectionArgs, sortOrder)) {
            // Checking the count before moveToFirst means the loop below runs only on a cursor
            // that has at least one row.
            if (cursor == null || 0 == cursor.getCount()) {
                throw new NoResultsFoundException("No Medical Alert Feeds Found");
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MedicalAlertCentralModel medicalAlertCentralModel = isApp ?
                        getMedicalAlertAppCentralModel(cursor) :
                        getMedicalAlertJournalCentralModel(cursor);
                feedModelArrayList.add(medicalAlertCentralModel);
                cursor.moveToNext();
            }
            return feedModelArrayList;
        }
    }

    /**
     * Lists app-table rows of the audio type in ascending id order, optionally narrowed to one
     * sub_type. Errors are logged, and any rows read before the failure are still returned, so
     * callers see an empty or partial list rather than an exception.
     */
    public static ArrayList<MedicalAlertMediaModel> getAppAudioListFromFeedCentral(Context context, String appFeedAudioSubType) {
        ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList = new ArrayList<>();
        // A blank or null sub-type adds no clause. For example, with sub-type "news" the selection
        // becomes "type=? AND sub_type=?" with args {audioType, "news"}, and with "" it is
        // "type=?" with just {audioType}. The clause and the argument array must grow together, or
        // the placeholder count will not match.
        String appSubFeedAudioSelectionArg = StringUtils.isNotBlank(appFeedAudioSubType) ? " AND sub_type=?" : StringUtils.EMPTY;
        // Selection arguments are strings, so the enum's type code is converted with
        // String.valueOf.
        String audioType = String.valueOf(MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO.getType());
        String[] selectionArgs = StringUtils.isNotBlank(appFeedAudioSubType) ? new String[]{audioType, appFeedAudioSubType} : new String[]{audioType};
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.FeedCentralAppTable.CONTENT_URI, null, "type=?" + appSubFeedAudioSelectionArg, selectionArgs,
                "id ASC")) {
            // A null cursor yields an empty list instead of an exception.
            if (cursor == null) {
                return medicalAlertMediaModelList;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MedicalAlertMediaModel medicalAlertAudioModel = new MedicalAlertMediaModel();
                medicalAlertAudioModel.setFeedId(cursor.getLong(cursor.getColumnIndex("id")));
                medicalAlertAudioModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                medicalAlertAudioModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                // The media model has a single URL field, so audio URLs also go through
                // setVideoUrl.
                medicalAlertAudioModel.setVideoUrl(cursor.getString(cursor.getColumnIndex("url")));
                medicalAlertAudioModel.setCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
                // Flags are stored as integers, and only the value 1 counts as read.
                medicalAlertAudioModel.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                medicalAlertMediaModelList.add(medicalAlertAudioModel);
                cursor.moveToNext();
            }
        } catch (Exception exception) {
            Log.e(FeedServiceHelper.class.getName(), exception.getMessage(), exception);
        }

        return medicalAlertMediaModelList;
    }

    /**
     * Uses the same query and mapping as the audio list, filtered on the video type code instead.
     * The optional sub_type clause follows the same rule: both the clause and its argument are
     * added, or neither.
     */
    public static ArrayList<MedicalAlertMediaModel> getAppVideoListFromFeedCentral(Context context, String appFeedVideoSubType) {
        ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList = new ArrayList<>();
        String appSubFeedVideoSelectionArg = StringUtils.isNotBlank(appFeedVideoSubType) ? " AND sub_type=?" : StringUtils.EMPTY;
        String videoType = String.valueOf(MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO.getType());
        String[] selectionArgs = StringUtils.isNotBlank(appFeedVideoSubType) ? new String[]{videoType, appFeedVideoSubType} : new String[]{videoType};
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.FeedCentralAppTable.CONTENT_URI, null, "type=?" + appSubFeedVideoSelectionArg, selectionArgs,
                "id ASC")) {
            if (cursor == null) {
                return medicalAlertMediaModelList;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MedicalAlertMediaModel medicalAlertVideoModel = new MedicalAlertMediaModel();
                medicalAlertVideoModel.setFeedId(cursor.getLong(cursor.getColumnIndex("id")));
                medicalAlertVideoModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                medicalAlertVideoModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                medicalAlertVideoModel.setVideoUrl(cursor.getString(cursor.getColumnIndex("url")));
                medicalAlertVideoModel.setCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
                medicalAlertVideoModel.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                medicalAlertMediaModelList.add(medicalAlertVideoModel);
                cursor.moveToNext();
            }
        } catch (Exception exception) {
            Log.e(FeedServiceHelper.class.getName(), exception.getMessage(), exception);
        }

        return medicalAlertMediaModelList;
    }

    /**
     * Builds one provider operation per incoming model for the app table, in list order. A model
     * flagged deleted becomes a delete by id; otherwise it becomes an update or an insert,
     * depending on whether a row with that id already exists.
     */
    private static ArrayList<ContentProviderOperation> getAppFeedCentralOperationEntries(Context context, List<MedicalAlertCentralModel> rssFeedNewModelList) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (MedicalAlertCentralModel feedCentralModel : rssFeedNewModelList) {
            ContentProviderOperation.Builder builder;
            // A deleted model produces a delete by id with no values. In this method, only this
            // branch allows the batch to yield.
            if (feedCentralModel.isDeleted()) {
                builder = ContentProviderOperation.newDelete(JBSMContract.FeedCentralAppTable.CONTENT_URI)
                        .withSelection("id=?", new String[]{String.valueOf(feedCentralModel.getId())})
                        .withYieldAllowed(true);
            } else {
                ContentValues contentValues = getContentValuesFromAppFeedCentralModel(feedCentralModel);

                // Existence is checked with one query per model, so n non-deleted models cost n
                // lookups before the batch runs. Each lookup sees the table as it was before the
                // batch, so two models sharing an absent id in one list both become inserts.
                if (isFeedAvailable(context, feedCentralModel.getId(), 0)) {
                    // An existing row is marked as having no new feeds, while a freshly inserted
                    // row gets true, which is what hasUnreadAppFeeds counts.
                    contentValues.put("has_new_feeds", false);
                    builder = ContentProviderOperation.newUpdate(JBSMContract.FeedCentralAppTable.CONTENT_URI)
                            .withSelection("id=?", new String[]{Long.toString(feedCentralModel.getId())});
                } else {
                    contentValues.put("has_new_feeds", true);
                    builder = ContentProviderOperation.newInsert(JBSMContract.FeedCentralAppTable.CONTENT_URI);
                }
                builder.withValues(contentValues);
            }
            operations.add(builder.build());
        }
        return operations;
    }

    /**
     * Maps every app-table column except has_new_feeds, which the caller sets according to whether
     * the row is inserted or updated. The model's type must be non-null, because getType() is
     * called on it.
     */
    private static ContentValues getContentValuesFromAppFeedCentralModel(MedicalAlertCentralModel feedEntriesModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", feedEntriesModel.getId());
        contentValues.put("title", feedEntriesModel.getTitle());
        contentValues.put("description", feedEntriesModel.getDescription());
        contentValues.put("type", feedEntriesModel.getType().getType());
        contentValues.put("url", feedEntriesModel.getUri());
        contentValues.put("cover_image", feedEntriesModel.getImageUri());
        contentValues.put("is_deleted", feedEntriesModel.isDeleted());
        contentValues.put("is_read", feedEntriesModel.isRead());
        contentValues.put("is_section_read", feedEntriesModel.isSectionRead());
        contentValues.put("rss_feed_id", feedEntriesModel.getRssFeedId());
        contentValues.put("sub_type", feedEntriesModel.getSubCategory());

        return contentValues;
    }

    /**
     * Maps an RSS entry to the entries table, keyed by entryId. is_read is not included, so an
     * update built from these values leaves an existing row's read flag untouched.
     */
    private static ContentValues getContentValuesFromFeedEntriesModel(MedicalAlertRssEntriesModel medicalAlertRssEntriesModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("feed_id", medicalAlertRssEntriesModel.getFeedId());
        contentValues.put("entryId", medicalAlertRssEntriesModel.getId());
        contentValues.put("title", medicalAlertRssEntriesModel.getTitle());
        contentValues.put("content", medicalAlertRssEntriesModel.getContent());
        contentValues.put("author", medicalAlertRssEntriesModel.getAuthor());
        contentValues.put("coverImageUrl", medicalAlertRssEntriesModel.getIconUrl());
        contentValues.put("entryUrl", medicalAlertRssEntriesModel.getUrl());
        contentValues.put("inserted", medicalAlertRssEntriesModel.getInsertDate());
        contentValues.put("updated", medicalAlertRssEntriesModel.getDate());
        return contentValues;
    }

    /**
     * Writes the same columns as the app mapping plus journal_issn, which
     * getJournalFeedCentralOperationEntries sets on the model before calling this. has_new_feeds
     * is again left to the caller.
     */
    private static ContentValues getContentValuesFromJournalFeedCentralModel(MedicalAlertCentralModel feedEntriesModel) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", feedEntriesModel.getId());
        contentValues.put("title", feedEntriesModel.getTitle());
        contentValues.put("description", feedEntriesModel.getDescription());
        contentValues.put("type", feedEntriesModel.getType().getType());
        contentValues.put("url", feedEntriesModel.getUri());
        contentValues.put("cover_image", feedEntriesModel.getImageUri());
        contentValues.put("is_deleted", feedEntriesModel.isDeleted());
        contentValues.put("is_read", feedEntriesModel.isRead());
        contentValues.put("is_section_read", feedEntriesModel.isSectionRead());
        contentValues.put("rss_feed_id", feedEntriesModel.getRssFeedId());
        contentValues.put("sub_type", feedEntriesModel.getSubCategory());
        contentValues.put("journal_issn", feedEntriesModel.getJournalIssn());
        return contentValues;
    }

    /**
     * Journal-table counterpart of the app audio list: rows must match both the audio type and
     * journalIssn. Errors are logged and give an empty or partial list.
     */
    public static ArrayList<MedicalAlertMediaModel> getJournalAudioListFromFeedCentral(Context context, String journalIssn, String appFeedAudioSubType) {
        ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList = new ArrayList<>();
        String appSubFeedAudioSelectionArg = StringUtils.isNotBlank(appFeedAudioSubType) ? " AND sub_type=?" : StringUtils.EMPTY;
        String audioType = String.valueOf(MedicalAlertType.MEDICAL_ALERT_TYPE_AUDIO.getType());
        // Argument order mirrors the placeholders in the selection: type, then ISSN, then sub-type
        // when one is present.
        String[] selectionArgs = StringUtils.isNotBlank(appFeedAudioSubType) ? new String[]{audioType, journalIssn, appFeedAudioSubType} : new String[]{audioType, journalIssn};
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.FeedCentralJournalTable.CONTENT_URI, null, "type=? AND journal_issn=?" + appSubFeedAudioSelectionArg, selectionArgs,
                "id ASC")) {
            if (cursor == null) {
                return medicalAlertMediaModelList;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MedicalAlertMediaModel medicalAlertAudioModel = new MedicalAlertMediaModel();
                medicalAlertAudioModel.setFeedId(cursor.getLong(cursor.getColumnIndex("id")));
                medicalAlertAudioModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                medicalAlertAudioModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                medicalAlertAudioModel.setVideoUrl(cursor.getString(cursor.getColumnIndex("url")));
                medicalAlertAudioModel.setCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
                medicalAlertAudioModel.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                medicalAlertMediaModelList.add(medicalAlertAudioModel);
                cursor.moveToNext();
            }
        } catch (Exception exception) {
            Log.e(FeedServiceHelper.class.getName(), exception.getMessage(), exception);
        }
        return medicalAlertMediaModelList;
    }

    /**
     * Builds the batch for the journal table. It first stamps journalIssn onto each incoming
     * model, which modifies the caller's list. It then deletes, updates or inserts by id like the
     * app version, but decides between update and insert from one set of ids read up front.
     */
    private static ArrayList<ContentProviderOperation> getJournalFeedCentralOperationEntries(Context context, List<MedicalAlertCentralModel> rssFeedNewModelList, String journalIssn) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        // The id set covers the whole journal table, not just rows for this ISSN, so an id stored
        // under another journal leads to an update by id, and that update rewrites the row's
        // journal_issn. If the read fails, the set is empty and every non-deleted model becomes an
        // insert.
        Set<Long> feedCentralIds = getFeedCentralIds(context);
        for (MedicalAlertCentralModel feedCentralModel : rssFeedNewModelList) {
            feedCentralModel.setJournalIssn(journalIssn);
            ContentProviderOperation.Builder builder;
            if (feedCentralModel.isDeleted()) {
                builder = ContentProviderOperation.newDelete(JBSMContract.FeedCentralJournalTable.CONTENT_URI)
                        .withSelection("id=?", new String[]{String.valueOf(feedCentralModel.getId())});
            } else {
                ContentValues contentValues = getContentValuesFromJournalFeedCentralModel(feedCentralModel);

                if (feedCentralIds.contains(feedCentralModel.getId())) {
                    contentValues.put("has_new_feeds", false);
                    builder = ContentProviderOperation.newUpdate(JBSMContract.FeedCentralJournalTable.CONTENT_URI)
                            .withSelection("id=?", new String[]{Long.toString(feedCentralModel.getId())});
                } else {
                    contentValues.put("has_new_feeds", true);
                    builder = ContentProviderOperation.newInsert(JBSMContract.FeedCentralJournalTable.CONTENT_URI);
                }
                builder.withValues(contentValues);
            }
            // Here every operation, deletes included, allows a yield point.
            operations.add(builder.withYieldAllowed(true).build());
        }
        return operations;
    }

    /**
     * Reads rows whose journal_issn matches, newest id first, and maps them with the app or
     * journal row mapper according to feedType. Unlike getAllFeedsForFeedCentral, finding no rows
     * gives an empty list, and errors are logged rather than thrown.
     */
    public static ArrayList<MedicalAlertCentralModel> getJournalFeedsForFeedCentral(Context context, int feedType, String journalIssn) {
        ArrayList<MedicalAlertCentralModel> feedModelArrayList = new ArrayList<>();
        boolean isApp = (feedType == 0);
        Uri contentUri = isApp ? JBSMContract.FeedCentralAppTable.CONTENT_URI : JBSMContract.FeedCentralJournalTable.CONTENT_URI;
        String sortOrder = "id DESC";
        try (Cursor cursor = context.getContentResolver().query(contentUri, null, "journal_issn=?"
                , new String[]{journalIssn}, sortOrder)) {
            if (cursor == null) {
                return feedModelArrayList;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MedicalAlertCentralModel medicalAlertCentralModel = isApp ?
                        getMedicalAlertAppCentralModel(cursor) :
                        getMedicalAlertJournalCentralModel(cursor);
                feedModelArrayList.add(medicalAlertCentralModel);
                cursor.moveToNext();
            }
        } catch (Exception exception) {
            Log.e(FeedServiceHelper.class.getName(), exception.getMessage(), exception);
        }
        return feedModelArrayList;
    }

    /**
     * Turns the journal feed-central rows for one ISSN into display items, each with a tinted icon
     * chosen by feed type. An empty result throws NoResultsFoundException; that covers both no
     * matching rows and a query error logged by the reader.
     */
    public static List<RssFeedInfo> getJournalLevelRssFeedInfoList(Context context, String journalIssn) {
        // Type 1 selects the journal table; any non-zero value would select the same table.
        List<MedicalAlertCentralModel> rssFeedsFromDB = getJournalFeedsForFeedCentral(context, 1, journalIssn);
        List<RssFeedInfo> rssFeedInfoList = new ArrayList<>();
        for (int i = 0; i < rssFeedsFromDB.size(); i++) {
            MedicalAlertCentralModel model = rssFeedsFromDB.get(i);

            RssFeedInfo rssFeedInfo = new RssFeedInfo();
            rssFeedInfo.setRssFeedTitle(model.getTitle());
            // The display item's feed id is the row's rss_feed_id, not the central row's own id.
            rssFeedInfo.setFeedId(model.getRssFeedId());
            rssFeedInfo.setSubCategory(model.getSubCategory());
            rssFeedInfo.setRssFeedUrl(model.getUri());
            rssFeedInfo.setRssFeedDescription(model.getDescription());
            MedicalAlertType medicalAlertType = model.getType();
            Drawable drawable;
            // Audio, video and URL types each get their own icon, and every other type falls back
            // to the RSS icon. A null type would throw from the switch.
            switch (medicalAlertType) {
                case MEDICAL_ALERT_TYPE_AUDIO:
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_medical_alert_audio_24dp);
                    break;
                case MEDICAL_ALERT_TYPE_VIDEO:
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_medical_alert_video_24dp);
                    break;
                case MEDICAL_ALERT_TYPE_URL:
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_medical_alert_url_24dp);
                    break;
                default:
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_medical_alert_rss_24dp);
            }
            // SRC_ATOP paints the generic icon color over the icon's opaque pixels, so the tint
            // keeps the icon's shape.
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.colorGenericIcon), PorterDuff.Mode.SRC_ATOP);
            rssFeedInfo.setRssFeedIcon(drawable);
            rssFeedInfo.setRssFeedType(medicalAlertType);
            rssFeedInfoList.add(rssFeedInfo);
        }
        if (rssFeedInfoList.isEmpty()) {
            throw new NoResultsFoundException();
        }
        return rssFeedInfoList;
    }

    /**
     * Same as the journal audio list but filtered on the video type code. The ISSN argument is
     * always sent; the sub-type is sent only when it is not blank.
     */
    public static ArrayList<MedicalAlertMediaModel> getJournalVideoListFromFeedCentral(Context context, String journalIssn, String appFeedVideoSubType) {
        ArrayList<MedicalAlertMediaModel> medicalAlertMediaModelList = new ArrayList<>();
        String appSubFeedVideoSelectionArg = StringUtils.isNotBlank(appFeedVideoSubType) ? " AND sub_type=?" : StringUtils.EMPTY;
        String videoType = String.valueOf(MedicalAlertType.MEDICAL_ALERT_TYPE_VIDEO.getType());
        String[] selectionArgs = StringUtils.isNotBlank(appFeedVideoSubType) ? new String[]{videoType, journalIssn, appFeedVideoSubType} : new String[]{videoType, journalIssn};
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.FeedCentralJournalTable.CONTENT_URI, null, "type=? AND journal_issn=?" + appSubFeedVideoSelectionArg, selectionArgs,
                "id ASC")) {
            if (cursor == null) {
                return medicalAlertMediaModelList;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                MedicalAlertMediaModel medicalAlertVideoModel = new MedicalAlertMediaModel();
                medicalAlertVideoModel.setFeedId(cursor.getLong(cursor.getColumnIndex("id")));
                medicalAlertVideoModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                medicalAlertVideoModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                medicalAlertVideoModel.setVideoUrl(cursor.getString(cursor.getColumnIndex("url")));
                medicalAlertVideoModel.setCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
                medicalAlertVideoModel.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
                medicalAlertMediaModelList.add(medicalAlertVideoModel);
                cursor.moveToNext();
            }
        } catch (Exception exception) {
            Log.e(FeedServiceHelper.class.getName(), exception.getMessage(), exception);
        }
        return medicalAlertMediaModelList;
    }

    /**
     * Returns the largest inserted value across all feed entries. It returns -1 when the provider
     * gives no cursor, when the cursor has no row, or when the query throws.
     */
    public static long getMaxLastInsertedDateForFeedEntry(Context context) {
        // The aggregate projection makes the provider return one row with a single column, which
        // is read at index 0.
        String[] projection = new String[]{"max(inserted)"};
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.FeedEntriesTable.CONTENT_URI, projection, null, null, null)) {
            if (cursor == null) {
                return -1L;
            }
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                return cursor.getLong(0);
            }
        } catch (Exception exception) {
            Log.e(FeedServiceHelper.class.getName(), exception.getMessage(), exception);
        }
        return -1L;
    }

    /**
     * Maps the app-table row at the cursor's current position; moving the cursor is the caller's
     * job. journal_issn and has_new_feeds are not read, so those fields stay unset on the model.
     */
    public static MedicalAlertCentralModel getMedicalAlertAppCentralModel(Cursor cursor) {
        MedicalAlertCentralModel feedCentralModel = new MedicalAlertCentralModel();
        feedCentralModel.setId(cursor.getLong(cursor.getColumnIndex("id")));
        feedCentralModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        feedCentralModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        feedCentralModel.setType(cursor.getString(cursor.getColumnIndex("type")));
        feedCentralModel.setUri(cursor.getString(cursor.getColumnIndex("url")));
        feedCentralModel.setImageUri(cursor.getString(cursor.getColumnIndex("cover_image")));
        feedCentralModel.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
        feedCentralModel.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
        feedCentralModel.setSectionRead(cursor.getInt(cursor.getColumnIndex("is_section_read")) == 1);
        feedCentralModel.setRssFeedId(cursor.getLong(cursor.getColumnIndex("rss_feed_id")));
        feedCentralModel.setSubCategory(cursor.getString(cursor.getColumnIndex("sub_type")));

        return feedCentralModel;
    }

    /**
     * Works like the app mapper but also reads journal_issn and has_new_feeds, so the cursor must
     * include both columns.
     */
    public static MedicalAlertCentralModel getMedicalAlertJournalCentralModel(Cursor cursor) {
        MedicalAlertCentralModel feedCentralModel = new MedicalAlertCentralModel();
        feedCentralModel.setId(cursor.getLong(cursor.getColumnIndex("id")));
        feedCentralModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        feedCentralModel.setDescription(cursor.getString(cursor.getColumnIndex("description")));
        feedCentralModel.setType(cursor.getString(cursor.getColumnIndex("type")));
        feedCentralModel.setUri(cursor.getString(cursor.getColumnIndex("url")));
        feedCentralModel.setImageUri(cursor.getString(cursor.getColumnIndex("cover_image")));
        feedCentralModel.setDeleted(cursor.getInt(cursor.getColumnIndex("is_deleted")) == 1);
        feedCentralModel.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
        feedCentralModel.setSectionRead(cursor.getInt(cursor.getColumnIndex("is_section_read")) == 1);
        feedCentralModel.setRssFeedId(cursor.getLong(cursor.getColumnIndex("rss_feed_id")));
        feedCentralModel.setJournalIssn(cursor.getString(cursor.getColumnIndex("journal_issn")));
        feedCentralModel.setSubCategory(cursor.getString(cursor.getColumnIndex("sub_type")));
        feedCentralModel.setNewFeeds(cursor.getInt(cursor.getColumnIndex("has_new_feeds")) == 1);
        return feedCentralModel;
    }

    /**
     * Maps the entries-table row at the current position: entryId becomes the model id and feed_id
     * becomes the parent feed. The callers here query with a null projection, which returns all
     * columns, so every column named below is present.
     */
    public static MedicalAlertRssEntriesModel getMedicalAlertRssEntriesModel(Cursor cursor) {
        MedicalAlertRssEntriesModel medicalAlertRssEntriesModel = new MedicalAlertRssEntriesModel();
        medicalAlertRssEntriesModel.setFeedId(cursor.getLong(cursor.getColumnIndex("feed_id")));
        medicalAlertRssEntriesModel.setId(cursor.getLong(cursor.getColumnIndex("entryId")));
        medicalAlertRssEntriesModel.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        medicalAlertRssEntriesModel.setContent(cursor.getString(cursor.getColumnIndex("content")));
        medicalAlertRssEntriesModel.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
        medicalAlertRssEntriesModel.setIconUrl(cursor.getString(cursor.getColumnIndex("coverImageUrl")));
        medicalAlertRssEntriesModel.setUrl(cursor.getString(cursor.getColumnIndex("entryUrl")));
        medicalAlertRssEntriesModel.setInsertDate(cursor.getLong(cursor.getColumnIndex("inserted")));
        medicalAlertRssEntriesModel.setDate(cursor.getLong(cursor.getColumnIndex("updated")));
        medicalAlertRssEntriesModel.setRead(cursor.getInt(cursor.getColumnIndex("is_read")) == 1);
        return medicalAlertRssEntriesModel;
    }

    /**
     * Loads every stored entry for one feed id. A null cursor gives an empty list. There is no
     * catch, so a query failure reaches the caller.
     */
    public static List<MedicalAlertRssEntriesModel> getMedicalAlertRssFeedsFromDb(Context context, long feedId) {
        List<MedicalAlertRssEntriesModel> rssFeedsFromDB = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.FeedEntriesTable.CONTENT_URI, null,
                "feed_id=?", new String[]{Long.toString(feedId)}, "feed_id DESC")) {
            if (cursor == null) {
                return rssFeedsFromDB;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                rssFeedsFromDB.add(getMedicalAlertRssEntriesModel(cursor));
                cursor.moveToNext();
            }
        }
        return rssFeedsFromDB;
    }

    /**
     * Builds display items for every app-table feed. Because it relies on
     * getAllFeedsForFeedCentral with type 0, an empty app table surfaces as
     * NoResultsFoundException rather than an empty list.
     */
    public static List<RssFeedInfo> getRssFeedInfoList(Context context) {
        List<MedicalAlertCentralModel> rssFeedsFromDB = getAllFeedsForFeedCentral(context, 0, null);
        List<RssFeedInfo> rssFeedInfoList = new ArrayList<>();
        for (int i = 0; i < rssFeedsFromDB.size(); i++) {
            MedicalAlertCentralModel model = rssFeedsFromDB.get(i);
            RssFeedInfo rssFeedInfo = new RssFeedInfo();
            rssFeedInfo.setRssFeedTitle(model.getTitle());
            rssFeedInfo.setSubCategory(model.getSubCategory());
            rssFeedInfo.setFeedId(model.getRssFeedId());
            rssFeedInfo.setRssFeedUrl(model.getUri());
            rssFeedInfo.setRssFeedDescription(model.getDescription());
            MedicalAlertType medicalAlertType = model.getType();
            Drawable drawable;
            // Uses the same type-to-icon mapping and tint as the journal-level list.
            switch (medicalAlertType) {
                case MEDICAL_ALERT_TYPE_AUDIO:
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_medical_alert_audio_24dp);
                    break;
                case MEDICAL_ALERT_TYPE_VIDEO:
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_medical_alert_video_24dp);
                    break;
                case MEDICAL_ALERT_TYPE_URL:
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_medical_alert_url_24dp);
                    break;
                default:
                    drawable = ContextCompat.getDrawable(context, R.drawable.ic_medical_alert_rss_24dp);
            }
            drawable.setColorFilter(ContextCompat.getColor(context, R.color.colorGenericIcon), PorterDuff.Mode.SRC_ATOP);
            rssFeedInfo.setRssFeedIcon(drawable);
            rssFeedInfo.setRssFeedType(medicalAlertType);
            rssFeedInfoList.add(rssFeedInfo);
        }
        return rssFeedInfoList;
    }

    /**
     * Builds insert-or-update operations for RSS entries under one feed; no deletes are produced.
     * Each model's feed id is overwritten with feedId before mapping, which changes the caller's
     * objects. Existence is checked against one set of all entryIds in the table, so an entry
     * already stored under a different feed is updated and its feed_id is rewritten to this feed.
     */
    private static ArrayList<ContentProviderOperation> getRssOperationEntries(Context context, long feedId, List<MedicalAlertRssEntriesModel> rssNewModelList) {
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        Set<Long> feedEntryIds = getFeedEntryIds(context);
        for (MedicalAlertRssEntriesModel feedEntriesModel : rssNewModelList) {
            feedEntriesModel.setFeedId(feedId);
            ContentValues contentValues = getContentValuesFromFeedEntriesModel(feedEntriesModel);
            ContentProviderOperation.Builder builder;

            // Updates select by entryId, matching the set lookup. For example, with stored ids {5,
            // 7} and incoming ids 7 and 9, entry 7 is updated and entry 9 is inserted.
            if (feedEntryIds.contains(feedEntriesModel.getId())) {
                builder = ContentProviderOperation.newUpdate(JBSMContract.FeedEntriesTable.CONTENT_URI)
                        .withValues(contentValues)
                        .withSelection("entryId=?", new String[]{Long.toString(feedEntriesModel.getId())});
            } else {
                builder = ContentProviderOperation.newInsert(JBSMContract.FeedEntriesTable.CONTENT_URI)
                        .withValues(contentValues);
            }

            operations.add(builder.withYieldAllowed(true).build());
        }
        return operations;
    }

    /**
     * Records a journal's last feed-central run date by passing journal_id and the date string to
     * DatabaseQueries.insertOrUpdateLastServiceCallDateData.
     */
    public static void handleJournalLevelLastRunTime(Context context, String date, int journalId) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("journal_id", journalId);
        contentValues.put("journal_feed_central_date", date);
        DatabaseQueries.insertOrUpdateLastServiceCallDateData(context, contentValues);
    }

    /**
     * Counts app rows flagged has_new_feeds. The query runs on the calling thread before the
     * Single is created, and Single.just only wraps that result, so subscribing later does not
     * query again. A missing cursor or row yields false, while a query exception is thrown from
     * this method rather than delivered through the Single.
     */
    public static Single<Boolean> hasUnreadAppFeeds(Context context) {
        String[] projection = new String[]{"COUNT(*)"};
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.FeedCentralAppTable.CONTENT_URI, projection,
                "has_new_feeds=?", new String[]{"1"}, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    return Single.just(cursor.getInt(0) > 0);
                }
            }
        }
        return Single.just(false);
    }

    /**
     * Collects every id in the journal feed-central table, across all ISSNs. Any failure is
     * logged, and the ids gathered so far, possibly none, are returned.
     */
    private static Set<Long> getFeedCentralIds(Context context) {
        Set<Long> feedCentralIdList = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(JBSMContract.FeedCentralJournalTable.CONTENT_URI, new String[]{"id"}, null, null, null);

            // A null or empty cursor returns the empty set at once; the finally block still runs
            // afterwards.
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return feedCentralIdList;
            }

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                feedCentralIdList.add(cursor.getLong(cursor.getColumnIndex("id")));
                cursor.moveToNext();
            }
        } catch (Exception exception) {
            Log.e(FeedServiceHelper.class.getName(), exception.getMessage(), exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return feedCentralIdList;
    }

    /**
     * Collects every entryId in the feed-entries table for getRssOperationEntries. A failure is
     * logged and leaves a partial or empty set, which turns the entries it misses into inserts.
     */
    private static Set<Long> getFeedEntryIds(Context context) {
        Set<Long> feedEntryIdList = new HashSet<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(JBSMContract.FeedEntriesTable.CONTENT_URI, new String[]{"entryId"}, null, null, null);

            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return feedEntryIdList;
            }

            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                feedEntryIdList.add(cursor.getLong(cursor.getColumnIndex("entryId")));
                cursor.moveToNext();
            }
        } catch (Exception exception) {
            Log.e(FeedServiceHelper.class.getName(), exception.getMessage(), exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return feedEntryIdList;
    }

    /**
     * Journal counterpart of hasUnreadAppFeeds, limited to one ISSN. The count is likewise
     * computed eagerly on the calling thread, and exceptions escape directly.
     */
    public static Single<Boolean> hasUnreadJournalFeeds(Context context, String journalIssn) {
        String[] projection = new String[]{"COUNT(*)"};
        try (Cursor cursor = context.getContentResolver().query(JBSMContract.FeedCentralJournalTable.CONTENT_URI, projection,
                "journal_issn=? AND has_new_feeds=?"
                , new String[]{journalIssn, "1"}, null)) {
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    return Single.just(cursor.getInt(0) > 0);
                }
            }
        }
        return Single.just(false);
    }

    /**
     * Applies the app-table batch built from the given models as one applyBatch call. Building the
     * batch also runs queries, and any exception from either step is logged and swallowed, so the
     * caller gets no failure signal.
     */
    public static void insertUpdateAppFeedCentral(Context context, List<MedicalAlertCentralModel> feedEntriesModelList) {
        try {
            ArrayList<ContentProviderOperation> operations = getAppFeedCentralOperationEntries(context, feedEntriesModelList);

            // applyBatch looks up the provider by this authority string and rejects an unknown
            // one, so it must match the provider behind the JBSMContract URIs.
            context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operations);
        } catch (Exception ex) {
            Log.e(FeedServiceHelper.class.getName(), ex.getMessage(), ex);
        }
    }

    /**
     * Stores RSS entries for one feed in one batch. Errors from building or applying the batch are
     * logged, not rethrown.
     */
    public static void insertUpdateFeedEntries(Context context, long feedId, List<MedicalAlertRssEntriesModel> rssNewModelList) {
        try {
            ArrayList<ContentProviderOperation> operations = getRssOperationEntries(context, feedId, rssNewModelList);
            context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operations);
        } catch (Exception ex) {
            Log.e(FeedServiceHelper.class.getName(), ex.getMessage(), ex);
        }
    }

    /**
     * Stores journal feed-central models for one ISSN in one batch. The models are stamped with
     * that ISSN along the way, and errors are logged, not rethrown.
     */
    public static void insertUpdateFeedJournalCentralData(Context context, List<MedicalAlertCentralModel> feedEntriesModelList, String journalIssn) {
        try {
            ArrayList<ContentProviderOperation> operations = getJournalFeedCentralOperationEntries(context, feedEntriesModelList, journalIssn);

            context.getContentResolver().applyBatch("com.valronor.stmj.jat.newsstand.yajkd.database.provider", operations);
        } catch (Exception ex) {
            Log.e(FeedServiceHelper.class.getName(), ex.getMessage(), ex);
        }
    }

    /**
     * Reports whether a row with this id exists, in the app table when the code is 0 and in the
     * journal table otherwise. moveToFirst returns true only when the cursor has a row. A null
     * cursor or a failed query counts as absent, which makes the caller build an insert.
     */
    private static boolean isFeedAvailable(Context context, long id, int publisherUpdateJobPageCode) {
        try (Cursor cursor = context.getContentResolver().query(publisherUpdateJobPageCode == 0 ? JBSMContract.FeedCentralAppTable.CONTENT_URI : JBSMContract.FeedCentralJournalTable.CONTENT_URI, null,
                "id=?", new String[]{String.valueOf(id)}, null)) {
            return cursor != null && cursor.moveToFirst();
        } catch (Exception exception) {
            Log.e(FeedServiceHelper.class.getName(), exception.getMessage(), exception);
            return false;
        }
    }

    /**
     * Clears has_new_feeds on every app-table row on a new thread and returns immediately. The
     * completion goes to AppUtils.getEmptyObserver(), and nothing is returned that the caller
     * could wait on.
     */
    public static void setFeedAppSectionVisited(Context context) {
        Completable.fromAction(() -> {
            ContentValues contentValues = new ContentValues();
            contentValues.put("has_new_feeds", false);
            context.getContentResolver().update(JBSMContract.FeedCentralAppTable.CONTENT_URI, contentValues, null, null);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Marks one feed entry read by entryId. Unlike the section-visited methods, this runs
     * synchronously on the calling thread.
     */
    public static void setFeedEntryRead(Context context, long id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_read", true);
        context.getContentResolver().update(JBSMContract.FeedEntriesTable.CONTENT_URI, contentValues,
                "entryId=?", new String[]{String.valueOf(id)});
    }

    /**
     * Clears has_new_feeds for one journal's rows on a new thread, returning nothing that the
     * caller could wait on.
     */
    public static void setFeedJournalSectionVisited(Context context, String journalIssn) {
        Completable.fromAction(() -> {
            ContentValues contentValues = new ContentValues();
            contentValues.put("has_new_feeds", 0);
            context.getContentResolver().update(JBSMContract.FeedCentralJournalTable.CONTENT_URI, contentValues,
                    "journal_issn=?", new String[]{journalIssn});
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(AppUtils.getEmptyObserver());
    }

    /**
     * Marks one app-table row read by id, synchronously on the calling thread. Journal rows and
     * feed entries are not touched here.
     */
    public static void setFeedRead(Context context, long id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("is_read", true);
        context.getContentResolver().update(JBSMContract.FeedCentralAppTable.CONTENT_URI, contentValues,
                "id=?", new String[]{String.valueOf(id)});
    }

    /**
     * Converts a network response into central models, in alert order, for the insertUpdate
     * methods. journal_issn is not set here; the journal batch builder adds it later.
     */
    public static List<MedicalAlertCentralModel> transformNetworkModelToMedicalAlertCentralModel(MedicalAlertResponseBean model) {
        List<MedicalAlertCentralModel> medicalAlertCentralModel = new ArrayList<>();
        for (MedicalAlertModel networkModel : model.getAlerts()) {
            MedicalAlertCentralModel centralModel = new MedicalAlertCentralModel();
            centralModel.setTitle(networkModel.getTitle());
            centralModel.setDescription(networkModel.getDescription());
            // Every converted model is marked read, so is_read is written as true for these rows
            // on both insert and update.
            centralModel.setRead(true);
            centralModel.setImageUri(networkModel.getCoverImageUrl());
            centralModel.setId(networkModel.getId());
            centralModel.setUri(networkModel.getUrl());
            centralModel.setType(networkModel.getType());
            centralModel.setRssFeedId(networkModel.getRssFeedId());
            centralModel.setSubCategory(networkModel.getSubCategory());
            centralModel.setDeleted(networkModel.isDeleted());
            medicalAlertCentralModel.add(centralModel);
        }
        return medicalAlertCentralModel;
    }
}
