/*
 * Builds the JSON body for the partner list request from the ISSN of every stored journal, and
 * narrows a list of partner models down to one ISSN.
 */
package com.valronor.stmj.jat.newsstand.yajkd.api;

import android.content.Context;
import android.database.Cursor;

import com.annimon.stream.function.Predicate;

import com.valronor.stmj.jat.newsstand.yajkd.database.DBHelper;
import com.valronor.stmj.jat.newsstand.yajkd.partnerlist.model.PartnerModel;
import com.annimon.stream.Stream;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartnerListHelper {

    private static final String JSON_KEY = "issn";

    /**
     * A null cursor returns an empty string rather than JSON. An empty table gives an object whose
     * issn array is empty. Each ISSN is passed through addHyphenInJournalISSN before being added.
     */
    public String getBodyForPartnerListCall(Context pContext) {
        Cursor loCursor = DBHelper.getInstance(pContext).getReadableDatabase().query("journal",
                new String[]{"issn"},
                null, null, null, null, null);
        try {
            if (null == loCursor)
                return "";

            JSONArray loJsonArray = new JSONArray();
            loCursor.moveToFirst();
            while (!loCursor.isAfterLast()) {
                loJsonArray.put(ServiceUtils.addHyphenInJournalISSN(loCursor.getString(loCursor.getColumnIndex
                        ("issn"))));
                loCursor.moveToNext();
            }
            JSONObject loJsonObject = new JSONObject();
            // The JSONException is caught and printed; in that case the body is returned without
            // the issn key.
            try {
                loJsonObject.put(JSON_KEY, loJsonArray);
            } catch (JSONException pE) {
                pE.printStackTrace();
            }
            return loJsonObject.toString();
        } finally {
            if (null != loCursor)
                loCursor.close();
        }
    }

    /**
     * Keeps only models whose ISSN equals the argument exactly. A null argument throws as soon as
     * the list has an element.
     */
    public List<PartnerModel> getFilteredPartnerList(List<PartnerModel> partnerModelList, final String pszJournalISSN) {
        return Stream.of(partnerModelList).filter((Predicate<PartnerModel>) pModel -> {
            return pszJournalISSN.equals(pModel.getJournalIssn());
        }).toList();
    }
}
