/*
 * Immutable launch settings for one cloud game session, Serializable so HmCloudMainActivity can
 * carry it as an Intent extra; its onCreate copies each field into the play Bundle under its own
 * key name. MainTVViewModel.getUserOpenInfo fills it from the "game/open" reply plus the chosen
 * package name.
 */
package com.brivofen.tuleyou.data.bean;

import java.io.Serializable;

public class HmOpenGameBean implements Serializable {
    /**
     * getUserOpenInfo passes null here and for gameChannel and channelCode, so these three may be
     * null when the Bundle is built.
     */
    private final String haiMaGameType;
    private final String packageName;
    // 剩余游戏时长（分钟）
    private final int remainingDuration;
    /**
     * Always false when built by getUserOpenInfo.
     */
    private final boolean isPortrait;
    private final String gameChannel;
    private final String userID;
    private final String channelCode;
    private final String ctoken;

    public HmOpenGameBean(String haiMaGameType, String packageName, int remainingDuration, boolean isPortrait,
                          String gameChannel, String userID, String channelCode, String ctoken) {
        this.haiMaGameType = haiMaGameType;
        this.packageName = packageName;
        this.remainingDuration = remainingDuration;
        this.isPortrait = isPortrait;
        this.gameChannel = gameChannel;
        this.userID = userID;
        this.channelCode = channelCode;
        this.ctoken = ctoken;
    }

    public String getHaiMaGameType() {
        return haiMaGameType;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getRemainingDuration() {
        return remainingDuration;
    }

    public boolean isPortrait() {
        return isPortrait;
    }

    public String getGameChannel() {
        return gameChannel;
    }

    public String getUserID() {
        return userID;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public String getCtoken() {
        return ctoken;
    }
}
