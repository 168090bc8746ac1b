/*
 * Holds the state of one download (URL, status, sizes, progress, journal, issue and article
 * identifiers, flag fields) and persists it as JSON text in a hidden ".downloadinfo" folder under
 * the directory that DownloadConstants.getDefaultDownloadDirectory returns. saveDownloadInfoInFile
 * writes the output of convertToJSON to "<name>.txt". getDownloadInfoJsonFromFile reads that file
 * back through populateDownloadInfoFromJSONObject and then deletes it, so a saved record is
 * consumed by the first successful load. getAllDownloadInfoDataFromStorage applies that load to
 * every file in the folder. Equality and hashing rest on id alone.
 */
package com.valronor.stmj.jat.newsstand.yajkd.download.manager.bean;

import android.content.Context;

import com.valronor.stmj.jat.newsstand.yajkd.download.manager.utils.DownloadConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

/**
 * Two instances with the same id are equal and hash alike even if every other field differs, so a
 * set or map keyed on these objects holds at most one entry per id.
 */
public class DownloadInfo implements Serializable{

	private static final long serialVersionUID = 1L;
	private int id;
	private String downloadUrl;
	private int downloadStatus;
	private String issuePii;
	private String coverTitle;
	/**
	 * Starts at 1, not 0, and a stored record without a "priorityOrder" key leaves it at 1 when
	 * loaded.
	 */
	private int priorityOrder = 1;
	private String releaseDate;
	private double totalData;
	private double dataDownloaded;
	private double remainingTime;
	/**
	 * Not written by convertToJSON, so this flag does not survive a save and load through the
	 * file.
	 */
	private boolean priorityUpdated;
	private String articleInfoId;
	private int journalId;
	private String journalISSN;
	/**
	 * Also absent from the JSON form; after a load from file it keeps whatever value the receiving
	 * instance already had.
	 */
	private String downloadIntentFilterAction;
	private int downloadEntryType;
	private int articleCount;
	private int entrySubType;
	private String fileNameFullText;
	private String fileNameAbstract;
	/**
	 * Kept as an int rather than a boolean and written to JSON as a number; the same holds for
	 * isAbstractDownloaded, isIssueDownload and isArticleImagesDownloaded.
	 */
	private int isAbstractPresent;
	private int isAbstractDownloaded;
	private long downloadStartTime;
	private long issueReleaseTime;
	private boolean isFromReadingList;
	private int supplSize; // size of suppl files

	private String ipInfo;
	private boolean isEntitled; // whether the download was initiated as entitled

	private long enqueueID; // id of the enqueued download
	private boolean isSingleMediaDownload = false;
	/**
	 * Starts as an empty string, so a loaded record lacking this key reads back as "" instead of
	 * null.
	 */
	private String downloadedArticleMediaFileName = "";
	
	private int isIssueDownload; // marks an issue download
	private boolean isIssueCancel;
	private int isArticleImagesDownloaded;
	private String articleImageDownloadUrl;
	
	
	
