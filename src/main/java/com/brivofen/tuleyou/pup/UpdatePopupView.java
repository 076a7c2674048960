/*
 * Shows a popup with the new version number taken from the given version bean and hides the
 * layout's download progress bar. The confirm button closes the popup and then runs the caller's
 * callback, which owns everything that happens next.
 */
package com.brivofen.tuleyou.pup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.data.bean.AppVersionBean;
import com.lxj.xpopup.core.BasePopupView;

public class UpdatePopupView extends BasePopupView {
    private final AppVersionBean appVersionBean;
    private final Runnable onConfirm;

    public UpdatePopupView(Context context, AppVersionBean appVersionBean, Runnable onConfirm) {
        super(context);
        this.appVersionBean = appVersionBean;
        this.onConfirm = onConfirm;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_update;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_message)).setText("发现新版本 " + appVersionBean.getNewVersion());
        // The same layout also holds a progress bar, and it stays hidden while the popup only asks
        // the user to confirm.
        findViewById(R.id.pb_download).setVisibility(View.GONE);
        findViewById(R.id.btn_ok).setOnClickListener(v -> {
            // The popup is dismissed before the callback runs, so whatever the callback shows (in
            // UpdateTest, a separate progress dialog) does not sit under this popup.
            dismiss();
            onConfirm.run();
        });
    }
}
