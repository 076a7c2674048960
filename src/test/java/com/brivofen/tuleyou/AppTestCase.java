package com.brivofen.tuleyou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.adapter.MainTVAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** Hosts the app: the stub backend server on loopback, and Robolectric told the background video. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected BackendServer server;

    @Before
    public void startHost() throws Exception {
        server = new BackendServer(new File("stubs/backend"));
        AppConstant.BASE_URL = server.start(0);
        Application app = RuntimeEnvironment.getApplication();
        Uri video = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.login_bg);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the server answers on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Logs in through the login screen. */
    public static void login(String account, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
    }

    /** The text of a tab in the tab row. */
    public static CharSequence tabTitle(GridView tabs, int position) {
        return ((TextView) tabs.getAdapter().getView(position, null, tabs)).getText();
    }

    /** Waits for the activity to start another, and returns its intent. */
    public static Intent started(Activity activity) throws InterruptedException {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits for a popup window other than the given one to show, and returns it. */
    public static PopupWindow popupAfter(PopupWindow earlier) throws InterruptedException {
        waitFor(() -> {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup != null && popup != earlier && popup.isShowing();
        });
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types into the code popup's field and presses its button. */
    public static void enter(PopupWindow popup, String code) {
        ((EditText) popup.getContentView().findViewById(R.id.et_code)).setText(code);
        popup.getContentView().findViewById(R.id.btn_ok).performClick();
    }

    /** Waits for a new toast, and returns its text. */
    public static String nextToast() throws InterruptedException {
        int shown = ShadowToast.shownToastCount();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The grid of games on the page at position, once it has some. */
    public static GridView games(ViewPager vp, int position) throws InterruptedException {
        waitFor(() -> vp.getAdapter() != null && ((MainTVAdapter) vp.getAdapter()).getCurrentFragment(position).getView() != null);
        GridView grid = (GridView) ((MainTVAdapter) vp.getAdapter()).getCurrentFragment(position).getView();
        waitFor(() -> grid.getAdapter().getCount() > 0);
        return grid;
    }
}
