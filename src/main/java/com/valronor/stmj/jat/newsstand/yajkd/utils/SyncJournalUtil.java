package com.valronor.stmj.jat.newsstand.yajkd.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.valronor.stmj.jat.newsstand.yajkd.api.LoginHelper;
import com.valronor.stmj.jat.newsstand.yajkd.database.JBSMContract;
import com.valronor.stmj.jat.newsstand.yajkd.download.ContentDownloadManager;
import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Removes from the device every journal that the server's journal array no longer lists, along
 * with its rows and stored files.
 */
public class SyncJournalUtil {

	/**
	 * Filled from the server array, not from the device, by initJournalListFromServer.
	 */
	private ArrayList<HashMap<String, String>> journalListOnDevice;
	private JSONArray journalsJsonArray;
	private Context ctx;

	public SyncJournalUtil(Context ctx, JSONArray journalsJsonArray) {
		this.ctx = ctx;
		this.journalsJsonArray = journalsJsonArray;
		journalListOnDevice = new ArrayList<HashMap<String, String>>();
	}
	
	
	/**
	 * Delete journal content ie. zips, pdfs, movies etc.
	 * @param issn journal ISSN, used as the name of the hidden content directory
	 */
	private void deleteJournalContent(String issn) {
		// Content lives in a hidden directory named "." plus the ISSN under the default download
		// directory.
		String defaultStoragePath = DownloadConstants.getDefaultDownloadDirectory(ctx) + "/." + issn;
		// Files are removed only when an SD card is present. Database rows are removed either way.
		if (AppUtils.isSDCardPresent()){
			AppUtils.deleteDirectory(new File(defaultStoragePath));
		}
	}
	
	/**
	 * Delete journal from device.
	 * @param issn journal ISSN
	 * @param id journal id
	 */
	private void deleteJournalFromDevice(String issn, String id) {
	
		// Delete download entries.
		ContentDownloadManager.getInstance().deleteDownloadEntriesForJournal(ctx, issn);
	
		// Delete Journals table entry
		ctx.getContentResolver().delete(JBSMContract.JournalsTable.CONTENT_URI, "_id=? AND issn=?",
				new String[] { id, issn });
	
		// Delete Filesize table entry
		ctx.getContentResolver().delete(JBSMContract.FileSizeTable.CONTENT_URI, "journal_id=?",
				new String[] { id });
	
		// Delete article media type and reference entries of the journal's articles.
		Cursor articleCursor = ctx.getContentResolver().query(JBSMContract.ArticleTable.CONTENT_URI,
				new String[] { "article_info_id" }, "journal_id=?",
				new String[] { id }, null);
	
		// Article ids must be read here, before the ArticleTable rows are deleted below, or media
		// type and reference rows would be left behind.
		String selection = "";
		// Example: three articles with ids 4, 7 and 9 give the selection "article_info_id=? OR
		// article_info_id=? OR article_info_id=?" and the argument "4,7,9", which is split back
		// into three arguments.
		String argument = "";
		while (articleCursor.moveToNext()) {
	
			String articleInfoId = articleCursor.getString(articleCursor.getColumnIndex("article_info_id"));
			if (articleCursor.getPosition() == 0) {
				selection += "article_info_id=?";
				argument += articleInfoId;
	
			} else {
				selection += " OR article_info_id=?";
				argument += "," + articleInfoId;
			}
		}
		// A journal with no articles skips these two deletes.
		if (selection.length() > 0 && argument.length() > 0) {
			ctx.getContentResolver().delete(JBSMContract.ArticleMediaTypeTable.CONTENT_URI, selection, argument.split(","));
			ctx.getContentResolver().delete(JBSMContract.ArticleReferenceTable.CONTENT_URI, selection, argument.split(","));
		}
	
		// Delete Article table entry
		ctx.getContentResolver().delete(JBSMContract.ArticleTable.CONTENT_URI, "journal_id=?",
				new String[] { id });
	
		// Delete Issue table entry
		ctx.getContentResolver().delete(JBSMContract.IssueTable.CONTENT_URI, "j_id=?",
				new String[] { id });
	
		// Delete highlights table entry
		ctx.getContentResolver().delete(JBSMContract.HighLightObjectTable.CONTENT_URI,
				"journal_id=?", new String[] { id });
	
		// Delete AimAndScope table entry
		ctx.getContentResolver().delete(JBSMContract.AimAndScopeTable.CONTENT_URI,
				"journal_id=?", new String[] { id });
	
		// Delete ArticleDateTable entry
		ctx.getContentResolver().delete(JBSMContract.ArticleDateTable.CONTENT_URI, "journal_id=?",
				new String[] { id });
	
		// Delete DatesTable entry
		ctx.getContentResolver().delete(JBSMContract.DatesTable.CONTENT_URI, "journal_id=?",
				new String[] { id });
	
		// Delete JournalLinkTable entry
		ctx.getContentResolver().delete(JBSMContract.JournalLinkTable.CONTENT_URI, "_id=?",
				new String[] { id });
	
		// Delete UsersTable entry
		new LoginHelper().deleteUsersTableEntries(ctx);
	
		// Delete JournalUserTable entry
		new LoginHelper().deleteJournalUserTableEntries(ctx);
	
		// Delete EditorsTable entry
		ctx.getContentResolver().delete(JBSMContract.EditorsTable.CONTENT_URI, "journal_id=?",
				new String[] { id });
	
		// Delete DatesTable entry
		ctx.getContentResolver().delete(JBSMContract.DatesTable.CONTENT_URI, "journal_id=?",
				new String[] { id });
	
		// Delete the content from storage.
		deleteJournalContent(issn);
	}
	
