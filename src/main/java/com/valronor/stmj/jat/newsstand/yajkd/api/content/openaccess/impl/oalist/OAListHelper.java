package com.valronor.stmj.jat.newsstand.yajkd.api.content.openaccess.impl.oalist;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.providers.JBSMSharedPreference;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;

/*
 * Oa List helper class to process OA list response.
 * Response is read as streams and process OA information for articles, issues and journals.
 * This class contains logic to apply insert and update operations in chunks.
 */

class OAListHelper {

    /*
    Applies the pending operations once more than 100 have accumulated
    */
    private void applyOAInsertionInChunk(Context context, ArrayList<ContentProviderOperation> operations) {
        // The check is strictly greater than, so a flush happens at the 101st pending operation.
        // The list is shared across sections, so operations left over from an earlier section
        // count toward this threshold.
        if (operations.size() > 100) {
            DatabaseQueries.performRelevantDbOperations(context, operations);
            operations.clear();
        }
    }

    /*
    Applies the pending operations once more than the given size have accumulated
    */
    private void applyOAInsertionInChunk(Context context, ArrayList<ContentProviderOperation> operations, final int size) {
        // Example: with size 10 the journal section flushes when the 11th operation is added, and
        // with size 50 the issue section flushes at 51.
        if (operations.size() > size) {
            DatabaseQueries.performRelevantDbOperations(context, operations);
            operations.clear();
        }
    }

    /*
    This method takes a look in oa article information to perform operation for insertion/updation.
    */
    private ContentProviderOperation handleOaArticleResponse(
            OpenAccessArticleBean openAccessArticleBean, Collection<String> databaseKeyList) {
        // Preparing content values for OA information insertion.
        ContentValues contentValues =
                DatabaseQueries.getContentValuesForOaInfo(
                        3,
                        openAccessArticleBean.getArticlePii(),
                        openAccessArticleBean.getOaStatusDisplay(),
                        openAccessArticleBean.getOaSinceDate(),
                        openAccessArticleBean.getOaStatusArchive(),
                        openAccessArticleBean.getOaDisplaySponsorName(),
                        openAccessArticleBean.getOaIdentifier(),
                        openAccessArticleBean.getOaDisplayLicense(),
                        openAccessArticleBean.getOaInfoHtml());

        // A null or empty result gives no operation, and the caller skips the entry.
        if (contentValues == null || contentValues.size() == 0) {
            return null;
        }

        // Checking if operation for OA information is update operation or insert operation
        boolean isUpdateOperation = databaseKeyList.contains(openAccessArticleBean.getArticlePii());

        // Building operation which has to be added in list to perform bulk operation
        return DatabaseQueries.handleOaInfoContentOperations(isUpdateOperation, contentValues)
                .build();
    }

    /*
    This method takes a look in oa issue information to perform operation for insertion/updation.
    */
    private ContentProviderOperation handleOaIssueResponse(
            OpenAccessIssueBean openAccessIssueBean, Collection<String> databaseKeyList) {
        // Issues pass an empty HTML value; only articles carry HTML content.
        final ContentValues contentValues =
                DatabaseQueries.getContentValuesForOaInfo(
                        2,
                        openAccessIssueBean.getIssuePii(),
                        openAccessIssueBean.getOaStatusDisplay(),
                        openAccessIssueBean.getOaSinceDate(),
                        openAccessIssueBean.getOaStatusArchive(),
                        openAccessIssueBean.getOaDisplaySponsorName(),
                        openAccessIssueBean.getOaIdentifier(),
                        openAccessIssueBean.getOaDisplayLicense(),
                        "");

        if (contentValues == null || contentValues.size() == 0) {
            return null;
        }

        // Checking if operation for OA information is update operation or insert operation
        final boolean isUpdateOperation = databaseKeyList.contains(openAccessIssueBean.getIssuePii());

        // Building operation which has to be added in list to perform bulk operation
        return DatabaseQueries.handleOaInfoContentOperations(isUpdateOperation, contentValues)
                .build();
    }

