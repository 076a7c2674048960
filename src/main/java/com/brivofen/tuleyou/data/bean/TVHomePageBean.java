/*
 * One game cell in a category grid, built by HomeFragment_Free from the "games" reply; gameName is
 * required there, while the other three fields fall back to empty strings through optString.
 */
package com.brivofen.tuleyou.data.bean;

public class TVHomePageBean {
    private final String gameName;
    private final String packageName;
    private final String gameChannel;
    private final String haiMaGameType;

    public TVHomePageBean(String gameName, String packageName, String gameChannel, String haiMaGameType) {
        this.gameName = gameName;
        this.packageName = packageName;
        this.gameChannel = gameChannel;
        this.haiMaGameType = haiMaGameType;
    }

    public String getGameName() {
        return gameName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public String getHaiMaGameType() {
        return haiMaGameType;
    }
}
