/*
 * Checks the home screen against the loopback backend: the tab titles and lazy page loading, the
 * five-second retry when the server is down, building pages when the data arrives before the
 * activity is visible, and the idle logout. The logout test reaches the private timer and check
 * through reflection and turns the app's process exit into an exception it can catch.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.app.constant.AppConstant;
import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.adapter.MainTVAdapter;
import com.brivofen.tuleyou.function.maintable.model.MainTVViewModel;
import com.brivofen.tuleyou.function.maintable.view.AllCategoriesActivity;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Permission;
import java.time.Duration;

import backend.BackendServer;

public class HomeScreenTest extends AppTestCase {
    @Test
    public void showsTheCategoriesAndLoadsAPageWhenSelected() throws Exception {
        MainTVActivity home = Robolectric.buildActivity(MainTVActivity.class).setup().get();
        ViewPager vp = home.findViewById(R.id.vp);
        GridView tabs = home.findViewById(R.id.tab_layout);
        assertEquals("星河战机", games(vp, 0).getItemAtPosition(0));
        // The expected titles, in order; the row must have exactly this many tabs.
        String[] titles = {"热门推荐", "动作冒险", "休闲益智", "更多游戏", "智能客服", "个人中心"};
        assertEquals(titles.length, tabs.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabTitle(tabs, i));
        }
        // The second page exists but its grid stays empty until its tab is clicked, which shows
        // that pages load only when selected.
        assertEquals(0, ((GridView) ((MainTVAdapter) vp.getAdapter()).getCurrentFragment(1).getView()).getCount());
        tabs.getAdapter().getView(1, null, tabs).performClick();
        assertEquals("荒岛求生", games(vp, 1).getItemAtPosition(0));

        // The fourth tab opens the all-categories screen instead of showing a page.
        tabs.getAdapter().getView(3, null, tabs).performClick();
        assertEquals(AllCategoriesActivity.class.getName(), started(home).getComponent().getClassName());
        tabs.getAdapter().getView(5, null, tabs).performClick();
        // Without a logged-in user, the last tab opens the login screen for a result with the home
        // activity's request code.
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(MainTVActivity.REQUEST_CODE, login.requestCode);
    }

    @Test
    public void loadsTheCategoriesAgainAfterFiveSecondsWhileTheServerIsDown() throws Exception {
        // With the server down, the first category request fails and a toast is expected.
        server.stop();
        MainTVActivity home = Robolectric.buildActivity(MainTVActivity.class).setup().get();
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        // A new server gets a new port, so BASE_URL must be set again; assigning the field also
        // makes the @After method stop this server.
        server = new BackendServer(new File("stubs/backend"));
        AppConstant.BASE_URL = server.start(0);
        // Advancing the main looper's clock by five seconds runs the retry the activity scheduled
        // after the failure.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("星河战机", games(home.findViewById(R.id.vp), 0).getItemAtPosition(0));
    }

    @Test
    public void buildsThePagesWhenTheUserArrivesWhileInTheBackground() throws Exception {
        login("player", "123456");
        // create() only, so the activity is not started while both results arrive.
        ActivityController<MainTVActivity> controller = Robolectric.buildActivity(MainTVActivity.class).create();
        MainTVViewModel model = ViewModelProviders.of(controller.get()).get(MainTVViewModel.class);
        // The model is shared with the activity through ViewModelProviders, so waiting on its
        // LiveData shows both user info and categories have arrived.
        waitFor(() -> model.getUserInfoEvent.getValue() != null && model.homeCategoryList.getValue() != null);
        // The pages must be built once the activity becomes visible, from data that arrived while
        // it was in the background.
        controller.start().resume().visible();
        assertEquals("星河战机", games(controller.get().findViewById(R.id.vp), 0).getItemAtPosition(0));
    }

    @Test
    public void logsOutAfterTwentyIdleMinutesOnly() throws Exception {
        login("player", "123456");
        MainTVActivity home = Robolectric.buildActivity(MainTVActivity.class).setup()
                .pause().stop().restart().start().resume().get(); // back from the background
        // The field must be set after the background-and-back cycle above, so returning to the
        // foreground is what creates the timer.
        Field timer = MainTVActivity.class.getDeclaredField("cTimer");
        timer.setAccessible(true);
        assertNotNull(timer.get(home));
        Method checkClickTime = MainTVActivity.class.getDeclaredMethod("checkClickTime");
        checkClickTime.setAccessible(true);
        // checkPermission allows everything, including removing this manager in the finally block;
        // only checkExit throws, turning a process exit into an exception.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Twenty minutes is 20 × 60000 = 1200000 ms, so the stored last-click time sits right
            // at the limit.
            long twentyMinutesAgo = System.currentTimeMillis() - 20 * 60000;
            SpUtil.writeString("USER_CLICK_LAST_TIME", "" + twentyMinutesAgo);
            // The test expects this key press to count as activity, so the check that follows must
            // keep the token.
            home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
            checkClickTime.invoke(home);
            assertNotEquals("", SpUtil.readString("token", ""));

            // The old time is written again with no key press after it, so this check must log
            // out.
            SpUtil.writeString("USER_CLICK_LAST_TIME", "" + twentyMinutesAgo);
            InvocationTargetException exit = null;
            try {
                checkClickTime.invoke(home);
            } catch (InvocationTargetException e) {
                exit = e;
            }
            assertTrue(exit.getCause() instanceof SecurityException);
            // The token is cleared in this check before the exit is reached.
            assertEquals("", SpUtil.readString("token", ""));
        } finally {
            // The manager is removed even when an assertion fails, so later tests can exit
            // normally.
            System.setSecurityManager(null);
        }
    }
}
