/*
 * Drives game starts from the home screen against the loopback backend. Each test logs in as
 * needed, clicks a game on the first page and checks either the intent for the cloud-game activity
 * or the refusal the app shows instead. The last test starts the cloud-game activity directly and
 * checks its queue dialog while another player view holds the seat.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brivofen.tuleyou.data.bean.HmOpenGameBean;
import com.brivofen.tuleyou.function.hmcloud.HmCloudMainActivity;
import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.haima.hmcp.listeners.HmcpPlayerListener;
import com.haima.hmcp.widgets.HmcpVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class GameStartTest extends AppTestCase {
    private MainTVActivity home;

    private void clickGame(int position) throws InterruptedException {
        // The home activity is built on the first click only, so later clicks and startedGame()
        // all use the same activity and its list of started intents.
        if (home == null) home = Robolectric.buildActivity(MainTVActivity.class).setup().get();
        games((ViewPager) home.findViewById(R.id.vp), 0).performItemClick(null, position, 0);
    }

    /**
     * Waits for the next started intent, checks that it targets the cloud-game activity and
     * returns the game bean it carries.
     */
    private HmOpenGameBean startedGame() throws InterruptedException {
        Intent intent = started(home);
        assertEquals(HmCloudMainActivity.class.getName(), intent.getComponent().getClassName());
        return (HmOpenGameBean) intent.getSerializableExtra("hmOpenGameBean");
    }

    @Test
    public void startsTheCloudGameWithTheServersOpenInfo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login("player", "123456");
        clickGame(0);
        HmOpenGameBean game = startedGame();
        assertEquals("com.example.starfighter", game.getPackageName());
        // 120 comes from game/open, which returns the logged-in user's minutes from the backend
        // data unchanged.
        assertEquals(120, game.getRemainingDuration());
        assertEquals("10001", game.getUserID());
        assertFalse(game.getCtoken().isEmpty());
    }

    @Test
    public void refusesWithoutLoginPermissionOrChannel() throws Exception {
        // With no login, clicking a game must open the login screen for a result instead of
        // starting the game.
        clickGame(0);
        waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivityForResult().intent.getComponent().getClassName());

        login("player", "123456");
        clickGame(0);
        // The phone-state permission is not granted in this test, so after login the first game is
        // refused with the denial toast.
        assertEquals("权限被拒绝", nextToast());
        // The third game on the page is expected to be refused with a different toast even though
        // the permission check comes first for game 0.
        clickGame(2);
        assertEquals("暂不支持该游戏", nextToast());
    }

    @Test
    public void lowPlayTimeAsksForARedemptionCode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        login("newbie", "123456");
        clickGame(0);
        // popupAfter(null) accepts any popup that is showing, here the redemption popup for the
        // account with too little play time.
        PopupWindow popup = popupAfter(null);
        // An unknown code gets code 1 from user/redeem, so the app shows its message and keeps the
        // popup open for another try.
        enter(popup, "NO-SUCH-CODE");
        assertEquals("兑换码无效", nextToast());
        assertTrue(popup.isShowing());
        // A valid code adds its value to the user's minutes on the backend and is removed there,
        // so it can be used once per server start.
        enter(popup, "TL-GIFT-60");
        waitFor(() -> !popup.isShowing());
        clickGame(0);
        // 65 is the account's minutes plus the redeemed code's value, read back through game/open
        // on the next click.
        assertEquals(65, startedGame().getRemainingDuration());
    }

    @Test
    public void waitsInTheQueueWhileTheCloudSeatIsTaken() throws Exception {
        // A second player view starts playing first, so the seat is taken and the activity built
        // below must wait in the queue.
        HmcpVideoView other = new HmcpVideoView(RuntimeEnvironment.getApplication());
        other.play(new Bundle(), new HmcpPlayerListener() {
            public void onQueue(int place) {
            }

            public void onPlay() {
            }
        });
        Activity launcher = Robolectric.buildActivity(Activity.class).setup().get();
        HmCloudMainActivity.jumpActivity(launcher, new HmOpenGameBean("1", "com.example.racer", 30, false, "cloud", "10001", "30101", "t"));
        Intent intent = shadowOf(launcher).getNextStartedActivity();
        // Building the activity with setup() runs it up to resumed, at which point the latest
        // dialog is expected to be the queue dialog.
        ActivityController<HmCloudMainActivity> first = Robolectric.buildActivity(HmCloudMainActivity.class, intent).setup();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertEquals("排队中，您前面还有1人", ((TextView) wait.findViewById(R.id.id_wait_num)).getText().toString());
        // Releasing the other view frees the seat, and the queue dialog must close right away.
        other.release();
        assertFalse(wait.isShowing());

        // A second activity for the same game now waits behind the first, which holds the seat;
        // its close button must finish it.
        ActivityController<HmCloudMainActivity> second = Robolectric.buildActivity(HmCloudMainActivity.class, intent).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_close).performClick();
        assertTrue(second.get().isFinishing());
        // The second activity is destroyed before the first, releasing the activities in the
        // reverse order they took their places.
        second.destroy();
        first.destroy();
    }
}
