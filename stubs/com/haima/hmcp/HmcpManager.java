/* Stand-in for the cloud-gaming SDK, which no registry serves: its set-up, which checks the keys. */
package com.haima.hmcp;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.haima.hmcp.listeners.OnInitCallBackListener;

public class HmcpManager {
    public static final String ACCESS_KEY_ID = "accessKeyId";
    public static final String CHANNEL_ID = "channelId";
    private static final HmcpManager INSTANCE = new HmcpManager();

    public static HmcpManager getInstance() {
        return INSTANCE;
    }

    public void init(Bundle bundle, Context context, OnInitCallBackListener listener) {
        if (TextUtils.isEmpty(bundle.getString(ACCESS_KEY_ID)) || TextUtils.isEmpty(bundle.getString(CHANNEL_ID))) {
            listener.fail("accessKeyId and channelId are required");
        } else {
            listener.success();
        }
    }
}