	/**
	 * Returns a wrapper of the form {"download_info": {...}}, which is the shape
	 * populateDownloadInfoFromJSONObject expects. Under org.json, putting a null value removes the
	 * key, so null string fields are simply left out. Putting a NaN or infinite double throws on
	 * Android; the catch then returns the outer object still empty, "{}".
	 */
	private JSONObject convertToJSON(){
		JSONObject jObj = new JSONObject();
		try{
			JSONObject jDloadInfo = new JSONObject();
			jDloadInfo.put("id", getId());
			jDloadInfo.put("downloadUrl", getDownloadUrl());
			jDloadInfo.put("downloadStatus", getDownloadStatus());
			// The issuePii field is stored under the key "issueId"; the loader reads the same key,
			// so both names must change together.
			jDloadInfo.put("issueId", getIssuePii());
			jDloadInfo.put("coverTitle", getCoverTitle());
			jDloadInfo.put("priorityOrder", getPriorityOrder());
			jDloadInfo.put("releaseDate", getReleaseDate());
			jDloadInfo.put("totalData", getTotalData());
			jDloadInfo.put("dataDownloaded", getDataDownloaded());
			jDloadInfo.put("remainingTime", getRemainingTime());
			jDloadInfo.put("articleInfoId", getArticleInfoId());
			jDloadInfo.put("journalId", getJournalId());
			jDloadInfo.put("journalISSN", getJournalISSN());
			jDloadInfo.put("downloadEntryType", getDownloadEntryType());
			jDloadInfo.put("articleCount", getArticleCount());
			jDloadInfo.put("entrySubType", getEntrySubType());
			jDloadInfo.put("fileNameFullText", getFileNameFullText());
			jDloadInfo.put("fileNameAbstract", getFileNameAbstract());
			jDloadInfo.put("isAbstractPresent", isAbstractPresent());
			jDloadInfo.put("isAbstractDownloaded", isAbstractDownloaded());
			jDloadInfo.put("downloadStartTime", getDownloadStartTime());
			jDloadInfo.put("issueReleaseTime", getIssueReleaseTime());
			jDloadInfo.put("isFromReadingList", isFromReadingList());
			jDloadInfo.put("supplSize", getSupplSize());
			jDloadInfo.put("ipInfo", getIpInfo());
			jDloadInfo.put("isEntitled", isEntitled());
			jDloadInfo.put("enqueueID", getEnqueueID());
			jDloadInfo.put("isSingleMediaDownload", isSingleMediaDownload());
			jDloadInfo.put("downloadedArticleMediaFileName", getDownloadedArticleMediaFileName());
			jDloadInfo.put("isIssueDownload", getIsIssueDownload());
			jDloadInfo.put("isIssueCancel", isIssueCancel());
			jDloadInfo.put("isArticleImagesDownloaded", isArticleImagesDownloaded());
			jDloadInfo.put("articleImageDownloadUrl", getArticleImageDownloadUrl());
			// The inner object is attached last, so any failure above leaves the returned object
			// without a "download_info" entry.
			jObj.put("download_info" , jDloadInfo);
		}catch(Exception e){
			e.printStackTrace();
		}
		return jObj;
	}
	
