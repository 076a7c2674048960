/*
 * XPopup view that, when created, hides its OK button, streams the APK at apkUrl into update.apk
 * in the app's files directory on an IO thread, and emits a percentage after each chunk. The main
 * thread moves the bar and text from those values. After the last byte Tools.installApk runs; a
 * false result becomes an error that is toasted before the popup closes, and success just closes
 * it. Any exception while downloading takes the same error path.
 */
package com.brivofen.tuleyou.pup;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brivofen.tuleyou.R;
import com.brivofen.tuleyou.utils.Tools;
import com.lxj.xpopup.core.BasePopupView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.goldze.mvvmhabit.utils.ToastUtils;

/** Downloads the new APK with its progress, then installs it. */
public class ProgressBarPopupView extends BasePopupView {
    private final String apkUrl;

    public ProgressBarPopupView(Context context, String apkUrl) {
        super(context);
        this.apkUrl = apkUrl;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_update;
    }

    @Override
    protected void onCreate() {
        TextView message = findViewById(R.id.tv_message);
        ProgressBar progressBar = findViewById(R.id.pb_download);
        findViewById(R.id.btn_ok).setVisibility(View.GONE);
        // The name is fixed, so each download overwrites the previous file.
        File apk = new File(getContext().getFilesDir(), "update.apk");
        Observable.<Integer>create(emitter -> {
            URLConnection connection = new URL(apkUrl).openConnection();
            // getContentLengthLong returns -1 when the size is unknown; total is then not positive
            // and every emitted progress value is 0.
            long total = connection.getContentLengthLong(), done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream; the > 0 test also stops on a read of
                // zero bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Example: 3,000,000 of 12,000,000 bytes gives 3,000,000 * 100 / 12,000,000 =
                    // 25; done is a long, so done * 100 does not overflow for large files.
                    emitter.onNext(total > 0 ? (int) (done * 100 / total) : 0);
                }
            }
            // Runs after the try block has closed the output stream, so the installer gets the
            // complete file.
            if (!Tools.installApk(apk.getPath())) emitter.onError(new Exception("安装失败，请稍后重试"));
            else emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(progress -> {
            progressBar.setProgress(progress);
            message.setText("正在下载 " + progress + "%");
        }, e -> {
            ToastUtils.showShort(e.getMessage());
            dismiss();
        }, this::dismiss);
    }
}
