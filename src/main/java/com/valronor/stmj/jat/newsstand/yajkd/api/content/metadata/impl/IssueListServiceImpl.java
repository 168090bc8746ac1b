package com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.impl;

import android.content.ContentValues;
import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.api.IssueHelper;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.ContentServiceUtils;
import com.valronor.stmj.jat.newsstand.yajkd.api.content.metadata.IssueListService;
import com.valronor.stmj.jat.newsstand.yajkd.bean.LastServiceDate;
import com.valronor.stmj.jat.newsstand.yajkd.bean.model.IssueBean;
import com.valronor.stmj.jat.newsstand.yajkd.database.DatabaseQueries;
import com.valronor.stmj.jat.newsstand.yajkd.issue.allissues.model.IssueInfo;
import com.valronor.stmj.jat.newsstand.yajkd.utils.AppUtils;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Response;

public class IssueListServiceImpl implements IssueListService {

    private final IssueHelper mIssueHelper = new IssueHelper();

    /**
     * Applies chunking: while in the parsing loop, the collected issues are
     * inserted/updated and the list cleared once it holds more than 100 entries;
     * outside the loop, the remaining issues are always inserted/updated.
     *
     * @param context
     * @param issueBeanList
     * @param journalId
     */
    private void applyIssueInsertOrUpdateInChunk(final Context context,
                                                 List<IssueBean> issueBeanList,
                                                 final int journalId,
                                                 boolean isInLoop) {
        // Flushes once the list exceeds 100 entries, that is at 101. For 250 issues this makes
        // writes of 101 and 101 inside the loop, then a final 48 outside it.
        int numberOfPapers = 100;
        if (!isInLoop || issueBeanList.size() > numberOfPapers) {

            // Update the collected records in bulk
            mIssueHelper.insertOrUpdateIssues(context, journalId, issueBeanList);
            // Cleared in place because the caller keeps adding to the same list, so that list must
            // be mutable.
            issueBeanList.clear();

        }
    }