	/**
	 * Build the journal list from the journals received from the server.
	 * 
	 * @throws JSONException
	 */
	private void initJournalListFromServer() throws JSONException {

		for (int i = 0; i < journalsJsonArray.length(); i++) {
			JSONObject jsonObject = journalsJsonArray.getJSONObject(i);
			HashMap<String, String> map = new HashMap<String, String>();
			// optString gives an empty string for a missing field, so such an entry can never
			// match a device journal.
			map.put("issn", jsonObject.optString("journalIssn"));
			map.put("_id", jsonObject.optString("journalId"));

			journalListOnDevice.add(map);
		}
	}
	
	/**
	 * Check whether a journal on the device is missing from the server's journal list.
	 * 
	 * @param issn journal ISSN
	 * @param id journal id
	 * @return true if no server journal matches both ISSN and id
	 */
	private boolean isJournalDeletedOnPortal(String issn, String id) {

		// A device journal with a null or empty ISSN or id is always reported as deleted.
		if (issn != null && issn.length() > 0 && id != null && id.length() > 0) {
			for (int i = 0; i < journalListOnDevice.size(); i++) {
				HashMap<String, String> map = journalListOnDevice.get(i);
				// Both ISSN and id must match the same server entry.
				if (issn.equals(map.get("issn")) && id.equals(map.get("_id"))) {
					return false;
				}
			}
		}
		return true;
	}

	public void syncJournals() {

		try {
			Cursor journalCursor = ctx.getContentResolver().query(
					JBSMContract.JournalsTable.CONTENT_URI, 
					new String[] { "issn", "_id" },
					null, null, null);
			// With no journals on the device, the server array is never read.
			if (journalCursor != null && journalCursor.getCount() > 0) {
				
				//Initialize journal list coming from mobile server.
				initJournalListFromServer();
				
				//Iterate through each journal on device. Fire a delete request for the ones not on the portal.
				while (journalCursor.moveToNext()) {
					String issn = journalCursor.getString(journalCursor.getColumnIndex("issn"));
					String id = journalCursor.getString(journalCursor.getColumnIndex("_id"));
	
					if (isJournalDeletedOnPortal(issn, id)) {
						deleteJournalFromDevice(issn, id);
					}
				}
			}
			
		} catch (Exception e) {
			Log.e("SyncJournalUtil", Log.getStackTraceString(e));
		}

	}
}
