/*
 * Serializable holder for one subtype entry: a type string, a visibility flag and an int level,
 * where the four SUBTYPE_LEVEL constants name the levels 0 to 3.
 */
package com.valronor.stmj.jat.newsstand.yajkd.bean;

import java.io.Serializable;

public class Subtype implements Serializable {
    public static final int SUBTYPE_LEVEL_1 = 0;
    public static final int SUBTYPE_LEVEL_2 = 1;
    public static final int SUBTYPE_LEVEL_3 = 2;
    public static final int SUBTYPE_LEVEL_4 = 3;
    private int level;
    private boolean isVisible;
    private String type;

    public Subtype() {
    }

    /**
     * Leaves level at its default 0, which equals SUBTYPE_LEVEL_1.
     */
    public Subtype(String subType, boolean visible){
        setType(subType);
        setVisible(visible);
    }
    /**
     * Any int is accepted as level; nothing limits it to the SUBTYPE_LEVEL constants.
     */
    public Subtype(String subType, boolean visible, int level){
        setType(subType);
        setVisible(visible);
        setLevel(level);
    }

    public int getLevel() {   return level;
    }

    public String getType() {
        return type;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

}
