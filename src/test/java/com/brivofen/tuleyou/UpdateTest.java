/*
 * Checks the update flow: the home screen offers the server's newer version, confirming opens a
 * progress dialog and downloads the served file into the app's files directory. Later version
 * events on a second home screen must not open another dialog. A second test runs the root check
 * off the main thread and expects it to succeed.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.brivofen.tuleyou.app.base.App;
import com.brivofen.tuleyou.data.bean.AppVersionBean;
import com.brivofen.tuleyou.function.maintable.model.MainTVViewModel;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.utils.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class UpdateTest extends AppTestCase {
    @Test
    public void offersANewerVersionOnceAndDownloadsIt() throws Exception {
        MainTVActivity home = Robolectric.buildActivity(MainTVActivity.class).setup().get();
        // The update popup appears once the version call returns, so the test waits for the first
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        // The text is the popup's prefix followed by newVersion from the server data.
        assertEquals("发现新版本 1.0.1", ((TextView) update.findViewById(R.id.tv_message)).getText().toString());
        update.findViewById(R.id.btn_ok).performClick();
        // The confirm button dismisses the popup and runs the callback, which shows a new dialog,
        // so the latest dialog must differ from the popup.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotSame(update, progress);
        assertEquals("安装失败，请稍后重试", nextToast()); // the install step: the host has no pm
        // The saved file must equal the server's app.apk byte for byte, which the server returns
        // unchanged from the app.apk path.
        assertArrayEquals(Files.readAllBytes(new File("stubs/backend/app.apk").toPath()),
                Files.readAllBytes(new File(home.getFilesDir(), "update.apk").toPath()));

        // A second home screen is built so its own model receives a version event without the
        // first screen's state.
        MainTVViewModel second = ViewModelProviders.of(Robolectric.buildActivity(MainTVActivity.class).setup().get())
                .get(MainTVViewModel.class);
        waitFor(() -> second.getAppVersionEvent.getValue() != null);
        // The flag is set to true before both values are posted, and the test expects neither
        // value to open another dialog.
        App.getInstance().setFirstUpdata(true);
        second.getAppVersionEvent.setValue(new AppVersionBean("1.0.0", "unused"));
        second.getAppVersionEvent.setValue(new AppVersionBean("101", "unused"));
        // The progress dialog from the first part is still the latest dialog, so neither version
        // value showed a new popup.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    @Test
    public void findsTheRootShell() throws Exception {
        // The check runs on a separate thread with a ten-second limit, and the test expects it to
        // return true.
        assertTrue(Executors.newSingleThreadExecutor().submit(Tools::hasRootPrivileges).get(10, TimeUnit.SECONDS));
    }
}