	/**
	 * Every key is optional, and a missing key leaves the current field value untouched. If
	 * "download_info" itself is absent, getJSONObject throws and nothing is set. A type mismatch
	 * partway through, such as a non-numeric "journalId", stops the copy: fields read before it
	 * keep their new values and later ones are not set.
	 */
	private void populateDownloadInfoFromJSONObject(JSONObject jsonObj){
		JSONObject jDloadInfo;
		try {
			jDloadInfo = jsonObj.getJSONObject("download_info");
			if(jDloadInfo.has("id"))
				setId(jDloadInfo.getInt("id"));
			if(jDloadInfo.has("downloadUrl"))
				setDownloadUrl(jDloadInfo.getString("downloadUrl"));
			if(jDloadInfo.has("downloadStatus"))
				setDownloadStatus(jDloadInfo.getInt("downloadStatus"));
			if(jDloadInfo.has("issueId"))
				setIssuePii(jDloadInfo.getString("issueId"));
			if(jDloadInfo.has("coverTitle"))
				setCoverTitle(jDloadInfo.getString("coverTitle"));
			if(jDloadInfo.has("priorityOrder"))
				setPriorityOrder(jDloadInfo.getInt("priorityOrder"));
			if(jDloadInfo.has("releaseDate"))
				setReleaseDate(jDloadInfo.getString("releaseDate"));
			if(jDloadInfo.has("totalData"))
				setTotalData(jDloadInfo.getDouble("totalData"));
			if(jDloadInfo.has("dataDownloaded"))
				setDataDownloaded(jDloadInfo.getDouble("dataDownloaded"));
			if(jDloadInfo.has("remainingTime"))
				setRemainingTime(jDloadInfo.getDouble("remainingTime"));
			if(jDloadInfo.has("articleInfoId"))
				setArticleInfoId(jDloadInfo.getString("articleInfoId"));
			if(jDloadInfo.has("journalId"))
				setJournalId(jDloadInfo.getInt("journalId"));
			if(jDloadInfo.has("journalISSN"))
				setJournalISSN(jDloadInfo.getString("journalISSN"));
			if(jDloadInfo.has("downloadEntryType"))
				setDownloadEntryType(jDloadInfo.getInt("downloadEntryType"));
			if(jDloadInfo.has("articleCount"))
				setArticleCount(jDloadInfo.getInt("articleCount"));
			if(jDloadInfo.has("entrySubType"))
				setEntrySubType(jDloadInfo.getInt("entrySubType"));
			if(jDloadInfo.has("fileNameFullText"))
				setFileNameFullText(jDloadInfo.getString("fileNameFullText"));
			if(jDloadInfo.has("fileNameAbstract"))
				setFileNameAbstract(jDloadInfo.getString("fileNameAbstract"));
			if(jDloadInfo.has("isAbstractPresent"))
				setIsAbstractPresent(jDloadInfo.getInt("isAbstractPresent"));
			if(jDloadInfo.has("isAbstractDownloaded"))
				setIsAbstractDownloaded(jDloadInfo.getInt("isAbstractDownloaded"));
			if(jDloadInfo.has("downloadStartTime"))
				setDownloadStartTime(jDloadInfo.getLong("downloadStartTime"));
			if(jDloadInfo.has("issueReleaseTime"))
				setIssueReleaseTime(jDloadInfo.getLong("issueReleaseTime"));
			if(jDloadInfo.has("isFromReadingList"))
				setFromReadingList(jDloadInfo.getBoolean("isFromReadingList"));
			if(jDloadInfo.has("supplSize"))
				setSupplSize(jDloadInfo.getInt("supplSize"));
			if(jDloadInfo.has("ipInfo"))
				setIpInfo(jDloadInfo.getString("ipInfo"));
			if(jDloadInfo.has("isEntitled"))
				setEntitled(jDloadInfo.getBoolean("isEntitled"));
			if(jDloadInfo.has("enqueueID"))
				setEnqueueID(jDloadInfo.getLong("enqueueID"));
			if(jDloadInfo.has("isSingleMediaDownload"))
				setSingleMediaDownload(jDloadInfo.getBoolean("isSingleMediaDownload"));
			if(jDloadInfo.has("downloadedArticleMediaFileName"))
				setDownloadedArticleMediaFileName(jDloadInfo.getString("downloadedArticleMediaFileName"));
			if(jDloadInfo.has("isIssueDownload"))
				setIsIssueDownload(jDloadInfo.getInt("isIssueDownload"));
			if(jDloadInfo.has("isIssueCancel"))
				setIssueCancel(jDloadInfo.getBoolean("isIssueCancel"));
			if(jDloadInfo.has("isArticleImagesDownloaded"))
				setArticleImagesDownloaded(jDloadInfo.getInt("isArticleImagesDownloaded"));
			if(jDloadInfo.has("articleImageDownloadUrl"))
				setArticleImageDownloadUrl(jDloadInfo.getString("articleImageDownloadUrl"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resolves the same folder and ".txt" naming as the save and load methods. It creates the
	 * folder if it is missing, with mkdir, which makes only the last level. The result of delete
	 * is not checked.
	 */
	public void deleteDownloadInfoFile(Context context, String fileName){
		String dirPath = DownloadConstants.getDefaultDownloadDirectory(context) +File.separator+".downloadinfo";
		File fileDirectory = new File(dirPath);
		if(!fileDirectory.exists())
			fileDirectory.mkdir();
		fileName += ".txt";
		File file = new File(fileDirectory, fileName);
		if(file.exists())
			file.delete();
	}
	
	/**
	 * Compares id only, which matches hashCode returning the id.
	 */
	@Override
	public boolean equals(Object obj) {
				
		if(this == obj)
			return true;
		if(!(obj instanceof DownloadInfo))
			return false;
		DownloadInfo info = (DownloadInfo)obj;
		if(this.getId() != info.getId())
			return false;
		return true;
	}
	
	/**
	 * Does not use this instance's fields; it acts on the whole folder. Returns an empty list when
	 * the folder is missing. Because each load deletes its file, a second call normally returns
	 * fewer entries.
	 */
	public ArrayList<DownloadInfo> getAllDownloadInfoDataFromStorage(Context context){
		ArrayList<DownloadInfo> dloadInfoList = new ArrayList<DownloadInfo>();
		try{
			String dirPath = DownloadConstants.getDefaultDownloadDirectory(context) +File.separator+".downloadinfo";
			File fileDirectory = new File(dirPath);
			if(!fileDirectory.exists())
				return dloadInfoList;
			String[] files = fileDirectory.list();
			if(files != null){
				for(String fileWithExt : files){
					// replaceAll takes a regular expression in which the dot matches any
					// character, and every match is removed, so "42.txt" becomes "42".
					String fileName = fileWithExt.replaceAll(".txt", "");
					// getDownloadInfoJsonFromFile returns this new instance once it is populated.
					// A file that fails to parse yields a fresh default instance with id 0, which
					// is still added to the list, and that file is not deleted.
					DownloadInfo dloadInfo = new DownloadInfo().getDownloadInfoJsonFromFile(context,fileName);
					dloadInfoList.add(dloadInfo);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return dloadInfoList;	
	}

	public int getArticleCount() {
		return articleCount;
	}

	public String getArticleImageDownloadUrl() {
		return articleImageDownloadUrl;
	}
	
	public String getArticleInfoId() {
		return articleInfoId;
	}

	/**
	 * Null and empty both come back as "", so convertToJSON always writes a coverTitle key.
	 */
	public String getCoverTitle() {
		return StringUtils.isEmpty(coverTitle) ? "" : coverTitle;
	}
	
	public double getDataDownloaded() {
		return dataDownloaded;
	}
	
	public int getDownloadEntryType() {
		return downloadEntryType;
	}
	
	// Loads the stored file into this instance and deletes the file; returns a fresh instance if there is none.
	public DownloadInfo getDownloadInfoJsonFromFile (Context context, String fileName){
		// This fallback is returned only when the file is missing or reading fails. On success the
		// method fills and returns the receiver itself.
		DownloadInfo dloadInfo = new DownloadInfo();
		try{
			String dirPath = DownloadConstants.getDefaultDownloadDirectory(context) +File.separator+".downloadinfo";
			File fileDirectory = new File(dirPath);
			// Even a lookup creates the folder when it does not exist.
			if(!fileDirectory.exists())
				fileDirectory.mkdir();
			File file = new File(fileDirectory, fileName + ".txt");
			if(file.exists()){
				  BufferedReader br = new BufferedReader(new FileReader(file));    
				  StringBuilder sb = new StringBuilder();
				  String line;
				  // readLine drops line terminators and the lines are joined with nothing between
				  // them, which leaves the JSON valid because newlines there are only whitespace.
				  // FileReader uses the platform charset, which on Android is UTF-8, the same
				  // charset the save path writes.
				  while((line = br.readLine())!=null){
				     sb.append(line); 
				  }
				  br.close();
				  String jsonData = sb.toString();
				  JSONObject jsonObjData = new JSONObject(jsonData);
				  populateDownloadInfoFromJSONObject(jsonObjData);
				  // Deletion runs only after the text parsed as JSON. If the file holds "{}", for
				  // example, populate fails quietly, the file is still deleted, and this instance
				  // comes back with default values.
				  deleteDownloadInfoFile(context, fileName);
				  return this;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return dloadInfo;
	}
	
	public String getDownloadIntentFilterAction() {
		return downloadIntentFilterAction;
	}
	
	public long getDownloadStartTime() {
		return downloadStartTime;
	}
	
	public int getDownloadStatus() {
		return downloadStatus;
	}
	
	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getDownloadedArticleMediaFileName() {
		return downloadedArticleMediaFileName;
	}

	public long getEnqueueID() {
		return enqueueID;
	}

	public int getEntrySubType() {
		return entrySubType;
	}
	
	public String getFileNameAbstract() {
		return fileNameAbstract;
	}

	public String getFileNameFullText() {
		return fileNameFullText;
	}

	public int getId() {
		return id;
	}

	public String getIpInfo() {
		return ipInfo;
	}
	
	public int getIsIssueDownload() {
		return isIssueDownload;
	}
	
	public String getIssuePii() {
		return issuePii;
	}
	
	public long getIssueReleaseTime() {
		return issueReleaseTime;
	}
	
	public String getJournalISSN() {
		return journalISSN;
	}
	
	public int getJournalId() {
		return journalId;
	}

	public int getPriorityOrder() {
		return priorityOrder;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public double getRemainingTime() {
		return remainingTime;
	}
		
	public int getSupplSize() {
		return supplSize;
	}
	
	public double getTotalData() {
		return totalData;
	}
	
	/**
	 * Uses the raw id, so all unsaved instances with the default id 0 share one bucket.
	 */
	@Override
	public int hashCode() {
		return getId();
	}
	
	/**
	 * Named like a boolean test but returns the stored int flag unchanged.
	 */
	public int isAbstractDownloaded() {
		return isAbstractDownloaded;
	}

	public int isAbstractPresent() {
		return isAbstractPresent;
	}
	
	public int isArticleImagesDownloaded() {
		return isArticleImagesDownloaded;
	}
	
	/**
	 * Checks for an exact, case-sensitive match of "<fileName>.txt" in the folder listing without
	 * reading the file. Unlike the load and delete methods, it does not create the folder when it
	 * is missing.
	 */
	public boolean isDownloadInfoFileAvailable (Context context, String fileName){
		try{
			String dirPath = DownloadConstants.getDefaultDownloadDirectory(context) +File.separator+".downloadinfo";
			File fileDirectory = new File(dirPath);
			if(!fileDirectory.exists())
				return false;
			String[] files = fileDirectory.list();
			fileName += ".txt";
			if(files != null)
				return Arrays.asList(files).contains(fileName);
		}catch(Exception e){
			e.printStackTrace();
		}
		return false;
	}
	
	public boolean isEntitled() {
		return isEntitled;
	}
	
	public boolean isFromReadingList() {
		return isFromReadingList;
	}
	
	public boolean isIssueCancel() {
		return isIssueCancel;
	}

	public boolean isPriorityUpdated() {
		return priorityUpdated;
	}
	public boolean isSingleMediaDownload() {
		return isSingleMediaDownload;
	}
	
	/**
	 * Overwrites any existing file of the same name, so saving twice under one name keeps only the
	 * latest state. Only IOException is caught here; any other runtime exception reaches the
	 * caller.
	 */
	public void saveDownloadInfoInFile(Context context, String fileName){
		try {
			JSONObject jobj = convertToJSON();
			// Builds the same path as the string concatenation used by the other methods, so all
			// of them agree on the folder.
			File mDirectory=new File(DownloadConstants.getDefaultDownloadDirectory(context), ".downloadinfo");
			if(!mDirectory.exists()){
				mDirectory.mkdir();
			}
		    fileName += ".txt";
		    File file = new File(mDirectory, fileName);
		    String strJson = jobj.toString();
		    // Writes the JSON as one line in UTF-8; the load path reads it back as a single line.
		    FileUtils.writeStringToFile(file, strJson,
		        Charset.forName("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void setArticleCount(int articleCount) {
		this.articleCount = articleCount;
	}
	
	public void setArticleImageDownloadUrl(String articleImageDownloadUrl) {
		this.articleImageDownloadUrl = articleImageDownloadUrl;
	}

	/**
	 * The counterpart of isArticleImagesDownloaded, used by the loader for the
	 * "isArticleImagesDownloaded" key.
	 */
	public void setArticleImagesDownloaded(int isArticleImagesDownloaded) {
		this.isArticleImagesDownloaded = isArticleImagesDownloaded;
	}
	
	public void setArticleInfoId(String articleInfoId) {
		this.articleInfoId = articleInfoId;
	}

	public void setCoverTitle(String coverTitle) {
		this.coverTitle = coverTitle;
	}

	public void setDataDownloaded(double dataDownloaded) {
		this.dataDownloaded = dataDownloaded;
	}

	public void setDownloadEntryType(int downloadEntryType) {
		this.downloadEntryType = downloadEntryType;
	}
	
	/**
	 * Values set here stay in memory only, because the action is not part of the saved JSON.
	 */
	public void setDownloadIntentFilterAction(String downloadIntentFilterAction) {
		this.downloadIntentFilterAction = downloadIntentFilterAction;
	}

	public void setDownloadStartTime(long downloadStartTime) {
		this.downloadStartTime = downloadStartTime;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
	
	public void setDownloadedArticleMediaFileName(
			String downloadedArticleMediaFileName) {
		this.downloadedArticleMediaFileName = downloadedArticleMediaFileName;
	}

	public void setEnqueueID(long enqueueID) {
		this.enqueueID = enqueueID;
	}

	public void setEntitled(boolean isEntitled) {
		this.isEntitled = isEntitled;
	}

	public void setEntrySubType(int entrySubType) {
		this.entrySubType = entrySubType;
	}
	
	public void setFileNameAbstract(String fileNameAbstract) {
		this.fileNameAbstract = fileNameAbstract;
	}

	public void setFileNameFullText(String fileNameFullText) {
		this.fileNameFullText = fileNameFullText;
	}
	
	public void setFromReadingList(boolean isFromReadingList) {
		this.isFromReadingList = isFromReadingList;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setIpInfo(String ipInfo) {
		this.ipInfo = ipInfo;
	}

	public void setIsAbstractDownloaded(int isAbstractDownloaded) {
		this.isAbstractDownloaded = isAbstractDownloaded;
	}
	
	public void setIsAbstractPresent(int isAbstractPresent) {
		this.isAbstractPresent = isAbstractPresent;
	}
	
	public void setIsIssueDownload(int isIssueDownload) {
		this.isIssueDownload = isIssueDownload;
	}

	public void setIssueCancel(boolean isIssueCancel) {
		this.isIssueCancel = isIssueCancel;
	}

	public void setIssuePii(String issuePii) {
		this.issuePii = issuePii;
	}

	public void setIssueReleaseTime(long issueReleaseTime) {
		this.issueReleaseTime = issueReleaseTime;
	}

	public void setJournalISSN(String journalISSN) {
		this.journalISSN = journalISSN;
	}

	public void setJournalId(int journalId) {
		this.journalId = journalId;
	}

	/**
	 * No range check is made; the value is stored and saved as given.
	 */
	public void setPriorityOrder(int priorityOrder) {
		this.priorityOrder = priorityOrder;
	}
	
	/**
	 * Like the action above, this flag is kept only in memory and is not saved.
	 */
	public void setPriorityUpdated(boolean priorityUpdated) {
		this.priorityUpdated = priorityUpdated;
	}
	
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}
	
	public void setRemainingTime(double remainingTime) {
		this.remainingTime = remainingTime;
	}

	public void setSingleMediaDownload(boolean isSingleMediaDownload) {
		this.isSingleMediaDownload = isSingleMediaDownload;
	}

	public void setSupplSize(int supplSize) {
		this.supplSize = supplSize;
	}
	
	/**
	 * A NaN or infinite value stored here later makes convertToJSON produce an empty object, and
	 * saving then writes "{}".
	 */
	public void setTotalData(double totalData) {
		this.totalData = totalData;
	}
}
