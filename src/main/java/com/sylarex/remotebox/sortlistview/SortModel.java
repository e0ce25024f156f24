package com.sylarex.remotebox.sortlistview;

/**
 * One brand row of the IR library list: the shown name, the letter it is grouped under and the
 * brand's comma-separated model list.
 */
public class SortModel {

    private String name;
    private String sortLetters;
    private String modeList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public String getModeList() {
        return modeList;
    }

    public void setModeList(String modeList) {
        this.modeList = modeList;
    }
}
