/*
 * Describes a table in an article that is shown as an image. The image file name is fixed at
 * construction because its setter is private, while the table name and the availability flag can
 * be set later and start as null and false.
 */
package com.valronor.stmj.jat.newsstand.yajkd.articledetail.model;

public class InterceptTableViewModel  {
    public static final String MEDIA_TYPE = "Table";
    private boolean available;
    private String imageFileName;
    private String tableName;

    public InterceptTableViewModel(String imageFileName) {
        setImageFileName(imageFileName);
    }


    private void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public String getTableName() {
        return tableName;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
