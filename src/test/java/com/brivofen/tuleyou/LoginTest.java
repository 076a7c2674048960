/*
 * Checks login against the loopback backend: a wrong password keeps the screen open with the
 * server's message, and the right one stores the token and profile and returns the caller's type.
 * A token the server does not know leads the home screen to clear it and open the login screen.
 */
package com.brivofen.tuleyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brivofen.tuleyou.function.login.view.LoginActivity;
import com.brivofen.tuleyou.function.maintable.view.MainTVActivity;
import com.brivofen.tuleyou.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class LoginTest extends AppTestCase {
    @Test
    public void logsInWithTheRightPasswordOnly() throws Exception {
        // The type passed in must come back unchanged in the result intent.
        Intent start = new Intent().putExtra(MainTVActivity.TOLOGINACTIVITYTYPE, 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("player");
        ((EditText) login.findViewById(R.id.et_password)).setText("654321");
        login.findViewById(R.id.btn_login).performClick();
        // For a wrong password the login call returns code 1, and its msg is shown as a toast.
        assertEquals("账号或密码错误", nextToast());
        // The screen stays open after the failed attempt, so the same fields can be edited and
        // submitted again.
        assertFalse(login.isFinishing());

        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        // The login screen was started with an intent and no caller, yet it still sets RESULT_OK
        // and the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(2, shadowOf(login).getResultIntent().getIntExtra(MainTVActivity.TOLOGINACTIVITYTYPE, 0));
        // The token is the UUID the server issued, and the stored profile holds the user's name
        // from the server data.
        assertNotEquals("", SpUtil.readString("token", ""));
        assertTrue(SpUtil.readString("userInfo", "").contains("玩家一号"));
    }

    @Test
    public void aRejectedTokenLogsOutAndOpensLogin() throws Exception {
        // The server only knows tokens it issued during this run, so this one gets the 401 reply.
        SpUtil.writeString("token", "expired-token");
        MainTVActivity home = Robolectric.buildActivity(MainTVActivity.class).setup().get();
        // The home screen clears the token once a request is refused, so waiting for an empty
        // token waits for that reply.
        waitFor(() -> SpUtil.readString("token", "").isEmpty());
        ShadowActivity.IntentForResult login = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login screen opened after a rejected token uses 123 as its request code.
        assertEquals(123, login.requestCode);
        // The logout time is stored when the rejected token is cleared.
        assertNotEquals("", SpUtil.readString("userLoginOutTime", ""));
    }
}
