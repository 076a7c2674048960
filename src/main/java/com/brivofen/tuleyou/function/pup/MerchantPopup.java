package com.brivofen.tuleyou.function.pup;

import android.content.Context;

/** 商家激活码窗口: the same field and button, handing the key on. */
public class MerchantPopup extends RedemptionCodePup {
    public MerchantPopup(Context context, CallBack1<String> callBack) {
        super(context, "请输入商家激活码", callBack::call);
    }
}