    /**
     * Streams the response so only one issue node, plus the pending chunk, is held at a time.
     * Expects a top-level object with "lastModified" and "issues".
     */
    private void processIssueListResponse(final Context context, InputStream inputStream,
                                          final int journalId) {

        ObjectMapper objectMapper = new ObjectMapper();

        JsonFactory jsonFactory = objectMapper.getFactory();
        JsonParser jsonParser = null;

        try {
            jsonParser = jsonFactory.createParser(inputStream);

            // Check whether we have START_OBJECT
            // element for inputStream stream.
            if (jsonParser.nextToken() != JsonToken.START_OBJECT) {
                // If the body is not an object, nothing is stored and the saved date stays as it
                // was.
                return;
            }

            // The date is saved only after all issues are written, so a parse that fails part way
            // keeps the earlier date, and the next request sends that earlier date again.
            String lastModified = "";

            List<IssueBean> issueBeanList = new LinkedList<>();

            // Iterate currentToken till we have END_OBJECT
            // has not appeared.
            while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

                String fieldName = jsonParser.getCurrentName();

                // Verify the name of field we are expecting
                // from JsonNode.
                if ("lastModified".equalsIgnoreCase(fieldName)) {
                    // A non-string value is consumed and ignored.
                    if (jsonParser.nextToken() == JsonToken.VALUE_STRING) {
                        lastModified = jsonParser.getText();
                    }


                }

                if ("issues".equalsIgnoreCase(fieldName)) {
                    // Next object (mapped to array) is not
                    // START_ARRAY. Just ignore the
                    // processing by skipping children
                    if (jsonParser.nextToken() != JsonToken.START_ARRAY) {
                        // Skips a nested object or array; for a scalar value it does nothing.
                        jsonParser.skipChildren();
                        continue;
                    }

                    // Continue reading tokens till we reach END_ARRAY
                    while (jsonParser.nextToken() != JsonToken.END_ARRAY) {

                        // If we are here, we have started reading
                        // tokens after START_ARRAY, we'll read array until we
                        // get back END_ARRAY. Each iteration will
                        // provide us one issue node.
                        JsonNode node = jsonParser.readValueAsTree();

                        // We've got the data for bean item, now lets transform
                        // this into bean and call the processing method.
                        IssueBean bean = objectMapper.treeToValue(node,
                                IssueBean.class);

                        // Proceed only if we have an issue bean.
                        // IssuePII is required for further processing,
                        // if IssuePII is not present, don't process it.
                        if (bean == null
                                || StringUtils.isBlank(bean.getIssuePII())) {
                            continue;

                        }

                        issueBeanList.add(bean);

                        applyIssueInsertOrUpdateInChunk(context, issueBeanList, journalId, true);


                    }
                }
            }

            // Writes the last partial chunk; an empty list makes no write.
            if (issueBeanList.size() > 0) {

                applyIssueInsertOrUpdateInChunk(context, issueBeanList, journalId, false);

            }


            // Save the issue last modified date into DB
            if (StringUtils.isNotBlank(lastModified)) {
                ContentValues cv = new ContentValues();
                cv.put("journal_id", journalId);
                cv.put("issue_date", lastModified);

                DatabaseQueries.insertOrUpdateLastServiceCallDateData(context,cv);
            }

        } catch (IOException e) {
            // Only logged. Chunks written before the failure stay stored, and exceptions other
            // than IOException propagate to the caller.
            e.printStackTrace();
        } finally {
            if (jsonParser != null) {
                try {
                    jsonParser.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Parses only successful responses that have a body. The stream and the body are closed
     * whichever way parsing ends.
     */
    private void processNetworkResponse(Context context, Response<ResponseBody> response,
                                        int journalId, String journalIssn) {

        if (response.isSuccessful() && response.body() != null) {
            InputStream inputStream = null;
            try {

                if ((inputStream = response.body().byteStream()) != null) {
                    processIssueListResponse(context, inputStream, journalId);
                }
            } finally {
                // try-with-resources accepts a null resource and then closes nothing.
                try (InputStream in = inputStream) {
                    //Nothing to do. Closing the stream.
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }

            }
        }


    }


    @Override
    public Single<List<IssueInfo>> process(final Context context,
                                      final int journalId,
                                      final String journalIssn,
                                      final String journalAccessType) {

        // The date saved from the previous response is sent with the request.
        String lastModified = DatabaseQueries.getLastServiceCallDate(context,
                new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_ISSUE));


        return ContentServiceUtils.getClient(context)
                .getIssueList(journalIssn, lastModified, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .flatMap(new Function<Response<ResponseBody>, SingleSource<List<IssueInfo>>>() {
                    @Override
                    public SingleSource<List<IssueInfo>> apply(
                            Response<ResponseBody> response) throws Exception {
                        // Returns all issues read back from the database. The result includes
                        // earlier stored issues, and it is still returned when the response was
                        // unsuccessful.
                        processNetworkResponse(context, response, journalId, journalIssn);

                        IssueHelper helper = new IssueHelper();
                        List<IssueInfo> issueList = helper.getAllIssuesData(context, journalIssn,
                                journalId, journalAccessType);
                        return Single.just(issueList);
                    }
                });
    }

    @Override
    @Deprecated
    public void process(final Context context, final int journalId, final String journalIssn) {

        String lastModified = DatabaseQueries.getLastServiceCallDate(context,
                new LastServiceDate(journalId, LastServiceDate.LastServiceDateType.LAST_SERVICE_DATE_TYPE_ISSUE));

        ContentServiceUtils.getClient(context)
                .getIssueList(journalIssn, lastModified, ContentServiceUtils.getHeaders(context))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .flatMapCompletable(response -> observer -> processNetworkResponse(context, response, journalId, journalIssn))
                .subscribe(AppUtils.getEmptyObserver());


    }

}
