/*
 * PopupWindow inflated from popup_code with a hint chosen per use: the public constructor sets the
 * redemption hint, and the protected one lets MerchantPopup pass its own. Each button press hands
 * the trimmed text to the callback, even when empty, and the popup does not dismiss itself on the
 * press.
 */
package com.brivofen.tuleyou.function.pup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.brivofen.tuleyou.R;

/** A code field and a button; the button hands the typed code on. */
public class RedemptionCodePup extends PopupWindow {
    public interface RmCallback {
        void exchange(String code);
    }

    public RedemptionCodePup(Context context, RmCallback callback) {
        this(context, "请输入兑换码", callback);
    }

    protected RedemptionCodePup(Context context, String hint, RmCallback callback) {
        // The final true makes the window focusable, which the text field needs to receive typing.
        super(LayoutInflater.from(context).inflate(R.layout.popup_code, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        EditText code = getContentView().findViewById(R.id.et_code);
        code.setHint(hint);
        getContentView().findViewById(R.id.btn_ok).setOnClickListener(v -> callback.exchange(code.getText().toString().trim()));
    }
}
