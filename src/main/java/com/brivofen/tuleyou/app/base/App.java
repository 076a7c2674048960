/*
 * Keeps the running Application as a static instance once onCreate has run, starts the cloud game
 * SDK with the x86 business id, and holds a per-run flag for the update prompt.
 */
package com.brivofen.tuleyou.app.base;

import android.app.Application;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.utils.Tools;

public class App extends Application {
    /**
     * Null until onCreate runs; getInstance returns it without a check.
     */
    private static App instance;
    // 本次运行是否还未提示过更新
    private boolean firstUpdata = true;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Tools.initHmCloudSDK(this, AppConstant.HmCloudConstant.mBid_X86);
    }

    public boolean isFirstUpdata() {
        return firstUpdata;
    }

    public void setFirstUpdata(boolean firstUpdata) {
        this.firstUpdata = firstUpdata;
    }
}
