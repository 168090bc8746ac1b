/*
 * Plain holder that pairs a table's file name with its caption. Both fields start null and change
 * only through the setters. The class is not Parcelable.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.articlemedia.model;

public class TableBean {

    private String fileName;

    private String tableCaption;

    public String getFileName() {
        return fileName;
    }

    public String getTableCaption() {
        return tableCaption;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTableCaption(String tableCaption) {
        this.tableCaption = tableCaption;
    }

}
