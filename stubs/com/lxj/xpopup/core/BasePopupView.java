/*
 * Stand-in for the XPopup library's popup base, which no registry serves: show() inflates the
 * subclass's layout into a dialog over the activity and calls onCreate().
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {
    private final Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
        dialog = new Dialog(context);
    }

    protected abstract int getImplLayoutId();

    protected void onCreate() {
    }

    public void setDismissRules(boolean onTouchOutside, boolean onBackPressed) {
        dialog.setCancelable(onBackPressed);
        dialog.setCanceledOnTouchOutside(onTouchOutside);
    }

    public BasePopupView show() {
        LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
        dialog.setContentView(this);
        dialog.show();
        onCreate();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