    /*
    This method takes a look in oa journal information to perform operation for insertion/updation.
    */
    private ContentProviderOperation handleOaJournalResponse(
            OpenAccessJournalBean openAccessJournalBean, Collection<String> databaseKeyList) {
        // Journals are keyed by ISSN and pass empty license and HTML values.
        final ContentValues contentValues =
                DatabaseQueries.getContentValuesForOaInfo(
                        1,
                        openAccessJournalBean.getIssn(),
                        openAccessJournalBean.getOaStatusDisplay(),
                        openAccessJournalBean.getOaSinceDate(),
                        openAccessJournalBean.getOaStatusArchive(),
                        openAccessJournalBean.getOaDisplaySponsorName(),
                        openAccessJournalBean.getOaIdentifier(),
                        "",
                        "");

        if (contentValues == null || contentValues.size() == 0) {
            return null;
        }

        // Checking if operation for OA information is update operation or insert operation
        final boolean isUpdateOperation = databaseKeyList.contains(openAccessJournalBean.getIssn());

        // Building operation which has to be added in list to perform bulk operation
        return DatabaseQueries.handleOaInfoContentOperations(isUpdateOperation, contentValues)
                .build();
    }

    /*
    This method handle OA list API response.
    Response is streamed.
    This method takes the stream directly from Response block.
    It reads the stream and starts inserting OA information in chunks.
     */
    void processOAClientResponse(final Context context, InputStream stream) {

        // Getting instance of mapper and jsonFactory
        final ObjectMapper mapper = new ObjectMapper();
        JsonFactory jsonFactory = mapper.getFactory();
        JsonParser jsonParser = null;
        try {
            // Creating JsonParser object for reading stream data
            jsonParser = jsonFactory.createParser(stream);
            // Stays null unless the stream starts with an object. In that case nothing is written
            // and no run time is saved.
            ArrayList<ContentProviderOperation> operations = null;
            String lastRunTime = null;

            // Check for START_OBJECT of tag
            if (jsonParser.nextToken() == JsonToken.START_OBJECT) {
                operations = new ArrayList<>();
                // Reading until we can see END TAG of JSON object e.g. '}'
                while (jsonParser.nextToken() != JsonToken.END_OBJECT) {
                    // On a FIELD_NAME token this is the key just read, and the value follows on
                    // the next token.
                    String fieldName = jsonParser.getCurrentName();

                    // Handling last run time key set
                    if ("lastRunTime".equalsIgnoreCase(fieldName)) {
                        // Checking that the value token is a string
                        if (jsonParser.nextToken() == JsonToken.VALUE_STRING) {
                            // The run time is held in memory and saved only after every section
                            // has been applied.
                            lastRunTime = jsonParser.getText();

                            // Keeping last run time until the whole response is processed
                        }
                    }

                    // Handling journal response
                    if ("journals".equalsIgnoreCase(fieldName)) {
                        // Checking token for start of array
                        if (jsonParser.nextToken() == JsonToken.START_ARRAY) {

                            // Existing keys for this section are read once, before any of its
                            // operations are applied. An ISSN repeated within the section is
                            // therefore built as an insert each time.
                            Collection<String> databaseKeyList =
                                    DatabaseQueries.getOAKeyValuesListBasedOnKeyType(
                                            context, 1);
                            // Reading till it reaches END_Array e.g. ']'
                            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                                // Mapping stream to Object
                                JsonNode jsonNode = jsonParser.readValueAsTree();
                                OpenAccessJournalBean openAccessJournalBean =
                                        mapper.treeToValue(jsonNode, OpenAccessJournalBean.class);
                                // Entries without an ISSN are skipped, because the key is needed
                                // to match existing rows.
                                if (openAccessJournalBean == null
                                        || StringUtils.isBlank(openAccessJournalBean.getIssn())) {
                                    continue;
                                }
                                ContentProviderOperation operation = handleOaJournalResponse(openAccessJournalBean, databaseKeyList);
                                if (operation == null) {
                                    continue;
                                }
                                operations.add(operation);
                                // Journals flush in batches of 11, issues in batches of 51, and
                                // articles in batches of 101.
                                applyOAInsertionInChunk(context, operations, 10);
                            }
                        } else {
                            // A value that is not an array is skipped along with all its children.
                            jsonParser.skipChildren();
                        }
                    }

                    // Handling issue response
                    if ("issues".equalsIgnoreCase(fieldName)) {
                        // Checking token for start of array
                        if (jsonParser.nextToken() == JsonToken.START_ARRAY) {

                            // Key type 2 matches the type that handleOaIssueResponse writes.
                            Collection<String> databaseKeyList =
                                    DatabaseQueries.getOAKeyValuesListBasedOnKeyType(
                                            context, 2);
                            // Reading till it reaches END_Array e.g. ']'
                            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                                // Mapping stream to Object
                                JsonNode jsonNode = jsonParser.readValueAsTree();
                                OpenAccessIssueBean openAccessIssueBean =
                                        mapper.treeToValue(jsonNode, OpenAccessIssueBean.class);
                                if (openAccessIssueBean == null
                                        || StringUtils.isBlank(openAccessIssueBean.getIssuePii())) {
                                    continue;
                                }
                                ContentProviderOperation operation = handleOaIssueResponse(openAccessIssueBean, databaseKeyList);
                                if (operation == null) {
                                    continue;
                                }
                                operations.add(operation);
                                applyOAInsertionInChunk(context, operations, 50);
                            }
                        } else {
                            jsonParser.skipChildren();
                        }
                    }

                    // Handling article response
                    if ("articles".equalsIgnoreCase(fieldName)) {
                        // Checking token for start of array
                        if (jsonParser.nextToken() == JsonToken.START_ARRAY) {

                            // Key type 3 matches the type that handleOaArticleResponse writes.
                            Collection<String> databaseKeyList =
                                    DatabaseQueries.getOAKeyValuesListBasedOnKeyType(
                                            context, 3);
                            // Reading till it reaches END_Array e.g. ']'
                            while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
                                // Mapping stream to Object
                                JsonNode jsonNode = jsonParser.readValueAsTree();
                                OpenAccessArticleBean openAccessArticleBean =
                                        mapper.treeToValue(jsonNode, OpenAccessArticleBean.class);
                                if (openAccessArticleBean == null
                                        || StringUtils.isBlank(openAccessArticleBean.getArticlePii())) {
                                    continue;
                                }
                                ContentProviderOperation operation = handleOaArticleResponse(openAccessArticleBean, databaseKeyList);
                                if (operation == null) {
                                    continue;
                                }
                                operations.add(operation);
                                applyOAInsertionInChunk(context, operations);
                            }
                        } else {
                            jsonParser.skipChildren();
                        }
                    }
                }

                // Inserting remaining
                if (operations.size() > 0) {
                    // Applies whatever is left below the last section's threshold once the
                    // top-level object has ended.
                    DatabaseQueries.performRelevantDbOperations(context, operations);
                }

                // Storing last run time in preference
                if (lastRunTime != null) {
                    // This runs only when the whole object was read without an IOException. After
                    // a failed parse the previous date is kept, and the next run asks again from
                    // it.
                    JBSMSharedPreference.INSTANCE.saveOAStatusListApiDate(context, lastRunTime);
                }
            }
        } catch (IOException e) {
            // The error is only logged. Batches that were flushed before the failure stay written.
            e.printStackTrace();
        } finally {
            // The parser is closed even after a failure. By Jackson's default this also closes the
            // source stream, which the caller closes again.
            if (jsonParser != null) {
                try {
                    jsonParser.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
