/*
 * One tab's category: the server id and furnishName, the title MainTVAdapter shows for the page at
 * the same index.
 */
package com.brivofen.tuleyou.data.bean;

public class HomeCategoryInfo {
    private final int id;
    private final String furnishName;

    public HomeCategoryInfo(int id, String furnishName) {
        this.id = id;
        this.furnishName = furnishName;
    }

    public int getId() {
        return id;
    }

    public String getFurnishName() {
        return furnishName;
    }
}
