package com.brivofen.tuleyou.app.constant;

public class AppConstant {
    /** The app's backend server; set it to where the server runs. */
    public static String BASE_URL = "http://127.0.0.1:8866/";

    public static class HmCloudConstant {
        public static String mBid_X86 = "tuleyou-tv-x86";
        public static String mChannelID = "tuleyou";
        // 排队优先级，商家渠道为101
        public static int PRIORITY = 0;
    }

    public static class DeviceType {
        // 商家渠道：需要绑定商家激活码
        public static boolean IS_SPECIAL_CHANNEL = false;
        public static String DEVICE_TYPE = "tuleAndroid";
        public static String CHANNEL_CODE = "30101";
    }
}
